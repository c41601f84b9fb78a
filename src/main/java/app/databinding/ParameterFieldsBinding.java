/*
 * Binds a constraint layout that holds two ParameterField views: mapBindings fills three slots,
 * with the root at 0 and the fields found by id, and the private constructor passes them to
 * ParameterBaseBinding. Nothing is evaluated, so the single dirty bit only marks that a pass is
 * pending.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.selberex.technicianapp.v2.controllersetting.ftech.ParameterField;

import res.IdRes;

public class ParameterFieldsBinding extends ParameterBaseBinding {

    @Nullable
    private static final IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final ConstraintLayout constraintLayout;
    private long dirtyFlags;

    static {
        includes = null;
        // first_field is slot 2 and second_field is slot 1; the constructor passes slot 2 first so
        // the field names line up with the ids.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(IdRes.second_field, 1);
        sViewsWithIds.put(IdRes.first_field, 2);
    }

    public ParameterFieldsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is the slot count: the root plus the two ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includes, sViewsWithIds));
    }

    private ParameterFieldsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ParameterField) bindings[2], (ParameterField) bindings[1]);
        dirtyFlags = -1L;
        constraintLayout = (ConstraintLayout) bindings[0];
        // Clears the root's binding tag once the slots are filled.
        constraintLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 1 means pending, and executeBindings resets it to 0.
            dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    protected void executeBindings() {
        // Clearing under the lock pairs with the locked read in hasPendingBindings.
        synchronized (this) {
            dirtyFlags = 0;
        }
    }
}
