/*
 * Serial numbers arrive either from the scanner, whose result comes back in onActivityResult under
 * SCAN_REQUEST_CODE, or from a manual entry dialog. Both paths accept only non-empty digit strings
 * before calling finishWithSerial, and the manual path adds a confirmation step. finishWithSerial
 * normalizes the value, logs a Bluetooth MAC derived from it and returns the serial as
 * KeyControllerSN with RESULT_OK. PermissionHelper starts the permission check in onCreate and is
 * fed activity and permission results from the matching callbacks.
 */
package com.selberex.technicianapp.v2;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.bugfender.sdk.MyBugfender;

import app.databinding.DialogBinding;
import app.databinding.ItemSettingsBinding;

import app.device.BluetoothUtils;

import app.technician.util.TechnicianUtils;

import com.iot.codescanner.CodeScannerLauncher;
import com.iot.codescanner.ScanMode;

import res.ColorIds;
import res.LayoutIds;
import res.ResourceStrings;

import base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

import permissions.ActivityCallbacks;
import permissions.PermissionHelper;

import models.PermissionInfo;

/*
 *  Scans a controller serial number barcode, or takes it from manual entry,
 *  confirms manual entries and returns the serial number to the calling activity.
 */
public class AssignControllerScanActivity extends BaseActivity implements ActivityCallbacks {

    /**
     * Request code passed to the scanner launcher; onActivityResult reacts to scan results only
     * under this code.
     */
    private final int SCAN_REQUEST_CODE = 200; // NO I18N
    /**
     * Created in onCreate and released in onDestroy; the null checks in the callbacks cover
     * results arriving outside that window.
     */
    private PermissionHelper permissionHelper = null;
    /**
     * Binding of activity_scan_controller, set in onCreate; it must exist before bindLabels, the
     * listeners and onSaveClicked, which uses it to hide the keyboard.
     */
    private ItemSettingsBinding binding;

    // ---- Validation Dialog Methods ----

    /** Shows error dialog when scan fails */
    private void showScanErrorDialog() {
        TechnicianUtils.showAlertDialog(
                AssignControllerScanActivity.this,
                false,
                localization.get("Error", "Error"),
                localization.get("ControllerSNNotScan", "Controller serial number is not scanned"),
                localization.get("Retry", "Retry"), // NO I18N
                (dialog, which) -> dialog.dismiss()
        );
    }

    /** Processes normalized serial and returns to previous activity */
    private void finishWithSerial(String serialNumber) {
        // Long.parseLong throws for an empty normalized id or for a value above
        // 9223372036854775807. Callers let through only digits that fit in a long.
        final String controllerSN = BluetoothUtils.extractSerialNumber(serialNumber);
        // The MAC comes from the serial's long value turned into bytes, formatted and uppercased;
        // it is only logged, and the result carries just the normalized serial.
        final String macAddress = BluetoothUtils.formatMacAddress(
                BluetoothUtils.longToBytes(Long.parseLong(controllerSN))
        ).toUpperCase();
        MyBugfender.Log.w("ScanControllerActivity", "Bluetooth MacAddress : " + macAddress);
        // The caller receives RESULT_OK with KeyControllerSN in the extras, and finish returns to
        // it right away.
        Intent resultIntent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("KeyControllerSN", controllerSN); // NO I18N
        resultIntent.putExtras(bundle);
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    /** Shows dialog for manual Controller SN entry */
    private void showManualEntryDialog() {
        try {
            // The layout is inflated without a parent and set on a plain Dialog; any failure while
            // building or showing it is logged and no dialog appears.
            DialogBinding dialogBinding = DataBindingUtil.inflate(LayoutInflater.from(AssignControllerScanActivity.this),
                    LayoutIds.dialog_controller_serial,
                    null,
                    false);
            Dialog dialog = new Dialog(AssignControllerScanActivity.this);
            dialog.setContentView(dialogBinding.getRoot());
            dialog.setTitle(localization.get("ControllerSerialNumber", "Controller Serial Number")); // NO I18N
            // Configure input
            dialogBinding.serialInput.setHint(localization.get("ControllerSerialNumber", "Controller Serial Number")); // NO I18N
            dialogBinding.serialInput.setMaxLines(1);
            // Number input on a single line keeps the keyboard numeric, while onSaveClicked still
            // validates the text.
            dialogBinding.serialInput.setInputType(InputType.TYPE_CLASS_NUMBER);
            dialogBinding.serialInput.setSingleLine(true);

            // Localize buttons
            dialogBinding.saveButton.setText(localization.get("SAVE", "Save")); // NO I18N
            // Save hands over the binding and dialog so onSaveClicked can read the input and,
            // after confirmation, dismiss this dialog.
            dialogBinding.saveButton.setOnClickListener(v ->
                    onSaveClicked(dialogBinding, dialog, v)
            );

            dialogBinding.closeButton.setText(localization.get("CLOSE", "Close")); // NO I18N
            dialogBinding.closeButton.setOnClickListener(v ->
                    dialog.dismiss()
            );
            dialog.show();
        } catch (Exception e) {
            MyBugfender.Log.e("ScanControllerActivity", e); // NO I18N
        }
    }

    /** Confirms assignment of CCEP client before finishing activity */
    private void confirmAssignment(Dialog dialog, String serialNumber, DialogInterface dialogInterface, int which) {
        // Dismisses both the entry dialog and the confirmation before finishing, so neither stays
        // open over a finished activity.
        dialog.dismiss();
        dialogInterface.dismiss();
        finishWithSerial(serialNumber);
    }

    /** Handles manual Controller SN entry save from dialog */
    private void onSaveClicked(DialogBinding dialogBinding, Dialog dialog, View v) {
        // Trimmed text must be non-empty and digits only, e.g. 12345 passes while 12A45 or an
        // empty field shows the invalid dialog and leaves the entry dialog open for another try.
        String controllerSerial = dialogBinding.serialInput.getText().toString().trim();
        // Hides the keyboard through the activity's saveButton view, not through the dialog's
        // input.
        BluetoothUtils.hideKeyboard(binding.saveButton);
        // Validate input before asking for confirmation
        if (TextUtils.isEmpty(controllerSerial) ||
                TechnicianUtils.containsNonDigits(controllerSerial.toUpperCase())) {
            TechnicianUtils.showAlertDialog(
                    AssignControllerScanActivity.this,
                    false,
                    localization.get("Error", "Error"),  // NO I18N
                    localization.get("InvalidControllerSN", "Controller serial number is invalid. Please try again"), // NO I18N
                    localization.get("Retry", "Retry"), // NO I18N
                    (dialogInterface, which) -> dialogInterface.dismiss()
            );
        } else {
            MyBugfender.Log.d("ScanControllerActivity", "MANUAL CONTROLLER SN => " + controllerSerial); // NO I18N
            // Reads the input again; it is the same trimmed text just validated.
            final String enteredSerial = dialogBinding.serialInput.getText().toString().trim();
            // Ask confirmation with localized string and button text
            TechnicianUtils.showContinueDialogWithButton(
                    AssignControllerScanActivity.this,
                    "", // NO I18N
                    String.format(
                            localization.get("EditAssignCCEPSN", "Are you sure you want to assign CCEP client to %S?"), // NO I18N
                            enteredSerial
                    ),
                    (dialogInterface, which) -> confirmAssignment(dialog, enteredSerial, dialogInterface, which),
                    "", // NO I18N
                    (dialogInterface, which) -> dialogInterface.dismiss(),
                    localization.get("Edit", "Edit") // NO I18N
            );
        }
    }

    /** Exits the application */
    private void exitApp(DialogInterface dialogInterface, int which) {
        // finishAffinity closes this task's activities before System.exit(0) ends the process;
        // only the camera initialization error dialog calls this.
        dialogInterface.dismiss();
        finishAffinity();     // Closes all activities
        System.exit(0);       // Terminates process
    }

    /** Button click handler to start scanning */
    private void onScanClicked(View v) {
        startScanner();
    }

    /** Button click handler for manual Controller SN entry */
    private void onManualEntryClicked(View v) {
        showManualEntryDialog();
    }

    /** Starts the barcode scanner activity */
    private void startScanner() {
        // Scanner frame sized relative to the screen
        int width = (int) (getResources().getDisplayMetrics().widthPixels / 1.5f);
        // Each frame side is the screen side divided by 1.5, e.g. a 1080 by 2400 pixel screen
        // gives 720 and 1600.
        CodeScannerLauncher.startScan(AssignControllerScanActivity.this, SCAN_REQUEST_CODE, 0,
                (int) (getResources().getDisplayMetrics().heightPixels / 1.5f), width,
                "ONE_D_MODE", true, false, ScanMode.CONTINUOUS, -1,
                localization.get("ControllerScanMessage", "Place a Controller SN Barcode inside rectangle to scan it.")); // NO I18N
    }

    /** Localizes all static labels and hints in the UI */
    private void bindLabels() {
        // saveButton gets the manual entry label here, matching the listener onCreate sets on it.
        binding.subtitleText.setText(
                localization.get("ScanBarcodeForController", "Please scan barcode for controller serial number")); // NO I18N

        binding.captionText.setText(
                localization.get("ScanBarcode", "SCAN BARCODE"));

        binding.titleText.setText(
                localization.get("ControllerSerialNumber", "Controller Serial Number")); // NO I18N

        binding.saveButton.setText(
                localization.get("EnterManuallyControllerSN", "ENTER MANUALLY CONTROLLER SN")); // NO I18N
    }

    // Handles close action
    @Override
    public void onCloseRequested() {
        // Finishes without setResult, so the caller receives RESULT_CANCELED.
        finish();
    }

    /**
     * Nothing runs once permissions are granted; scanning waits for the user to press the scan
     * button.
     */
    @Override
    public void onPermissionsGranted() {

    }

    @Override
    public Map<String, PermissionInfo> getRequiredPermissions() {
        // Camera and both location permissions are always requested; coarse location has an empty
        // label.
        Map<String, PermissionInfo> map = new HashMap<>();
        map.put(Manifest.permission.CAMERA, new PermissionInfo("Camera", 0)); // NO I18N
        map.put(Manifest.permission.ACCESS_FINE_LOCATION, new PermissionInfo("Location", 0)); // NO I18N
        map.put(Manifest.permission.ACCESS_COARSE_LOCATION, new PermissionInfo("", 0)); // NO I18N

        // Bluetooth scan and connect are added only from API level S, and notification posting
        // only from TIRAMISU, the levels where these permissions exist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            map.put(Manifest.permission.BLUETOOTH_SCAN, new PermissionInfo("Bluetooth Scan", 0)); // NO I18N
            map.put(Manifest.permission.BLUETOOTH_CONNECT, new PermissionInfo("Bluetooth Connect", 0)); // NO I18N

        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            map.put(Manifest.permission.POST_NOTIFICATIONS, new PermissionInfo("Notification", 0)); // NO I18N
        }

        return map;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the permission helper first, so screens it opened are handled
        // whatever the request code.
        super.onActivityResult(requestCode, resultCode, data);
        if (permissionHelper != null) permissionHelper.handleActivityResult(requestCode, resultCode, data);

        if (requestCode == SCAN_REQUEST_CODE) {
            switch (resultCode) {
                case RESULT_OK:
                    // Successful scan, get result
                    if (data != null) {
                        // A scanned value must be non-empty and digits only, e.g. 12345 finishes
                        // the activity while a code holding letters shows the invalid dialog and
                        // the activity stays open.
                        String resultText = data.getStringExtra("SCAN_RESULT");
                        MyBugfender.Log.d("ScanControllerActivity", "SCANNED TECHNICAL ID OR COOLER SN => " + resultText); // NO I18N

                        // Validate scanned value
                        if (TextUtils.isEmpty(resultText)) {
                            TechnicianUtils.showAlertDialog(
                                    AssignControllerScanActivity.this,
                                    false,
                                    localization.get("Error", "Error"),  // NO I18N
                                    localization.get("InvalidControllerSN", "Controller serial number is invalid. Please try again"), // NO I18N
                                    localization.get("Retry", "Retry"), // NO I18N
                                    (dialogInterface, which) -> dialogInterface.dismiss()
                            );
                        } else {
                            if (TechnicianUtils.containsNonDigits(resultText.toUpperCase())) {
                                TechnicianUtils.showAlertDialog(
                                        AssignControllerScanActivity.this,
                                        false,
                                        localization.get("Error", "Error"),  // NO I18N
                                        localization.get("InvalidControllerSN", "Controller serial number is invalid. Please try again"), // NO I18N
                                        localization.get("Retry", "Retry"), // NO I18N
                                        (dialogInterface, which) -> dialogInterface.dismiss()
                                );
                            } else {
                                finishWithSerial(resultText);
                            }
                        }


                    } else {
                        // RESULT_OK without data counts as a failed scan.
                        showScanErrorDialog();
                    }
                    break;
                case RESULT_CANCELED:
                    if (data != null) {
                        String errorMsg = data.getStringExtra("SCAN_RESULT");

                        // A cancel whose message starts with the camera initialization prefix
                        // shows a dialog whose button exits the whole app; any other cancel, or
                        // one without data, shows the retry dialog.
                        if (!TextUtils.isEmpty(errorMsg) && errorMsg.startsWith("Camera initialization error:")) {
                            MyBugfender.Log.e("ScanControllerActivity", errorMsg); // NO I18N

                            TechnicianUtils.showAlertDialog(
                                    AssignControllerScanActivity.this,
                                    false,
                                    null,
                                    localization.get(
                                            "BarcodeScanIssue",
                                            "A barcode scanning issue has been detected due to camera initialization. Please relaunch the app."), // NO I18N
                                    localization.get("OK", "Okay"), // NO I18N
                                    (dialogInterface, which) -> exitApp(dialogInterface, which)
                            );

                            return; // Important: prevent fallback dialog
                        }
                    }

                    // If scan was cancelled or failed
                    showScanErrorDialog();
                    break;
                default:
                    // Scan failed, show dialog
                    showScanErrorDialog();
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Status bar and content view are set up before the toolbar and insets, which need the
        // inflated binding.
        setStatusBarColor(getWindow(), ColorIds.primary, true);
        binding = DataBindingUtil.setContentView(
                AssignControllerScanActivity.this,
                LayoutIds.activity_scan_controller
        );
        setRootView(binding.getRoot());
        setupToolbar(binding.toolbarBinding.toolbar);
        binding.toolbarBinding.toolbarTitle.setText(getString(ResourceStrings.toolbarTitle));
        TechnicianUtils.applyWindowInsets(binding.getRoot());
        // A failure reading the version label is only logged, leaving the subtitle as inflated.
        try {
            String version = TechnicianUtils.getAppVersionLabel(this, "Scan Assign Controller Barcode");
            binding.toolbarBinding.subtitleText.setText(version);
        } catch (Exception e) {
            MyBugfender.Log.e("ScanControllerActivity", e);// NO I18N
        }
        // Localize UI labels
        bindLabels();
        // Set click listeners
        binding.closeButton.setOnClickListener(this::onScanClicked);
        // closeButton starts the scanner and saveButton opens the manual entry dialog.
        binding.saveButton.setOnClickListener(this::onManualEntryClicked);
        // Initialize permission helper and start flow

        permissionHelper = new PermissionHelper(this, null, this);

        // Starts the permission check right away; a grant leads to onPermissionsGranted, which
        // does nothing further.
        permissionHelper.checkPermissions("");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that comes before onCreate created the helper.
        if (permissionHelper != null) permissionHelper.release();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so the helper can finish the check it started in onCreate.
        if (permissionHelper != null)
            permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
