/*
 * Binds a home layout whose root constraint layout includes a toolbar and holds 21 id-tagged
 * views, and passes them to ControllerStatusBinding as fields. mapBindings fills a 23-slot array
 * from the static include and id tables, and the private constructor casts the slots in the
 * parent's parameter order. Pending work is tracked in dirtyFlags under the lock on this. The
 * invalidate, pending-check and execute calls each cascade into the toolbar binding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import res.IdRes;
import res.LayoutIds;

public class ActivityHomeBinding extends ControllerStatusBinding {

    /**
     * The root at slot 0 includes the "toolbar" layout, and its binding goes to slot 1.
     */
    @Nullable
    private static final IncludedLayouts includes;
    /**
     * Id-to-slot table for slots 2 to 22; slot 0 is the root and slot 1 is the include.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final ConstraintLayout constraintLayout;
    private long dirtyFlags;

    static {
        // 23 must equal the count given to mapBindings below.
        includes = new IncludedLayouts(23);
        includes.setIncludes(0, new String[]{"toolbar"}, new int[]{1}, new int[]{LayoutIds.toolbar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(IdRes.guideline_end, 2);
        sViewsWithIds.put(IdRes.guideline_start, 3);
        sViewsWithIds.put(IdRes.guideline_top, 4);
        sViewsWithIds.put(IdRes.time_text, 5);
        sViewsWithIds.put(IdRes.status_text, 6);
        sViewsWithIds.put(IdRes.subtitle_text, 7);
        sViewsWithIds.put(IdRes.date_text, 8);
        sViewsWithIds.put(IdRes.mode_text, 9);
        sViewsWithIds.put(IdRes.level_text, 10);
        sViewsWithIds.put(IdRes.rate_text, 11);
        sViewsWithIds.put(IdRes.price_text, 12);
        sViewsWithIds.put(IdRes.footer_text, 13);
        sViewsWithIds.put(IdRes.caption_text, 14);
        sViewsWithIds.put(IdRes.name_text, 15);
        sViewsWithIds.put(IdRes.code_text, 16);
        sViewsWithIds.put(IdRes.remark_text, 17);
        sViewsWithIds.put(IdRes.amount_text, 18);
        sViewsWithIds.put(IdRes.note_text, 19);
        sViewsWithIds.put(IdRes.hint_text, 20);
        sViewsWithIds.put(IdRes.detail_text, 21);
        sViewsWithIds.put(IdRes.summary_text, 22);
    }

    /**
     * Fills the slot array in one walk of the view tree, then hands it to the private constructor.
     */
    public ActivityHomeBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 23, includes, sViewsWithIds));
    }

    private ActivityHomeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow ControllerStatusBinding's parameter order, not slot order; for example
        // guideline_start is stored at slot 3, so it goes in as the first view argument, ahead of
        // slots 4 and 2.
        super(bindingComponent, root, 1, (Guideline) bindings[3], (Guideline) bindings[4], (Guideline) bindings[2],  (app.databinding.ToolbarBinding) bindings[1], (AppCompatTextView) bindings[7],  (AppCompatTextView) bindings[8], (AppCompatTextView) bindings[5],(AppCompatTextView) bindings[6],  (AppCompatTextView) bindings[15], (AppCompatTextView) bindings[16], (AppCompatTextView) bindings[21], (AppCompatTextView) bindings[19], (AppCompatTextView) bindings[20],(AppCompatTextView) bindings[22], (AppCompatTextView) bindings[17], (AppCompatTextView) bindings[18], (AppCompatTextView) bindings[11], (AppCompatTextView) bindings[12], (AppCompatTextView) bindings[9],  (AppCompatTextView) bindings[10], (AppCompatTextView) bindings[13], (AppCompatTextView) bindings[14]);
        // Every bit is dirty until invalidateAll sets the value to 2.
        dirtyFlags = -1L;
        constraintLayout = (ConstraintLayout) bindings[0];
        // Drops the binding marker tag from the root once the slots are filled.
        constraintLayout.setTag(null);
        // Attaches the toolbar binding as a child of this binding.
        setContainedBinding(toolbar);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only bit 1 is set here; any nonzero value counts as pending.
            dirtyFlags = 2;
        }
        // Forwards the invalidation so the child is rebound in the same pass.
        toolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // A clean parent still reports pending work while the toolbar has any.
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Cleared before the child runs, so an invalidation during that run is kept for the
            // next pass.
            dirtyFlags = 0;
        }
        ViewDataBinding.executeBindingsOn(toolbar);
    }
}
