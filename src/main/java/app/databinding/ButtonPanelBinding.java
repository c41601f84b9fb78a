/*
 * Binds a button panel layout: mapBindings fills four slots, with the root bar at 0 and three
 * children found by id, and the private constructor passes them to ButtonPanelBaseBinding. No
 * expressions are evaluated, so the dirty flag only records that a pass is pending, and
 * executeBindings just clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import res.IdRes;

public class ButtonPanelBinding extends ButtonPanelBaseBinding {

    @Nullable
    private static final IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    private long dirtyFlags;

    static {
        // The layout has no included layouts, so the include table is null.
        includes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(IdRes.right_text, 1);
        sViewsWithIds.put(IdRes.left_text, 2);
        sViewsWithIds.put(IdRes.confirm_button, 3);
    }

    public ButtonPanelBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includes, sViewsWithIds));
    }

    private ButtonPanelBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is the root and is passed as buttonBar; slots 2 and 1 become leftText and
        // rightText, matching left_text and right_text in the table above. The 0 means no
        // observable local fields.
        super(bindingComponent, root, 0, (Button) bindings[3], (LinearLayout) bindings[0], (TextView) bindings[2], (TextView) bindings[1]);
        dirtyFlags = -1L;
        // Clears the marker tag on the root bar after mapping.
        buttonBar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Single-bit flag: 1 after invalidation, 0 after a pass.
            dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Read under the same lock as the writers, so a pass that clears the flag is seen at
            // once.
            return dirtyFlags != 0;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }
}
