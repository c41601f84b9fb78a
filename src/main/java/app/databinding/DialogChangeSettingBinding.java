/*
 * Binds the parameter-edit dialog: a title, minimum and maximum label/value pairs, a
 * not-applicable check box, a value field, and set and cancel buttons. mapBindings places each id
 * at the slot the table gives it, and the constructor casts slots 1 to 9 into fields. The single
 * dirty flag only records a pending rebind, because nothing is bound from data.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import res.IdRes;

/**
 * Binds layout dialog_change_setting: the parameter edit dialog.
 */
public class DialogChangeSettingBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot numbers must match the casts in the private constructor. A mismatch throws
        // ClassCastException at construction when the types differ, or binds the wrong view when
        // they agree.
        sViewsWithIds.put(IdRes.title_text, 1);
        sViewsWithIds.put(IdRes.min_label, 2);
        sViewsWithIds.put(IdRes.min_value, 3);
        sViewsWithIds.put(IdRes.max_label, 4);
        sViewsWithIds.put(IdRes.max_value, 5);
        sViewsWithIds.put(IdRes.not_applicable_check, 6);
        sViewsWithIds.put(IdRes.value_input, 7);
        sViewsWithIds.put(IdRes.set_button, 8);
        sViewsWithIds.put(IdRes.cancel_button, 9);
    }

    public final TextView titleText;
    public final TextView minLabel;
    public final TextView minValue;
    public final TextView maxLabel;
    public final TextView maxValue;
    /**
     * Only the view is held; its checked state is not read or written in this class.
     */
    public final CheckBox notApplicableCheck;
    public final EditText valueInput;
    public final Button setButton;
    public final Button cancelButton;

    private long mDirtyFlags = -1L;

    public DialogChangeSettingBinding(DataBindingComponent bindingComponent, View root) {
        // Ten slots: the root plus nine ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private DialogChangeSettingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.titleText = (TextView) bindings[1];
        this.minLabel = (TextView) bindings[2];
        this.minValue = (TextView) bindings[3];
        this.maxLabel = (TextView) bindings[4];
        this.maxValue = (TextView) bindings[5];
        this.notApplicableCheck = (CheckBox) bindings[6];
        this.valueInput = (EditText) bindings[7];
        this.setButton = (Button) bindings[8];
        this.cancelButton = (Button) bindings[9];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules the first executeBindings pass, which has nothing
        // to bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    /**
     * Reads the flag under the instance lock, matching the writes in invalidateAll and
     * executeBindings.
     */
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
