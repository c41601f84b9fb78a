/*
 * Binds an activity layout made of a toolbar include, status text and a progress bar, a details
 * container, several text views, and two icon-and-text pairs. All of them are cast from a 15-slot
 * array built by one mapBindings pass. Only the toolbar is a child binding. This class binds no
 * variables, so its dirty flag only gates rebinding, and every rebind step is passed on to the
 * toolbar.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import res.IdRes;
import res.LayoutIds;

/**
 * Binds layout activity_error_field_tech.
 */
public class ActivityErrorFieldTechBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slots: 0 is the root, 1 is the toolbar's host view, 2 is the toolbar binding, and 3 to
        // 14 come from the ids below in the order the constructor casts them.
        sIncludes = new IncludedLayouts(15);
        sIncludes.setIncludes(1, new String[]{"toolbar"}, new int[]{2}, new int[]{LayoutIds.toolbar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(IdRes.status_text, 3);
        sViewsWithIds.put(IdRes.progress_bar, 4);
        sViewsWithIds.put(IdRes.details_layout, 5);
        sViewsWithIds.put(IdRes.primary_info_text, 6);
        sViewsWithIds.put(IdRes.secondary_info_text, 7);
        sViewsWithIds.put(IdRes.compressor_text, 8);
        sViewsWithIds.put(IdRes.door_text, 9);
        sViewsWithIds.put(IdRes.temperature_text, 10);
        sViewsWithIds.put(IdRes.first_component_icon, 11);
        sViewsWithIds.put(IdRes.first_component_text, 12);
        sViewsWithIds.put(IdRes.second_component_icon, 13);
        sViewsWithIds.put(IdRes.second_component_text, 14);
    }

    public final ToolbarBinding toolbarLayout;
    public final TextView statusText;
    public final ProgressBar progressBar;
    public final View detailsLayout;
    public final TextView primaryInfoText;
    public final TextView secondaryInfoText;
    public final TextView compressorText;
    public final TextView doorText;
    public final TextView temperatureText;
    public final ImageView firstComponentIcon;
    public final TextView firstComponentText;
    public final ImageView secondComponentIcon;
    public final TextView secondComponentText;

    /**
     * -1 keeps the binding dirty until the constructor's invalidateAll sets it to 1.
     */
    private long mDirtyFlags = -1L;

    public ActivityErrorFieldTechBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    private ActivityErrorFieldTechBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // The toolbar binding is in slot 2, because slot 1 is its host view and has no field.
        this.toolbarLayout = (ToolbarBinding) bindings[2];
        this.statusText = (TextView) bindings[3];
        this.progressBar = (ProgressBar) bindings[4];
        this.detailsLayout = (View) bindings[5];
        this.primaryInfoText = (TextView) bindings[6];
        this.secondaryInfoText = (TextView) bindings[7];
        this.compressorText = (TextView) bindings[8];
        this.doorText = (TextView) bindings[9];
        this.temperatureText = (TextView) bindings[10];
        // Slots 11 and 13 must be image views in the layout, or these casts throw
        // ClassCastException.
        this.firstComponentIcon = (ImageView) bindings[11];
        this.firstComponentText = (TextView) bindings[12];
        this.secondComponentIcon = (ImageView) bindings[13];
        this.secondComponentText = (TextView) bindings[14];
        ((View) bindings[0]).setTag(null);
        ((View) bindings[1]).setTag(null);
        // Makes the toolbar a child of this binding, so it is rebound along with it.
        setContainedBinding(this.toolbarLayout);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        // Invalidates the toolbar first, so the rebind scheduled next covers both bindings.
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
        // Pending work in the toolbar is reported even when this binding's own flag is clear.
        if (toolbarLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flag is reset under the lock that invalidateAll also takes, and then the toolbar's
        // pending bindings run.
        synchronized (this) {
            mDirtyFlags = 0;
        }
        executeBindingsOn(toolbarLayout);
    }
}
