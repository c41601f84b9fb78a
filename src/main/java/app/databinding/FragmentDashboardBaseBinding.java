/*
 * Declares the dashboard layout's views as final public fields: a relative layout root, three
 * guidelines, two images, a progress bar, the included toolbar binding and 26 text views. A
 * subclass builds these from its binding array and passes them to the single constructor, which
 * stores each one unchanged. Callers read the fields directly; nothing here tracks dirty state or
 * evaluates expressions.
 */
package app.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

public abstract class FragmentDashboardBaseBinding extends ViewDataBinding {
    /**
     * ActivityDashboardBinding fills this from slot 26, the layout_root id.
     */
    @NonNull
    public final RelativeLayout layoutRoot;
    /**
     * The three guidelines are passed in the order start, top, end, which differs from their slot
     * order of 4, 5, 3 in ActivityDashboardBinding.
     */
    @NonNull
    public final Guideline guidelineStart;
    @NonNull
    public final Guideline guidelineTop;
    @NonNull
    public final Guideline guidelineEnd;
    @NonNull
    public final AppCompatImageView iconImage;
    @NonNull
    public final AppCompatImageView arrowImage;
    /**
     * Filled from the progress_bar slot; it is the only ProgressBar among the fields.
     */
    @NonNull
    public final ProgressBar progressBar;
    /**
     * Holds the binding of the included toolbar layout, not a view; subclasses invalidate and
     * execute it along with their own pass.
     */
    @NonNull
    public final ToolbarBinding toolbar;
    /**
     * The text views from here on follow the constructor's parameter order; a new field needs a
     * matching parameter, an assignment below and a cast at the same position in each subclass
     * call.
     */
    @NonNull
    public final AppCompatTextView titleText;
    @NonNull
    public final AppCompatTextView subtitleText;
    @NonNull
    public final AppCompatTextView dateText;
    @NonNull
    public final AppCompatTextView timeText;
    @NonNull
    public final AppCompatTextView statusText;
    @NonNull
    public final AppCompatTextView valueText;
    @NonNull
    public final AppCompatTextView unitText;
    @NonNull
    public final AppCompatTextView labelText;
    @NonNull
    public final AppCompatTextView nameText;
    @NonNull
    public final AppCompatTextView codeText;
    @NonNull
    public final AppCompatTextView detailText;
    @NonNull
    public final AppCompatTextView noteText;
    @NonNull
    public final AppCompatTextView hintText;
    @NonNull
    public final AppCompatTextView summaryText;
    @NonNull
    public final AppCompatTextView remarkText;
    @NonNull
    public final AppCompatTextView amountText;
    @NonNull
    public final AppCompatTextView countText;
    @NonNull
    public final AppCompatTextView rateText;
    @NonNull
    public final AppCompatTextView priceText;
    @NonNull
    public final AppCompatTextView costText;
    @NonNull
    public final AppCompatTextView stateText;
    @NonNull
    public final AppCompatTextView modeText;
    @NonNull
    public final AppCompatTextView levelText;
    @NonNull
    public final AppCompatTextView footerText;
    @NonNull
    public final AppCompatTextView captionText;
    @NonNull
    public final AppCompatTextView extraText;

    /**
     * Stores every argument as given, with no checks. Because all 26 text views share one type, a
     * subclass that swaps two casts still compiles, so the argument order here is the contract.
     */
    protected FragmentDashboardBaseBinding(Object bindingComponent, View root, int localFieldCount, RelativeLayout layoutRoot, Guideline guidelineStart, Guideline guidelineTop, Guideline guidelineEnd, AppCompatImageView iconImage, AppCompatImageView arrowImage, ProgressBar progressBar, ToolbarBinding toolbar, AppCompatTextView titleText, AppCompatTextView subtitleText, AppCompatTextView dateText, AppCompatTextView timeText, AppCompatTextView statusText, AppCompatTextView valueText, AppCompatTextView unitText, AppCompatTextView labelText, AppCompatTextView nameText, AppCompatTextView codeText, AppCompatTextView detailText, AppCompatTextView noteText, AppCompatTextView hintText, AppCompatTextView summaryText, AppCompatTextView remarkText, AppCompatTextView amountText, AppCompatTextView countText, AppCompatTextView rateText, AppCompatTextView priceText, AppCompatTextView costText, AppCompatTextView stateText, AppCompatTextView modeText, AppCompatTextView levelText, AppCompatTextView footerText, AppCompatTextView captionText, AppCompatTextView extraText) {
        // localFieldCount passes through to ViewDataBinding unchanged.
        super(bindingComponent, root, localFieldCount);
        this.layoutRoot = layoutRoot;
        this.guidelineStart = guidelineStart;
        this.guidelineTop = guidelineTop;
        this.guidelineEnd = guidelineEnd;
        this.iconImage = iconImage;
        this.arrowImage = arrowImage;
        this.progressBar = progressBar;
        this.toolbar = toolbar;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.dateText = dateText;
        this.timeText = timeText;
        this.statusText = statusText;
        this.valueText = valueText;
        this.unitText = unitText;
        this.labelText = labelText;
        this.nameText = nameText;
        this.codeText = codeText;
        this.detailText = detailText;
        this.noteText = noteText;
        this.hintText = hintText;
        this.summaryText = summaryText;
        this.remarkText = remarkText;
        this.amountText = amountText;
        this.countText = countText;
        this.rateText = rateText;
        this.priceText = priceText;
        this.costText = costText;
        this.stateText = stateText;
        this.modeText = modeText;
        this.levelText = levelText;
        this.footerText = footerText;
        this.captionText = captionText;
        this.extraText = extraText;
    }
}
