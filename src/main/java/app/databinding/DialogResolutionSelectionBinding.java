/*
 * Binds the two-option resolution dialog: a title, a radio group with its two radio buttons, and a
 * confirm button, each cast from the slot the id table gives it. Nothing is bound from data, so
 * the dirty flag exists only to report and clear a pending rebind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import res.IdRes;

/**
 * Binds layout dialog_resolution_selection: the FDE controller's resolution choice.
 */
public class DialogResolutionSelectionBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(IdRes.title_text, 1);
        // The group and its two buttons each take their own slot, so the buttons can be reached
        // directly as well as through the group.
        sViewsWithIds.put(IdRes.option_group, 2);
        sViewsWithIds.put(IdRes.option_one_radio, 3);
        sViewsWithIds.put(IdRes.option_two_radio, 4);
        sViewsWithIds.put(IdRes.confirm_button, 5);
    }

    public final TextView titleText;
    public final RadioGroup optionGroup;
    public final RadioButton optionOneRadio;
    public final RadioButton optionTwoRadio;
    public final Button confirmButton;

    /**
     * -1 means every bit is dirty. invalidateAll lowers it to 1 and executeBindings to 0, so
     * hasPendingBindings returns true until the first pass has run.
     */
    private long mDirtyFlags = -1L;

    public DialogResolutionSelectionBinding(DataBindingComponent bindingComponent, View root) {
        // Six slots: the root plus five ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private DialogResolutionSelectionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.titleText = (TextView) bindings[1];
        this.optionGroup = (RadioGroup) bindings[2];
        this.optionOneRadio = (RadioButton) bindings[3];
        this.optionTwoRadio = (RadioButton) bindings[4];
        this.confirmButton = (Button) bindings[5];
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
        // Clearing the flag is the whole pass; there are no expressions to evaluate.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
