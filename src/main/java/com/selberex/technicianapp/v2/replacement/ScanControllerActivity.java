/*
 * Collects a controller serial number, either from a barcode scan or typed into a dialog, and
 * returns it to the calling activity when the controller counts as available. On create, the
 * activity checks permissions and downloads the server's unassigned devices into the local
 * UnassignedDevice table. Scan results come back through onActivityResult under scanRequestCode,
 * and manual entries come through onManualSerialSaved. Both reject empty or non-digit input before
 * calling handleControllerSerial. That method derives a MAC address from the serial and asks
 * BluetoothUtils.isDeviceAvailable; on success it finishes with RESULT_OK, and otherwise it shows
 * an error dialog that can send an error report.
 */
package com.selberex.technicianapp.v2.replacement;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.bugfender.sdk.MyBugfender;
import com.google.gson.Gson;
import com.iot.codescanner.CodeScannerLauncher;
import com.iot.codescanner.ScanMode;
import com.selberex.technicianapp.networkUtil.ApiClient;
import com.zendeto.androidlelibrary.model.HttpModel;

import app.databinding.DialogBinding;
import app.databinding.ItemSettingsBinding;
import app.device.AppPreferences;
import app.device.BluetoothUtils;
import app.device.ServerUrlLookup;
import app.device2.UnassignedDevice;
import app.technician.util.DialogHelper;
import app.technician.util.TechnicianUtils;

import data.SmartDeviceDatabase;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;

import res.ColorIds;
import res.LayoutIds;
import res.ResourceStrings;

import base.BaseActivity;

import permissions.ActivityCallbacks;
import permissions.PermissionHelper;

import models.PermissionInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * This class handles all the callbacks and calls from another activities for Scan Controller Activity
 */

public class ScanControllerActivity extends BaseActivity implements ActivityCallbacks {

     /**
      * Request code handed to the scanner, so that onActivityResult can tell its result apart from
      * results meant for the permission helper.
      */
     private final int scanRequestCode = 200;

    private ItemSettingsBinding binding;

    private PermissionHelper permissionHelper = null;

    @Override
    public Map getRequiredPermissions() {
        // Maps each runtime permission to a label and a value of 0; coarse location gets an empty
        // label.
        Map permissions = new HashMap();

        permissions.put(Manifest.permission.CAMERA, new PermissionInfo("Camera", 0));
        permissions.put(Manifest.permission.ACCESS_FINE_LOCATION, new PermissionInfo("Location", 0));
        permissions.put(Manifest.permission.ACCESS_COARSE_LOCATION, new PermissionInfo("", 0));
        // Bluetooth scan and connect are only runtime permissions from API 31 (S), so they are
        // requested only there.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            permissions.put(Manifest.permission.BLUETOOTH_SCAN, new PermissionInfo("Bluetooth Scan", 0));
            permissions.put(Manifest.permission.BLUETOOTH_CONNECT, new PermissionInfo("Bluetooth Connect", 0));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        {
            //runtime post_notifications permission check was added in api level 33
            permissions.put(Manifest.permission.POST_NOTIFICATIONS, new PermissionInfo("Notification", 0));
        }

        return permissions;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the permission helper first, and the scan branch below then runs
        // independently of it.
        if (permissionHelper != null)
            permissionHelper.handleActivityResult(requestCode, resultCode, data);

        if (requestCode == scanRequestCode) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    String scannedText = data.getStringExtra("SCAN_RESULT");
                    MyBugfender.Log.d("ScanControllerActivity", "SCANNED TECHNICAL ID OR COOLER SN => "+scannedText);
                    // Rejects an empty result and any text holding a non-digit, for example
                    // "12AB", so that only digit strings reach the Long.parseLong inside
                    // handleControllerSerial.
                    if(TextUtils.isEmpty(scannedText)){
                        TechnicianUtils.showAlertDialog(ScanControllerActivity.this, false, localization.get("Error", "Error"), localization.get("InvalidControllerSN", "Controller serial number is invalid. Please try again"), localization.get("Retry", "Retry"), (dialogInterface, i) -> dialogInterface.dismiss());
                    }else if(TechnicianUtils.containsNonDigits(scannedText.toUpperCase())){
                        TechnicianUtils.showAlertDialog(ScanControllerActivity.this, false, localization.get("Error", "Error"), localization.get("InvalidControllerSN", "Controller serial number is invalid. Please try again"), localization.get("Retry", "Retry"), (dialogInterface, i) -> dialogInterface.dismiss());
                    }else {
                        handleControllerSerial(scannedText);
                    }
                } else {
                    // RESULT_OK without an Intent is treated the same as a missing scan.
                    showSnNotScannedDialog();
                }
            } else if (resultCode == RESULT_CANCELED) {
                // On cancel, only a "Camera initialization error:" message from the scanner
                // triggers a response, a dialog whose OK button exits the app; an ordinary cancel
                // does nothing.
                if (data != null) {
                    String scannedText = data.getStringExtra("SCAN_RESULT");
                    if(!TextUtils.isEmpty(scannedText) && scannedText.startsWith("Camera initialization error:")){
                        MyBugfender.Log.e("ScanControllerActivity", scannedText);
                        TechnicianUtils.showAlertDialog(ScanControllerActivity.this, false, null, localization.get("BarcodeScanIssue", "A barcode scanning issue has been detected due to camera initialization. Please relaunch the app."), localization.get("OK", "Okay"), (dialogInterface, i) -> exitApp(dialogInterface,i));
                    }
                }
            } else {
                // Any result code other than OK or CANCELED is reported as a missing scan.
                showSnNotScannedDialog();
            }
        }
    }

    /*
    Handle missing or failed SN scan
     */

    private void showSnNotScannedDialog() {
        TechnicianUtils.showAlertDialog(ScanControllerActivity.this, false, localization.get("Error", "Error"), localization.get("ControllerSNNotScan", "Controller serial number is not scanned"), localization.get("Retry", "Retry"), (dialogInterface, i) -> dialogInterface.dismiss());
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(getWindow(), ColorIds.primary, true);
        binding = DataBindingUtil.setContentView(this, LayoutIds.activity_scan_controller);
        setRootView(binding.getRoot());
        setupToolbar(binding.toolbarBinding.toolbar);
        binding.toolbarBinding.toolbarTitle.setText(getString(ResourceStrings.toolbarTitle));
        TechnicianUtils.applyWindowInsets(binding.getRoot());

        try {
            binding.toolbarBinding.subtitleText.setText(TechnicianUtils.getAppVersionLabel(this, "Scan Controller Barcode"));
        } catch (Exception e) {
            MyBugfender.Log.e("ScanControllerActivity", e);
        }

        setLabelTexts();

        // The close button starts the barcode scanner, and the save button opens the manual-entry
        // dialog.
        binding.closeButton.setOnClickListener(this::onScanButtonClick);
        binding.saveButton.setOnClickListener(this::onManualEntryButtonClick);

        // The activity is passed as the ActivityCallbacks, so onCloseRequested and
        // onPermissionsGranted below receive the helper's outcome. The device download starts
        // right away and does not wait for permissions.
        permissionHelper = new PermissionHelper(this, null, this);
        permissionHelper.checkPermissions("");
        fetchUnassignedDevices();
    }

    /** The server's free controllers, which handleControllerSerial's availability check reads. */
    private void fetchUnassignedDevices() {
        showProgress(localization.get("LoadingControllers", "Loading the free controllers..."));
        // The HTTP call runs on the io scheduler and its result is handled on the main thread. On
        // an error the progress indicator is hidden and nothing else is shown, so the local table
        // keeps its previous contents.
        Single.fromCallable(() -> {
            String url = ServerUrlLookup.getServerUrl(this, AppPreferences.getPrefixIndex(this));
            Map<String, String> params = new HashMap<>();
            params.put("bdToken", AppPreferences.getBdToken(this));
            params.put("ClientCode", AppPreferences.getClientCode(this));
            return new ApiClient(url, this).getUnassignedDevices(url, params);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onUnassignedDevices, e -> hideProgress());
    }

    private void onUnassignedDevices(HttpModel model) {
        hideProgress();
        // SSL failures go to handleSslError before any parsing is tried.
        if (TechnicianUtils.isSslError(model)) {
            handleSslError();
            return;
        }
        // A failed response, or a body that Gson parses to null, shows the connectivity dialog and
        // leaves the existing rows untouched.
        UnassignedDevice[] devices = model.isSuccess() ? new Gson().fromJson(model.getResponse(), UnassignedDevice[].class) : null;
        if (devices == null) {
            DialogHelper.showDialog(this, localization.get("ServerConnectivityIssue", "Cannot connect to server, please try again."), null, false);
            return;
        }
        SQLiteDatabase db = SmartDeviceDatabase.getDatabase(this);
        // The delete and all inserts share one transaction. If any insert throws,
        // setTransactionSuccessful is skipped, endTransaction rolls back, and the old rows
        // survive. An empty array commits an empty table.
        db.beginTransaction();
        try {
            db.delete("UnassignedDevice", null, null);
            // Lists 23 columns with 23 placeholders. Each device is handed this one compiled
            // statement, so the column order here must match the order in which
            // UnassignedDevice.insert binds its values.
            SQLiteStatement insert = db.compileStatement("INSERT INTO UnassignedDevice (SmartDeviceId, SmartDeviceTypeId, SerialNumber,"
                    + " MacAddress, IBeaconUuid, IBeaconMajor, IBeaconMinor, EddystoneUid, EddystoneNameSpace, EddystoneURL, PrimarySASToken, SecondarySASToken,"
                    + " UserId, DefaultPassword, PasswordGroup1, PasswordGroup2, PasswordGroup3, PasswordGroup4, PasswordGroup5, LastRecordEventTime, ShippingId,"
                    + " AccessToken, StaticMac) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
            for (UnassignedDevice device : devices) device.insert(insert);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the helper created in onCreate; the null check covers a destroy that happens
        // before onCreate got that far.
        if (permissionHelper != null)
            permissionHelper.release();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionHelper != null)
            permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onCloseRequested() {
        // Called by the permission helper through ActivityCallbacks; it closes the screen without
        // setting a result.
        finish();
    }

    @Override
    public void onPermissionsGranted() {
        // Intentionally empty
    }

    private void showManualEntryDialog() {
        try {
            // The layout is inflated with no parent and then set as the dialog's content. The
            // numeric input type keeps the soft keyboard to digits, but the save handler still
            // checks the text.
            DialogBinding myDialogBinding = DataBindingUtil.inflate(LayoutInflater.from(ScanControllerActivity.this), LayoutIds.dialog_controller_serial, null, false);
            Dialog mLoadingDialog = new Dialog(ScanControllerActivity.this);
            mLoadingDialog.setContentView(myDialogBinding.getRoot());
            mLoadingDialog.setTitle(localization.get("ControllerSerialNumber", "Controller Serial Number"));
            myDialogBinding.serialInput.setHint(localization.get("ControllerSerialNumber", "Controller Serial Number"));
            myDialogBinding.serialInput.setMaxLines(1);
            myDialogBinding.serialInput.setInputType(InputType.TYPE_CLASS_NUMBER);
            myDialogBinding.serialInput.setSingleLine(true);

            myDialogBinding.saveButton.setText(localization.get("SAVE", "Save"));
            // The binding and the dialog are captured, so the save handler can read the input and
            // dismiss this particular dialog.
            myDialogBinding.saveButton.setOnClickListener(view -> onManualSerialSaved(myDialogBinding, mLoadingDialog, view));
            myDialogBinding.closeButton.setText(localization.get("CLOSE", "Close"));
            myDialogBinding.closeButton.setOnClickListener(view -> mLoadingDialog.dismiss());
            mLoadingDialog.show();
        }catch (Exception e){
            MyBugfender.Log.e("ScanControllerActivity", e);
        }
    }

    /*
    Handle Manual SN
     */

    private void onManualSerialSaved(DialogBinding myDialogBinding, Dialog mLoadingDialog, View view) {
        String serialResult = myDialogBinding.serialInput.getText().toString().trim();
        // Hides the keyboard through the activity's own save button rather than the dialog's input
        // field.
        BluetoothUtils.hideKeyboard(binding.saveButton);
        if (!TextUtils.isEmpty(serialResult) && !TechnicianUtils.containsNonDigits(serialResult.toUpperCase())) {
            MyBugfender.Log.d("ScanControllerActivity", "MANUAL TECHNICAL ID OR COOLER SN => "+serialResult);
            // The dialog is dismissed only for valid input. Invalid input leaves it open behind
            // the error alert, so the user can correct the text.
            mLoadingDialog.dismiss();
            // Reads the input again; the value is the same trimmed text that was checked above.
            handleControllerSerial(myDialogBinding.serialInput.getText().toString().trim());
        } else {
            TechnicianUtils.showAlertDialog(ScanControllerActivity.this, false, localization.get("Error", "Error"), localization.get("InvalidControllerSN", "Controller serial number is invalid. Please try again"), localization.get("Retry", "Retry"), (dialogInterface, i) -> dialogInterface.dismiss());
        }
    }

    /*
        Exit App on error with camera
     */

    private void exitApp(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        // Closes every activity in the task and then ends the process, so the next launch starts
        // in a fresh process.
        finishAffinity();
        System.exit(0);
    }

    private void onScanButtonClick(View view) {
        startBarcodeScanner();
    }

    private void onManualEntryButtonClick(View view) {
        showManualEntryDialog();
    }

    private void startBarcodeScanner() {
        // The scan frame is two-thirds of each screen dimension; for example, 1080×2400 pixels
        // gives width 720 and height 1600. In the startScan call below, height comes before width.
        int width = (int) (getResources().getDisplayMetrics().widthPixels / 1.5F);
        int height = (int) (getResources().getDisplayMetrics().heightPixels / 1.5F);
        // Starts a continuous one-dimensional barcode scan whose result returns to
        // onActivityResult with scanRequestCode.
        CodeScannerLauncher.startScan(this, scanRequestCode, 0, height, width, "ONE_D_MODE", true, false, ScanMode.CONTINUOUS, -1, localization.get("ControllerScanMessage", "Place a Controller SN Barcode inside rectangle to scan it."));
    }


    private void setLabelTexts() {
        binding.subtitleText.setText(localization.get("ScanBarcodeForController", "Please scan barcode for controller serial number"));
        binding.captionText.setText(localization.get("ScanBarcode", "SCAN BARCODE"));
        binding.titleText.setText(localization.get("ControllerSerialNumber", "Controller Serial Number"));
        binding.saveButton.setText(localization.get("EnterManuallyControllerSN", "ENTER MANUALLY CONTROLLER SN"));
    }

    /*
        Start validations for replacement on SN
         */

    private void handleControllerSerial(String serialResult) {
        String icontrolSN = BluetoothUtils.extractSerialNumber(serialResult);
        // The extracted serial is parsed as a long, converted to bytes and formatted as an
        // uppercase MAC address. This assumes the extracted text is decimal and fits in a long,
        // and parseLong throws otherwise.
        String macAddressString = BluetoothUtils.formatMacAddress(BluetoothUtils.longToBytes(Long.parseLong(icontrolSN))).toUpperCase();
        MyBugfender.Log.w("ScanControllerActivity", "Bluetooth MacAddress : " + macAddressString);
        if(BluetoothUtils.isDeviceAvailable(this, macAddressString)) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // The caller reads the serial from the KeyControllerSN extra; the derived MAC address
            // is not returned.
            bundle.putString("KeyControllerSN", icontrolSN);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();
        }else{
            String associationErrorMsg = localization.get("DeviceNotAvailableForAssociation", "Controller is not available for association");
            // The error dialog is posted to the UI thread, so this branch works even if the method
            // is called off the main thread.
            runOnUiThread(() -> showAssociationError(associationErrorMsg, icontrolSN));
        }
    }

    private void showAssociationError(String associationErrorMsg, String icontrolSN) {
        // The first listener only dismisses the dialog. The second dismisses it and then sends an
        // error report for this serial.
        TechnicianUtils.showErrorDialogWithHelp(ScanControllerActivity.this, associationErrorMsg, -1, (dialog, i) -> dialog.dismiss(),(dialog, i) -> onAssociationConfirmed(associationErrorMsg, icontrolSN, dialog, i));
    }

    private void onAssociationConfirmed(String associationErrorMsg, String icontrolSN, DialogInterface dialog, int i) {
        dialog.dismiss();
        // The report carries the same availability message together with the serial. The code is
        // -1, and the two other fields are empty strings.
        TechnicianUtils.sendErrorReport(ScanControllerActivity.this, -1, associationErrorMsg, "", icontrolSN, "");
    }
}
