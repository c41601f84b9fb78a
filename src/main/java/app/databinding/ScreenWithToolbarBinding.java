/*
 * Binds a constraint layout that includes a toolbar and holds three guidelines, a message text and
 * an action button, and passes them to ToolbarButtonBaseBinding. mapBindings fills seven slots
 * from the include and id tables, and the private constructor reorders them into the parent's
 * parameters. Dirty state is kept under the lock on this, and invalidateAll, hasPendingBindings
 * and executeBindings each also act on the toolbar binding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import res.IdRes;
import res.LayoutIds;

public class ScreenWithToolbarBinding extends ToolbarButtonBaseBinding {

    @Nullable
    private static final IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final ConstraintLayout constraintLayout;
    private long dirtyFlags;

    static {
        includes = new IncludedLayouts(7);
        // The root at slot 0 includes the "toolbar" layout, and its binding is stored in slot 1.
        includes.setIncludes(0, new String[]{"toolbar"}, new int[]{1}, new int[]{LayoutIds.toolbar});
        sViewsWithIds = new SparseIntArray();
        // action_guideline_end is slot 2, and the constructor passes slot 4 as guidelineStart,
        // slot 3 as guidelineTop and slot 2 as guidelineEnd, matching the ids.
        sViewsWithIds.put(IdRes.action_guideline_end, 2);
        sViewsWithIds.put(IdRes.action_guideline_top, 3);
        sViewsWithIds.put(IdRes.action_guideline_start, 4);
        sViewsWithIds.put(IdRes.message_text, 5);
        sViewsWithIds.put(IdRes.action_button, 6);
    }

    public ScreenWithToolbarBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includes, sViewsWithIds));
    }

    private ScreenWithToolbarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 6 comes first because actionButton is the parent's first view parameter.
        super(bindingComponent, root, 1, (Button) bindings[6], (Guideline) bindings[4], (Guideline) bindings[3], (Guideline) bindings[2], (app.databinding.ToolbarBinding) bindings[1], (TextView) bindings[5]);
        dirtyFlags = -1L;
        constraintLayout = (ConstraintLayout) bindings[0];
        constraintLayout.setTag(null);
        // Links the toolbar binding to this one as its child.
        setContainedBinding(toolbar);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 marks a full invalidation.
            dirtyFlags = 2;
        }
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
        // Pending work in the toolbar counts as pending here too.
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Cleared before the child pass, so a concurrent invalidation is kept for the next pass.
        synchronized (this) {
            dirtyFlags = 0;
        }
        ViewDataBinding.executeBindingsOn(toolbar);
    }
}
