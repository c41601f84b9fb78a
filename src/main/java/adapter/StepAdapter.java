/*
 * Shows a list of steps as a vertical timeline, with one bound row per step. A row's line shape
 * depends on its view type, which TimelineView derives from the row's position and the item count.
 * So the line is set up once per holder in onCreateViewHolder, and only the text and marker colour
 * change on bind. The list is the caller's own: updateStep edits its items in place, moves the
 * ACTIVE state forward, and redraws every row.
 */
package adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.TimelineItemBinding;

import com.github.vipulasri.timelineview.TimelineView;

import java.util.List;

import listener.ActionListener;

import menu.MenuItem2;
import menu.MenuItemState;

import res.LayoutIds;

import timeline.TimelineAttributes;

/**
 * The steps of a job as a timeline: each row shows its title and what was done in it, drawn with
 * the given attributes; the active step's marker is coloured, the others grey. Taps go to the
 * listener.
 */
public class StepAdapter extends RecyclerView.Adapter<StepAdapter.StepHolder> {
    /**
     * Opaque grey used for the marker of any step whose state is not ACTIVE.
     */
    private static final int INACTIVE_COLOR = 0xFF9E9E9E;
    /**
     * Kept by reference, so edits made by updateStep show in the caller's list, and changes to
     * that list show here.
     */
    private final List<MenuItem2> steps;
    private final TimelineAttributes attributes;
    private final ActionListener listener;

    public StepAdapter(Context context, List<MenuItem2> steps, TimelineAttributes attributes, ActionListener listener) {
        this.steps = steps;
        this.attributes = attributes;
        this.listener = listener;
    }

    static final class StepHolder extends RecyclerView.ViewHolder {
        final TimelineItemBinding binding;

        StepHolder(TimelineItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Lets the first, middle, last and only rows draw different line ends. Adding or removing
        // items can change a row's type.
        return TimelineView.getTimeLineViewType(position, getItemCount());
    }

    @NonNull
    @Override
    public StepHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TimelineItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), LayoutIds.item_timeline, parent, false);
        TimelineView timeline = binding.timelineView;
        // Line shape, size and colours are fixed here per view type, so onBindViewHolder never has
        // to reset them on a recycled holder.
        timeline.initLine(viewType);
        timeline.setMarkerSize(attributes.getMarkerSize());
        timeline.setLinePadding(attributes.getLinePadding());
        timeline.setLineWidth(attributes.getLineWidth());
        timeline.setStartLineColor(attributes.getStartLineColor(), viewType);
        timeline.setEndLineColor(attributes.getEndLineColor(), viewType);
        return new StepHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull StepHolder holder, int position) {
        MenuItem2 step = steps.get(position);
        holder.binding.dateText.setText(step.getTitle());
        holder.binding.descriptionText.setText(step.getDescription());
        // A null or empty description hides the view, so the row shows no blank gap.
        holder.binding.descriptionText.setVisibility(TextUtils.isEmpty(step.getDescription()) ? View.GONE : View.VISIBLE);
        holder.binding.timelineView.setMarkerColor(step.getState() == MenuItemState.ACTIVE ? attributes.getMarkerColor() : INACTIVE_COLOR);
        // The position is read at click time, not captured at bind, so it stays correct after
        // items move. It is -1 (NO_POSITION) while the row is being removed.
        holder.binding.getRoot().setOnClickListener(v -> listener.onStepSelected(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return steps.size();
    }

    /** Shows what was done in a step; with activateNext, the following step becomes the active one. */
    public void updateStep(int position, String description, boolean activateNext) {
        steps.get(position).setDescription(description);
        // Acts only when a next step exists, so on the last step activateNext changes just the
        // text. Example: with 3 steps and position 1, all three become INACTIVE and then step 2
        // becomes ACTIVE.
        if (activateNext && position + 1 < steps.size()) {
            for (MenuItem2 step : steps) step.setState(MenuItemState.INACTIVE);
            steps.get(position + 1).setState(MenuItemState.ACTIVE);
        }
        // Rebinds every row, because the states of several steps may change at once.
        notifyDataSetChanged();
    }

    /**
     * Changes the text only, and the active step stays where it is.
     */
    public void updateDescription(int position, String description) {
        updateStep(position, description, false);
    }
}
