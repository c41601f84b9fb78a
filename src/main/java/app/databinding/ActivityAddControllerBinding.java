/*
 * Holds typed references to the views of one activity layout, found in a single pass over the view
 * tree, plus the binding of the included toolbar. No variables are bound here. The dirty flag
 * therefore only records that a rebind is pending, and each rebind step is passed on to the
 * toolbar binding.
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
 * Binds layout activity_add_controller.
 */
public class ActivityAddControllerBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Four slots: slot 0 is the root and holds the toolbar include, whose binding goes in slot
        // 1. Slots 2 and 3 are filled from the view ids below.
        sIncludes = new IncludedLayouts(4);
        sIncludes.setIncludes(0, new String[]{"toolbar"}, new int[]{1}, new int[]{LayoutIds.toolbar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(IdRes.page_title, 2);
        sViewsWithIds.put(IdRes.recycler_view, 3);
    }

    public final ToolbarBinding header;
    public final TextView pageTitle;
    public final RecyclerView recyclerView;

    /**
     * Starts at -1 so the binding counts as dirty before the constructor's invalidateAll sets it
     * to 1.
     */
    private long mDirtyFlags = -1L;

    public ActivityAddControllerBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ActivityAddControllerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.header = (ToolbarBinding) bindings[1];
        this.pageTitle = (TextView) bindings[2];
        this.recyclerView = (RecyclerView) bindings[3];
        ((View) bindings[0]).setTag(null);
        // Makes the toolbar a child of this binding, so it is rebound along with it.
        setContainedBinding(this.header);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        // The toolbar is invalidated before requestRebind, so the scheduled pass finds it dirty as
        // well.
        header.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Reports true if either this binding or the toolbar still has work pending.
        if (header.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // Clearing the flag first and then running the toolbar's pending bindings finishes the
        // whole screen in one pass.
        executeBindingsOn(header);
    }
}
