/*
 * Turns a typed or scanned cooler number into one cooler record from the server. A tap on the
 * close button asks for the camera, and once it is granted the code scanner runs in 1D mode with
 * no time limit; a good read fills the number field and searches at once. search checks the field
 * and the connection, then queries on an io thread with the key the radio buttons choose, the
 * saved server and the session token. The first device in the reply goes back to the caller;
 * otherwise a dialog explains the failure and the screen stays open.
 */
package com.selberex.technicianapp.v2;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.databinding.DataBindingUtil;

import app.databinding.FragmentSettingsBinding;
import app.device.AppPreferences;
import app.device.ServerUrlLookup;
import app.technician.util.DialogHelper;
import app.technician.util.TechnicianUtils;

import base.BaseActivity;

import com.bugfender.sdk.MyBugfender;
import com.google.gson.Gson;
import com.iot.codescanner.CodeScannerLauncher;
import com.iot.codescanner.ScanMode;
import com.selberex.technicianapp.model.CoolerV4;
import com.selberex.technicianapp.networkUtil.ApiClient;
import com.zendeto.androidlelibrary.model.HttpModel;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import models.PermissionInfo;

import network.NetworkUtils;

import permissions.ActivityCallbacks;
import permissions.PermissionHelper;

import res.ColorIds;
import res.LayoutIds;
import res.ResourceStrings;

/**
 * Finds a cooler on the server by its equipment number or cooler serial, scanned or typed, and
 * returns its DeviceModel as "KeyDeviceModel".
 */
public class ScanEquipmentNumber extends BaseActivity implements ActivityCallbacks {
    private static final String TAG = "ScanEquipmentNumber";
    /**
     * Request code for the code scanner; onActivityResult acts only on results that carry it.
     */
    private static final int SCAN_REQUEST = 3001;
    private FragmentSettingsBinding binding;
    private PermissionHelper permissionHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(getWindow(), ColorIds.primary, true);
        binding = DataBindingUtil.setContentView(this, LayoutIds.activity_scan_cooler_or_tech_id);
        setRootView(binding.getRoot());
        setupToolbar(binding.toolbarBinding.toolbar);
        binding.toolbarBinding.toolbarTitle.setText(getString(ResourceStrings.toolbarTitle));
        try {
            binding.toolbarBinding.subtitleText.setText(TechnicianUtils.getAppVersionLabel(this, "Find Cooler"));
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
        // Without key_add_or_replace the title is Find Cooler; with it, true means Add Controller
        // and false means Replace Controller.
        boolean add = getIntent().getBooleanExtra("key_add_or_replace", true);
        binding.titleText.setText(!getIntent().hasExtra("key_add_or_replace") ? localization.get("FindCooler", "Find Cooler")
                : add ? localization.get("AddController", "Add Controller") : localization.get("ReplaceController", "Replace Controller"));
        binding.captionText.setText(localization.get("ScanOrTypeCooler", "Scan or type the cooler's number"));
        binding.subtitleText.setText(localization.get("SearchBy", "Search by"));
        binding.optionOneRadio.setText(localization.get("EquipmentNumber", "Equipment Number"));
        binding.optionTwoRadio.setText(localization.get("CoolerSerialNumber", "Cooler Serial Number"));
        // Equipment number is the default search key.
        binding.optionOneRadio.setChecked(true);
        binding.nameText.setHint(localization.get("EnterNumber", "Number"));
        binding.footerText.setText(localization.get("ScanBarcode", "Tap to scan the barcode"));
        binding.saveButton.setText(localization.get("Search", "Search"));
        permissionHelper = new PermissionHelper(this, null, this);
        // The close button starts the barcode scan, by way of the camera permission check.
        binding.closeButton.setOnClickListener(v -> permissionHelper.checkPermissions(""));
        binding.saveButton.setOnClickListener(v -> search());
    }

    @Override
    public Map getRequiredPermissions() {
        Map permissions = new HashMap();
        // The camera is the only right this screen needs.
        permissions.put(Manifest.permission.CAMERA, new PermissionInfo("Camera", 0));
        return permissions;
    }

    /** The camera is allowed: the barcode scan starts. */
    @Override
    public void onPermissionsGranted() {
        // Back camera (0), a frame 400 high and 800 wide, 1D barcodes only, torch off, continuous
        // decoding and no timeout (-1).
        CodeScannerLauncher.startScan(this, SCAN_REQUEST, 0, 400, 800, "ONE_D_MODE", true, false,
                ScanMode.CONTINUOUS, -1, localization.get("CoolerScanMessage", "Place the cooler's barcode inside the rectangle to scan it."));
    }

    @Override
    public void onCloseRequested() {
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        permissionHelper.release();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The helper sees every result first, before the scan result is checked.
        permissionHelper.handleActivityResult(requestCode, resultCode, data);
        // Results for other requests, or with no data, stop here.
        if (requestCode != SCAN_REQUEST || data == null) return;
        String scanned = data.getStringExtra("SCAN_RESULT");
        // A good read replaces the field's text and searches with the key the radio buttons
        // currently choose.
        if (resultCode == RESULT_OK && !TextUtils.isEmpty(scanned)) {
            binding.nameText.setText(scanned);
            search();
        } else if (!TextUtils.isEmpty(scanned) && scanned.startsWith("Camera initialization error:")) {
            DialogHelper.showDialog(this, localization.get("BarcodeScanIssue", "A barcode scanning issue has been detected due to camera initialization. Please relaunch the app."), null, false);
        }
    }

    private void search() {
        String number = binding.nameText.getText().toString().trim();
        // Empty input is checked before the connection, the reverse of the login screen's order.
        if (TextUtils.isEmpty(number)) {
            DialogHelper.showDialog(this, localization.get("EnterCoolerNumber", "Please enter the equipment number or the cooler serial number"), null, false);
        } else if (!NetworkUtils.isInternetAvailable(this)) {
            DialogHelper.showDialog(this, localization.get("CheckInternet", "Please check your internet connection and try again."), null, false);
        } else {
            // The parameter name follows the radio buttons: CoolerSerialNumber when option two is
            // checked, else EquipmentNumber.
            String key = binding.optionTwoRadio.isChecked() ? "CoolerSerialNumber" : "EquipmentNumber";
            showProgress(localization.get("SearchingCooler", "Searching for the cooler..."));
            // The request runs on an io thread and its result returns on the main thread; an error
            // only hides the progress.
            Single.fromCallable(() -> findCooler(key, number)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onCoolerResult, e -> hideProgress());
        }
    }

    private HttpModel findCooler(String key, String number) throws Exception {
        // Uses the server id LoginActivity stored as the prefix index, and the bdToken saved at
        // login.
        String url = ServerUrlLookup.getServerUrl(this, AppPreferences.getPrefixIndex(this));
        Map<String, String> params = new HashMap<>();
        params.put("bdToken", AppPreferences.getBdToken(this));
        params.put(key, number);
        return new ApiClient(url, this).getCoolerDetails(url, params);
    }

    private void onCoolerResult(HttpModel model) {
        hideProgress();
        // An SSL error is handled before the body is read.
        if (TechnicianUtils.isSslError(model)) {
            handleSslError();
            return;
        }
        try {
            // Gson returns null for a null body, so the next line throws and the catch shows the
            // connectivity message.
            CoolerV4 cooler = new Gson().fromJson(model.getResponse(), CoolerV4.class);
            // When several devices match, only the first is returned.
            if (cooler.isSuccess() && !cooler.getDevices().isEmpty()) {
                // The caller reads the cooler under KeyDeviceModel; finishing delivers it.
                setResult(RESULT_OK, new Intent().putExtra("KeyDeviceModel", cooler.getDevices().get(0)));
                finish();
            } else {
                // The server's message is shown when it has one; an empty one falls back to Cooler
                // not found.
                DialogHelper.showDialog(this, TextUtils.isEmpty(cooler.getMessage()) ? localization.get("CoolerNotFound", "Cooler not found") : cooler.getMessage(), null, false);
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            DialogHelper.showDialog(this, localization.get("ServerConnectivityIssue", "Cannot connect to server, please try again."), null, false);
        }
    }
}
