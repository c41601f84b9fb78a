/*
 * Binds an activity layout of 25 mapped slots: a toolbar include, a progress bar with status text,
 * label and value text views, a communication status container, and a parameters container holding
 * an included parameter layout. One mapBindings pass fills the slot array, and the constructor
 * casts each slot to its field. The toolbar and parameter bindings are children. Each invalidate,
 * pending check and execute goes through this class's flag and then to header followed by
 * parameters.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import res.IdRes;
import res.LayoutIds;

/**
 * Binds layout activity_change_ffa_setting.
 */
public class ActivityChangeFfaSettingBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slot 0 is the root and slot 1 is the host of the toolbar include, whose binding lands in
        // slot 2. Slots 3 to 23 come from the ids below, and slot 24 is the parameter binding.
        sIncludes = new IncludedLayouts(25);
        sIncludes.setIncludes(1, new String[]{"toolbar"}, new int[]{2}, new int[]{LayoutIds.toolbar});
        // The parent index 23 is the same view mapped below as parameters_layout. So
        // parametersLayout is the container, and parameters is the binding inside it.
        sIncludes.setIncludes(23, new String[]{"ffa_parameters"}, new int[]{24}, new int[]{LayoutIds.ffa_parameters});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(IdRes.progress_bar, 3);
        sViewsWithIds.put(IdRes.status_text, 4);
        sViewsWithIds.put(IdRes.change_parameters_label, 5);
        sViewsWithIds.put(IdRes.cooler_serial_label, 6);
        sViewsWithIds.put(IdRes.cooler_serial_value, 7);
        sViewsWithIds.put(IdRes.equipment_number_label, 8);
        sViewsWithIds.put(IdRes.equipment_number_value, 9);
        sViewsWithIds.put(IdRes.smart_device_serial_label, 10);
        sViewsWithIds.put(IdRes.smart_device_serial_value, 11);
        sViewsWithIds.put(IdRes.mac_address_label, 12);
        sViewsWithIds.put(IdRes.mac_address_value, 13);
        sViewsWithIds.put(IdRes.device_status_label, 14);
        sViewsWithIds.put(IdRes.device_status_value, 15);
        sViewsWithIds.put(IdRes.firmware_version_label, 16);
        sViewsWithIds.put(IdRes.firmware_version_value, 17);
        sViewsWithIds.put(IdRes.smart_device_type_label, 18);
        sViewsWithIds.put(IdRes.smart_device_type_value, 19);
        sViewsWithIds.put(IdRes.communication_status_label, 20);
        sViewsWithIds.put(IdRes.communication_status_value, 21);
        sViewsWithIds.put(IdRes.communication_status_layout, 22);
        sViewsWithIds.put(IdRes.parameters_layout, 23);
    }

    public final ToolbarBinding header;
    public final ProgressBar progressBar;
    public final TextView statusText;
    public final TextView changeParametersLabel;
    public final TextView coolerSerialLabel;
    public final TextView coolerSerialValue;
    public final TextView equipmentNumberLabel;
    public final TextView equipmentNumberValue;
    public final TextView smartDeviceSerialLabel;
    public final TextView smartDeviceSerialValue;
    public final TextView macAddressLabel;
    public final TextView macAddressValue;
    public final TextView deviceStatusLabel;
    public final TextView deviceStatusValue;
    public final TextView firmwareVersionLabel;
    public final TextView firmwareVersionValue;
    public final TextView smartDeviceTypeLabel;
    public final TextView smartDeviceTypeValue;
    public final TextView communicationStatusLabel;
    public final TextView communicationStatusValue;
    public final View communicationStatusLayout;
    /**
     * A plain View that wraps the included layout; its inner views are reached through parameters.
     */
    public final View parametersLayout;
    public final FfaParametersBinding parameters;

    /**
     * -1 counts as dirty from construction until executeBindings resets it to 0.
     */
    private long mDirtyFlags = -1L;

    public ActivityChangeFfaSettingBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }

    private ActivityChangeFfaSettingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // Slot 2, not 1, because slot 1 is the toolbar's host view and has no field.
        this.header = (ToolbarBinding) bindings[2];
        this.progressBar = (ProgressBar) bindings[3];
        this.statusText = (TextView) bindings[4];
        this.changeParametersLabel = (TextView) bindings[5];
        this.coolerSerialLabel = (TextView) bindings[6];
        this.coolerSerialValue = (TextView) bindings[7];
        this.equipmentNumberLabel = (TextView) bindings[8];
        this.equipmentNumberValue = (TextView) bindings[9];
        this.smartDeviceSerialLabel = (TextView) bindings[10];
        this.smartDeviceSerialValue = (TextView) bindings[11];
        this.macAddressLabel = (TextView) bindings[12];
        this.macAddressValue = (TextView) bindings[13];
        this.deviceStatusLabel = (TextView) bindings[14];
        this.deviceStatusValue = (TextView) bindings[15];
        this.firmwareVersionLabel = (TextView) bindings[16];
        this.firmwareVersionValue = (TextView) bindings[17];
        this.smartDeviceTypeLabel = (TextView) bindings[18];
        this.smartDeviceTypeValue = (TextView) bindings[19];
        this.communicationStatusLabel = (TextView) bindings[20];
        this.communicationStatusValue = (TextView) bindings[21];
        this.communicationStatusLayout = (View) bindings[22];
        this.parametersLayout = (View) bindings[23];
        // Slot 24 must hold the binding object for the included layout, not a View, or this cast
        // throws ClassCastException.
        this.parameters = (FfaParametersBinding) bindings[24];
        ((View) bindings[0]).setTag(null);
        ((View) bindings[1]).setTag(null);
        // Both includes are registered as children, so one rebind of this binding reaches them as
        // well.
        setContainedBinding(this.header);
        setContainedBinding(this.parameters);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        // The header is invalidated before parameters, and both before requestRebind, so the next
        // pass covers all three.
        header.invalidateAll();
        parameters.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Either child being pending is enough to report true, even when this binding's own flag
        // is 0.
        if (header.hasPendingBindings()) {
            return true;
        }
        if (parameters.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // Runs the header first and then parameters, the same order as invalidateAll.
        executeBindingsOn(header);
        executeBindingsOn(parameters);
    }
}
