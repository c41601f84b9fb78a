/*
 * Takes a technician from a cooler number to a live link with that cooler's controller. Find
 * Cooler opens ScanEquipmentNumber, and its DeviceModel reaches onCoolerFound, which saves a
 * WhiteListDevice row for the controller, derives the MAC the scanner must match and asks
 * PermissionHelper for location and, on newer Android, Bluetooth rights. onPermissionsGranted
 * starts a 30-second scan. onDeviceFound connects the first match through the app-wide
 * SmartDeviceManager, and onReady then reveals the jobs for the controller's type plus the status
 * and fault screens. onReset, reached from the manager or from the disconnect broadcast, hides
 * those jobs again.
 */
package com.selberex.technicianapp.v2;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.databinding.DataBindingUtil;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.databinding.DialogResolutionSelectionBinding;
import app.databinding.FragmentCalculatorBinding;
import app.device.BluetoothUtils;
import app.device.Command;
import app.device2.WhiteListDevice;
import app.technician.util.TechnicianUtils;

import base.BaseActivity;

import com.bugfender.sdk.MyBugfender;
import com.selberex.technicianapp.TechnicianApp;
import com.selberex.technicianapp.model.DeviceModel;
import com.zendeto.androidlelibrary.ble.BluetoothLeDeviceStore;
import com.zendeto.androidlelibrary.ble.BluetoothLeScanner;
import com.zendeto.androidlelibrary.ble.ScanFilterMode;
import com.zendeto.androidlelibrary.ble.ScannerCallback;
import com.zendeto.androidlelibrary.ble.SmartDevice;
import com.zendeto.androidlelibrary.ble.SmartDeviceListener;
import com.zendeto.androidlelibrary.ble.SmartDeviceManager;
import com.zendeto.androidlelibrary.ble.SmartDeviceModel;
import com.zendeto.androidlelibrary.ble.SmartDeviceType;
import com.selberex.technicianapp.v2.controllersetting.ChangeFDESettingV2;
import com.selberex.technicianapp.v2.controllersetting.ChangeFFASettingV2;
import com.selberex.technicianapp.v2.defaultsetting.FDEApplyDefaultSetting;
import com.selberex.technicianapp.v2.defaultsetting.FFM2BBApplyDefaultSetting;
import com.selberex.technicianapp.v2.controllerstatus.v2.ControllerStatusV2;
import com.selberex.technicianapp.v2.error.ErrorActivity;
import com.selberex.technicianapp.v2.error.ErrorFieldTechActivity;
import com.selberex.technicianapp.v2.replacement.AddControllerActivity;
import com.selberex.technicianapp.v2.replacement.ControllerReplacementActivity;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import errors.ErrorMessage;

import model.ControllerStatusModel;

import models.PermissionInfo;

import permissions.ActivityCallbacks;
import permissions.PermissionHelper;

import res.ColorIds;
import res.LayoutIds;
import res.ResourceStrings;

import transaction.CommandRecord;

/**
 * The v2 action chooser: finds the cooler (ScanEquipmentNumber), connects the shared
 * SmartDeviceManager to the cooler's controller, and offers the v2 jobs for its type.
 */
public class ChooseActionV2 extends BaseActivity implements ScannerCallback, SmartDeviceListener, ActivityCallbacks {
    private static final String TAG = "ChooseActionV2";
    private FragmentCalculatorBinding binding;
    /**
     * The cooler found last; it stays set after a reset and feeds the extras of every job screen.
     */
    private DeviceModel deviceModel;
    /**
     * Only one scan runs at a time: a new one stops the previous scanner first.
     */
    private BluetoothLeScanner scanner;
    /**
     * Null until the first device is found; after that it is the app's shared manager, which this
     * screen never disconnects.
     */
    private SmartDeviceManager manager;
    /**
     * Created in onCreate and released in onDestroy; a grant arrives through onPermissionsGranted.
     */
    private PermissionHelper permissionHelper;
    /** The MAC address of the found cooler's controller, which the scan looks for. */
    private String controllerMac;

    /** A v2 screen lost the controller's link for good: the user comes back here, where the link shows as lost. */
    private final BroadcastReceiver disconnectReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // onReset ignores its device argument, so null is enough to hide the actions and show
            // Disconnected.
            onReset(null);
            // CLEAR_TOP with SINGLE_TOP finishes the screens above the running ChooseActionV2 and
            // brings that same instance back instead of creating a new one.
            startActivity(new Intent(ChooseActionV2.this, ChooseActionV2.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        }
    };

    /**
     * Registered as a field, since registerForActivityResult must run before the activity starts;
     * a cancelled search or a result without data changes nothing.
     */
    private final ActivityResultLauncher<Intent> findCooler = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        if (result.getResultCode() == RESULT_OK && result.getData() != null) {
            // The cooler comes back under KeyDeviceModel, the key ScanEquipmentNumber sets.
            onCoolerFound(result.getData().getParcelableExtra("KeyDeviceModel"));
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(getWindow(), ColorIds.primary, true);
        binding = DataBindingUtil.setContentView(this, LayoutIds.choose_action_v2);
        setRootView(binding.getRoot());
        setupToolbar(binding.toolbarBinding.toolbar);
        binding.toolbarBinding.toolbarTitle.setText(getString(ResourceStrings.toolbarTitle));
        try {
            binding.toolbarBinding.subtitleText.setText(TechnicianUtils.getAppVersionLabel(this, "Choose Action"));
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
        binding.headerText.setText(localization.get("ChooseAction", "Choose Action"));
        binding.buttonOne.setText(localization.get("FindCooler", "Find Cooler"));
        // buttonOne, buttonFour and buttonFive stay visible for good; onReset never hides them.
        binding.buttonOne.setVisibility(View.VISIBLE);
        binding.buttonOne.setOnClickListener(v -> findCooler.launch(new Intent(this, ScanEquipmentNumber.class)));
        binding.buttonFour.setText(localization.get("AddController", "Add Controller"));
        binding.buttonFour.setVisibility(View.VISIBLE);
        binding.buttonFour.setOnClickListener(v -> startActivity(new Intent(this, AddControllerActivity.class)));
        binding.buttonFive.setText(localization.get("ReplaceController", "Replace Controller"));
        binding.buttonFive.setVisibility(View.VISIBLE);
        binding.buttonFive.setOnClickListener(v -> startActivity(new Intent(this, ControllerReplacementActivity.class)));
        permissionHelper = new PermissionHelper(this, null, this);
        // Registered for the whole life of the screen and removed in onDestroy, so the broadcast
        // is heard even while another v2 screen is in front.
        LocalBroadcastManager.getInstance(this).registerReceiver(disconnectReceiver, new IntentFilter("com.selberex.technicianapp.util.DISCONNECT_ACTION"));
    }

    /** The v2 screens take the shared manager's listener over; in front again, this screen follows the link. */
    @Override
    protected void onResume() {
        super.onResume();
        // manager is null before the first connection, so nothing is reattached then.
        if (manager != null) manager.setListener(this);
    }

    @Override
    public Map getRequiredPermissions() {
        // Location is asked for on every Android version.
        Map permissions = new HashMap();
        permissions.put(Manifest.permission.ACCESS_FINE_LOCATION, new PermissionInfo("Location", 0));
        // Bluetooth scan and connect are runtime permissions only from Android 12 (API 31) onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            permissions.put(Manifest.permission.BLUETOOTH_SCAN, new PermissionInfo("Bluetooth Scan", 0));
            permissions.put(Manifest.permission.BLUETOOTH_CONNECT, new PermissionInfo("Bluetooth Connect", 0));
        }
        return permissions;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so the helper can finish the request it started in onCoolerFound.
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        permissionHelper.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCloseRequested() {
        finish();
    }

    /** Looks for the found cooler's controller once the scan and the connection are allowed. */
    @Override
    public void onPermissionsGranted() {
        // A repeated Find Cooler starts over: the old scan is stopped before a new scanner
        // replaces it.
        if (scanner != null) scanner.stopScanDeviceWithoutCallback();
        scanner = new BluetoothLeScanner(TAG, this, this, false, false, true, false);
        // Narrows the scan to the MAC derived in onCoolerFound.
        scanner.setSpecificMacAddressForScanning(controllerMac);
        // Scans for 30000 ms, that is 30 seconds, looking only for smart devices; onScanFinished
        // then shows the not-found status.
        scanner.startScanDevice(30000, true, ScanFilterMode.SmartDevices);
        showStatus(localization.get("SearchingController", "Searching for the controller..."));
    }

    private void showStatus(String status) {
        binding.statusText.setText(status);
        binding.statusText.setVisibility(View.VISIBLE);
    }

    /** Keeps the cooler's controller, with its passwords, as a device on that cooler, then asks for what the scan needs. */
    private void onCoolerFound(DeviceModel model) {
        // Kept even when no controller is linked, so the cooler's details show either way.
        deviceModel = model;
        binding.displayText.setText(localization.get("Cooler", "Cooler") + ": " + model.getCoolerSerialNumber() + " / " + model.getEquipmentNumber()
                + "\n" + localization.get("Controller", "Controller") + ": " + model.getSmartDeviceSerialNumber() + " (" + model.getSmartDeviceType() + ")");
        binding.displayText.setVisibility(View.VISIBLE);
        // Without a controller serial there is nothing to scan for: no row is saved and no
        // permissions are asked for.
        if (model.getSmartDeviceSerialNumber() == null || model.getSmartDeviceSerialNumber().isEmpty()) {
            showStatus(localization.get("NoControllerAssociated", "No controller is associated with this cooler"));
            return;
        }
        // The numeric serial is parsed as a long, turned into bytes and formatted as a MAC
        // address; a non-numeric serial throws here.
        String mac = BluetoothUtils.formatMacAddress(BluetoothUtils.longToBytes(Long.parseLong(model.getSmartDeviceSerialNumber())));
        WhiteListDevice row = new WhiteListDevice();
        // The id puts the type id above the serial's last five digits: type id 3 and serial
        // 123456789 give 3 * 100000 + 56789 = 356789.
        row.setSmartDeviceId(model.getSmartDeviceTypeId() * 100000 + (int) (Long.parseLong(model.getSmartDeviceSerialNumber()) % 100000));
        row.setSmartDeviceTypeId(model.getSmartDeviceTypeId());
        row.setSerialNumber(model.getSmartDeviceSerialNumber());
        row.setMacAddress(mac);
        row.setCoolerId(model.getCoolerSerialNumber());
        row.setDefaultPassword(model.getDefaultPassword());
        row.setPasswordGroup1(model.getPasswordGroup1());
        row.setPasswordGroup2(model.getPasswordGroup2());
        row.setPasswordGroup3(model.getPasswordGroup3());
        row.setPasswordGroup4(model.getPasswordGroup4());
        row.setPasswordGroup5(model.getPasswordGroup5());
        // The row, with the default password and the five password groups, is stored before any
        // scan starts.
        row.save(this);
        controllerMac = mac;
        // Asks for the rights listed in getRequiredPermissions; the scan itself starts only in
        // onPermissionsGranted.
        permissionHelper.checkPermissions("");
    }

    @Override
    public void onDeviceFound(BluetoothLeScanner scanner, BluetoothLeDeviceStore store, SmartDevice device, Context context, boolean autoAssociate, SmartDeviceModel model) {
        // The scan stops at the first reported device, which the MAC filter has narrowed to
        // controllerMac.
        scanner.stopScanDeviceWithoutCallback();
        // Set as BluetoothUtils.currentDevice before the connection starts.
        BluetoothUtils.currentDevice = device;
        // The password is looked up by the device's address, the same MAC written into the row
        // saved in onCoolerFound.
        device.setPassword(BluetoothUtils.getDevicePassword(this, device.getAddress(), null));
        // The manager comes from TechnicianApp, which builds it only once, so the v2 screens share
        // this link.
        manager = ((TechnicianApp) getApplicationContext()).getBleService();
        // The listener is set before connect so that onReady and onReset reach this screen.
        manager.setListener(this);
        manager.connect(device);
        showStatus(localization.get("Connecting", "Connecting..."));
    }

    @Override
    public void onScanFailed(BluetoothLeScanner scanner, BluetoothLeDeviceStore store, Context context, boolean autoAssociate, int errorCode) {
        // A failed scan leaves the actions hidden, and Find Cooler can be run again.
        showStatus(BluetoothLeScanner.scanFailureToString(errorCode));
    }

    @Override
    public void onScanFinished(BluetoothLeScanner scanner, BluetoothLeDeviceStore store, Context context, boolean autoAssociate) {
        showStatus(localization.get("ControllerNotFound", "The cooler's controller was not found nearby"));
    }

    @Override
    public void onReady(SmartDevice device) {
        showStatus(localization.get("Connected", "Connected") + ": " + device.getSerialNumber());
        // Type-dependent jobs come first, then the status and fault screens that every connected
        // controller gets.
        showActions(device.getSmartDeviceType());
        showStatusActions(device);
    }

    /** The controller's status and faults, from the cooler's record and the controller's advertisement. */
    private void showStatusActions(SmartDevice device) {
        binding.buttonSix.setText(localization.get("ControllerStatus", "Controller Status"));
        binding.buttonSix.setVisibility(View.VISIBLE);
        // The status model is built at tap time, so it carries the firmware version the manager
        // holds then; its last two fields are left empty.
        binding.buttonSix.setOnClickListener(v -> startActivity(new Intent(this, ControllerStatusV2.class).putExtra("controller_status_model",
                new ControllerStatusModel(deviceModel.getCoolerSerialNumber(), deviceModel.getEquipmentNumber(), device.getSerialNumber(), device.getAddress(),
                        deviceModel.getSmartDeviceType(), manager.getFirmwareVersion(), deviceModel.getLastCommunicationDate(), "", ""))));
        // Fault flags are read once, at connect time; both fault screens get this snapshot until
        // the next onReady.
        ErrorMessage errors = new ErrorMessage(device.getAddress(), device.getSmartDeviceTypeId(), device.getFaultFlags());
        binding.buttonSeven.setText(localization.get("FaultFlags", "Fault Flags"));
        binding.buttonSeven.setVisibility(View.VISIBLE);
        binding.buttonSeven.setOnClickListener(v -> startActivity(new Intent(this, ErrorActivity.class).putExtra("key_error_message", errors)));
        binding.buttonEight.setText(localization.get("FaultMonitor", "Live Fault Monitor"));
        binding.buttonEight.setVisibility(View.VISIBLE);
        binding.buttonEight.setOnClickListener(v -> startActivity(new Intent(this, ErrorFieldTechActivity.class).putExtra("key_error_message", errors)));
    }

    /** The jobs the connected controller's type offers. */
    private void showActions(SmartDeviceType type) {
        // The two FDE types share one settings path and the FFM2BB type another; any other type
        // hides both jobs.
        boolean fde = type == SmartDeviceType.SollatekFDE || type == SmartDeviceType.SollatekFDEx2_V2;
        boolean ffa = type == SmartDeviceType.SollatekFFM2BB;
        binding.buttonTwo.setText(localization.get("ChangeControllerSetting", "Change Controller Setting"));
        binding.buttonTwo.setVisibility(fde || ffa ? View.VISIBLE : View.GONE);
        // For FDE the resolution dialog comes first, while FFM2BB goes straight to its settings
        // screen.
        binding.buttonTwo.setOnClickListener(v -> {
            if (ffa) startActivity(new Intent(this, ChangeFFASettingV2.class).putExtra("KeyDeviceModel", deviceModel));
            else chooseResolution();
        });
        binding.buttonThree.setText(localization.get("ApplyDefaultSetting", "Apply Default Settings"));
        binding.buttonThree.setVisibility(fde || ffa ? View.VISIBLE : View.GONE);
        // Default settings take the type and serial from the cooler record, not from the connected
        // device.
        binding.buttonThree.setOnClickListener(v -> startActivity(new Intent(this, ffa ? FFM2BBApplyDefaultSetting.class : FDEApplyDefaultSetting.class)
                .putExtra("key_device_type", deviceModel.getSmartDeviceType()).putExtra("key_device_serial", deviceModel.getSmartDeviceSerialNumber())));
    }

    /** The FDE screen steps cut values by the controller's resolution, which the technician picks. */
    private void chooseResolution() {
        DialogResolutionSelectionBinding dialogBinding = DataBindingUtil.inflate(LayoutInflater.from(this), LayoutIds.dialog_resolution_selection, null, false);
        Dialog dialog = new Dialog(this);
        dialog.setContentView(dialogBinding.getRoot());
        dialogBinding.titleText.setText(localization.get("SelectResolution", "Select the controller's resolution"));
        dialogBinding.optionOneRadio.setText("0.1");
        dialogBinding.optionTwoRadio.setText("0.5");
        // 0.1 is preselected, and anything but option two checked yields 0.1.
        dialogBinding.optionOneRadio.setChecked(true);
        dialogBinding.confirmButton.setText(localization.get("OK", "Okay"));
        dialogBinding.confirmButton.setOnClickListener(v -> {
            dialog.dismiss();
            // The resolution goes as a double under key_resolution: 0.5 only when option two is
            // checked.
            startActivity(new Intent(this, ChangeFDESettingV2.class).putExtra("KeyDeviceModel", deviceModel)
                    .putExtra("key_resolution", dialogBinding.optionTwoRadio.isChecked() ? 0.5d : 0.1d));
        });
        dialog.show();
    }

    /** The link is lost: the controller's actions stay hidden until Find Cooler connects again. */
    @Override
    public void onReset(SmartDevice device) {
        showStatus(localization.get("Disconnected", "Disconnected"));
        // Only the controller's jobs are hidden; deviceModel is kept, and Find Cooler, Add
        // Controller and Replace Controller stay.
        for (View action : new View[]{binding.buttonTwo, binding.buttonThree, binding.buttonSix, binding.buttonSeven, binding.buttonEight}) {
            action.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStatus(SmartDevice device, String status) {
        showStatus(status);
    }

    /**
     * The remaining callbacks have empty bodies: this screen acts only on status, ready and reset
     * events.
     */
    @Override
    public void onConnectionChanged(SmartDevice device, String message, Boolean disconnectAfter) {
    }

    @Override
    public void onProgress(SmartDevice device, int done, int total) {
    }

    @Override
    public void onImageProgress(SmartDevice device, int chunk, int chunks) {
    }

    @Override
    public void onImageData(SmartDevice device, boolean success, ByteArrayOutputStream data) {
    }

    @Override
    public void onResponse(SmartDevice device, ArrayList<CommandRecord> records, ByteArrayOutputStream raw) {
    }

    @Override
    public void onCommandComplete(SmartDevice device, Command command, ArrayList<CommandRecord> records, ByteArrayOutputStream raw) {
    }

    @Override
    public void onRssiUpdate(SmartDevice device, int rssi, int status, double distance, String range) {
    }

    @Override
    protected void onDestroy() {
        // Stops any scan and, below, drops the helper and the receiver; the shared manager is left
        // as it is.
        if (scanner != null) scanner.stopScanDeviceWithoutCallback();
        permissionHelper.release();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(disconnectReceiver);
        super.onDestroy();
    }
}
