/*
 * Binds a dashboard layout whose root scroll view holds a constraint layout with an included
 * toolbar and 33 id-tagged views, and passes those views to FragmentDashboardBaseBinding as public
 * fields. The public constructor has ViewDataBinding.mapBindings fill a 36-slot array from the
 * static include and id tables, and the private constructor casts each slot to its field. Dirty
 * state lives in dirtyFlags under the lock on this. invalidateAll, hasPendingBindings and
 * executeBindings each also act on the toolbar binding, and this class evaluates no expressions of
 * its own.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import res.IdRes;
import res.LayoutIds;

public class ActivityDashboardBinding extends FragmentDashboardBaseBinding {

    /**
     * Describes one include: the view at slot 1 contains the "toolbar" layout, and that layout's
     * binding is stored in slot 2.
     */
    @Nullable
    private static final IncludedLayouts includes;
    /**
     * Maps each view id to its slot in the bindings array; slots 0 to 2 are absent because the
     * root, the constraint layout and the include fill them.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    private final ScrollView scrollView;
    /**
     * Bit set of pending work; invalidateAll sets it to 2 and executeBindings clears it to 0, both
     * under the lock on this.
     */
    private long dirtyFlags;

    static {
        // 36 is the length of the bindings array and must equal the count passed to mapBindings;
        // both must grow together if a view is added.
        includes = new IncludedLayouts(36);
        includes.setIncludes(1, new String[]{"toolbar"}, new int[]{2}, new int[]{LayoutIds.toolbar});
        sViewsWithIds = new SparseIntArray();
        // Each put pairs an id with a slot; for example guideline_start goes to slot 4, and the
        // private constructor passes bindings[4] as guidelineStart.
        sViewsWithIds.put(IdRes.guideline_end, 3);
        sViewsWithIds.put(IdRes.guideline_start, 4);
        sViewsWithIds.put(IdRes.guideline_top, 5);
        sViewsWithIds.put(IdRes.time_text, 6);
        sViewsWithIds.put(IdRes.status_text, 7);
        sViewsWithIds.put(IdRes.subtitle_text, 8);
        sViewsWithIds.put(IdRes.date_text, 9);
        sViewsWithIds.put(IdRes.mode_text, 10);
        sViewsWithIds.put(IdRes.level_text, 11);
        sViewsWithIds.put(IdRes.rate_text, 12);
        sViewsWithIds.put(IdRes.price_text, 13);
        sViewsWithIds.put(IdRes.footer_text, 14);
        sViewsWithIds.put(IdRes.caption_text, 15);
        sViewsWithIds.put(IdRes.name_text, 16);
        sViewsWithIds.put(IdRes.code_text, 17);
        sViewsWithIds.put(IdRes.remark_text, 18);
        sViewsWithIds.put(IdRes.amount_text, 19);
        sViewsWithIds.put(IdRes.note_text, 20);
        sViewsWithIds.put(IdRes.hint_text, 21);
        sViewsWithIds.put(IdRes.detail_text, 22);
        sViewsWithIds.put(IdRes.summary_text, 23);
        sViewsWithIds.put(IdRes.progress_bar, 24);
        sViewsWithIds.put(IdRes.value_text, 25);
        sViewsWithIds.put(IdRes.layout_root, 26);
        sViewsWithIds.put(IdRes.cost_text, 27);
        sViewsWithIds.put(IdRes.arrow_image, 28);
        sViewsWithIds.put(IdRes.count_text, 29);
        sViewsWithIds.put(IdRes.state_text, 30);
        sViewsWithIds.put(IdRes.title_text, 31);
        sViewsWithIds.put(IdRes.icon_image, 32);
        sViewsWithIds.put(IdRes.label_text, 33);
        sViewsWithIds.put(IdRes.extra_text, 34);
        sViewsWithIds.put(IdRes.unit_text, 35);
    }

    /**
     * Walks the view tree once through mapBindings and forwards the filled array to the private
     * constructor.
     */
    public ActivityDashboardBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 36, includes, sViewsWithIds));
    }

    private ActivityDashboardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's parameter order, not slot order: slot 26 comes
        // first because layoutRoot is the first view parameter. A swap of two same-typed casts
        // would compile but bind the wrong views.
        super(bindingComponent, root, 1, (RelativeLayout) bindings[26], (Guideline) bindings[4], (Guideline) bindings[5], (Guideline) bindings[3], (AppCompatImageView) bindings[32], (AppCompatImageView) bindings[28], (ProgressBar) bindings[24], (app.databinding.ToolbarBinding) bindings[2], (AppCompatTextView) bindings[31], (AppCompatTextView) bindings[8], (AppCompatTextView) bindings[9], (AppCompatTextView) bindings[6], (AppCompatTextView) bindings[7], (AppCompatTextView) bindings[25], (AppCompatTextView) bindings[35], (AppCompatTextView) bindings[33], (AppCompatTextView) bindings[16], (AppCompatTextView) bindings[17], (AppCompatTextView) bindings[22], (AppCompatTextView) bindings[20], (AppCompatTextView) bindings[21], (AppCompatTextView) bindings[23], (AppCompatTextView) bindings[18], (AppCompatTextView) bindings[19], (AppCompatTextView) bindings[29], (AppCompatTextView) bindings[12], (AppCompatTextView) bindings[13], (AppCompatTextView) bindings[27], (AppCompatTextView) bindings[30], (AppCompatTextView) bindings[10], (AppCompatTextView) bindings[11], (AppCompatTextView) bindings[14], (AppCompatTextView) bindings[15], (AppCompatTextView) bindings[34]);
        // -1L marks every bit dirty until invalidateAll below narrows the value to 2.
        dirtyFlags = -1L;
        scrollView = (ScrollView) bindings[0];
        // Clears the marker tag that mapBindings used to find this view, so it does not stay on
        // the inflated view.
        scrollView.setTag(null);
        rootLayout = (ConstraintLayout) bindings[1];
        rootLayout.setTag(null);
        // Registers the included toolbar binding as a child of this one before the first rebind is
        // requested.
        setContainedBinding(toolbar);
        // Tags the root view with this binding so the binding can be looked up from the view
        // later.
        setRootTag(root);
        // Schedules the first binding pass for this binding and its toolbar.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock keeps a concurrent executeBindings from clearing the flag between this write
        // and the rebind request.
        synchronized (this) {
            dirtyFlags = 2;
        }
        // Invalidates the child too; otherwise executeBindingsOn(toolbar) could find nothing
        // pending after a full invalidation.
        toolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // This binding's own flags are checked first, under the lock; the toolbar is asked
            // only when these flags are clear.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are cleared before the toolbar runs, so an invalidation that arrives during
        // the toolbar pass leaves this binding marked dirty again.
        synchronized (this) {
            dirtyFlags = 0;
        }
        // Runs the toolbar binding's pending work within the same pass.
        ViewDataBinding.executeBindingsOn(toolbar);
    }
}
