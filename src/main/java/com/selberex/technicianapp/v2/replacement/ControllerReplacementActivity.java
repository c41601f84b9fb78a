/*
 * Guides a technician through replacing a cooler's controller as a four-row timeline: scan the
 * cooler, scan the replacement controller, view a summary, then confirm. Each scan screen returns
 * to a launcher registered in onCreate, and its handler writes text into the row whose index
 * stepIndex recorded at tap time. Confirming runs two server calls in sequence on an io thread:
 * the current association is deleted, and only a successful delete leads to adding an association
 * built from the new serial. After the add succeeds, the old device's details are stored locally
 * and a dialog whose button closes the screen is shown; failures show a help dialog that can send
 * an error report.
 */
package com.selberex.technicianapp.v2.replacement;

import app.device.AppPreferences;
import app.device.BluetoothUtils;
import app.device.ServerUrlLookup;

import app.device2.DbRecord;
import app.device2.UnassignedDevice;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleObserver;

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
import androidx.recyclerview.widget.RecyclerView;

import com.bugfender.sdk.MyBugfender;
import com.selberex.technicianapp.model.AddAssociationV4Model;
import com.selberex.technicianapp.model.DeviceModel;
import com.selberex.technicianapp.model.RemoveAssociationModel;
import com.selberex.technicianapp.networkUtil.ApiClient;
import com.selberex.technicianapp.v2.ScanEquipmentNumber;
import com.zendeto.androidlelibrary.ble.SmartDeviceType;
import com.zendeto.androidlelibrary.model.HttpModel;

import listener.ActionListener;
import res.ColorIds;
import res.LayoutIds;
import res.ResourceStrings;

import base.BaseActivity;

import adapter.StepAdapter;
import menu.MenuItem2;
import menu.MenuItemState;
import com.google.gson.Gson;
import app.databinding.ActivityControllerReplacementBinding;
import app.technician.util.TechnicianUtils;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import timeline.TimelineAttributes;

import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Passes itself to StepAdapter as the ActionListener, so taps on timeline rows arrive in
 * onStepSelected.
 */
public class ControllerReplacementActivity extends BaseActivity implements ActionListener {

    private ActivityControllerReplacementBinding binding;

    private StepAdapter stepAdapter;
    private TimelineAttributes timelineAttributes;
    /**
     * The list order fixes the positions that onStepSelected switches on, and updateSummary writes to
     * index 2 directly.
     */
    private List steps = new ArrayList<>();
    private ActivityResultLauncher<Intent> deviceLauncher;
    private ActivityResultLauncher<Intent> controllerLauncher;

    /**
     * Stays null until the cooler scan returns; steps 1 and 3 refuse to run while it is null.
     */
    private DeviceModel device = null;
    /**
     * Empty until the controller scan returns; step 3 requires it to be non-empty.
     */
    private String controllerSerialNumber = "";
    /**
     * Both handles are kept so onDestroy can dispose any call still in flight.
     */
    private Disposable addDisposable;
    private Disposable removeDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStatusBarColor(getWindow(), ColorIds.primary, true);
        binding = DataBindingUtil.setContentView(this, LayoutIds.activity_controller_replacement);
        setRootView(binding.getRoot());
        setupToolbar(binding.toolbarLayout.toolbar);
        binding.toolbarLayout.toolbarTitle.setText(getString(ResourceStrings.toolbarTitle));
        TechnicianUtils.applyWindowInsets(binding.getRoot());

        try {
            binding.toolbarLayout.subtitleText.setText(TechnicianUtils.getAppVersionLabel(this, "Controller Replacement"));
        } catch (Exception e) {
            MyBugfender.Log.e("ControllerReplacementAc", e);
        }
        binding.headerText.setText(localization.get("ReplaceController", "Replace Controller"));

        timelineAttributes = new TimelineAttributes(
                TechnicianUtils.contextDipToPixels(this, 20),
                TechnicianUtils.getColor(this, ColorIds.primary),
                true,
                TechnicianUtils.contextDipToPixels(this, 0),
                TechnicianUtils.contextDipToPixels(this, 0),
                TechnicianUtils.contextDipToPixels(this, 0),
                TechnicianUtils.contextDipToPixels(this, 0),
                TechnicianUtils.contextDipToPixels(this, 2),
                Color.parseColor("#8A8A8A"),
                Color.parseColor("#280051"),
                0,
                TechnicianUtils.contextDipToPixels(this, 2),
                TechnicianUtils.contextDipToPixels(this, 4),
                TechnicianUtils.contextDipToPixels(this, 2));

        initSteps();
        setupRecyclerView();

        // Launchers are registered here in onCreate because AndroidX only accepts registration
        // before the activity is started.
        deviceLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> onDeviceResult(result));
        controllerLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> onControllerResult(result));
    }

    /**
     * Holds the row last tapped; the result handlers write into this row, so a result from the
     * step 0 scan updates row 0.
     */
    int stepIndex;

    @Override
    public void onStepSelected(int position) {
        stepIndex = position;
        switch (position) {
            case 0:
                // Tap to Scan Cooler SN/EQ
                Intent intent = new Intent(this, ScanEquipmentNumber.class);
                intent.putExtra("key_add_or_replace", false);
                deviceLauncher.launch(intent);
                break;
            case 1:
                // Tap to Scan Replacement Controller
                if (device == null) {
                    TechnicianUtils.showAlertAndFinish(this, localization.get("StepOneError", "Please scan or add cooler details first."), localization.get("OK", "Okay"), false);
                } else {
                    controllerLauncher.launch(new Intent(this, ScanControllerActivity.class));
                }
                break;
            case 2:
                // Summary
                break;
            case 3:
                // Tap to Confirm Replacement
                if (device == null || TextUtils.isEmpty(controllerSerialNumber)) {
                    TechnicianUtils.showAlertAndFinish(this, localization.get("StepTwoError", "Please scan or add details for above steps first."),
                            localization.get("OK", "Okay"), false);
                    return;
                }
                // Without a network, no request is sent and the user is told to check the
                // connection.
                if (BluetoothUtils.isInternetAvailable(this)) {
                    if (device != null && !TextUtils.isEmpty(controllerSerialNumber)) {
                        // Only an all-digit serial starts the removal, because
                        // buildAddAssociationRequest later parses it as a long; any other serial
                        // makes this tap do nothing.
                        if (TextUtils.isDigitsOnly(controllerSerialNumber)) {
                            startRemoveAssociation();
                        }
                    }
                } else {
                    TechnicianUtils.showAlertAndFinish(this, localization.get("CheckInternet", "Please check your internet connection and try again."), null, false);
                }
                break;
        }
    }

    private void initSteps() {
        // Only the first row starts ACTIVE, and this order fixes positions 0 to 3 used by
        // onStepSelected.
        steps.add(new MenuItem2(localization.get("TapToScanCoolerSN", "Tap to Scan Cooler SN/EQ"), "", MenuItemState.ACTIVE));
        steps.add(new MenuItem2(localization.get("TapToScanReplacementController", "Tap to Scan Replacement Controller"), "", MenuItemState.INACTIVE));
        steps.add(new MenuItem2(localization.get("ReplacementSummary", "Summary"), "", MenuItemState.INACTIVE));
        steps.add(new MenuItem2(localization.get("TapToConfirmReplacement", "Tap to Confirm Replacement"), "", MenuItemState.INACTIVE));
    }

    private void onDeviceResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK && result.getData() != null) {
            Intent data = result.getData();
            // Each successful cooler scan replaces the device, while any controller serial already
            // scanned is kept.
            device = data.getParcelableExtra("KeyDeviceModel");
            Gson jsonParser = new Gson();
            jsonParser.toJson(device);
            String deviceInfo = buildDeviceInfo(device);
            // A cancelled scan or missing data skips this block, leaving the device and the row
            // unchanged.
            stepAdapter.updateStep(stepIndex, deviceInfo, false);
        }
    }


    private void onControllerResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK && result.getData() != null) {
            Intent data = result.getData();
            controllerSerialNumber = data.getStringExtra("KeyControllerSN");
            stepAdapter.updateStep(stepIndex, buildTitle(controllerSerialNumber), false);
            // The device is non-null here, because step 1 only launches the controller scan once a
            // device exists.
            updateSummary();
        }
    }


    private String buildTitle(String serial) {
        return String.format("%s: %s",
                localization.get("ReplacementController", "Replacement Controller"), serial);
    }

    /**
     * Builds three lines, for example "Device Type: X", "Current Controller: Y", "Cooler SN/EQ:
     * Z"; a null device gives an empty string.
     */
    private String buildDeviceInfo(DeviceModel device) {
        if (device != null) {
            return String.format("%s: %s\n%s: %s\n%s: %s",
                    localization.get("DeviceType", "Device Type"),
                    device.getSmartDeviceType(),
                    localization.get("CurrentController", "Current Controller"),
                    device.getSmartDeviceSerialNumber(),
                    localization.get("CoolerOnly", "Cooler SN/EQ"),
                    device.getCoolerSerialNumber());
        }
        return "";
    }

    private void setupRecyclerView() {
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        stepAdapter = new StepAdapter(this, steps, timelineAttributes, this);
        binding.recyclerView.setAdapter(stepAdapter);
    }

    private void updateSummary() {
        // Any exception from building the text is logged instead of crashing the screen.
        try {
            String summary = String.format("%s\n%s\n%s",
                    String.format("%s: %s", localization.get("CoolerOnly", "Cooler SN/EQ"), device.getCoolerSerialNumber()),
                    String.format("%s: %s", localization.get("CurrentController", "Current Controller"), device.getSmartDeviceSerialNumber()),
                    String.format("%s: %s", localization.get("ReplacementController", "Replacement Controller"), controllerSerialNumber));
            // Position 2 is the Summary row created in initSteps.
            stepAdapter.updateStep(2, summary, false);
        } catch (Exception e) {
            MyBugfender.Log.e("ControllerReplacementAc", e);
        }
    }

    /**
     * Adds the replacement controller association after a successful removal.
     */
    private void startAddAssociation() {
        try {
            // With no network, nothing is sent and the user is told.
            if (BluetoothUtils.isInternetAvailable(this)) {
                // fromCallable runs the blocking HTTP call on an io thread, and the observer
                // receives the result on the main thread.
                Single.fromCallable(() -> buildAddAssociationRequest())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SingleObserver<HttpModel>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                addDisposable = d;
                                // onSubscribe runs on the subscribing thread before the call
                                // starts, so the progress dialog appears first.
                                showProgress(localization.get("ReplacingTheController", "Replacing the controller..."));
                            }

                            @Override
                            public void onSuccess(HttpModel result) {
                                // The request has already finished, so disposing here only
                                // releases the handle.
                                cancelPendingAddRequest();
                                hideProgress();
                                handleAddAssociationResponse(result);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // On error, the dialog is hidden, the handle released and the
                                // failure shown, since the old association is already removed.
                                hideProgress();
                                cancelPendingAddRequest();
                                showErrorMessage(localization.get("ServerConnectivityIssue", "Cannot connect to server, please try again."));
                            }
                        });
            } else {
                showErrorMessage(localization.get("CheckInternet", "Please check your internet connection and try again."));
            }
        } catch (Exception ex) {
            MyBugfender.Log.e("ControllerReplacementAc", ex);
        }
    }

    private void cancelPendingAddRequest() {
        if (addDisposable != null && !addDisposable.isDisposed()) {
            addDisposable.dispose();
        }
    }

    private HttpModel buildAddAssociationRequest() throws KeyManagementException,
            KeyStoreException,
            NoSuchAlgorithmException,
            NoSuchProviderException {
        // The MAC address comes from the scanned serial, not from a BLE scan. ScanControllerActivity
        // returns only digit strings that fit in a long, so Long.parseLong does not throw.
        String bluetoothMac = BluetoothUtils.formatMacAddress(
                BluetoothUtils.longToBytes(Long.parseLong(controllerSerialNumber)));
        // Upper-casing keeps any hex letters in one case in the MacAddress sent to the server.
        bluetoothMac = bluetoothMac.toUpperCase();
        MyBugfender.Log.w("ControllerReplacementAc",
                "Bluetooth MacAddress : " + bluetoothMac);
        Map<String, String> params = new HashMap<>();
        params.put("bdToken", AppPreferences.getBdToken(getApplicationContext()));
        params.put("CoolerId", device.getCoolerSerialNumber());
        params.put("MacAddress", bluetoothMac);

        // The server URL is picked by the stored prefix index, the same lookup that
        // removeAssociation uses.
        String baseUrl = ServerUrlLookup.getServerUrl(getApplicationContext(),
                AppPreferences.getPrefixIndex(getApplicationContext()));
        ApiClient apiService = new ApiClient(baseUrl, getApplicationContext());

        params.put("ClientCode", AppPreferences.getClientCode(this));
        params.put("userName", AppPreferences.getDecryptedUserName(this, true));
        // The call blocks, which is why it only runs inside the io-thread callable.
        return apiService.addAssociation(baseUrl, params);
    }

    private void handleAddAssociationResponse(HttpModel result) {
        // A null result ends here without showing any message.
        if (result == null) {
            return;
        }
        try {
            // The SSL check comes before isSuccess, so an SSL failure gets its own handling rather
            // than the generic connectivity message.
            if (TechnicianUtils.isSslError(result)) {
                handleSslError();
                return;
            }
            if (result.isSuccess()) {
                // The HTTP status and the body's own success flag are separate: a successful
                // response whose model reports failure shows an error dialog with help.
                AddAssociationV4Model model = new Gson()
                        .fromJson(result.getResponse(), AddAssociationV4Model.class);
                if (model.isSuccess()) {
                    // The local save catches its own exceptions, so the confirmation dialog still
                    // appears if storing fails.
                    saveDeviceData();
                    String summary = TechnicianUtils.getAssociationErrorMessage(model.getErrorCode(),
                            model.getSmartDeviceSerialnumber(),
                            model.getAssetSerialnumber(),
                            model.getClient(),
                            model.getAssetAssociationTime());
                    // This runs on the main thread already, so runOnUiThread runs the dialog at
                    // once.
                    runOnUiThread(() -> showReplaceConfirmDialog(summary));
                } else {
                    String message = TechnicianUtils.getAssociationErrorMessage(model.getErrorCode(),
                            model.getSmartDeviceSerialnumber(),
                            model.getAssetSerialnumber(),
                            model.getClient(),
                            model.getAssetAssociationTime());
                    runOnUiThread(() -> showAddAssociationError(message, model));
                }
            } else {
                showErrorMessage(localization.get("ServerConnectivityIssue", "Cannot connect to server, please try again."));
            }
        } catch (Exception e) {
            MyBugfender.Log.e("ControllerReplacementAc", e);
        }
    }

    private void showAddAssociationError(String message, AddAssociationV4Model model) {
        // The first listener only dismisses; the second also sends an error report built from the
        // server model.
        TechnicianUtils.showErrorDialogWithHelp(
                this,
                message,
                -1,
                (dialog, which) -> dialog.dismiss(),
                (dialog, which) -> onAddAssociationErrorConfirmed(model, dialog, which)
        );
    }

    private void onAddAssociationErrorConfirmed(AddAssociationV4Model model,
                                                DialogInterface dialog,
                                                int which) {
        dialog.dismiss();
        // The report carries the server's error code and message with the cooler serial and the
        // new controller serial.
        TechnicianUtils.sendErrorReport(this,
                model.getErrorCode(),
                model.getMessage(),
                device.getCoolerSerialNumber(),
                controllerSerialNumber,
                "");
    }

    private void showReplaceConfirmDialog(String message) {
        TechnicianUtils.showContinueDialog(
                this,
                localization.get("ReplaceController", "Replace Controller"),
                message,
                (dialog, which) -> onFinishConfirmed(dialog, which)
        );
    }

    private void onFinishConfirmed(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Closing the screen is the end of a successful replacement.
        finish();
    }

    /**
     * Removes the old association before the replacement controller is linked.
     */
    private void startRemoveAssociation() {
        // Same thread setup as startAddAssociation: the delete runs on io and the result returns
        // on the main thread.
        Single.fromCallable(() -> removeAssociation())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<HttpModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        removeDisposable = d;
                        showProgress(localization.get("ReplacingTheController", "Replacing the controller..."));
                    }

                    @Override
                    public void onSuccess(HttpModel result) {
                        // The progress dialog goes with the removal; the add step shows the same
                        // message again while it runs.
                        cancelRemoveRequest();
                        hideProgress();
                        handleRemoveAssociationResponse(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // removeAssociation returns null when it catches an exception, and RxJava
                        // 3 turns a null from fromCallable into onError, so those failures also
                        // end here with only the dialog hidden.
                        hideProgress();
                        cancelRemoveRequest();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Disposing both calls stops their observers from touching dialogs after the activity is
        // gone.
        cancelPendingAddRequest();
        cancelRemoveRequest();
        super.onDestroy();
    }

    private void cancelRemoveRequest() {
        if (removeDisposable != null && !removeDisposable.isDisposed()) {
            removeDisposable.dispose();
        }
    }

    private HttpModel removeAssociation() {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("bdToken", AppPreferences.getBdToken(this));
            params.put("CoolerId", device.getCoolerSerialNumber());

            // Gateways are identified to the server by serial number; other device types are
            // identified by MAC address.
            if (SmartDeviceType.isGateway(device.getSmartDeviceTypeId())) {
                params.put("SerialNumber", device.getSmartDeviceSerialNumber());
            } else {
                params.put("MacAddress", device.getSmartDeviceMacAddress());
            }

            String baseUrl = ServerUrlLookup.getServerUrl(this, AppPreferences.getPrefixIndex(this));
            ApiClient apiService = new ApiClient(baseUrl, this);
            return apiService.deleteAssociation(baseUrl, params);
        } catch (Exception e) {
            MyBugfender.Log.e("ControllerReplacementAc", e);
        }
        return null;
    }

    private void handleRemoveAssociationResponse(HttpModel result) {
        if (result == null) {
            return;
        }
        try {
            if (TechnicianUtils.isSslError(result)) {
                handleSslError();
                return;
            }
            // The body is parsed before the status check so a failure message can use the server's
            // own text.
            RemoveAssociationModel model = new Gson()
                    .fromJson(result.getResponse(), RemoveAssociationModel.class);
            if (!result.isSuccess()) {
                // A 422 status gets fixed text. Any other failure uses the server message, or
                // "Something went wrong" when the body carries none.
                String message = result.getStatusCode() == 422 ?
                        "Invalid Tag Id or Mac Address or Serial Number" :
                        (model == null || TextUtils.isEmpty(model.getMessage()) ? "Something went wrong" : model.getMessage());
                runOnUiThread(() -> showErrorMessage(message));
                return;
            }

            // Gson returns null for an empty body, so a successful status with no body starts
            // nothing.
            if (model != null) {
                if (model.isSuccess()) {
                    // The only path into startAddAssociation, so the new association is added only
                    // after the old one is confirmed removed.
                    startAddAssociation();
                } else {
                    runOnUiThread(() -> showRemoveAssociationError(model));
                }
            }
        } catch (Exception e) {
            MyBugfender.Log.e("ControllerReplacementAc", e);
        }
    }

    private void showErrorMessage(String message) {
        TechnicianUtils.showErrorDialogWithHelp(
                this,
                message,
                -1,
                (dialog, which) -> dialog.dismiss(),
                (dialog, which) -> onErrorConfirmed(message, dialog, which)
        );
    }

    private void onErrorConfirmed(String message, DialogInterface dialog, int which) {
        dialog.dismiss();
        // No server error code exists for these messages, so -1 is sent as the code.
        TechnicianUtils.sendErrorReport(this,
                -1,
                message,
                device.getCoolerSerialNumber(),
                controllerSerialNumber,
                "");
    }

    private void showRemoveAssociationError(RemoveAssociationModel model) {
        TechnicianUtils.showErrorDialogWithHelp(
                this,
                model.getMessage(),
                -1,
                (dialog, which) -> dialog.dismiss(),
                (dialog, which) -> onRemoveErrorConfirmed(model, dialog, which)
        );
    }

    private void onRemoveErrorConfirmed(RemoveAssociationModel model,
                                        DialogInterface dialog,
                                        int which) {
        dialog.dismiss();
        TechnicianUtils.sendErrorReport(this,
                -1,
                model.getMessage(),
                device.getCoolerSerialNumber(),
                controllerSerialNumber,
                "");
    }

    private void saveDeviceData() {
        try {
            UnassignedDevice model = new UnassignedDevice();
            // The old controller's serial, MAC address and password groups are copied into a new
            // UnassignedDevice record.
            if (device != null) {
                model.setSerialNumber(device.getSmartDeviceSerialNumber());
                model.setMacAddress(device.getSmartDeviceMacAddress());
                model.setDefaultPassword(device.getDefaultPassword());
                model.setPasswordGroup1(device.getPasswordGroup1());
                model.setPasswordGroup2(device.getPasswordGroup2());
                model.setPasswordGroup3(device.getPasswordGroup3());
                model.setPasswordGroup4(device.getPasswordGroup4());
                model.setPasswordGroup5(device.getPasswordGroup5());
                model.save(this);
            }

            DbRecord dbRecord = new UnassignedDevice();
            // The filter is built by concatenating the serial without quotes, which only forms a
            // valid number comparison because confirmation requires an all-digit serial.
            dbRecord.loadWhere(this, "SerialNumber=" + controllerSerialNumber);
            dbRecord.save(this);
        } catch (Exception e) {
            MyBugfender.Log.e("ControllerReplacementAc", e);
        }
    }
}
