/*
 * Maps the views of one activity layout into typed fields in a single pass over the view tree, and
 * attaches the toolbar include as a child binding. This class binds no variables of its own.
 * Invalidation, the pending check and execution each handle its one dirty flag and then pass on to
 * the toolbar binding, so every rebind of this screen also refreshes the toolbar.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import res.IdRes;
import res.LayoutIds;

/**
 * Binds layout activity_apply_default_setting.
 */
public class ActivityApplyDefaultSettingBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Six slots: slot 0 is the root and the parent of the toolbar include, whose binding lands
        // in slot 1. Slots 2 to 5 are filled from the ids listed below, and the constructor's
        // casts must match these indexes.
        sIncludes = new IncludedLayouts(6);
        sIncludes.setIncludes(0, new String[]{"toolbar"}, new int[]{1}, new int[]{LayoutIds.toolbar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(IdRes.header_title, 2);
        sViewsWithIds.put(IdRes.device_status_label, 3);
        sViewsWithIds.put(IdRes.connection_status, 4);
        sViewsWithIds.put(IdRes.recycler_view, 5);
    }

    public final ToolbarBinding toolbarLayout;
    public final TextView headerTitle;
    public final TextView deviceStatusLabel;
    public final TextView connectionStatus;
    public final RecyclerView recyclerView;

    /**
     * Starts as -1 so the binding is dirty from creation until the first executeBindings clears
     * it.
     */
    private long mDirtyFlags = -1L;

    public ActivityApplyDefaultSettingBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ActivityApplyDefaultSettingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The final 0 means no observable fields are tracked, which matches the lack of bound
        // variables.
        super(bindingComponent, root, 0);
        this.toolbarLayout = (ToolbarBinding) bindings[1];
        this.headerTitle = (TextView) bindings[2];
        this.deviceStatusLabel = (TextView) bindings[3];
        this.connectionStatus = (TextView) bindings[4];
        this.recyclerView = (RecyclerView) bindings[5];
        ((View) bindings[0]).setTag(null);
        // Registers the toolbar as a child, so it is rebound together with this binding.
        setContainedBinding(this.toolbarLayout);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        // Invalidates the child before scheduling, so the coming pass rebinds the toolbar too.
        toolbarLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Checks this binding's own flag first, then the toolbar's, so pending work in either one
        // gives true.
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
        executeBindingsOn(toolbarLayout);
    }
}
