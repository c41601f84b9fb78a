/*
 * Binds the serial-entry dialog. The id table maps three view ids to slots 1 to 3, mapBindings
 * fills those slots from the inflated root, and the constructor casts each slot into a final
 * field. The layout has no binding expressions, so the dirty flag only tracks whether a rebind is
 * pending, and executeBindings just clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import res.IdRes;

/**
 * Binds layout dialog_controller_serial: the manual serial entry dialog.
 */
public class DialogBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Null because the layout includes no other layouts.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(IdRes.serial_input, 1);
        sViewsWithIds.put(IdRes.save_button, 2);
        sViewsWithIds.put(IdRes.close_button, 3);
    }

    public final EditText serialInput;
    public final Button saveButton;
    public final Button closeButton;

    /**
     * All bits stay set until the constructor's invalidateAll drops the value to 1.
     */
    private long mDirtyFlags = -1L;

    public DialogBinding(DataBindingComponent bindingComponent, View root) {
        // Four slots: the root in slot 0 plus the three ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private DialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.serialInput = (EditText) bindings[1];
        this.saveButton = (Button) bindings[2];
        this.closeButton = (Button) bindings[3];
        ((View) bindings[0]).setTag(null);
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
