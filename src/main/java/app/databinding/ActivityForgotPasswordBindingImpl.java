/*
 * Finds the forgot-password views from a fixed id-to-slot table plus one included toolbar layout,
 * and passes them to the abstract parent. It keeps a single dirty flag. Each rebind step it takes
 * (invalidate, pending check, execute) is also forwarded to the included toolbar binding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import res.IdRes;
import res.LayoutIds;

/**
 * Binds layout activity_forgot_password.
 */
public class ActivityForgotPasswordBindingImpl extends ActivityForgotPasswordBinding {
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new IncludedLayouts(6);
        // The root, in slot 0, includes the layout tagged "toolbar", and that layout's binding
        // lands in slot 1.
        sIncludes.setIncludes(0, new String[]{"toolbar"}, new int[]{1}, new int[]{LayoutIds.toolbar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(IdRes.reset_password_title, 2);
        sViewsWithIds.put(IdRes.username_input, 3);
        sViewsWithIds.put(IdRes.email_input, 4);
        sViewsWithIds.put(IdRes.submit_button, 5);
    }

    /**
     * Starts with all bits set, so bindings count as pending even before the constructor's first
     * invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public ActivityForgotPasswordBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Six slots: the root, the toolbar and four views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ActivityForgotPasswordBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ToolbarBinding) bindings[1], (TextView) bindings[2], (EditText) bindings[3], (EditText) bindings[4], (Button) bindings[5]);
        ((View) bindings[0]).setTag(null);
        // Routes the toolbar binding's rebind requests through this binding.
        setContainedBinding(this.toolbarLayout);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        toolbarLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (toolbarLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // Runs the toolbar's pending bindings as part of this binding's pass.
        executeBindingsOn(toolbarLayout);
    }
}
