/*
 * Binds an activity layout made of a toolbar include, a progress bar, a header text, label and
 * value text views, and a content group that holds an included parameter layout. mapBindings walks
 * the view tree once into a 23-slot array, and the constructor casts each slot into its field.
 * Both included layouts become child bindings. invalidateAll, hasPendingBindings and
 * executeBindings each handle this class's flag first, then the toolbar, then the parameters, so
 * the whole screen rebinds as one unit.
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
 * Binds layout activity_change_fde_setting.
 */
public class ActivityChangeFdeSettingBindingImpl extends ViewDataBinding {
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // 23 slots: slot 0 is the root and slot 1 is the view holding the toolbar include, whose
        // binding goes to slot 2. Slots 3 to 21 come from the ids below, and slot 22 is the
        // parameter binding.
        sIncludes = new IncludedLayouts(23);
        sIncludes.setIncludes(1, new String[]{"toolbar"}, new int[]{2}, new int[]{LayoutIds.toolbar});
        // The include's parent index is 21, the same view exposed as contentGroup. Hiding that
        // view therefore also hides the parameter layout.
        sIncludes.setIncludes(21, new String[]{"fde_parameter"}, new int[]{22}, new int[]{LayoutIds.fde_parameter});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(IdRes.progress_bar, 3);
        sViewsWithIds.put(IdRes.header_text, 4);
        sViewsWithIds.put(IdRes.cooler_serial_label, 5);
        sViewsWithIds.put(IdRes.cooler_serial_value, 6);
        sViewsWithIds.put(IdRes.equipment_number_label, 7);
        sViewsWithIds.put(IdRes.equipment_number_value, 8);
        sViewsWithIds.put(IdRes.smart_device_serial_label, 9);
        sViewsWithIds.put(IdRes.smart_device_serial_value, 10);
        sViewsWithIds.put(IdRes.mac_address_label, 11);
        sViewsWithIds.put(IdRes.mac_address_value, 12);
        sViewsWithIds.put(IdRes.device_status_label, 13);
        sViewsWithIds.put(IdRes.device_status_value, 14);
        sViewsWithIds.put(IdRes.firmware_version_label, 15);
        sViewsWithIds.put(IdRes.firmware_version_value, 16);
        sViewsWithIds.put(IdRes.smart_device_type_label, 17);
        sViewsWithIds.put(IdRes.smart_device_type_value, 18);
        sViewsWithIds.put(IdRes.communication_status_label, 19);
        sViewsWithIds.put(IdRes.communication_status_value, 20);
        sViewsWithIds.put(IdRes.content_group, 21);
    }

    public final ToolbarBinding toolbarLayout;
    public final ProgressBar progressBar;
    public final TextView headerText;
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
    public final View contentGroup;
    public final FdeParameterBinding parametersLayout;

    /**
     * -1 keeps every bit dirty until the constructor's invalidateAll narrows it to the single bit
     * 1.
     */
    private long mDirtyFlags = -1L;

    public ActivityChangeFdeSettingBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }

    private ActivityChangeFdeSettingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The trailing 0 says no observable fields are watched, since this layout binds no
        // variables.
        super(bindingComponent, root, 0);
        // The toolbar binding is in slot 2, because slot 1 is its host view and has no field.
        this.toolbarLayout = (ToolbarBinding) bindings[2];
        this.progressBar = (ProgressBar) bindings[3];
        this.headerText = (TextView) bindings[4];
        this.coolerSerialLabel = (TextView) bindings[5];
        this.coolerSerialValue = (TextView) bindings[6];
        this.equipmentNumberLabel = (TextView) bindings[7];
        this.equipmentNumberValue = (TextView) bindings[8];
        this.smartDeviceSerialLabel = (TextView) bindings[9];
        this.smartDeviceSerialValue = (TextView) bindings[10];
        this.macAddressLabel = (TextView) bindings[11];
        this.macAddressValue = (TextView) bindings[12];
        this.deviceStatusLabel = (TextView) bindings[13];
        this.deviceStatusValue = (TextView) bindings[14];
        this.firmwareVersionLabel = (TextView) bindings[15];
        this.firmwareVersionValue = (TextView) bindings[16];
        this.smartDeviceTypeLabel = (TextView) bindings[17];
        this.smartDeviceTypeValue = (TextView) bindings[18];
        this.communicationStatusLabel = (TextView) bindings[19];
        this.communicationStatusValue = (TextView) bindings[20];
        this.contentGroup = (View) bindings[21];
        this.parametersLayout = (FdeParameterBinding) bindings[22];
        ((View) bindings[0]).setTag(null);
        ((View) bindings[1]).setTag(null);
        // Both includes are registered as children of this binding, so they are rebound with it.
        setContainedBinding(this.toolbarLayout);
        setContainedBinding(this.parametersLayout);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        // Children are invalidated before requestRebind, so the scheduled pass finds all three
        // dirty.
        toolbarLayout.invalidateAll();
        parametersLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The check order is this binding's flag, then the toolbar, then the parameters, and the
        // first one that is pending returns true.
        if (toolbarLayout.hasPendingBindings()) {
            return true;
        }
        if (parametersLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Cleared under the same lock that invalidateAll takes, so the two never interleave. Each
        // child then runs its own pending bindings.
        synchronized (this) {
            mDirtyFlags = 0;
        }
        executeBindingsOn(toolbarLayout);
        executeBindingsOn(parametersLayout);
    }
}
