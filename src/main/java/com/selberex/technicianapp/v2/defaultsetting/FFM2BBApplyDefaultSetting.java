/*
 * Walks a technician through writing server-supplied default parameters to a BLE device through
 * the shared SmartDeviceManager. On start it checks for a secure connection and then fetches the
 * cooler model list. Picking a model fetches that model's keys and default values. The apply step
 * encodes them into "key=value" entries joined by "&" and queues them as batch strings. Each batch
 * is split into numbered frames, and the next frame goes out only after onResponse sees an
 * acknowledgement; a 10 s response timeout and event-count polls end the connection when the
 * device stops answering. The chunk fields, the command queue and the retried flag are shared by
 * the send path, the listener callbacks and the Bluetooth state receiver.
 */
package com.selberex.technicianapp.v2.defaultsetting;

import com.google.gson.Gson;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import adapter.StepAdapter;
import base.BaseActivity;
import app.databinding.ActivityApplyDefaultSettingBinding;
import app.device.AppPreferences;
import app.device.BluetoothUtils;
import app.device.Command;
import app.device.ServerUrlLookup;
import protocol.ByteReader;
import menu.MenuItem2;
import menu.MenuItemState;
import res.ColorIds;
import res.LayoutIds;
import res.ResourceDrawables;
import res.ResourceStrings;
import timeline.TimelineAttributes;
import transaction.CommandRecord;
import listener.ActionListener;
import app.technician.util.LoadingIndicator;
import app.technician.util.TechnicianUtils;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bugfender.sdk.MyBugfender;
import com.selberex.technicianapp.TechnicianApp;
import com.selberex.technicianapp.networkUtil.ApiClient;
import com.selberex.technicianapp.v2.defaultsetting.model.CoolerModel;
import com.selberex.technicianapp.v2.defaultsetting.model.DefaultParameterModel;
import com.zendeto.androidlelibrary.ble.BleSetup;
import com.zendeto.androidlelibrary.ble.SmartDevice;
import com.zendeto.androidlelibrary.ble.SmartDeviceListener;
import com.zendeto.androidlelibrary.ble.SmartDeviceManager;
import com.zendeto.androidlelibrary.ble.SmartDeviceType;
import com.zendeto.androidlelibrary.model.HttpModel;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Serves as the step list's ActionListener through onStepSelected and as the SmartDeviceManager
 * listener, so device callbacks arrive here while this screen is the registered listener.
 */
public class FFM2BBApplyDefaultSetting extends BaseActivity implements ActionListener, SmartDeviceListener {

    private ActivityApplyDefaultSettingBinding binding;
    private StepAdapter adapter;
    private TimelineAttributes itemStyle;
    /**
     * Holds exactly two steps: position 0 picks the cooler model and position 1 applies the
     * defaults. onStepSelected relies on these positions.
     */
    private List menuItems = new ArrayList<>();
    /**
     * Holds model names as returned by the server and stays null until a fetch succeeds.
     * onModelSelected casts each entry to String.
     */
    private List coolerModels = null;
    /**
     * Set only by parseDefaultParameters. While it is null, tapping the apply step does nothing.
     */
    private DefaultParameterModel defaultParameters = null;
    /**
     * The shared BLE manager taken from the application object. Every send, connect and disconnect
     * on this screen goes through it.
     */
    private SmartDeviceManager smartDevice = null;
    /**
     * Both handlers run on the main looper. commandHandler holds the delayed sends and the
     * response timeout, and pollHandler holds the keep-alive polls, so each kind can be cancelled
     * on its own.
     */
    private Handler commandHandler = null;
    private Handler pollHandler = null;
    /**
     * Reset to false by connectToDevice and set to true by onReady. A disconnect while it is
     * still false means the connection never came up, so the retry dialog is shown instead of the
     * disconnect broadcast.
     */
    private boolean retried = false;
    /**
     * Filled from the launching intent and shown in the step description and the error report.
     */
    private String deviceType = "";
    private String deviceSerial = "";
    /**
     * Kept so the fetch handlers can dispose the finished subscription.
     */
    private Disposable fetchDisposable = null;
    /**
     * The current choice. The index preselects it when the model dialog is reopened, and -1 means
     * nothing is chosen yet.
     */
    private String selectedCoolerModel = "";
    private int selectedModelIndex = -1;
    private Disposable parametersDisposable = null;
    /**
     * Batch strings waiting to be written. The head is the batch whose frames are in flight, and
     * it is removed only after its last frame is acknowledged.
     */
    List commandQueue = new ArrayList();
    /**
     * Counts keep-alive polls over the whole life of the screen. It is never reset, so at most six
     * polls go out in total.
     */
    private int retryCount = 0;
    /**
     * When true, a whole batch goes out as one 235-byte frame instead of 15-byte chunks.
     */
    private boolean largeFrameSupported = false;
    /**
     * Chunk state for the head batch, valid from startSendingPayload until the last
     * acknowledgement. resetChunkState restores the defaults shown here.
     */
    private byte[] payloadBytes = null;
    private int payloadLength = 0;
    private int lastChunkSize = 0;
    private int chunkCount = 0;
    private int chunkIndex = 0;
    /**
     * Data bytes per frame: 15 unless startSendingPayload sets it to 235 for large frames.
     */
    private int chunkSize = 15;
    private int chunkOffset = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(this.getWindow(), ColorIds.primary, true);
        binding = DataBindingUtil.setContentView(this, LayoutIds.activity_apply_default_setting);
        setRootView(binding.getRoot());
        setupToolbar(binding.toolbarLayout.toolbar);
        binding.toolbarLayout.toolbarTitle.setText(getString(ResourceStrings.app_name));

        TechnicianUtils.applyWindowInsets(binding.getRoot());
        // Started here and stopped only when a write fails or every batch has been written.
        LoadingIndicator.start();

        try {
            binding.toolbarLayout.subtitleText.setText(TechnicianUtils.getAppVersionLabel(this, "Apply Default Settings"));
        } catch (Exception ex) {
            MyBugfender.Log.e("ApplyDefaultSetting", ex);
        }

        try {
            // getStringExtra returns null for a missing extra, so the "" defaults are replaced by
            // null and the device info text then shows "null".
            Intent intent = getIntent();
            if (intent != null) {
                deviceType = intent.getStringExtra("key_device_type");
                deviceSerial = intent.getStringExtra("key_device_serial");
            }
        } catch (Exception ex) {
            MyBugfender.Log.e("ApplyDefaultSetting", ex);
        }

        commandHandler = new Handler(Looper.getMainLooper());
        pollHandler = new Handler(Looper.getMainLooper());

        TechnicianApp app = (TechnicianApp) getApplicationContext();
        // setListener(this) routes the manager's callbacks to this screen. onDestroy undoes it
        // only if this screen is still the listener.
        smartDevice = app.getBleService();
        if (smartDevice != null) {
            smartDevice.setListener(this);
            // Read again in onReady, because the frame size is only fixed when a payload
            // starts.
            largeFrameSupported = smartDevice.isLargePacket();
        }

        int markerColor = TechnicianUtils.getColor(this, ColorIds.primary);

        // Marker, padding and line sizes are given in dp and converted to pixels for this display
        // before the step list draws its timeline.
        itemStyle = new TimelineAttributes(
                TechnicianUtils.contextDipToPixels(this, 20.0f),
                markerColor,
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
                TechnicianUtils.contextDipToPixels(this, 2.0f));


        refreshHeader();
        // initMenuItems must fill menuItems before setupRecyclerView hands that list to
        // StepAdapter.
        initMenuItems();
        setupRecyclerView();

        IntentFilter ifil = new IntentFilter();
        ifil.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        // The overload that takes a receiver flag exists from API 33 (TIRAMISU), so older systems
        // use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(bluetoothStateReceiver, ifil, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(bluetoothStateReceiver, ifil);
        }


        // The first poll comes after 30 s. onReady also posts one immediately.
        pollHandler.postDelayed(keepAliveRunnable, 30000L);

        // Starts the chain of security check and then cooler model fetch. No model list is
        // requested before the check succeeds.
        checkSecureConnection();
    }

    @Override
    protected void onDestroy() {
        MyBugfender.Log.w("ApplyDefaultSetting", "onDestroy");
        // Empties the batch queue, so onReady reached by a late callback finds nothing to resend.
        clearCommandQueue();
        if (pollHandler != null) {
            pollHandler.removeCallbacks(keepAliveRunnable);
            pollHandler.removeCallbacksAndMessages(null);
        }
        // A pending send and the response timeout go too, so neither reaches the device later.
        if (commandHandler != null) {
            commandHandler.removeCallbacksAndMessages(null);
        }
        // Pairs with the registration in onCreate.
        unregisterReceiver(bluetoothStateReceiver);
        // The shared manager stops calling this screen, unless a resumed screen has taken it over.
        if (smartDevice != null && smartDevice.getListener() == this) smartDevice.setListener(null);
        super.onDestroy();

    }


    @Override
    public void onProgress(SmartDevice device, int done, int total) {
    }

    @Override
    public void onImageProgress(SmartDevice device, int chunk, int chunks) {}

    @Override
    public void onReady(SmartDevice device) {
        retried = true;
        postConnectionStatus(true);
        hideProgress();
        // commandQueue is created with the object, so this check always passes.
        if (commandQueue != null) {
            if (pollHandler != null) {
                // Starts polling at once. If a batch is queued, startSendingPayload removes this
                // poll again, so polling only runs while no batch is pending.
                pollHandler.post(keepAliveRunnable);
            }
            if (smartDevice != null) {
                largeFrameSupported = smartDevice.isLargePacket();
            }
            // A batch still queued when the connection opens again is resent from its first chunk.
            // connectToDevice and onReset both clear the chunk state but leave the queue in place.
            if (!commandQueue.isEmpty()) {
                startSendingPayload((String) commandQueue.get(0));
            }
        }
    }

    @Override
    public void onStatus(SmartDevice device, String message) {
    }

    @Override
    public void onReset(SmartDevice device) {
        hideProgress();
        postConnectionStatus(false);

        // Dropping the chunk state means a later onReady restarts the head batch from frame 1
        // rather than continuing mid-batch.
        resetChunkState();

        // The pending timeout and poll are cancelled so neither fires against a dead connection.
        commandHandler.removeCallbacks(responseTimeoutRunnable);
        pollHandler.removeCallbacks(keepAliveRunnable);
        if (!retried) {
            retried = true;
            onConnectionFailed();
            return;
        }
        // Sent through LocalBroadcastManager, so only receivers inside this app get it.
        Intent intent = new Intent("com.selberex.technicianapp.util.DISCONNECT_ACTION");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void onCommandComplete(SmartDevice device, Command command, ArrayList records, ByteArrayOutputStream logs) {
    }

    @Override
    public void onConnectionChanged(SmartDevice device, String message, Boolean disconnectAfter) {
    }

    @Override
    public void onRssiUpdate(SmartDevice device, int rssi, int status, double distance, String range) {
    }

    @Override
    public void onResponse(SmartDevice device, ArrayList records, ByteArrayOutputStream data) {
        try {
            // Any answer, including one to an EVENT_COUNT poll, cancels the pending 10 s timeout.
            if (commandHandler != null) {
                commandHandler.removeCallbacks(responseTimeoutRunnable);
            }
            // Only the first record is read; its metadata tells which command is being answered.
            // An empty list throws, and the exception is only logged.
            if (((CommandRecord) records.get(0)).metadata == Command.CHANGE_FFMB_PARAMETER_VALUE) {
                // StatusId 1 acknowledges the frame and triggers the next frame or the next batch.
                // Any other status stops the write and offers the failure dialog, leaving the rest
                // of the queue in place.
                if (((CommandRecord) records.get(0)).StatusId == 1) {
                    sendNextChunk();
                    return;
                }
                LoadingIndicator.stop(this);
                runOnUiThread(() -> showWriteFailedDialog());
            }
        } catch (Exception ex) {
            MyBugfender.Log.e("ApplyDefaultSetting", ex);
        }
    }

    @Override
    public void onImageData(SmartDevice device, boolean success, ByteArrayOutputStream data) {
    }

    @Override
    public void onStepSelected(int menuItem) {
        if (menuItem == 0) {
            // Reopens the picker with the previous choice preselected. The list shown is whatever
            // the last successful fetch produced.
            TechnicianUtils.showSingleChoiceDialog(this, localization.get("SelectCoolerModel", "Tap to Select Cooler Model"), coolerModels, (dialog, which) -> onModelSelected(dialog, which), selectedModelIndex);
        } else if (menuItem == 1) {
            // The apply step needs a chosen model name. If the parameters for it are still
            // loading, applyDefaultParameters does nothing.
            if (TextUtils.isEmpty(selectedCoolerModel)) {
                TechnicianUtils.showAlertAndFinish(this, localization.get("ApplyDefaultStepOneError", "Please select cooler model first."), localization.get("OK", "Okay"), false);
            } else {
                applyDefaultParameters();
            }
        }
    }

    private void initMenuItems() {
        // The first step starts ACTIVE and the second INACTIVE, and this class does not change
        // those states later.
        menuItems.add(new MenuItem2(localization.get("SelectCoolerModel", "Tap to Select Cooler Model"), "", MenuItemState.ACTIVE));
        menuItems.add(new MenuItem2(localization.get("LoadDefaultParameters", "Tap to Load Default Parameters"), "", MenuItemState.INACTIVE));
    }

    private void refreshHeader() {
        binding.headerTitle.setText(localization.get("ApplyDefaultSettingsLabel", "Apply Default Settings"));
        binding.deviceStatusLabel.setText(localization.get("DeviceStatus", "Device Status"));
        // Shows the manager's connection state at start. Later changes arrive through onReady and
        // onReset.
        if (smartDevice != null) {
            postConnectionStatus(smartDevice.getConnected());
        }
    }

    /**
     * Touches views, so callbacks reach it through postConnectionStatus. Both states apply the
     * same colour filter; only the text and the icon differ.
     */
    private void updateConnectionStatus(boolean connected) {
        if (connected) {
            binding.connectionStatus.setText(localization.get("Connected", "Connected"));
            Drawable connectedIcon = getResources().getDrawable(ResourceDrawables.connected, null);
            connectedIcon.setColorFilter(-65536, PorterDuff.Mode.SRC_ATOP);
            binding.deviceStatusLabel.setCompoundDrawablesRelativeWithIntrinsicBounds(connectedIcon, null, null, null);
        } else {
            binding.connectionStatus.setText(localization.get("Disconnected", "Disconnected"));
            Drawable disconnectedIcon = getResources().getDrawable(ResourceDrawables.disconnected, null);
            disconnectedIcon.setColorFilter(-65536, PorterDuff.Mode.SRC_ATOP);
            binding.deviceStatusLabel.setCompoundDrawablesRelativeWithIntrinsicBounds(disconnectedIcon, null, null, null);
        }
    }

    private void setupRecyclerView() {
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new StepAdapter(this, menuItems, itemStyle, this);
        binding.recyclerView.setAdapter(adapter);
    }

    private void postConnectionStatus(boolean connected) {
        // runOnUiThread runs the update at once when already on the UI thread and posts it
        // otherwise, so device callbacks can call this from any thread.
        runOnUiThread(() -> updateConnectionStatus(connected));
    }

    /**
     * Synchronized on this activity, like onConnectionFailed, sendCommand and sendCommandDelayed.
     */
    private synchronized void connectToDevice(SmartDevice device) {
        try {
            // Clearing chunk state and the retried flag before connecting makes a drop before
            // onReady count as a failed connection, which shows the retry dialog instead of
            // sending the disconnect broadcast.
            resetChunkState();
            retried = false;
            if (device != null) {
                // The stored password is looked up by the trimmed device address and set on the
                // device before the connect call.
                String pwd = BluetoothUtils.getDevicePassword(this, device.getAddress().trim(), null);
                device.setPassword(pwd);
                showProgress(localization.get("ConnectingTo", "Connecting To") + " : " + device.getSerialNumber());
                if (smartDevice != null) {
                    smartDevice.connect(device);
                }
            }
        } catch (Exception ex) {
            MyBugfender.Log.e("ApplyDefaultSetting", ex);
        }
    }

    /**
     * Reached from onReset only when the connection never became ready. It shows the dialog on the
     * UI thread.
     */
    private synchronized void onConnectionFailed() {
        try {
            runOnUiThread(() -> showConnectFailedDialog());
        } catch (Exception ex) {
            MyBugfender.Log.e("ApplyDefaultSetting", ex);
        }
    }

    private void showConnectFailedDialog() {
        TechnicianUtils.showErrorDialogWithTwoButtons(this, localization.get("CannotConnectController", "Cannot connect to the Smart Device. Please retry"), -1, (dialog, which) -> onCannotConnectRetry(dialog, which), localization.get("Retry", "Retry"), (dialog, which) -> onCannotConnectGetHelp(dialog, which), localization.get("GetHelp", "Get Help"));
    }

    /**
     * Queued batches are dropped before reconnecting, so a successful reconnect only restarts
     * polling, and the user has to tap apply again to write anything.
     */
    private void onCannotConnectRetry(DialogInterface dialog, int which) {
        dialog.dismiss();
        clearCommandQueue();
        if (smartDevice != null) {
            connectToDevice(smartDevice.getDevice());
        }
    }

    /**
     * Broadcasts the app-wide disconnect and files an error report that names the chosen model and
     * the device serial.
     */
    private void onCannotConnectGetHelp(DialogInterface dialog, int which) {
        Intent intent = new Intent("com.selberex.technicianapp.util.DISCONNECT_ACTION");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        dialog.dismiss();
        TechnicianUtils.sendErrorReport(this, -1, "Cannot connect to the Smart Device. Please retry for " + selectedCoolerModel, "", deviceSerial, "");
    }

    /**
     * Runs fetchCoolerModelList on an io thread and handles the result on the main thread.
     */
    private void loadCoolerModels() {
        Single.fromCallable(this::fetchCoolerModelList).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver() {
            @Override
            public void onSubscribe(Disposable disposable) {
                fetchDisposable = disposable;
            }

            @Override
            public void onSuccess(Object result) {
                onResponse((HttpModel) result);
            }

            public void onResponse(HttpModel response) {
                cancelFetchRequest();
                hideProgress();
                parseCoolerModels(response);
            }

            // RxJava 3 fromCallable signals NullPointerException when the callable returns null. A
            // fetch that caught an exception and returned null therefore ends here too, with the
            // server error dialog.
            @Override
            public void onError(Throwable throwable) {
                hideProgress();
                cancelFetchRequest();
                TechnicianUtils.showErrorDialog(FFM2BBApplyDefaultSetting.this, localization.get("ServerConnectivityIssue", "Cannot connect to server, please try again."), -1, (dialog, which) -> dialog.dismiss());
            }
        });
    }

    private void cancelFetchRequest() {
        if (fetchDisposable != null && !fetchDisposable.isDisposed()) {
            fetchDisposable.dispose();
        }
    }

    /**
     * A blocking HTTP call meant for the io scheduler. It sends the stored bdToken and the
     * SmartDeviceType id to the server URL chosen by the stored prefix index, and returns null on
     * any exception.
     */
    private HttpModel fetchCoolerModelList() {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("bdToken", AppPreferences.getBdToken(FFM2BBApplyDefaultSetting.this));
            params.put("DeviceType", String.valueOf(SmartDeviceType.SollatekFFM2BB.getSmartDeviceTypeId()));

            String url = ServerUrlLookup.getServerUrl(FFM2BBApplyDefaultSetting.this, AppPreferences.getPrefixIndex(FFM2BBApplyDefaultSetting.this));
            return new ApiClient(url, this).getCoolerModel(url, params);
        } catch (Exception ex) {
            MyBugfender.Log.e("ApplyDefaultSetting", ex);
            return null;
        }
    }

    private void parseCoolerModels(HttpModel response) {
        try {
            // A failed fetch returns null; coolerModels then stays null and the user is told.
            if (response == null) {
                TechnicianUtils.showErrorDialog(this, localization.get("ServerConnectivityIssue", "Cannot connect to server, please try again."), -1, (dialog, which) -> dialog.dismiss());
                return;
            }
            // An SSL error goes to handleSslError, and no list is stored.
            if (TechnicianUtils.isSslError(response)) {
                handleSslError();
                return;
            }
            if (response.isSuccess()) {
                // The response body is JSON mapped onto CoolerModel with Gson. A null result
                // leaves the previous list in place.
                CoolerModel model = new Gson().fromJson(response.getResponse(), CoolerModel.class);
                if (model != null) {
                    coolerModels = model.getCoolerModels();
                }
            } else {
                TechnicianUtils.showErrorDialog(this, localization.get("ServerConnectivityIssue", "Cannot connect to server, please try again."), -1, (dialog, which) -> dialog.dismiss());
            }
        } catch (Exception ex) {
            MyBugfender.Log.e("ApplyDefaultSetting", ex);
        }
    }

    private void loadDefaultParameters(String coolerModel) {
        try {
            // Without internet, the retry button reruns checkSecureConnection, which reloads the
            // model list rather than these parameters.
            if (!BluetoothUtils.isInternetAvailable(this)) {
                TechnicianUtils.showErrorDialog(this, localization.get("CheckInternet", "Please check your internet connection and try again."), -1, (dialog, which) -> onRetryDefaultsDialog(dialog, which));
                return;
            }
            Single.fromCallable(() -> requestDefaultParameters(coolerModel))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SingleObserver() {
                        @Override
                        public void onSubscribe(Disposable disposable) {
                            parametersDisposable = disposable;
                            // %S upper-cases its argument, so a model "abc-1" appears as "ABC-1"
                            // in the progress text.
                            showProgress(String.format(localization.get("FetchingDefaultParameters", "Fetching default parameters for the cooler %S"), coolerModel));
                        }

                        @Override
                        public void onSuccess(Object result) {
                            onResponse((HttpModel) result);
                        }

                        public void onResponse(HttpModel response) {
                            cancelParametersRequest();
                            hideProgress();
                            parseDefaultParameters(response);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            hideProgress();
                            cancelParametersRequest();
                        }
                    });
        } catch (Exception ex) {
            MyBugfender.Log.e("ApplyDefaultSetting", ex);
        }
    }

    private void cancelParametersRequest() {
        if (parametersDisposable != null && !parametersDisposable.isDisposed()) {
            parametersDisposable.dispose();
        }
    }

    private HttpModel requestDefaultParameters(String coolerModel) {
        return fetchDefaultParameters(coolerModel);
    }

    /**
     * Uses the same request shape as fetchCoolerModelList plus the model name, with DeviceType
     * passed as a fixed string.
     */
    private HttpModel fetchDefaultParameters(String coolerModel) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("bdToken", AppPreferences.getBdToken(FFM2BBApplyDefaultSetting.this));
            params.put("DeviceType", "41");
            params.put("CoolerModel", coolerModel);

            String url = ServerUrlLookup.getServerUrl(FFM2BBApplyDefaultSetting.this, AppPreferences.getPrefixIndex(FFM2BBApplyDefaultSetting.this));
            return new ApiClient(url, this).getCoolerModelParameter(url, params);
        } catch (Exception ex) {
            MyBugfender.Log.e("ApplyDefaultSetting", ex);
            return null;
        }
    }

    private void parseDefaultParameters(HttpModel response) {
        try {
            // A null response is ignored without any message.
            if (response == null) {
                return;
            }
            if (TechnicianUtils.isSslError(response)) {
                handleSslError();
                return;
            }
            if (response.isSuccess()) {
                // Replaces any earlier model's defaults. The step description then lists the
                // device type, the serial and the model.
                defaultParameters = new Gson().fromJson(response.getResponse(), DefaultParameterModel.class);
                Objects.toString(defaultParameters);
                adapter.updateDescription(0, buildDeviceInfoMessage(selectedCoolerModel));
            }
        } catch (Exception ex) {
            MyBugfender.Log.e("ApplyDefaultSetting", ex);
        }
    }

    /**
     * Builds one entry per key with buildParameterCommand and groups the entries into batch
     * strings joined by "&". The keys list drives the loop, so values needs at least as many
     * entries; otherwise the exception is only logged.
     */
    private void applyDefaultParameters() {
        try {
            if (defaultParameters != null) {
                showProgress(String.format(localization.get("ApplyingDefaultSettingForCooler", "Applying the default setting for cooler %S"), selectedCoolerModel));
                List<String> keys = defaultParameters.getParameters();
                List<String> values = defaultParameters.getDefaultValues();
                if (keys != null && values != null) {
                    StringBuilder commandBuffer = new StringBuilder();
                    // Counts entries since the last flush, starting at 0. This makes the first
                    // batch 11 entries long and each later full batch 10.
                    int parameterCount = 0;

                    for (int index = 0; index < keys.size(); index++) {
                        String commandValue = buildParameterCommand(keys.get(index), values.get(index));
                        // Separator rule traced: index 0 gets none, and index 1 gets "&" because
                        // the count is 1; after that the count is above 1. After a flush the count
                        // restarts at 1, so the next entry gets no "&" and the one after it does.
                        if (index == 1 && parameterCount > 0) {
                            commandBuffer.append("&");
                        } else if (parameterCount > 1) {
                            commandBuffer.append("&");
                        }
                        commandBuffer.append(commandValue);

                        // Worked example with 25 keys: indices 0–10 flush when the count reaches
                        // 10, indices 11–20 flush the same way, and 21–24 flush at the last index,
                        // giving batches of 11, 10 and 4 entries.
                        if (parameterCount >= 10) {
                            commandQueue.add(commandBuffer.toString());
                            commandBuffer = new StringBuilder();
                            parameterCount = 0;
                        } else if (index + 1 == keys.size()) {
                            commandQueue.add(commandBuffer.toString());
                            commandBuffer = new StringBuilder();
                            parameterCount = 0;
                        }
                        // Incremented after the flush check, so a flush leaves the count at 1 for
                        // the next entry.
                        parameterCount++;
                    }

                    commandQueue.toString();
                    // Only the head batch starts here; sendNextChunk starts the others as each
                    // batch completes. If nothing was queued, get(0) throws and the exception is
                    // only logged.
                    startSendingPayload((String) commandQueue.get(0));
                }
            }
        } catch (Exception ex) {
            MyBugfender.Log.e("ApplyDefaultSetting", ex);
        }
    }

    /**
     * Picks one encoding per key, comparing keys case-insensitively, and returns "key=" followed
     * by the encoded text. Keys not named anywhere in this method, and any exception, give "key="
     * with nothing after it.
     */
    private String buildParameterCommand(String key, String value) {
        try {
            // These four keys keep the server value as plain text, with N/A sent as 0.
            if (key.equalsIgnoreCase("tps") || key.equalsIgnoreCase("dps") || key.equalsIgnoreCase("cps") || key.equalsIgnoreCase("aps")) {
                if (value.equalsIgnoreCase("N/A")) {
                    return key + "=0";
                }
                return key + "=" + value;
            } else if (!key.equalsIgnoreCase("dnI") && !key.equalsIgnoreCase("dnO") && !key.equalsIgnoreCase("nnI") && !key.equalsIgnoreCase("nnO") && !key.equalsIgnoreCase("nei") && !key.equalsIgnoreCase("neo") && !key.equalsIgnoreCase("dEI") && !key.equalsIgnoreCase("dEO") && !key.equalsIgnoreCase("dSI") && !key.equalsIgnoreCase("dSO") && !key.equalsIgnoreCase("nSO") && !key.equalsIgnoreCase("nsi") && !key.equalsIgnoreCase("ohd") && !key.equalsIgnoreCase("scd") && !key.equalsIgnoreCase("pdt") && !key.equalsIgnoreCase("pdo") && !key.equalsIgnoreCase("fh") && !key.equalsIgnoreCase("fhd") && !key.equalsIgnoreCase("hdf") && !key.equalsIgnoreCase("hat") && !key.equalsIgnoreCase("an") && !key.equalsIgnoreCase("an1") && !key.equalsIgnoreCase("an2") && !key.equalsIgnoreCase("as1") && !key.equalsIgnoreCase("as2") && !key.equalsIgnoreCase("all") && !key.equalsIgnoreCase("alu")) {
                // For these keys N/A becomes -41, which encodes as -410.
                if (key.equalsIgnoreCase("df2") || key.equalsIgnoreCase("df5") || key.equalsIgnoreCase("df6") || key.equalsIgnoreCase("oh") || key.equalsIgnoreCase("sc")) {
                    if (value.equalsIgnoreCase("N/A")) {
                        return key + "=" + encodeFloatTimes10("-41");
                    }
                    return key + "=" + encodeFloatTimes10(value);
                } else if (!key.equalsIgnoreCase("df1") && !key.equalsIgnoreCase("dpd") && !key.equalsIgnoreCase("dtp")) {
                    // For these keys N/A becomes 0.
                    if (key.equalsIgnoreCase("df3") || key.equalsIgnoreCase("df4") || key.equalsIgnoreCase("df7") || key.equalsIgnoreCase("df8") || key.equalsIgnoreCase("dpt") || key.equalsIgnoreCase("dpe") || key.equalsIgnoreCase("cd5") || key.equalsIgnoreCase("cd6")) {
                        if (value.equalsIgnoreCase("N/A")) {
                            return key + "=" + encodeSignedByte("0");
                        }
                        return key + "=" + encodeSignedByte(value);
                    } else if (key.equalsIgnoreCase("df9")) {
                        // Text states map to numbers: nor to 0, Frn to 1, dEF to 2, and anything
                        // else to -1, which the single-byte write leaves as 0xFF.
                        return key + "=" + encodeSignedByte(String.valueOf(value.equalsIgnoreCase("nor") ? 0 : (value.equalsIgnoreCase("Frn") ? 1 : (value.equalsIgnoreCase("dEF") ? 2 : -1))));
                    } else if (!key.equalsIgnoreCase("uho") && !key.equalsIgnoreCase("uhi") && !key.equalsIgnoreCase("ulo") && !key.equalsIgnoreCase("uli")) {
                        // Keys in this list take no or yes and are sent as 0 or 1 times ten. Any
                        // other value gives an empty encoding because parsing "" fails.
                        if (!key.equalsIgnoreCase("upt") && !key.equalsIgnoreCase("l0") && !key.equalsIgnoreCase("l3") && !key.equalsIgnoreCase("pof") && !key.equalsIgnoreCase("fd0") && !key.equalsIgnoreCase("fc1") && !key.equalsIgnoreCase("fc2") && !key.equalsIgnoreCase("fc3") && !key.equalsIgnoreCase("fd") && !key.equalsIgnoreCase("ht") && !key.equalsIgnoreCase("ana")) {
                            // Lbt and hbt go out as one byte holding the value times ten, and keys
                            // in the next list as one byte holding the value.
                            if (!key.equalsIgnoreCase("Lbt") && !key.equalsIgnoreCase("hbt")) {
                                if (!key.equalsIgnoreCase("itd") && !key.equalsIgnoreCase("cd0") && !key.equalsIgnoreCase("cd3") && !key.equalsIgnoreCase("cd4") && !key.equalsIgnoreCase("lad") && !key.equalsIgnoreCase("dco") && !key.equalsIgnoreCase("dcf") && !key.equalsIgnoreCase("nco") && !key.equalsIgnoreCase("ncf") && !key.equalsIgnoreCase("l1") && !key.equalsIgnoreCase("l2") && !key.equalsIgnoreCase("d1") && !key.equalsIgnoreCase("d2") && !key.equalsIgnoreCase("d3") && !key.equalsIgnoreCase("d4") && !key.equalsIgnoreCase("d5") && !key.equalsIgnoreCase("pt1") && !key.equalsIgnoreCase("fst") && !key.equalsIgnoreCase("fd1") && !key.equalsIgnoreCase("fd2") && !key.equalsIgnoreCase("fn1") && !key.equalsIgnoreCase("fn2") && !key.equalsIgnoreCase("had") && !key.equalsIgnoreCase("tbt") && !key.equalsIgnoreCase("dOt")) {
                                    return key + "=";
                                }
                                return key + "=" + encodeUnsignedByte(value);
                            }
                            return key + "=" + encodeByteTimes10(value);
                        }
                        if (value.equalsIgnoreCase("no")) {
                            return key + "=" + encodeFloatTimes10("0");
                        } else if (value.equalsIgnoreCase("yes")) {
                            return key + "=" + encodeFloatTimes10("1");
                        }
                        return key + "=" + encodeFloatTimes10("");
                    } else {
                        return key + "=" + encodeIntTimes10(value);
                    }
                } else if (key.equalsIgnoreCase("df1")) {
                    if (value.equalsIgnoreCase("rel")) {
                        return key + "=" + encodeInt("0");
                    } else if (value.equalsIgnoreCase("acc")) {
                        return key + "=" + encodeInt("1");
                    } else if (value.equalsIgnoreCase("cnt")) {
                        return key + "=" + encodeInt("2");
                    }
                    return key + "=" + encodeInt("");
                } else if (key.equalsIgnoreCase("dpd")) {
                    // dpd takes no or yes and is sent as 0 or 1 times ten, like the keys above.
                    if (value.equalsIgnoreCase("no")) {
                        return key + "=" + encodeFloatTimes10("0");
                    } else if (value.equalsIgnoreCase("yes")) {
                        return key + "=" + encodeFloatTimes10("1");
                    }
                    return key + "=" + encodeFloatTimes10("");
                } else if (key.equalsIgnoreCase("dtp")) {
                    // dtp maps off, nat and act to 0, 1 and 2 without scaling.
                    if (value.equalsIgnoreCase("off")) {
                        return key + "=" + encodeInt("0");
                    } else if (value.equalsIgnoreCase("nat")) {
                        return key + "=" + encodeInt("1");
                    } else if (value.equalsIgnoreCase("act")) {
                        return key + "=" + encodeInt("2");
                    }
                    return key + "=" + encodeInt("");
                } else {
                    return key + "=" + encodeFloatTimes10(value);
                }
            } else {
                return key + "=" + encodeFloatTimes10(value);
            }
        } catch (Exception ex) {
            MyBugfender.Log.e("ApplyDefaultSetting", ex);
        }
        return key + "=";
    }

    private String buildDeviceInfoMessage(String coolerModel) {
        // Returns text only while a device manager exists. The text starts with a newline and has
        // blank lines between the three label and value pairs.
        if (smartDevice != null) {
            return String.format("\n%s: %s\n\n%s %s\n\n%s: %s", localization.get("DeviceType", "Device Type"), deviceType, localization.get("SmartDeviceSN", "Smart Device SN"), deviceSerial, localization.get("CoolerModel", "Cooler Model"), coolerModel);
        }
        return "";
    }

    /**
     * Checks at call time: with no manager the connect-first dialog shows, and with a manager that
     * is not ready the reconnect dialog shows. In both cases the frame is not sent and nothing
     * resends it automatically.
     */
    private synchronized void sendCommand(Command command, byte[] payload) {
        if (smartDevice == null) {
            runOnUiThread(() -> showConnectDeviceFirstDialog());
            return;
        }
        if (!smartDevice.isReady()) {
            runOnUiThread(() -> showReconnectDialog());
            return;
        }
        sendCommandDelayed(command, payload);
    }

    private synchronized void sendCommandDelayed(Command command, byte[] payload) {
        // commandHandler is on the main looper, so the send runs on the main thread 500 ms later,
        // whichever thread called. With one acknowledgement per frame, a batch of 3 frames takes
        // at least 1.5 s.
        commandHandler.postDelayed(() -> sendCommandNow(command, payload), 500L);
    }

    private void sendCommandNow(Command command, byte[] payload) {
        // Disconnects if the device does not answer within 10 seconds
        commandHandler.removeCallbacks(responseTimeoutRunnable);
        commandHandler.postDelayed(responseTimeoutRunnable, 10000L);
        if (smartDevice != null) {
            smartDevice.sendCommand(command, payload);
        }
    }

    private void showConnectDeviceFirstDialog() {
        TechnicianUtils.showErrorDialogWithTwoButtons(this, localization.get("ConnectDeviceFirst", "Device is not connected, please connect again"), -1, (dialog, which) -> onConnectFirstRetry(dialog, which), localization.get("Retry", "Retry"), (dialog, which) -> onConnectFirstCancel(dialog, which), localization.get("Cancel", "Cancel"));
    }

    /**
     * Like the other retry buttons, this drops queued batches before reconnecting to the manager's
     * last device.
     */
    private void onConnectFirstRetry(DialogInterface dialog, int which) {
        dialog.dismiss();
        clearCommandQueue();
        if (smartDevice != null) {
            connectToDevice(smartDevice.getDevice());
        }
    }

    private void onConnectFirstCancel(DialogInterface dialog, int which) {
        dialog.dismiss();
        finish();
    }

    /**
     * Uses the same text and buttons as showConnectDeviceFirstDialog; sendCommand shows this one
     * when the manager exists but is not ready.
     */
    private void showReconnectDialog() {
        TechnicianUtils.showErrorDialogWithTwoButtons(this, localization.get("ConnectDeviceFirst", "Device is not connected, please connect again"), -1, (dialog, which) -> onReconnectRetry(dialog, which), localization.get("Retry", "Retry"), (dialog, which) -> onReconnectCancel(dialog, which), localization.get("Cancel", "Cancel"));
    }

    private void onReconnectRetry(DialogInterface dialog, int which) {
        dialog.dismiss();
        clearCommandQueue();
        if (smartDevice != null) {
            connectToDevice(smartDevice.getDevice());
        }
    }

    private void onReconnectCancel(DialogInterface dialog, int which) {
        dialog.dismiss();
        finish();
    }

    /**
     * Turns one batch string into chunk frames and sends the first one. Each later frame is sent
     * only when the previous one is acknowledged in onResponse.
     */
    private void startSendingPayload(String payload) {
        try {
            // Stops keep-alive polls for the whole send. Nothing in the send path posts them
            // again; only onReady does.
            pollHandler.removeCallbacks(keepAliveRunnable);
            pollHandler.removeCallbacksAndMessages(null);
            // getBytes uses the platform default charset, giving one byte per character for ASCII
            // key=value text.
            payloadBytes = payload.getBytes();
            payloadLength = payloadBytes.length;
            // Frame count with small frames: a 40-byte payload gives 40 / 15 = 2 full chunks and a
            // remainder of 10, so chunkCount becomes 3. A 30-byte payload gives 2 chunks with no
            // remainder, and 15 bytes or fewer make one chunk. With large frames the payload is
            // always a single frame.
            chunkSize = largeFrameSupported ? 235 : 15;

            if (largeFrameSupported) {
                chunkCount = 1;
                lastChunkSize = 0;
            } else {
                if (payloadLength > 15) {
                    chunkCount = payloadLength / chunkSize;
                    lastChunkSize = payloadLength % chunkSize;
                } else {
                    chunkCount = 1;
                    lastChunkSize = 0;
                }
            }

            if (lastChunkSize > 0) {
                chunkCount++;
            }
            sendNextChunk();
        } catch (Exception ex) {
            MyBugfender.Log.e("ApplyDefaultSetting", ex);
        }
    }

    private void sendNextChunk() {
        try {
            // Entered after each acknowledgement. Once chunkIndex reaches chunkCount the head
            // batch is done and dropped; then the next batch starts, or the success dialog shows
            // if the queue is empty.
            if ((payloadBytes == null) || (chunkIndex >= chunkCount)) {
                resetChunkState();
                commandQueue.remove(0);
                if (!commandQueue.isEmpty()) {
                    startSendingPayload((String) commandQueue.get(0));
                    return;
                }
                commandHandler.removeCallbacks(responseTimeoutRunnable);
                pollHandler.removeCallbacks(keepAliveRunnable);
                hideProgress();
                LoadingIndicator.stop(this);
                runOnUiThread(() -> showDefaultsUpdatedDialog());
                return;
            }

            int bytesToSend = chunkSize;
            // Counts from 1, so the first frame carries index 1 and the last frame carries
            // chunkCount.
            chunkIndex++;
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

            // byte[0]: always 0
            // byte[1]: total payload length
            // byte[2]: total chunk count
            // byte[3]: current chunk index
            // byte[4...]: payload chunk bytes
            outputStream.write(0);
            // ByteArrayOutputStream.write(int) keeps only the low eight bits, so the length, count
            // and index each fit in one byte only up to 255.
            outputStream.write(payloadLength);
            outputStream.write(chunkCount);
            outputStream.write(chunkIndex);

            // Full chunks run from chunkOffset up to chunkIndex × chunkSize, for example bytes
            // 0–15 and then 15–30 of a 40-byte payload.
            if (chunkCount > 0 && chunkIndex < chunkCount) {
                byte[] chunkBytes = Arrays.copyOfRange(payloadBytes, chunkOffset, chunkIndex * bytesToSend);
                outputStream.write(chunkBytes);
                chunkOffset += chunkSize;
            } else if (lastChunkSize == 0) {
                byte[] chunkBytes = Arrays.copyOfRange(payloadBytes, chunkOffset, chunkIndex * bytesToSend);
                outputStream.write(chunkBytes);
            } else {
                // The remainder chunk; for the 40-byte example, bytes 30–40.
                byte[] chunkBytes = Arrays.copyOfRange(payloadBytes, chunkOffset, chunkOffset + lastChunkSize);
                outputStream.write(chunkBytes);
            }
            sendCommand(Command.CHANGE_FFMB_PARAMETER_VALUE, outputStream.toByteArray());
        } catch (Exception ex) {
            MyBugfender.Log.e("ApplyDefaultSetting", ex);
        }
    }

    /**
     * No answer within 10 s ends the connection. onReset then resets chunk state and
     * broadcasts DISCONNECT_ACTION once a connection had succeeded.
     */
    private void onResponseTimeout() {
        try {
            if (smartDevice != null) {
                smartDevice.disconnect(false);
            }
        } catch (Exception ex) {
            MyBugfender.Log.e("ApplyDefaultSetting", ex);
        }
    }

    /**
     * Called before a connect, on reset and after each finished batch. chunkSize returns to 15
     * until the next startSendingPayload picks the size.
     */
    private void resetChunkState() {
        payloadBytes = null;
        payloadLength = 0;
        lastChunkSize = 0;
        chunkCount = 0;
        chunkIndex = 0;
        chunkSize = 15;
        chunkOffset = 0;
    }

    private void clearCommandQueue() {
        try {
            // Every retry button and onDestroy call this, so their reconnects start with nothing
            // queued.
            if (commandQueue != null && !commandQueue.isEmpty()) {
                commandQueue.clear();
            }
        } catch (Exception ex) {
            MyBugfender.Log.e("ApplyDefaultSetting", ex);
        }
    }

    private void checkSecureConnection() {
        try {
            // The network check comes first, and its dialog's button reruns this method.
            if (!TechnicianUtils.isNetworkConnected(this)) {
                TechnicianUtils.showErrorDialog(this, localization.get("CheckInternet", "Please check your internet connection and try again."), -1, (dialog, which) -> onRetrySecurityDialog(dialog, which));
                return;
            }
            Single.fromCallable(this::runSecurityCheck)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SingleObserver() {
                        @Override
                        public void onSubscribe(Disposable disposable) {
                            showProgress(localization.get("SecurityChecking", "Checking for secure connection..."));
                        }

                        @Override
                        public void onSuccess(Object result) {
                            onResult((Boolean) result);
                        }

                        public void onResult(Boolean isSecure) {
                            hideProgress();
                            // Only a true result goes on to fetch the model list.
                            if (isSecure) {
                                loadCoolerModels();
                            } else {
                                // The dialog's button closes every activity in the task and then
                                // ends the process with System.exit(0).
                                TechnicianUtils.showErrorDialog(FFM2BBApplyDefaultSetting.this, localization.get("SecurityAlert", "No internet connection detected. Please check your network settings and try again \\nOR\\nSSL certificate was not found."), -1, (dialog, which) -> {
                                    dialog.dismiss();
                                    finishAffinity();
                                    System.exit(0);
                                });
                            }
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            hideProgress();
                        }
                    });
        } catch (Exception ex) {
            MyBugfender.Log.e("ApplyDefaultSetting", ex);
        }
    }

    /**
     * Blocking; it runs on the io scheduler.
     */
    private Boolean runSecurityCheck() {
        return TechnicianUtils.checkSecureConnection(this);
    }

    private void onRetrySecurityDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
        checkSecureConnection();
    }

    /**
     * Restarts the whole chain from the security check, not only the parameter fetch.
     */
    private void onRetryDefaultsDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
        checkSecureConnection();
    }

    private void onModelSelected(DialogInterface dialog, int which) {
        dialog.dismiss();
        // which is checked only against the upper bound. Choosing a model starts a new parameter
        // fetch, whose result replaces defaultParameters when it arrives.
        if (which < coolerModels.size()) {
            selectedModelIndex = which;
            selectedCoolerModel = (String) coolerModels.get(which);
            loadDefaultParameters(selectedCoolerModel);
        }
    }

    private void showWriteFailedDialog() {
        TechnicianUtils.showErrorDialogWithTwoButtons(this, localization.get("FailedToChangeParam", "Failed to change the parameters. Please retry again."), -1, (dialog, which) -> onWriteFailedRetry(dialog, which), localization.get("Retry", "Retry"), (dialog, which) -> onWriteFailedCancel(dialog, which), localization.get("Cancel", "Cancel"));
    }

    /**
     * Clears the queue first, so nothing from the failed write is resent when the connection comes
     * back.
     */
    private void onWriteFailedRetry(DialogInterface dialog, int which) {
        dialog.dismiss();
        clearCommandQueue();
        // Disconnecting after a connection had succeeded leads to the DISCONNECT_ACTION broadcast
        // in onReset.
        if (smartDevice != null) {
            smartDevice.disconnect(false);
        }
    }

    private void onWriteFailedCancel(DialogInterface dialog, int which) {
        dialog.dismiss();
        finish();
    }

    /**
     * Shown once the queue is empty; OK closes the screen.
     */
    private void showDefaultsUpdatedDialog() {
        TechnicianUtils.showContinueDialog(
                this,
                getString(ResourceStrings.app_name),
                localization.get("DefaultValuesUpdated", "Default values are updated successfully."),
                (dialog, which) -> onDefaultsUpdatedOk(dialog, which)
        );
    }

    private void onDefaultsUpdatedOk(DialogInterface dialog, int which) {
        dialog.dismiss();
        finish();
    }

    /**
     * Parses a decimal, multiplies by ten and truncates toward zero: "2.5" gives 25, "-41" gives
     * -410 and "1.25" gives 12. The int is written with ByteReader.writeInt and turned into text
     * with BluetoothUtils.toHex. A parse failure, such as for "", returns an empty string.
     */
    private String encodeFloatTimes10(String value) {
        try {
            int encodedValue = (int) (Float.parseFloat(value) * 10.0f);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            ByteReader.writeInt(stream, encodedValue);
            return BluetoothUtils.toHex(stream.toByteArray());
        } catch (Exception ex) {
            MyBugfender.Log.e("ApplyDefaultSetting", ex);
            return "";
        }
    }

    /**
     * Accepts integers only and writes one byte: "5" gives 50, while "30" gives 300, of which
     * write(int) keeps the low eight bits, 44.
     */
    private String encodeByteTimes10(String value) {
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            stream.write(Integer.parseInt(value) * 10);
            return BluetoothUtils.toHex(stream.toByteArray());
        } catch (Exception ex) {
            MyBugfender.Log.e("ApplyDefaultSetting", ex);
            return "";
        }
    }

    /**
     * Writes the integer times ten with writeInt: "7" gives 70, and a decimal such as "7.5" fails
     * to parse and gives an empty string.
     */
    private String encodeIntTimes10(String value) {
        try {
            int encodedValue = Integer.parseInt(value) * 10;
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            ByteReader.writeInt(stream, encodedValue);
            return BluetoothUtils.toHex(stream.toByteArray());
        } catch (Exception ex) {
            MyBugfender.Log.e("ApplyDefaultSetting", ex);
            return "";
        }
    }

    /**
     * Writes one byte of the integer: "200" gives 200 and "-1" gives 255.
     */
    private String encodeUnsignedByte(String value) {
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            stream.write(Integer.parseInt(value));
            return BluetoothUtils.toHex(stream.toByteArray());
        } catch (Exception ex) {
            MyBugfender.Log.e("ApplyDefaultSetting", ex);
            return "";
        }
    }

    /**
     * Takes the same steps as encodeUnsignedByte, so negative values such as -1 keep only their
     * low eight bits.
     */
    private String encodeSignedByte(String value) {
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            stream.write(Integer.parseInt(value));
            return BluetoothUtils.toHex(stream.toByteArray());
        } catch (Exception ex) {
            MyBugfender.Log.e("ApplyDefaultSetting", ex);
            return "";
        }
    }

    /**
     * Writes the integer with writeInt and no scaling; df1 and dtp use it for their state codes.
     */
    private String encodeInt(String value) {
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            ByteReader.writeInt(stream, Integer.parseInt(value));
            return BluetoothUtils.toHex(stream.toByteArray());
        } catch (Exception ex) {
            MyBugfender.Log.e("ApplyDefaultSetting", ex);
            return "";
        }
    }

    /**
     * A single instance, so removeCallbacks can find and cancel the pending timeout.
     */
    private final Runnable responseTimeoutRunnable = () -> onResponseTimeout();

    // Polls the event count up to six times, every 30 seconds
    private final Runnable keepAliveRunnable = new Runnable() {
        @Override
        public void run() {
            // Each run sends EVENT_COUNT through sendCommand, which arms the response timeout, so
            // a device that stops answering polls is disconnected after 10 s. onCreate and onReady
            // can each start a chain, but the shared counter still caps the total at six.
            if (retryCount < 6) {
                retryCount++;
                sendCommand(Command.EVENT_COUNT, null);
                // The repost after the sixth poll runs once more and stops because the counter has
                // reached 6.
                pollHandler.postDelayed(keepAliveRunnable, 30000L);
            }
        }
    };

    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private final BroadcastReceiver bluetoothStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // requireNonNull throws on a null action, so the emptiness check below only filters
            // out an empty string.
            Objects.requireNonNull(action);
            if (!TextUtils.isEmpty(action)) {
                if (action.equalsIgnoreCase(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                    // 10 and 12 are the values of BluetoothAdapter.STATE_OFF and STATE_ON.
                    if (state == 10) {
                        postConnectionStatus(false);
                        if (commandQueue != null) {
                            // Queued batches are dropped, so turning the adapter back on only
                            // reconnects and restarts polling.
                            commandQueue.clear();
                        }
                        BleSetup.requestBluetooth(FFM2BBApplyDefaultSetting.this);
                    } else if (state == 12 && smartDevice != null) {
                        // connectToDevice clears the retried flag, so if this attempt fails the
                        // retry dialog shows instead of the disconnect broadcast.
                        connectToDevice(smartDevice.getDevice());
                    }
                }
            }
        }
    };
}
