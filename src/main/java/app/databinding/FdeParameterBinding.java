/*
 * Binds the FDE parameter screen, which repeats one four-view row for eight parameters: a label, a
 * value text, and minus and plus controls. The id table gives each row four consecutive slots,
 * mapBindings fills them from the inflated root, and the constructor casts every slot into a final
 * field in the same order. No data is bound, so the single dirty flag only records whether a
 * rebind is pending. This class attaches no click listeners to the minus and plus views.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import res.IdRes;

/**
 * Binds layout fde_parameter: the FDE parameter rows, each with minus and plus.
 */
public class FdeParameterBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Null because the layout includes no other layouts.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Row k, counted from 0, occupies slots 4k+1 to 4k+4 in the order label, value, minus,
        // plus. For example, the cut-in eco row (k = 4) takes slots 17 to 20, and the defrost end
        // row (k = 7) ends at slot 32.
        sViewsWithIds.put(IdRes.offset_label, 1);
        sViewsWithIds.put(IdRes.offset_value, 2);
        sViewsWithIds.put(IdRes.offsetMinus, 3);
        sViewsWithIds.put(IdRes.offsetPlus, 4);
        sViewsWithIds.put(IdRes.door_closure_label, 5);
        sViewsWithIds.put(IdRes.door_closure_value, 6);
        sViewsWithIds.put(IdRes.doorClosureMinus, 7);
        sViewsWithIds.put(IdRes.doorClosurePlus, 8);
        sViewsWithIds.put(IdRes.cut_in_normal_label, 9);
        sViewsWithIds.put(IdRes.cut_in_normal_value, 10);
        sViewsWithIds.put(IdRes.cutInNormalMinus, 11);
        sViewsWithIds.put(IdRes.cutInNormalPlus, 12);
        sViewsWithIds.put(IdRes.cut_out_normal_label, 13);
        sViewsWithIds.put(IdRes.cut_out_normal_value, 14);
        sViewsWithIds.put(IdRes.cutOutNormalMinus, 15);
        sViewsWithIds.put(IdRes.cutOutNormalPlus, 16);
        sViewsWithIds.put(IdRes.cut_in_eco_label, 17);
        sViewsWithIds.put(IdRes.cut_in_eco_value, 18);
        sViewsWithIds.put(IdRes.cutInEcoMinus, 19);
        sViewsWithIds.put(IdRes.cutInEcoPlus, 20);
        sViewsWithIds.put(IdRes.cut_out_eco_label, 21);
        sViewsWithIds.put(IdRes.cut_out_eco_value, 22);
        sViewsWithIds.put(IdRes.cutOutEcoMinus, 23);
        sViewsWithIds.put(IdRes.cutOutEcoPlus, 24);
        sViewsWithIds.put(IdRes.defrost_start_label, 25);
        sViewsWithIds.put(IdRes.defrost_start_value, 26);
        sViewsWithIds.put(IdRes.defrostStartMinus, 27);
        sViewsWithIds.put(IdRes.defrostStartPlus, 28);
        sViewsWithIds.put(IdRes.defrost_end_label, 29);
        sViewsWithIds.put(IdRes.defrost_end_value, 30);
        sViewsWithIds.put(IdRes.defrostEndMinus, 31);
        sViewsWithIds.put(IdRes.defrostEndPlus, 32);
    }

    /**
     * Fields follow the slot order, four per parameter.
     */
    public final TextView offsetLabel;
    public final TextView offsetValue;
    /**
     * Typed as plain View, so the layout may use any widget for the minus and plus controls
     * without changes to this class.
     */
    public final View offsetMinus;
    public final View offsetPlus;
    public final TextView doorClosureLabel;
    public final TextView doorClosureValue;
    public final View doorClosureMinus;
    public final View doorClosurePlus;
    public final TextView cutInNormalLabel;
    public final TextView cutInNormalValue;
    public final View cutInNormalMinus;
    public final View cutInNormalPlus;
    public final TextView cutOutNormalLabel;
    public final TextView cutOutNormalValue;
    public final View cutOutNormalMinus;
    public final View cutOutNormalPlus;
    public final TextView cutInEcoLabel;
    public final TextView cutInEcoValue;
    public final View cutInEcoMinus;
    public final View cutInEcoPlus;
    public final TextView cutOutEcoLabel;
    public final TextView cutOutEcoValue;
    public final View cutOutEcoMinus;
    public final View cutOutEcoPlus;
    public final TextView defrostStartLabel;
    public final TextView defrostStartValue;
    public final View defrostStartMinus;
    public final View defrostStartPlus;
    public final TextView defrostEndLabel;
    public final TextView defrostEndValue;
    public final View defrostEndMinus;
    public final View defrostEndPlus;

    /**
     * All bits are set at creation. invalidateAll sets the value to 1 and executeBindings sets it
     * to 0, and hasPendingBindings tests for non-zero.
     */
    private long mDirtyFlags = -1L;

    public FdeParameterBinding(DataBindingComponent bindingComponent, View root) {
        // 33 slots: the root at 0 plus eight rows of four.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 33, sIncludes, sViewsWithIds));
    }

    private FdeParameterBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount is 0 because no observable fields are tracked.
        super(bindingComponent, root, 0);
        // Each cast throws ClassCastException if the slot's view does not have the field's type,
        // for example if a value view were not a TextView.
        this.offsetLabel = (TextView) bindings[1];
        this.offsetValue = (TextView) bindings[2];
        this.offsetMinus = (View) bindings[3];
        this.offsetPlus = (View) bindings[4];
        this.doorClosureLabel = (TextView) bindings[5];
        this.doorClosureValue = (TextView) bindings[6];
        this.doorClosureMinus = (View) bindings[7];
        this.doorClosurePlus = (View) bindings[8];
        this.cutInNormalLabel = (TextView) bindings[9];
        this.cutInNormalValue = (TextView) bindings[10];
        this.cutInNormalMinus = (View) bindings[11];
        this.cutInNormalPlus = (View) bindings[12];
        this.cutOutNormalLabel = (TextView) bindings[13];
        this.cutOutNormalValue = (TextView) bindings[14];
        this.cutOutNormalMinus = (View) bindings[15];
        this.cutOutNormalPlus = (View) bindings[16];
        this.cutInEcoLabel = (TextView) bindings[17];
        this.cutInEcoValue = (TextView) bindings[18];
        this.cutInEcoMinus = (View) bindings[19];
        this.cutInEcoPlus = (View) bindings[20];
        this.cutOutEcoLabel = (TextView) bindings[21];
        this.cutOutEcoValue = (TextView) bindings[22];
        this.cutOutEcoMinus = (View) bindings[23];
        this.cutOutEcoPlus = (View) bindings[24];
        this.defrostStartLabel = (TextView) bindings[25];
        this.defrostStartValue = (TextView) bindings[26];
        this.defrostStartMinus = (View) bindings[27];
        this.defrostStartPlus = (View) bindings[28];
        this.defrostEndLabel = (TextView) bindings[29];
        this.defrostEndValue = (TextView) bindings[30];
        this.defrostEndMinus = (View) bindings[31];
        this.defrostEndPlus = (View) bindings[32];
        ((View) bindings[0]).setTag(null);
        // Tags the root with this binding so the binding can be looked up from the view.
        setRootTag(root);
        // Schedules the first pass, which only clears the flag.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The flag is written under the instance lock here and in executeBindings, and read under
        // it in hasPendingBindings.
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
        // Clearing the flag is the whole pass.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
