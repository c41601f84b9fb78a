/*
 * Binds the app bar layout: a Toolbar, a title text, a subtitle text and an action view, cast from
 * five slots with the root at slot 0. Three of these views are found by id. The title, at slot 2,
 * has no table entry and is filled from its binding tag in the layout.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import res.IdRes;

/**
 * Binds layout toolbar: the app bar with its title, version label and action button.
 */
public class ToolbarBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // There is no entry for slot 2, because the title view is located through its binding tag
        // instead.
        sViewsWithIds.put(IdRes.toolbar, 1);
        sViewsWithIds.put(IdRes.subtitle_text, 3);
        sViewsWithIds.put(IdRes.applyButton, 4);
    }

    public final Toolbar toolbar;
    public final TextView toolbarTitle;
    public final TextView subtitleText;
    /**
     * Plain View, so any widget can serve as the action control.
     */
    public final View applyButton;

    private long mDirtyFlags = -1L;

    public ToolbarBinding(DataBindingComponent bindingComponent, View root) {
        // Five slots: root, toolbar, title, subtitle and action view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ToolbarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.toolbar = (Toolbar) bindings[1];
        this.toolbarTitle = (TextView) bindings[2];
        this.subtitleText = (TextView) bindings[3];
        this.applyButton = (View) bindings[4];
        ((View) bindings[0]).setTag(null);
        // Clears the title's binding tag once the view is captured, as is done for the root.
        this.toolbarTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
