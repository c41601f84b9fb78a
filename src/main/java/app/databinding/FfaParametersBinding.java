/*
 * Binds the FFA parameter screen: nine label/value text pairs, two labelled toggles and seven
 * container views. Each view is found at the slot the table gives its id and cast into a final
 * field by the constructor. There are no binding expressions, so the dirty flag only records a
 * pending rebind, set by invalidateAll and cleared by executeBindings. The class reads no values
 * and attaches no listeners.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import res.IdRes;

/**
 * Binds layout ffa_parameters: the FFA parameter rows.
 */
public class FfaParametersBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 18 hold the text pairs, label then value, so pair k (counted from 0) sits at
        // 2k+1 and 2k+2. For example, the lights-off delay pair (k = 8) takes slots 17 and 18.
        sViewsWithIds.put(IdRes.dayCutInLabel, 1);
        sViewsWithIds.put(IdRes.dayCutInValue, 2);
        sViewsWithIds.put(IdRes.dayCutOutLabel, 3);
        sViewsWithIds.put(IdRes.dayCutOutValue, 4);
        sViewsWithIds.put(IdRes.nightCutInLabel, 5);
        sViewsWithIds.put(IdRes.nightCutInValue, 6);
        sViewsWithIds.put(IdRes.nightCutOutLabel, 7);
        sViewsWithIds.put(IdRes.nightCutOutValue, 8);
        sViewsWithIds.put(IdRes.defrostIntervalLabel, 9);
        sViewsWithIds.put(IdRes.defrostIntervalValue, 10);
        sViewsWithIds.put(IdRes.defrostDurationLabel, 11);
        sViewsWithIds.put(IdRes.defrostDurationValue, 12);
        sViewsWithIds.put(IdRes.doorThresholdLabel, 13);
        sViewsWithIds.put(IdRes.doorThresholdValue, 14);
        sViewsWithIds.put(IdRes.lightsOnDelayLabel, 15);
        sViewsWithIds.put(IdRes.lightsOnDelayValue, 16);
        sViewsWithIds.put(IdRes.lightsOffDelayLabel, 17);
        sViewsWithIds.put(IdRes.lightsOffDelayValue, 18);
        // Slots 19 to 22 hold the two toggles, each placed after its label.
        sViewsWithIds.put(IdRes.light_regulation_label, 19);
        sViewsWithIds.put(IdRes.light_regulation_switch, 20);
        sViewsWithIds.put(IdRes.lights_switch_label, 21);
        sViewsWithIds.put(IdRes.lights_switch_toggle, 22);
        // Slots 23 to 29 hold seven container views, cast only as View.
        sViewsWithIds.put(IdRes.dnILayout, 23);
        sViewsWithIds.put(IdRes.dnOLayout, 24);
        sViewsWithIds.put(IdRes.nnILayout, 25);
        sViewsWithIds.put(IdRes.nnOLayout, 26);
        sViewsWithIds.put(IdRes.dF3Layout, 27);
        sViewsWithIds.put(IdRes.dF4Layout, 28);
        sViewsWithIds.put(IdRes.dOtLayout, 29);
    }

    /**
     * Text pairs in slot order, label before value.
     */
    public final TextView dayCutInLabel;
    public final TextView dayCutInValue;
    public final TextView dayCutOutLabel;
    public final TextView dayCutOutValue;
    public final TextView nightCutInLabel;
    public final TextView nightCutInValue;
    public final TextView nightCutOutLabel;
    public final TextView nightCutOutValue;
    public final TextView defrostIntervalLabel;
    public final TextView defrostIntervalValue;
    public final TextView defrostDurationLabel;
    public final TextView defrostDurationValue;
    public final TextView doorThresholdLabel;
    public final TextView doorThresholdValue;
    public final TextView lightsOnDelayLabel;
    public final TextView lightsOnDelayValue;
    public final TextView lightsOffDelayLabel;
    public final TextView lightsOffDelayValue;
    public final TextView lightRegulationLabel;
    /**
     * Declared as SwitchCompat, so the view at slot 20 must be that class or a subclass, or the
     * constructor's cast throws.
     */
    public final SwitchCompat lightRegulationSwitch;
    public final TextView lightsSwitchLabel;
    /**
     * Declared as the broader CompoundButton, so any checkable button, a SwitchCompat included,
     * passes the cast.
     */
    public final CompoundButton lightsSwitchToggle;
    /**
     * Kept only as View; this class reads nothing from these containers.
     */
    public final View dnILayout;
    public final View dnOLayout;
    public final View nnILayout;
    public final View nnOLayout;
    public final View dF3Layout;
    public final View dF4Layout;
    public final View dOtLayout;

    /**
     * All bits stay set until invalidateAll lowers the value to 1 in the constructor.
     */
    private long mDirtyFlags = -1L;

    public FfaParametersBinding(DataBindingComponent bindingComponent, View root) {
        // 30 slots: the root at 0 plus 29 ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 30, sIncludes, sViewsWithIds));
    }

    private FfaParametersBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount is 0 because no observable fields are tracked.
        super(bindingComponent, root, 0);
        this.dayCutInLabel = (TextView) bindings[1];
        this.dayCutInValue = (TextView) bindings[2];
        this.dayCutOutLabel = (TextView) bindings[3];
        this.dayCutOutValue = (TextView) bindings[4];
        this.nightCutInLabel = (TextView) bindings[5];
        this.nightCutInValue = (TextView) bindings[6];
        this.nightCutOutLabel = (TextView) bindings[7];
        this.nightCutOutValue = (TextView) bindings[8];
        this.defrostIntervalLabel = (TextView) bindings[9];
        this.defrostIntervalValue = (TextView) bindings[10];
        this.defrostDurationLabel = (TextView) bindings[11];
        this.defrostDurationValue = (TextView) bindings[12];
        this.doorThresholdLabel = (TextView) bindings[13];
        this.doorThresholdValue = (TextView) bindings[14];
        this.lightsOnDelayLabel = (TextView) bindings[15];
        this.lightsOnDelayValue = (TextView) bindings[16];
        this.lightsOffDelayLabel = (TextView) bindings[17];
        this.lightsOffDelayValue = (TextView) bindings[18];
        this.lightRegulationLabel = (TextView) bindings[19];
        this.lightRegulationSwitch = (SwitchCompat) bindings[20];
        this.lightsSwitchLabel = (TextView) bindings[21];
        this.lightsSwitchToggle = (CompoundButton) bindings[22];
        this.dnILayout = (View) bindings[23];
        this.dnOLayout = (View) bindings[24];
        this.nnILayout = (View) bindings[25];
        this.nnOLayout = (View) bindings[26];
        this.dF3Layout = (View) bindings[27];
        this.dF4Layout = (View) bindings[28];
        this.dOtLayout = (View) bindings[29];
        ((View) bindings[0]).setTag(null);
        // Tags the root with this binding so the binding can later be found from the view.
        setRootTag(root);
        // Schedules the first pass through requestRebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        // requestRebind schedules executeBindings rather than running it at once.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Locking here pairs with the locked writes in invalidateAll and executeBindings.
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
