/*
 * Gives typed access to the views of one activity layout, read from a three-slot array that
 * mapBindings fills in one walk of the view tree. The toolbar include is kept as a child binding.
 * With no bound variables, the dirty flag only marks a pending rebind, and each rebind step is
 * passed on to the toolbar.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import res.IdRes;
import res.LayoutIds;

/**
 * Binds layout activity_error_message.
 */
public class ActivityErrorMessageBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Three slots: the root at 0 hosts the toolbar include, its binding sits at 1, and the
        // list at 2 is found by id.
        sIncludes = new IncludedLayouts(3);
        sIncludes.setIncludes(0, new String[]{"toolbar"}, new int[]{1}, new int[]{LayoutIds.toolbar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(IdRes.recycler_view, 2);
    }

    public final ToolbarBinding toolbarLayout;
    public final RecyclerView recyclerView;

    /**
     * Starts at -1, so the binding is dirty until it is first executed.
     */
    private long mDirtyFlags = -1L;

    public ActivityErrorMessageBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ActivityErrorMessageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.toolbarLayout = (ToolbarBinding) bindings[1];
        this.recyclerView = (RecyclerView) bindings[2];
        ((View) bindings[0]).setTag(null);
        setContainedBinding(this.toolbarLayout);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        // The toolbar is marked dirty before requestRebind, so the scheduled pass refreshes it
        // too.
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
        // A pending toolbar makes this binding report pending as well.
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
        // After this binding's flag is cleared, the toolbar runs its own pending bindings.
        executeBindingsOn(toolbarLayout);
    }
}
