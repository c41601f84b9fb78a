/*
 * Binds a timeline item layout: a root linear layout holding a TimelineView, a card and two text
 * views. mapBindings fills five slots, with the root at 0 and four views found by id, and the
 * private constructor passes them to CardItemBaseBinding. With no expressions, executeBindings
 * only clears the single dirty bit that invalidateAll sets.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.github.vipulasri.timelineview.TimelineView;

import res.IdRes;

public class TimelineItemBinding extends CardItemBaseBinding {

    @Nullable
    private static final IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final LinearLayout linearLayout;
    private long dirtyFlags;

    static {
        includes = null;
        sViewsWithIds = new SparseIntArray();
        // Example: item_date_text is slot 4 and item_description_text is slot 3, and the
        // constructor passes 4 then 3 so dateText and descriptionText match their ids.
        sViewsWithIds.put(IdRes.timeline_view, 1);
        sViewsWithIds.put(IdRes.card_view, 2);
        sViewsWithIds.put(IdRes.item_description_text, 3);
        sViewsWithIds.put(IdRes.item_date_text, 4);
    }

    public TimelineItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 slots: the root plus four ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includes, sViewsWithIds));
    }

    private TimelineItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable local fields; the card at slot 2 goes first, then the timeline at slot
        // 1.
        super(bindingComponent, root, 0, (CardView) bindings[2], (TimelineView) bindings[1], (AppCompatTextView) bindings[4], (AppCompatTextView) bindings[3]);
        dirtyFlags = -1L;
        linearLayout = (LinearLayout) bindings[0];
        // Clears the root's binding tag after mapping.
        linearLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 1 marks a pass as pending, so hasPendingBindings reports true until the next pass.
            dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Resetting under the lock keeps the flag consistent with an invalidateAll call from
            // another thread.
            dirtyFlags = 0;
        }
    }
}
