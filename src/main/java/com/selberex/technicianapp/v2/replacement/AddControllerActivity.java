/*
 * Runs a four-row step list that pairs a scanned cooler with a scanned controller and registers
 * the pairing with the server. Tapping a row calls onStepSelected, which opens a scan screen for
 * row 0 or 1, or starts the add request for row 3. The launchers registered in onCreate deliver
 * scan results into coolerDevice and controllerSerial, and later steps read those fields. The
 * request turns the controller serial into a MAC address, posts it on an IO thread with RxJava and
 * handles the reply on the main thread. The reply leads to a success or error dialog, and after
 * success the matching unassigned-device record is deleted.
 */
package com.selberex.technicianapp.v2.replacement;

import com.google.gson.Gson;
import app.device.AppPreferences;

import app.device.BluetoothUtils;

import app.device.ServerUrlLookup;

import app.device2.DbRecord;

import app.device2.UnassignedDevice;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.databinding.ActivityAddControllerBinding;
import app.technician.util.TechnicianUtils;

import com.bugfender.sdk.MyBugfender;
import com.selberex.technicianapp.model.AddAssociationV4Model;
import com.selberex.technicianapp.model.DeviceModel;
import com.selberex.technicianapp.v2.ScanEquipmentNumber;
import com.zendeto.androidlelibrary.model.HttpModel;

import res.ColorIds;
import res.LayoutIds;
import res.ResourceStrings;

import base.BaseActivity;

import listener.ActionListener;

import adapter.StepAdapter;

import timeline.TimelineAttributes;

import menu.MenuItem2;
import menu.MenuItemState;

import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the ActionListener for its own StepAdapter, so row taps come back to onStepSelected.
 */
public class AddControllerActivity extends BaseActivity implements ActionListener {

    private static final String TAG = "AddController";

    private ActivityAddControllerBinding binding;
    private StepAdapter stepAdapter;
    private TimelineAttributes headerStyle;
    /**
     * Rows in display order are 0 cooler scan, 1 controller scan, 2 summary and 3 confirm; these
     * indices are hard-coded in onStepSelected and updateSummary, so reordering buildStepItems
     * needs matching changes there.
     */
    private List stepItems = new ArrayList<>();
    /**
     * Filled by the request callback's onSubscribe when the add request starts and released by
     * disposeRequest.
     */
    private Disposable requestDisposable;
    /**
     * Last tapped row; the scan callbacks write their text into this row, which is why
     * onStepSelected sets it before launching a scan.
     */
    int currentStep = 0;
    private ActivityResultLauncher<Intent> scanEquipmentLauncher;
    private ActivityResultLauncher<Intent> scanControllerLauncher;
    /**
     * Stays null until a cooler scan succeeds; rows 1 and 3 refuse to proceed while it is null.
     */
    private DeviceModel coolerDevice = null;
    /**
     * Empty until a controller scan succeeds; sendAddRequest parses it as a long, which is why row
     * 3 also requires digits only.
     */
    private String controllerSerial = "";

    /**
     * Both launchers use the plain start-for-result contract and are registered from onCreate,
     * since AndroidX requires registration before the activity is started.
     */
    private void registerLaunchers() {
        scanEquipmentLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                this::onDeviceScanResult
        );
        scanControllerLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                this::onControllerScanResult
        );
    }

    /**
     * Only the first row starts ACTIVE; the others start INACTIVE, and every row starts with empty
     * detail text that the scan callbacks fill in later.
     */
    private void buildStepItems() {
        stepItems.add(new MenuItem2(
                localization.get("TapToScanCoolerSN", "Tap to Scan Cooler SN/EQ"), "", MenuItemState.ACTIVE));
        stepItems.add(new MenuItem2(
                localization.get("TapToAddController", "Tap to Add Controller"), "", MenuItemState.INACTIVE));
        stepItems.add(new MenuItem2(
                localization.get("ReplacementSummary", "Summary"), "", MenuItemState.INACTIVE));
        stepItems.add(new MenuItem2(
                localization.get("TapToConfirm", "Tap to Confirm"), "", MenuItemState.INACTIVE));
    }

    // Fills the summary step (position 2) with the scanned cooler and controller
    private void updateSummary() {
        try {
            StringBuilder summaryBuilder = new StringBuilder();
            // With the default texts, cooler C1 and controller 123 give "\nCooler SN/EQ:
            // C1\nController: 123"; any exception, such as from a null coolerDevice, is logged and
            // leaves row 2 unchanged.
            summaryBuilder
                    .append(String.format("\n%s\n", String.format("%s: %s", localization.get("CoolerOnly", "Cooler SN/EQ"), coolerDevice.getCoolerSerialNumber())))
                    .append(String.format("%s: %s", localization.get("Controller", "Controller"), controllerSerial));
            stepAdapter.updateStep(2, summaryBuilder.toString(), true);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Runs after headerStyle and stepItems are set in onCreate, since both are handed to the
     * adapter here.
     */
    private void setupRecycler() {
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        stepAdapter = new StepAdapter(this, stepItems, headerStyle, this);
        binding.recyclerView.setAdapter(stepAdapter);
    }

    @Override
    public void onStepSelected(int position) {
        // Stored before branching so the scan callbacks know which row to update; row 2 has no
        // case, so tapping it only changes currentStep.
        currentStep = position;
        switch (position) {
            case 0:
                Intent scanDevice = new Intent(this, ScanEquipmentNumber.class);
                scanDevice.putExtra("key_add_or_replace", true);
                scanEquipmentLauncher.launch(scanDevice);
                break;
            case 1:
                if (coolerDevice != null) {
                    scanControllerLauncher.launch(new Intent(this, ScanControllerActivity.class));
                } else {
                    TechnicianUtils.showAlertAndFinish(this,
                            localization.get("StepOneError", "Please scan or add cooler details first."),
                            localization.get("OK", "Okay"), false);
                }
                break;
            case 3:
                // Confirm needs both scans; the inner check also requires an all-digit serial, and
                // a serial with any other character starts nothing and shows no alert.
                if (coolerDevice != null && !TextUtils.isEmpty(controllerSerial)) {
                    if (BluetoothUtils.isInternetAvailable(this)) {
                        if (coolerDevice != null && !TextUtils.isEmpty(controllerSerial) && TextUtils.isDigitsOnly(controllerSerial)) {
                            startAddRequest();
                        }
                    } else {
                        TechnicianUtils.showAlertAndFinish(this,
                                localization.get("CheckInternet", "Please check your internet connection and try again."),
                                null, false);
                    }
                } else {
                    TechnicianUtils.showAlertAndFinish(this,
                            localization.get("StepTwoError", "Please scan or add details for above steps first."),
                            localization.get("OK", "Okay"), false);
                }
                break;
        }
    }

    private void onDeviceScanResult(ActivityResult result) {
        // A cancelled scan, or one that returns no data, leaves coolerDevice and the row as they
        // were.
        if (result.getResultCode() != RESULT_OK || result.getData() == null) return;
        // The scanner returns the device as a Parcelable under KeyDeviceModel; a missing extra
        // stores null, and coolerSummaryLine then yields an empty line.
        DeviceModel device = result.getData().getParcelableExtra("KeyDeviceModel");
        coolerDevice = device;
        new Gson().toJson(device);
        String line = coolerSummaryLine(device);
        stepAdapter.updateStep(currentStep, line, true);
    }

    private String coolerSummaryLine(DeviceModel device) {
        if (device != null) {
            return String.format("\n%s: %s\n", localization.get("CoolerOnly", "Cooler SN/EQ"), device.getCoolerSerialNumber());
        } else {
            return "";
        }
    }

    private void onControllerScanResult(ActivityResult result) {
        // A cancelled controller scan keeps any earlier serial and leaves rows 1 and 2 unchanged.
        if (result.getResultCode() != RESULT_OK || result.getData() == null) return;
        String serial = result.getData().getStringExtra("KeyControllerSN");
        // A missing KeyControllerSN extra stores null, which String.format shows as "null"; row 3
        // treats null as empty, because TextUtils.isEmpty returns true for it.
        controllerSerial = serial;
        stepAdapter.updateStep(currentStep, controllerSummaryLine(serial), true);
        // Row 1 cannot be reached without a cooler, so coolerDevice is set when the summary is
        // rebuilt here.
        updateSummary();
    }

    private String controllerSummaryLine(String serial) {
        return String.format("\n%s: %s\n", localization.get("Controller", "Controller"), serial);
    }

    private void startAddRequest() {
        try {
            if (BluetoothUtils.isInternetAvailable(this)) {
                // fromCallable runs sendAddRequest on an IO thread and delivers the result on the
                // main thread; any exception thrown there, such as NumberFormatException for
                // 9223372036854775808, which exceeds Long.MAX_VALUE, arrives in onError.
                Single.fromCallable(this::sendAddRequest)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SingleObserver() {
                            @Override
                            public void onSuccess(Object result) {
                                handleResponse((HttpModel) result);
                            }

                            public void handleResponse(HttpModel result) {
                                // Releases the handle and hides the spinner before the reply is
                                // examined, so both happen whatever processAddResponse decides.
                                disposeRequest();
                                hideProgress();
                                processAddResponse(result);
                            }

                            @Override
                            public void onSubscribe(Disposable d) {
                                // Keeps the handle so disposeRequest can release it; the spinner
                                // shown here stays until onSuccess or onError hides it.
                                requestDisposable = d;
                                showProgress(
                                        localization.get("AddingTheController", "Adding the controller...")
                                );
                            }

                            // An error clears the spinner and handle and tells the user.
                            @Override
                            public void onError(Throwable e) {
                                hideProgress();
                                disposeRequest();
                                TechnicianUtils.showErrorDialog(AddControllerActivity.this, localization.get("ServerConnectivityIssue", "Cannot connect to server, please try again."), -1, (dialog, which) -> dialog.dismiss());
                            }
                        });
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    private HttpModel sendAddRequest() throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException {
        // The decimal serial is parsed to a long, turned into bytes, formatted as a MAC address
        // and uppercased; the result is logged and sent under MacAddress.
        String mac = BluetoothUtils.formatMacAddress(
                BluetoothUtils.longToBytes(Long.parseLong(controllerSerial))).toUpperCase();
        MyBugfender.Log.w(TAG, "Bluetooth MacAddress : " + mac);
        // The request carries bdToken, CoolerId, MacAddress and ClientCode, and the server URL is
        // chosen from the saved prefix index.
        Map<String, String> params = new HashMap<>();
        params.put("bdToken", AppPreferences.getBdToken(getApplicationContext()));
        params.put("CoolerId", coolerDevice.getCoolerSerialNumber());
        params.put("MacAddress", mac);
        String url = ServerUrlLookup.getServerUrl(
                getApplicationContext(), AppPreferences.getPrefixIndex(getApplicationContext()));
        com.selberex.technicianapp.networkUtil.ApiClient client =
                new com.selberex.technicianapp.networkUtil.ApiClient(url, getApplicationContext());
        params.put("ClientCode", AppPreferences.getClientCode(AddControllerActivity.this));
        return client.addAssociation(url, params);
    }

    private void processAddResponse(HttpModel result) {
        try {
            // A null result returns without any dialog; a non-success HTTP result tells the user.
            if (result == null) return;
            // SSL failures are checked before isSuccess, so they go to handleSslError and not to
            // the generic connectivity dialog.
            if (TechnicianUtils.isSslError(result)) {
                handleSslError();
                return;
            }
            if (result.isSuccess()) {
                // An HTTP success is parsed as AddAssociationV4Model; a body that cannot be parsed
                // throws and is only logged by the catch below, so the user sees no dialog.
                AddAssociationV4Model response = new Gson()
                        .fromJson(result.getResponse(), AddAssociationV4Model.class);
                if (response.isSuccess()) {
                    // Deletes the local unassigned record for this controller before the success
                    // dialog, whose button finishes the activity.
                    sendSerialNumber();
                    // Both branches build their text with getAssociationErrorMessage from the same
                    // code and association fields; only the dialog that shows it differs.
                    String message = TechnicianUtils.getAssociationErrorMessage(response.getErrorCode(),
                            response.getSmartDeviceSerialnumber(), response.getAssetSerialnumber(),
                            response.getClient(), response.getAssetAssociationTime());
                    // This already runs on the main thread because of observeOn, so runOnUiThread
                    // runs the dialog immediately.
                    runOnUiThread(() -> showSuccessDialog(message));
                } else {
                    String failMessage = TechnicianUtils.getAssociationErrorMessage(response.getErrorCode(),
                            response.getSmartDeviceSerialnumber(), response.getAssetSerialnumber(),
                            response.getClient(), response.getAssetAssociationTime());
                    runOnUiThread(() -> showErrorDialog(failMessage, response));
                }
            } else {
                TechnicianUtils.showErrorDialog(this, localization.get("ServerConnectivityIssue", "Cannot connect to server, please try again."), -1, (dialog, which) -> dialog.dismiss());
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    private void disposeRequest() {
        // The isDisposed check lets this be called more than once without harm; onSuccess and
        // onError each call it.
        if (requestDisposable != null && !requestDisposable.isDisposed()) {
            requestDisposable.dispose();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(getWindow(), ColorIds.primary, true);
        binding = DataBindingUtil.setContentView(this, LayoutIds.activity_add_controller);
        setRootView(binding.getRoot());
        setSupportActionBar(binding.header.toolbar);
        binding.header.toolbarTitle.setText(getString(ResourceStrings.toolbarTitle));
        TechnicianUtils.applyWindowInsets(binding.getRoot());
        try {
            binding.header.subtitleText.setText(TechnicianUtils.getAppVersionLabel(this, "Add Controller"));
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
        binding.pageTitle.setText(localization.get("AddController", "Add Controller"));
        headerStyle = new TimelineAttributes(
                TechnicianUtils.contextDipToPixels(this, 20.0f),
                TechnicianUtils.getColor(this, ColorIds.primary),
                true,
                TechnicianUtils.contextDipToPixels(this, 0.0f),
                TechnicianUtils.contextDipToPixels(this, 0.0f),
                TechnicianUtils.contextDipToPixels(this, 0.0f),
                TechnicianUtils.contextDipToPixels(this, 0.0f),
                TechnicianUtils.contextDipToPixels(this, 2.0f),
                Color.parseColor("#8A8A8A"),
                Color.parseColor("#280051"),
                0,
                TechnicianUtils.contextDipToPixels(this, 2.0f),
                TechnicianUtils.contextDipToPixels(this, 4.0f),
                TechnicianUtils.contextDipToPixels(this, 2.0f)
        );
        // headerStyle must exist before setupRecycler passes it to the adapter, and the rows must
        // be built before the adapter shows them.
        buildStepItems();
        setupRecycler();
        registerLaunchers();
    }

    private void showSuccessDialog(String message) {
        TechnicianUtils.showContinueDialog(this, localization.get("AddController", "Add Controller"),
                message,
                (dialog, which) -> {
                    dialog.dismiss();
                    finish();
                });
    }

    /**
     * The help button sends an error report for this response; the other button only dismisses the
     * dialog.
     */
    private void showErrorDialog(String errorMessage, final AddAssociationV4Model response) {
        TechnicianUtils.showErrorDialogWithHelp(this, errorMessage, -1,
                (dialog, which) -> dialog.dismiss(),
                (dialog, which) -> reportError(response, dialog, which)
        );
    }

    private void reportError(AddAssociationV4Model response, DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        // Reports the server's error code and message together with both serials; the last
        // argument is passed empty.
        TechnicianUtils.sendErrorReport(this, response.getErrorCode(), response.getMessage(),
                coolerDevice.getCoolerSerialNumber(), controllerSerial, "");
    }

    private void sendSerialNumber() {
        try {
            DbRecord record = new UnassignedDevice();
            // Loads the unassigned record whose SerialNumber equals the scanned serial and then
            // deletes it; any failure is only logged and does not stop the success dialog.
            record.loadWhere(this, "SerialNumber=" + controllerSerial);
            record.delete(this);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }
}
