/*
 * Reads eight controller parameters from a connected Bluetooth device one at a time, then fetches
 * cooler models and the selected model's default values from a server, and writes the difference
 * back as a queue of single-step increment or decrement commands. Every device exchange goes
 * through sendCommand, which waits 500 ms, arms a 10 s timeout and writes; onResponse cancels that
 * timeout and either advances the ReadStep sequence or sends the next queued write. When the read
 * sequence reaches IDLE, isReconnected picks the next stage: a first pass downloads cooler models,
 * and a pass started by onReady after a reconnect goes straight to applying defaults. The user
 * drives the middle stage through two list rows: row 0 picks a model and loads its defaults, and
 * row 1 builds and sends the command queue. All handlers run on the main looper, so steps, writes,
 * timeouts and retries never run at the same moment.
 */
package com.selberex.technicianapp.v2.defaultsetting;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleObserver;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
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

import app.databinding.ActivityApplyDefaultSettingBinding;
import app.device.AppPreferences;
import app.device.BluetoothUtils;
import app.device.Command;
import app.device.ServerUrlLookup;
import app.technician.util.DialogHelper;
import app.technician.util.LoadingIndicator;
import app.technician.util.TechnicianUtils;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import io.reactivex.rxjava3.disposables.Disposable;

import com.bugfender.sdk.MyBugfender;
import com.selberex.technicianapp.TechnicianApp;
import com.selberex.technicianapp.networkUtil.ApiClient;
import com.selberex.technicianapp.v2.defaultsetting.model.CoolerModel;
import com.selberex.technicianapp.v2.defaultsetting.model.DefaultParameterModel;
import com.zendeto.androidlelibrary.ble.BleSetup;
import com.zendeto.androidlelibrary.ble.SmartDevice;
import com.zendeto.androidlelibrary.ble.SmartDeviceListener;
import com.zendeto.androidlelibrary.ble.SmartDeviceManager;
import com.zendeto.androidlelibrary.model.HttpModel;

import adapter.StepAdapter;
import listener.ActionListener;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import menu.MenuItem2;
import menu.MenuItemState;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import timeline.TimelineAttributes;
import transaction.CommandRecord;
import parameter.ParameterCommand;

import res.ColorIds;
import res.LayoutIds;
import res.ResourceDrawables;
import res.ResourceStrings;

import base.BaseActivity;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

/**
 * Activity for applying default settings to an FDE device.
 */
public class FDEApplyDefaultSetting extends BaseActivity implements ActionListener, SmartDeviceListener {

    /**
     * Created once in onCreate; every UI helper writes through it, so none of them may run before
     * the content view is set.
     */
    private ActivityApplyDefaultSettingBinding binding;

    // RecyclerView + Adapter
    private StepAdapter parameterAdapter;
    /**
     * Holds exactly two rows, filled by populateMenuItems; their positions 0 and 1 are the values
     * onStepSelected branches on.
     */
    private final List<MenuItem2> menuItems = new ArrayList<>();
    private TimelineAttributes styleConfig;

    // Core state
    private List<String> coolerModels = new ArrayList<>();
    /**
     * Stays null until the server returns a successful defaults response for the chosen model.
     * onReady and prepareCommands both depend on it being set.
     */
    private DefaultParameterModel defaultParameters = null;
    /**
     * The application's shared BLE manager, not one owned by this screen, which is why onDestroy
     * only detaches the listener instead of closing the connection.
     */
    private SmartDeviceManager deviceConnection = null;
    /**
     * Carries the read steps, the 500 ms delayed writes and the 10 s command timeout, so that
     * onDestroy can drop all of them with one call.
     */
    private Handler mainHandler = null;
    /**
     * Used only for the 30 s retry task, kept apart from mainHandler so startApplyDefaultSettings
     * can clear every retry without touching pending writes.
     */
    private Handler timerHandler = null;
    /**
     * Tells onReset whether the connection ever came up.
     */
    private boolean connectionEstablished = false;
    /**
     * Set only in onReady when a model and defaults exist. It decides what happens once the
     * read sequence reaches IDLE.
     */
    private boolean isReconnected = false;
    /**
     * Filled from the "key_device_type" extra; it can become null if the extra is absent, and is
     * then shown as "null" in dialogs.
     */
    private String deviceType = "";
    /**
     * Filled from the "key_device_serial" extra and used in the confirmation text and in error
     * reports.
     */
    private String deviceSerial = "";

    // Async request handles
    private Disposable coolerModelSubscription = null;
    /**
     * Handle of the running defaults download; it is disposed both on success and on error so the
     * observer holds nothing afterwards.
     */
    private Disposable applySubscription = null;

    // Selected cooler model
    private String coolerModel = "";
    /**
     * Index of the chosen model, passed back to the choice dialog so the previous pick is
     * preselected; -1 means nothing is selected yet.
     */
    private int selectedModelIndex = -1;

    // Params retry/request state
    private Disposable paramsSubscription = null;
    /**
     * Queue of single-step writes. Index 0 is the command currently on its way to the controller,
     * and it is removed only after the controller acknowledges it with status 1.
     */
    private List<ParameterCommand> pendingCommands = null;
    /**
     * Number of times readRetryTask has fired. The task stops reposting itself at 6, and a failed
     * write resets the count only when that limit has already been reached.
     */
    private int retryCount = 0;

    /**
     * Static and set in onCreate, so every rounding and stepping helper needs onCreate to have run
     * first. The "#.#" pattern keeps at most one decimal, e.g. 4.25f formats as "4.2" under the
     * default half-even rounding.
     */
    public static DecimalFormat decimalFormat;

    // 30-second retry task, repeated up to 6 times
    private final Runnable readRetryTask = new Runnable() {
        @Override
        public void run() {
            // Each run sends an EVENT_COUNT command through the usual ready check and delay, then
            // reposts itself, so with a count starting at 0 it fires six times, 30 s apart, and
            // then stops.
            if (retryCount < 6) {
                retryCount++;
                sendCommand(Command.EVENT_COUNT, null);
                hideProgress();
                timerHandler.postDelayed(readRetryTask, 30000);
            }
        }
    };

    // 10-second command timeout
    private final Runnable commandTimeoutTask = () -> {
        // Fires 10 s after a write with no response. The disconnect leads to onReset, which
        // shows the disconnect or cannot-connect dialog.
        try {
            if (deviceConnection != null) {
                deviceConnection.disconnect(false);
            }
        } catch (Exception e) {
            MyBugfender.Log.e("ApplyDefaultSetting", e);
        }
    };

    // Sequential read steps, one command at a time
    private enum ReadStep {
        /**
         * START is never set by the shown code; advanceStep still maps it to OFFSET_VALUE, so a
         * sequence begun there would run the same eight reads.
         */
        START,
        OFFSET_VALUE,
        DOOR_CLOSURE,
        CUT_IN_NORMAL,
        CUT_OUT_NORMAL,
        CUT_IN_ECO,
        CUT_OUT_ECO,
        DEFROST_START,
        DEFROST_END,
        IDLE
    }

    /**
     * Null until a read sequence begins in onCreate or onReady, which both set it to OFFSET_VALUE
     * before posting stepRunnable.
     */
    private ReadStep currentStep = null;
    /**
     * Last values read from the controller, filled one per read step in onResponse; 99999 marks a
     * parameter the controller reported as unsupported (status 4), and queueParameterChange skips
     * such parameters.
     */
    private float offsetValue, doorClosure, cutInNormal, cutOutNormal,
            cutInEco, cutOutEco, defrostStart, defrostEnd;

    /**
     * Kept as fields so the same instances can be posted and later removed from mainHandler with
     * removeCallbacks.
     */
    private final Runnable stepRunnable = () -> runCurrentStep();
    private final Runnable advanceStepTask = () -> advanceStep();

    /**
     * BroadcastReceiver for Bluetooth state changes.
     * Disconnect on BT off, reconnect on BT on.
     */
    private final BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null or empty action is ignored, and only the adapter state-change action is
            // handled.
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action) && action.equalsIgnoreCase(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // BluetoothAdapter.ERROR is the fallback when the extra is missing; it matches
                // neither case below, so nothing happens.
                int bluetoothState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                switch (bluetoothState) {
                    case BluetoothAdapter.STATE_OFF:
                        // On Bluetooth off, any queued writes are dropped, so an apply in progress
                        // does not resume by itself when Bluetooth comes back.
                        postConnectionStatus(false);
                        if (pendingCommands != null) {
                            pendingCommands.clear();
                        }
                        // Asks the user to turn Bluetooth back on; the STATE_ON case below then
                        // reconnects to the device the manager last held.
                        BleSetup.requestBluetooth(FDEApplyDefaultSetting.this);
                        break;
                    case BluetoothAdapter.STATE_ON:
                        // Reconnecting goes through connectDevice, which resets the connection
                        // flags so a failure shows the retry dialog and a success ends in onReady.
                        if (deviceConnection != null) {
                            connectDevice(deviceConnection.getDevice());
                        }
                        break;
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: the binding must exist before updateLabels, and the handlers and
        // deviceConnection must be set before the first read is posted at the end.
        super.onCreate(savedInstanceState);

        // --- DataBinding setup ---
        setStatusBarColor(getWindow(), ColorIds.primary, true);
        binding = DataBindingUtil.setContentView(this, LayoutIds.activity_apply_default_setting);
        setRootView(binding.getRoot());
        setupToolbar(binding.toolbarLayout.toolbar);
        binding.toolbarLayout.toolbarTitle.setText(getString(ResourceStrings.app_name));
        TechnicianUtils.applyWindowInsets(binding.getRoot());

        try {
            binding.toolbarLayout.subtitleText.setText(TechnicianUtils.getAppVersionLabel(this, "Apply Default Settings"));
        } catch (Exception e) {
            MyBugfender.Log.e("ApplyDefaultSetting", e);
        }

        // English symbols force '.' as the decimal separator, so the strings produced by
        // decimalFormat can always be parsed back with Float.parseFloat whatever the device locale
        // is.
        DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols(Locale.ENGLISH);
        decimalFormatSymbols.setGroupingSeparator('.');
        decimalFormat = new DecimalFormat("#.#", decimalFormatSymbols);

        // Intent extras
        try {
            Intent intent = getIntent();
            if (intent != null) {
                // Read before the connection starts because the confirmation text and error
                // reports both include these values.
                deviceType = intent.getStringExtra("key_device_type");
                deviceSerial = intent.getStringExtra("key_device_serial");
            }
        } catch (Exception e) {
            MyBugfender.Log.e("ApplyDefaultSetting", e);
        }

        // Register BroadcastReceiver for Bluetooth state changes
        IntentFilter bluetoothIntentFilter = new IntentFilter();
        bluetoothIntentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        // From Android 13 a runtime receiver must declare whether it is exported, so the flagged
        // overload is used there and the older overload elsewhere.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(bluetoothReceiver, bluetoothIntentFilter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(bluetoothReceiver, bluetoothIntentFilter);
        }

        // Initialize handlers
        mainHandler = new Handler(Looper.getMainLooper());
        // Both handlers use the main looper, so every posted task and every field update made from
        // them happens on the UI thread.
        timerHandler = new Handler(Looper.getMainLooper());

        // Initialize device connection
        deviceConnection = ((TechnicianApp) getApplicationContext()).getBleService();
        // The manager can be null; then the listener is not set and the read sequence below is not
        // started.
        if (deviceConnection != null) {
            deviceConnection.setListener(this);
        }

        // Started here and stopped by LoadingIndicator.stop when a write fails, when all writes
        // finish, or when a read reports an error status.
        LoadingIndicator.start();
        updateLabels();

        // --- RecyclerView styling ---
        styleConfig = new TimelineAttributes(
                TechnicianUtils.contextDipToPixels(this, 20f),
                TechnicianUtils.getColor(this, ColorIds.primary),
                true,
                TechnicianUtils.contextDipToPixels(this, 0f),
                TechnicianUtils.contextDipToPixels(this, 0f),
                TechnicianUtils.contextDipToPixels(this, 0f),
                TechnicianUtils.contextDipToPixels(this, 0f),
                TechnicianUtils.contextDipToPixels(this, 2f),
                Color.parseColor("#8A8A8A"),
                Color.parseColor("#280051"),
                0,
                TechnicianUtils.contextDipToPixels(this, 2f),
                TechnicianUtils.contextDipToPixels(this, 4f),
                TechnicianUtils.contextDipToPixels(this, 2f)
        );

        // The rows must exist before setupRecyclerView hands the list to the adapter.
        populateMenuItems();
        setupRecyclerView();

        // Start 30-second fallback retry timer
        timerHandler.postDelayed(readRetryTask, 30000);

        // --- Connection flow ---
        // Only starts reading params if Bluetooth is already on.
        if (!BleSetup.isBluetoothEnabled(this)) {
            BleSetup.requestBluetooth(this);
        } else if (deviceConnection != null) {
            // Marked true before any read, so a later disconnect on this first connection takes
            // the closing branch of onReset rather than offering a retry.
            connectionEstablished = true;
            showProgress(localization.get("ReadingParameters", "Reading parameters..."));
            currentStep = ReadStep.OFFSET_VALUE;
            // Starts the eight-read sequence; when it reaches IDLE, isReconnected is still false
            // here, so the screen goes on to download cooler models.
            mainHandler.post(stepRunnable);
        }
    }

    @Override
    protected void onDestroy() {
        // Cleanup runs in reverse of setup: receiver, retry timer, pending device work, then the
        // shared listener.
        MyBugfender.Log.w("ApplyDefaultSetting", "onDestroy");
        if (bluetoothReceiver != null) {
            unregisterReceiver(bluetoothReceiver);
        }
        if (timerHandler != null) {
            timerHandler.removeCallbacks(readRetryTask);
            timerHandler.removeCallbacksAndMessages(null);
        }
        // Pending reads, writes, steps and the timeout go too, so none reaches the device later.
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
        // The shared manager stops calling this screen, unless a resumed screen has taken it over.
        if (deviceConnection != null && deviceConnection.getListener() == this) deviceConnection.setListener(null);
        super.onDestroy();
    }

    // =========================================================================
    // ActionListener implementation
    // =========================================================================

    @Override
    public void onStepSelected(int position) {
        // Position 0 picks a model and loads its defaults from the server; position 1 writes those
        // defaults to the controller.
        if (position == 0) {
            // Cooler Model selection
            if (coolerModels == null) {
                // coolerModels starts as an empty list and is only replaced by a non-empty one, so
                // this branch covers only a null coming back from the parsed model.
                TechnicianUtils.showAlertAndFinish(this,
                        localization.get("CoolerListBlank", "Cooler list is appearing blank in the response. Please try again."),
                        localization.get("OK", "Okay"), true);
                return;
            }

            TechnicianUtils.showSingleChoiceDialog(
                    this,
                    localization.get("SelectCoolerModel", "Tap to Select Cooler Model"),
                    coolerModels,
                    (dialog, which) -> {
                        dialog.dismiss();
                        // The bound check guards against a pick that no longer matches the list,
                        // e.g. if the list was replaced while the dialog was open.
                        if (which < coolerModels.size()) {
                            coolerModel = coolerModels.get(which);
                            selectedModelIndex = which;
                            MyBugfender.Log.d("ApplyDefaultSetting", "Cooler Model => " + coolerModel);
                            // Row 0's text becomes a summary of type, serial and model;
                            // verifySecureAndLoad then downloads the defaults that row 1 will use.
                            parameterAdapter.updateDescription(position, buildConfirmationMessage(coolerModel));
                            verifySecureAndLoad(coolerModel);
                        }
                    },
                    selectedModelIndex
            );
        } else if (position == 1) {
            // Load Default Parameters
            if (TextUtils.isEmpty(coolerModel)) {
                // Passing false keeps the screen open, so the user can go back and pick a model.
                TechnicianUtils.showAlertAndFinish(this,
                        localization.get("ApplyDefaultStepOneError", "Please select cooler model first."),
                        localization.get("OK", "Okay"),
                        false);
            } else if (deviceConnection == null) {
                DialogHelper.showErrorDialog(getString(ResourceStrings.app_name), localization.get("ConnectDeviceFirst", "Device is not connected, please connect again"), this, true);
            } else if (deviceConnection.isConnecting()) {
                DialogHelper.showErrorDialog(getString(ResourceStrings.app_name), localization.get("ConnectDeviceFirst", "Device is not connected, please connect again"), this, true);
            } else if (deviceConnection.isReady()) {
                // Only a ready connection reaches the apply flow; any other state shows the same
                // not-connected dialog and closes the screen.
                startApplyDefaultSettings();
            } else {
                DialogHelper.showErrorDialog(getString(ResourceStrings.app_name), localization.get("ConnectDeviceFirst", "Device is not connected, please connect again"), this, true);
            }
        }
    }

    /**
     * Called on an I/O thread by verifySecureAndLoad, so the check can block without freezing the
     * UI.
     */
    private Boolean checkSecureConnection() {
        return TechnicianUtils.checkSecureConnection(this);
    }

    // =========================================================================
    // Network call 1: Download Cooler Models
    // =========================================================================

    /**
     * Checks network and downloads cooler models list.
     */
    private void downloadCoolerModels() {
        // Without internet, the dialog's button calls this method again, so the user stays in this
        // loop until the network is back.
        try {
            if (BluetoothUtils.isInternetAvailable(this)) {
                // The request runs on an I/O thread and the result is handled on the main thread.
                // requestCoolerModels returns null on failure, which RxJava 3 turns into onError,
                // so the server error dialog is shown.
                Single.fromCallable(this::requestCoolerModels).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<HttpModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The handle is kept so that onSuccess can dispose it through
                        // cancelCoolerModelFetch.
                        coolerModelSubscription = d;
                        showProgress(localization.get("FetchingCoolerModel", "Fetching cooler models for the device..."));
                    }

                    @Override
                    public void onSuccess(HttpModel result) {
                        cancelCoolerModelFetch();
                        hideProgress();
                        // Parsing and storing happen on the main thread, so coolerModels is only
                        // written where onStepSelected reads it.
                        handleCoolerModelResponse(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgress();
                        cancelCoolerModelFetch();
                        TechnicianUtils.showErrorDialog(FDEApplyDefaultSetting.this, localization.get("ServerConnectivityIssue", "Cannot connect to server, please try again."), -1, (d, which) -> d.dismiss());
                    }
                });
            } else {
                TechnicianUtils.showErrorDialog(this, localization.get("CheckInternet", "Please check your internet connection and try again."), -1, (d, which) -> {
                    d.dismiss();
                    downloadCoolerModels();
                });
            }
        } catch (Exception e) {
            MyBugfender.Log.e("ApplyDefaultSetting", e);
        }
    }

    /**
     * Sends the auth token from preferences and the device type id of the device the manager
     * holds; any exception, including a missing device, is logged and turned into a null result.
     */
    private HttpModel requestCoolerModels() {
        try {
            Map<String, String> parameters = new HashMap<>();
            parameters.put("bdToken", AppPreferences.getBdToken(this));
            parameters.put("DeviceType", String.valueOf(deviceConnection.getDevice().getSmartDeviceTypeId()));

            // The server address is looked up from a stored prefix index, so the model list and
            // the defaults request always go to the same server.
            String url = ServerUrlLookup.getServerUrl(this, AppPreferences.getPrefixIndex(this));
            ApiClient api = new ApiClient(url, this);
            return api.getCoolerModel(url, parameters);
        } catch (Exception e) {
            MyBugfender.Log.e("ApplyDefaultSetting", e);
            return null;
        }
    }

    /**
     * Safe to call more than once: an already disposed or never-set handle is left alone.
     */
    private void cancelCoolerModelFetch() {
        if (coolerModelSubscription != null && !coolerModelSubscription.isDisposed()) {
            coolerModelSubscription.dispose();
        }
    }

    /**
     * A null response is ignored without a message, since the callers have already shown or
     * skipped their own errors.
     */
    private void handleCoolerModelResponse(HttpModel response) {
        if (response != null) {
            try {
                // An SSL failure is handed to handleSslError and stops here, before the status
                // code is looked at.
                if (TechnicianUtils.isSslError(response)) {
                    handleSslError();
                    return;
                }

                MyBugfender.Log.d("ApplyDefaultSetting", "Status Code => " + response.getStatusCode() + " Response => " + response.getResponse());

                if (response.isSuccess()) {
                    Gson jsonConverter = new Gson();
                    CoolerModel model = jsonConverter.fromJson(response.getResponse(), CoolerModel.class);
                    // A parsed body with no models shows the no-models dialog and leaves
                    // coolerModels as it was, so opening row 0 then shows an empty choice list.
                    if (model == null || model.getCoolerModels().isEmpty()) {
                        runOnUiThread(this::showNoCoolerModelDialog);
                    } else {
                        coolerModels = model.getCoolerModels();
                    }
                } else {
                    TechnicianUtils.showErrorDialog(this, localization.get("ServerConnectivityIssue", "Cannot connect to server, please try again."), -1, (d, which) -> d.dismiss());
                }
            } catch (Exception e) {
                MyBugfender.Log.e("ApplyDefaultSetting", e);
            }
        }
    }

    /**
     * %S in the format prints the device type in upper case. The help button files an error report
     * for this device type.
     */
    private void showNoCoolerModelDialog() {
        TechnicianUtils.showErrorDialogWithHelp(this, String.format(
                localization.get("NoCoolerModel",
                        "No cooler models are available for %S device."),
                deviceType),
                -1,
                (d, which) -> {
                    d.dismiss();
                },
                (d, which) -> {
                    d.dismiss();
                    TechnicianUtils.sendErrorReport(FDEApplyDefaultSetting.this, -1,
                            "Unable to download the cooler models for " + deviceType + " device.", "", "", "");
                });
    }

    // =========================================================================
    // Network call 2: Download Default Parameters
    // =========================================================================

    /**
     * Downloads default parameters for the selected cooler model.
     */
    private void requestDefaultParameters(String coolerModel) {
        // Unlike the model download, this request shows no progress of its own and no dialog on
        // error; onError only hides any progress and disposes the handle.
        Single.fromCallable(() -> requestParametersForModel(coolerModel)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<HttpModel>() {
            @Override
            public void onSubscribe(Disposable d) {
                applySubscription = d;
            }

            @Override
            public void onSuccess(HttpModel result) {
                cancelApplyRequest();
                hideProgress();
                handleDefaultParameterResponse(result);
            }

            @Override
            public void onError(Throwable e) {
                hideProgress();
                cancelApplyRequest();
            }
        });
    }

    /**
     * Same parameters as the model request plus CoolerModel, so the server returns defaults for
     * that one model; failures are logged and become null.
     */
    private HttpModel requestParametersForModel(String coolerModel) {
        try {
            Map<String, String> parameters = new HashMap<>();
            parameters.put("bdToken", AppPreferences.getBdToken(this));
            parameters.put("DeviceType", String.valueOf(deviceConnection.getDevice().getSmartDeviceTypeId()));
            parameters.put("CoolerModel", coolerModel);

            String url = ServerUrlLookup.getServerUrl(this, AppPreferences.getPrefixIndex(this));
            ApiClient apiClient = new ApiClient(url, this);
            return apiClient.getCoolerModelParameter(url, parameters);
        } catch (Exception e) {
            MyBugfender.Log.e("ApplyDefaultSetting", e);
            return null;
        }
    }

    /**
     * Disposes the defaults request handle only if it is still active; repeated calls do nothing.
     */
    private void cancelApplyRequest() {
        if (applySubscription != null && !applySubscription.isDisposed()) {
            applySubscription.dispose();
        }
    }

    /**
     * On success defaultParameters is replaced; on a non-success status the previous value, if
     * any, is kept and a failure dialog is shown.
     */
    private void handleDefaultParameterResponse(HttpModel response) {
        if (response != null) {
            try {
                if (TechnicianUtils.isSslError(response)) {
                    handleSslError();
                    return;
                }

                if (response.isSuccess()) {
                    Gson jsonConverter = new Gson();
                    defaultParameters = jsonConverter.fromJson(response.getResponse(), DefaultParameterModel.class);
                    Objects.toString(defaultParameters);
                } else {
                    // runOnUiThread runs at once here because the observer already runs on the
                    // main thread.
                    runOnUiThread(this::showFdex2DownloadFailedDialog);
                }
            } catch (Exception e) {
                MyBugfender.Log.e("ApplyDefaultSetting", e);
            }
        }
    }

    /**
     * Helper to show confirmation message in RecyclerView slot 0.
     */
    private String buildConfirmationMessage(String coolerModel) {
        // Returns an empty string when there is no manager, so row 0 then shows no description.
        // The text starts with a line break and has blank lines between the type, serial and
        // model.
        if (deviceConnection != null) {
            return String.format("\n%s: %s\n\n%s %s\n\n%s: %s",
                    localization.get("DeviceType", "Device Type"),
                    deviceType,
                    localization.get("SmartDeviceSN", "Smart Device SN"),
                    deviceSerial,
                    localization.get("CoolerModel", "Cooler Model"),
                    coolerModel);
        }
        return "";
    }

    // =========================================================================
    // Start Apply Default Settings
    // =========================================================================

    /**
     * Prepares the command queue and sends the first command directly, without a confirmation dialog.
     */
    private void startApplyDefaultSettings() {
        // prepareCommands runs on an I/O thread because a large difference can produce many step
        // commands; the result is handled back on the main thread.
        try {
            // Only the first command is sent from here. Each following one is sent from
            // onResponse after the previous one is acknowledged.
            Single.fromCallable(this::prepareCommands).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<Boolean>() {
                @Override
                public void onSubscribe(Disposable d) {
                    // Kept so the preparation can be disposed through cancelParamsRequest once it
                    // has produced its result.
                    paramsSubscription = d;
                    showProgress(localization.get("PreparingCommands", "Preparing commands..."));
                }

                @Override
                public void onSuccess(Boolean result) {
                    pendingCommands.size();
                    hideProgress();

                    // An empty queue means every supported parameter already equals its default
                    // after rounding, or the defaults lists were missing, so nothing is written.
                    if (pendingCommands == null || pendingCommands.isEmpty()) {
                        runOnUiThread(() -> {
                            TechnicianUtils.showContinueDialog(FDEApplyDefaultSetting.this,
                                    getString(ResourceStrings.app_name),
                                    localization.get("AlreadyDefaultApplied", "The controller has already have the default settings."),
                                    (d, which) -> d.dismiss());
                        });
                    } else {
                        // The retry task is removed before writing so its EVENT_COUNT commands
                        // cannot fall between the step writes.
                        timerHandler.removeCallbacks(readRetryTask);
                        timerHandler.removeCallbacksAndMessages(null);
                        showProgress(null);
                        // Only the head of the queue is sent; it stays in the list until
                        // onResponse gets status 1 for it.
                        byte[] commandBytes = toCommandBytes(pendingCommands.get(0));
                        sendDefaultValue(commandBytes);
                    }
                    cancelParamsRequest();
                }

                @Override
                public void onError(Throwable e) {
                    hideProgress();
                    cancelParamsRequest();
                    // Any exception from prepareCommands, such as a default value that is not a
                    // number, ends here with the failed-change dialog.
                    e.getMessage();
                    TechnicianUtils.showErrorDialog(FDEApplyDefaultSetting.this, localization.get("FailedToChangeParam", "Failed to change the parameters. Please retry again."), -1, (d, which) -> d.dismiss());
                }
            });
        } catch (Exception e) {
            MyBugfender.Log.e("ApplyDefaultSetting", e);
        }
    }

    private void cancelParamsRequest() {
        if (paramsSubscription != null && !paramsSubscription.isDisposed()) {
            paramsSubscription.dispose();
        }
    }

    /**
     * Pairs parameter names and default values by index, so the two server lists must be in the
     * same order. Each known name maps to the value read from the controller and to the parameter
     * id used for the write; unknown names are ignored.
     */
    private synchronized boolean prepareCommands() {
        // Needs defaultParameters to be set, which happens only after a successful defaults
        // download for the chosen model.
        List<String> defaultParametersList = defaultParameters.getParameters();
        List<String> defaultValues = defaultParameters.getDefaultValues();
        // The queue is rebuilt from scratch each time, so an earlier partial apply never leaves
        // stale steps behind.
        pendingCommands = new ArrayList<>();

        if (defaultParametersList != null && defaultValues != null) {
            for (int i = 0; i < defaultParametersList.size(); i++) {
                // Defaults above 10 or below -10 are snapped to whole numbers first, matching the
                // whole-number steps stepByTenth uses in that range.
                float value = roundToNearest(Float.parseFloat(defaultValues.get(i)));
                if (defaultParametersList.get(i).equalsIgnoreCase("CIn")) {
                    // The ids used here are the same as the second byte of the matching read
                    // command, e.g. the cut-in read sends {0x01, 0x0f} and writes use id 15.
                    queueParameterChange(cutInNormal, value, 15);
                } else if (defaultParametersList.get(i).equalsIgnoreCase("COn")) {
                    queueParameterChange(cutOutNormal, value, 16);
                } else if (defaultParametersList.get(i).equalsIgnoreCase("OST")) {
                    queueParameterChange(offsetValue, value, 5);
                } else if (defaultParametersList.get(i).equalsIgnoreCase("DrC")) {
                    queueParameterChange(doorClosure, value, 6);
                } else if (defaultParametersList.get(i).equalsIgnoreCase("CIe")) {
                    queueParameterChange(cutInEco, value, 17);
                } else if (defaultParametersList.get(i).equalsIgnoreCase("Coe")) {
                    queueParameterChange(cutOutEco, value, 18);
                } else if (defaultParametersList.get(i).equalsIgnoreCase("DST")) {
                    queueParameterChange(defrostStart, value, 13);
                } else if (defaultParametersList.get(i).equalsIgnoreCase("DET")) {
                    queueParameterChange(defrostEnd, value, 14);
                }
            }
            MyBugfender.Log.d("ApplyDefaultSetting", "prepareParams: parameterModelList Size => " + pendingCommands.size());
            return true;
        }
        // False leaves pendingCommands as the new empty list, so the caller shows the
        // already-default dialog.
        return false;
    }

    // =========================================================================
    // BLE Connection
    // =========================================================================

    /**
     * Connects directly to the given device, without discovery.
     */
    private synchronized void connectDevice(SmartDevice smartDevice) {
        // Synchronized because it is called both from the Bluetooth receiver and from the retry
        // dialog.
        try {
            // Both flags are reset so that a failure before onReady is treated as "cannot
            // connect".
            connectionEstablished = false;
            isReconnected = false;
            if (smartDevice != null) {
                // The password stored for the device address is set before connecting, so the
                // manager can use it during the handshake.
                smartDevice.setPassword(BluetoothUtils.getDevicePassword(this, smartDevice.getAddress().trim(), null));
                showProgress(localization.get("ConnectingTo", "Connecting To") + " : " + smartDevice.getSerialNumber());
                if (deviceConnection != null) {
                    // The result arrives later through onReady on success or onReset on failure.
                    deviceConnection.connect(smartDevice);
                }
            }
        } catch (Exception e) {
            MyBugfender.Log.e("ApplyDefaultSetting", e);
        }
    }

    /**
     * Only start params requests if cooler model is selected AND defaults are loaded.
     */
    @Override
    public void onReady(SmartDevice smartDevice) {
        // A ready connection without a chosen model and loaded defaults cannot resume the apply,
        // so the user is asked to start over.
        try {
            // Marked true here so a later disconnect closes the screen instead of offering a
            // retry.
            smartDevice.getAddress();
            postConnectionStatus(true);
            hideProgress();
            connectionEstablished = true;

            if (!TextUtils.isEmpty(coolerModel) && defaultParameters != null) {
                isReconnected = true;
                showProgress(localization.get("ReadingParameters", "Reading parameters..."));
                // A reconnect re-reads all eight values before writing, because the controller may
                // have changed while the link was down; isReconnected makes the IDLE step start
                // the apply.
                currentStep = ReadStep.OFFSET_VALUE;
                mainHandler.post(stepRunnable);
            } else {
                runOnUiThread(this::showRestartDefaultDialog);
            }
        } catch (Exception e) {
            MyBugfender.Log.e("ApplyDefaultSetting", e);
        }
    }

    @Override
    public void onProgress(SmartDevice smartDevice, int done, int total) {

    }

    /**
     * Runs when the link drops or a connect attempt fails; any armed command timeout is removed
     * first so it cannot fire against a dead link.
     */
    @Override
    public void onReset(SmartDevice smartDevice) {
        MyBugfender.Log.d("ApplyDefaultSetting", "onDisconnect");
        hideProgress();
        isReconnected = false;
        postConnectionStatus(false);
        runOnUiThread(this::setDisconnectedStatus);
        mainHandler.removeCallbacks(commandTimeoutTask);

        // connectionEstablished false means the last connect attempt never reached onReady, so
        // a retry dialog is offered. Setting it true makes a later disconnect take the closing
        // branch.
        if (!connectionEstablished) {
            connectionEstablished = true;
            showCannotConnect();
        } else {
            // Broadcasts the disconnect to the rest of the app, then closes this screen when the
            // dialog is dismissed.
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.selberex.technicianapp.util.DISCONNECT_ACTION"));
            TechnicianUtils.showErrorDialog(this, localization.get("Disconnected", "Disconnected"), -1, (d, w) -> {
                d.dismiss();
                finish();
            });
        }
    }

    @Override
    public void onConnectionChanged(SmartDevice smartDevice, String message, Boolean disconnectAfter) {

    }

    /**
     * Handles command responses: SET_FDE_PARAMETERS sends the next queued command,
     * READ_FCR_PARAMETERS stores the read value and advances to the next step.
     */
    @Override
    public void onResponse(SmartDevice smartDevice, ArrayList<CommandRecord> message, ByteArrayOutputStream rawValue) {
        // The timeout is cancelled on any response, even an empty one, because a reply proves the
        // link is alive.
        try {
            if (mainHandler != null) {
                mainHandler.removeCallbacks(commandTimeoutTask);
            }

            if (message == null || message.isEmpty()) {
                return;
            }

            // A single response can hold several records; each is handled on its own, except that
            // a failed write returns and skips the rest.
            for (CommandRecord commandModel : message) {

                // SET_FDE_PARAMETERS
                if (commandModel.metadata == Command.SET_FDE_PARAMETERS) {
                    // Any status other than 1 ends the apply: the queue is emptied and the failure
                    // dialog closes the screen when dismissed.
                    if (commandModel.StatusId != 1) {
                        hideProgress();
                        showSendFailed();
                        if (pendingCommands != null) {
                            pendingCommands.clear();
                        }
                        pendingCommands = new ArrayList<>();
                        LoadingIndicator.stop(this);
                        MyBugfender.Log.d("ApplyDefaultSetting", "Failed to send the command to the controller");
                        // Only when the retry task has already used all six runs is its count
                        // reset and the task started again.
                        if (retryCount >= 6) {
                            retryCount = 0;
                            timerHandler.postDelayed(readRetryTask, 30000);
                        }
                        return;
                    }
                    if (pendingCommands != null) {
                        // Removing the acknowledged head makes the next command index 0. Example:
                        // a queue of three sends the second after the first ack, the third after
                        // the second, and shows the success dialog after the third.
                        pendingCommands.remove(0);
                        if (!pendingCommands.isEmpty()) {
                            byte[] sendData = toCommandBytes(pendingCommands.get(0));
                            sendDefaultValue(sendData);
                        } else {
                            hideProgress();
                            showParameterChangedDialog();
                            LoadingIndicator.stop(this);
                            MyBugfender.Log.d("ApplyDefaultSetting", "All commands are sent to the controller successfully");
                        }
                    } else {
                        MyBugfender.Log.d("ApplyDefaultSetting", "parameterModelList is null on SET_FDE_PARAMETERS response");
                    }
                }

                // READ_FCR_PARAMETERS: status 1 = success, 4 = unsupported parameter
                if (commandModel.metadata == Command.READ_FCR_PARAMETERS) {
                    // Status 4 is stored as 99999 so queueParameterChange skips that parameter
                    // instead of stopping the whole sequence.
                    if (commandModel.StatusId == 1 || commandModel.StatusId == 4) {

                        // Records are matched by title text, ignoring case; a record with an
                        // unknown title stores nothing but still advances the step.
                        if (commandModel.Title.equalsIgnoreCase("fcr_offset_value")) {
                            if (commandModel.StatusId == 4) {
                                offsetValue = 99999.0f;
                            } else {
                                offsetValue = Float.parseFloat(commandModel.Data);
                            }
                            MyBugfender.Log.d("ApplyDefaultSetting", "currentOffsetValue => " + offsetValue);
                        } else if (commandModel.Title.equalsIgnoreCase("fcr_door_closure")) {
                            if (commandModel.StatusId == 4) {
                                doorClosure = 99999.0f;
                            } else {
                                doorClosure = Float.parseFloat(commandModel.Data);
                            }
                            MyBugfender.Log.d("ApplyDefaultSetting", "currentDoorClosureValue => " + doorClosure);
                        } else if (commandModel.Title.equalsIgnoreCase("Cut-in Value in Normal Mode")) {
                            if (commandModel.StatusId == 4) {
                                cutInNormal = 99999.0f;
                            } else {
                                cutInNormal = Float.parseFloat(commandModel.Data);
                            }
                            MyBugfender.Log.d("ApplyDefaultSetting", "currentCivValue => " + cutInNormal);
                        } else if (commandModel.Title.equalsIgnoreCase("Cut-Out Value in Normal Mode")) {
                            if (commandModel.StatusId == 4) {
                                cutOutNormal = 99999.0f;
                            } else {
                                cutOutNormal = Float.parseFloat(commandModel.Data);
                            }
                            MyBugfender.Log.d("ApplyDefaultSetting", "currentCovValue => " + cutOutNormal);
                        } else if (commandModel.Title.equalsIgnoreCase("Cut-in Value in ECO Mode")) {
                            if (commandModel.StatusId == 4) {
                                cutInEco = 99999.0f;
                            } else {
                                cutInEco = Float.parseFloat(commandModel.Data);
                            }
                            MyBugfender.Log.d("ApplyDefaultSetting", "currentCiveValue => " + cutInEco);
                        } else if (commandModel.Title.equalsIgnoreCase("Cut-Out Value in ECO Mode")) {
                            if (commandModel.StatusId == 4) {
                                cutOutEco = 99999.0f;
                            } else {
                                cutOutEco = Float.parseFloat(commandModel.Data);
                            }
                            MyBugfender.Log.d("ApplyDefaultSetting", "currentCoveValue => " + cutOutEco);
                        } else if (commandModel.Title.equalsIgnoreCase("Defrost Start Time")) {
                            if (commandModel.StatusId == 4) {
                                defrostStart = 99999.0f;
                            } else {
                                defrostStart = Float.parseFloat(commandModel.Data);
                            }
                            MyBugfender.Log.d("ApplyDefaultSetting", "currentDefrostStartValue => " + defrostStart);
                        } else if (commandModel.Title.equalsIgnoreCase("Defrost End Time")) {
                            if (commandModel.StatusId == 4) {
                                defrostEnd = 99999.0f;
                            } else {
                                defrostEnd = Float.parseFloat(commandModel.Data);
                            }
                            MyBugfender.Log.d("ApplyDefaultSetting", "currentDefrostEndValue => " + defrostEnd);
                        }

                        if (mainHandler != null) {
                            // The advance is posted rather than run inline, so it happens after
                            // this response has been fully handled.
                            mainHandler.post(advanceStepTask);
                        }
                        // A successful read skips the error-status check below.
                        continue;
                    }
                }

                // Error statuses for any command
                int statusId = commandModel.StatusId;
                // Only statuses 0, 2 and 3 show the error dialog; status 1 of a successful write
                // and any other status pass through quietly.
                if (statusId != 0 && statusId != 2 && statusId != 3) {
                    continue;
                }
                LoadingIndicator.stop(this);
                TechnicianUtils.showErrorDialog(this,
                        localization.get("ErrorReadParameter",
                                "Error in reading parameter. Please try again."),
                        -1,
                        (d, which) -> {
                            d.dismiss();
                            if (deviceConnection != null) {
                                // Disconnecting before finishing lets the shared manager close the
                                // link; onReset may show its own dialog while this screen closes.
                                deviceConnection.disconnect(true);
                            }
                            hideProgress();
                            finish();
                        });
            }
        } catch (Exception e) {
            MyBugfender.Log.e("ApplyDefaultSetting", e);
        }
    }

    // Unused SmartDeviceListener callbacks
    @Override public void onStatus(SmartDevice device, String status) {}
    /**
     * Only onReady, onReset and onResponse carry this screen's logic; the other callbacks are
     * required by the listener interface.
     */
    @Override public void onImageData(SmartDevice device, boolean success, ByteArrayOutputStream data) {}
    @Override public void onCommandComplete(SmartDevice device, Command command, ArrayList<CommandRecord> records, ByteArrayOutputStream raw) {}
    @Override public void onRssiUpdate(SmartDevice device, int rssi, int status, double distance, String range) {}

    // =========================================================================
    // Step-based sequential parameter reading
    // =========================================================================

    private void runCurrentStep() {
        // Sends exactly one read. No further read is sent until onResponse posts advanceStep,
        // so only one command is outstanding at a time.
        switch (currentStep) {
            // Each read sends READ_FCR_PARAMETERS with a two-byte payload whose second byte is the
            // id of that parameter.
            case OFFSET_VALUE:
                readOffsetValue();
                break;
            case DOOR_CLOSURE:
                readDoorClosure();
                break;
            case CUT_IN_NORMAL:
                readCutInNormal();
                break;
            case CUT_OUT_NORMAL:
                readCutOutNormal();
                break;
            case CUT_IN_ECO:
                readCutInEco();
                break;
            case CUT_OUT_ECO:
                readCutOutEco();
                break;
            case DEFROST_START:
                readDefrostStart();
                break;
            case DEFROST_END:
                readDefrostEnd();
                break;
            default:
                break;
        }
    }

    /**
     * Steps go in enum order, from OFFSET_VALUE through DEFROST_END to IDLE, so the values are
     * always read in the same sequence.
     */
    private void advanceStep() {
        currentStep.name();
        switch (currentStep) {
            case START:
                currentStep = ReadStep.OFFSET_VALUE;
                break;
            case OFFSET_VALUE:
                currentStep = ReadStep.DOOR_CLOSURE;
                break;
            case DOOR_CLOSURE:
                currentStep = ReadStep.CUT_IN_NORMAL;
                break;
            case CUT_IN_NORMAL:
                currentStep = ReadStep.CUT_OUT_NORMAL;
                break;
            case CUT_OUT_NORMAL:
                currentStep = ReadStep.CUT_IN_ECO;
                break;
            case CUT_IN_ECO:
                currentStep = ReadStep.CUT_OUT_ECO;
                break;
            case CUT_OUT_ECO:
                currentStep = ReadStep.DEFROST_START;
                break;
            case DEFROST_START:
                currentStep = ReadStep.DEFROST_END;
                break;
            case DEFROST_END:
                currentStep = ReadStep.IDLE;
                break;
            case IDLE:
                break;
        }

        // Reaching IDLE ends the reads: the retry timer is restarted and any stray step is removed
        // before the next stage begins.
        if (currentStep == ReadStep.IDLE) {
            timerHandler.postDelayed(readRetryTask, 30000);
            mainHandler.removeCallbacks(stepRunnable);
            if (isReconnected) {
                MyBugfender.Log.d("ApplyDefaultSetting", "isReconnected");
                // Reached after a reconnect with a model and defaults already present, so the
                // writes start without user input.
                startApplyDefaultSettings();
            } else {
                MyBugfender.Log.d("ApplyDefaultSetting", "calling downloadDeviceWiseCoolerModel");
                // Reached on the first pass, so the user next picks a model from the downloaded
                // list.
                downloadCoolerModels();
            }
        } else {
            // Any other step is posted, so each read goes out only after the previous reply was
            // handled.
            if (mainHandler != null) {
                mainHandler.post(stepRunnable);
            }
        }
    }

    /**
     * Reads parameter id 5, the id prepareCommands pairs with "OST".
     */
    private void readOffsetValue() {
        try {
            sendCommand(Command.READ_FCR_PARAMETERS, new byte[]{0x01, 0x05});
        } catch (Exception e) {
            MyBugfender.Log.e("ApplyDefaultSetting", e);
        }
    }

    /**
     * Reads parameter id 6, the id prepareCommands pairs with "DrC".
     */
    private void readDoorClosure() {
        try {
            sendCommand(Command.READ_FCR_PARAMETERS, new byte[]{0x01, 0x06});
        } catch (Exception e) {
            MyBugfender.Log.e("ApplyDefaultSetting", e);
        }
    }

    /**
     * Reads parameter id 15, the id prepareCommands pairs with "CIn".
     */
    private void readCutInNormal() {
        try {
            sendCommand(Command.READ_FCR_PARAMETERS, new byte[]{0x01, 0x0f});
        } catch (Exception e) {
            MyBugfender.Log.e("ApplyDefaultSetting", e);
        }
    }

    /**
     * Reads parameter id 16, the id prepareCommands pairs with "COn".
     */
    private void readCutOutNormal() {
        try {
            sendCommand(Command.READ_FCR_PARAMETERS, new byte[]{0x01, 0x10});
        } catch (Exception e) {
            MyBugfender.Log.e("ApplyDefaultSetting", e);
        }
    }

    /**
     * Reads parameter id 17, the id prepareCommands pairs with "CIe".
     */
    private void readCutInEco() {
        try {
            sendCommand(Command.READ_FCR_PARAMETERS, new byte[]{0x01, 0x11});
        } catch (Exception e) {
            MyBugfender.Log.e("ApplyDefaultSetting", e);
        }
    }

    /**
     * Reads parameter id 18, the id prepareCommands pairs with "Coe".
     */
    private void readCutOutEco() {
        try {
            sendCommand(Command.READ_FCR_PARAMETERS, new byte[]{0x01, 0x12});
        } catch (Exception e) {
            MyBugfender.Log.e("ApplyDefaultSetting", e);
        }
    }

    /**
     * Reads parameter id 13, the id prepareCommands pairs with "DST".
     */
    private void readDefrostStart() {
        try {
            sendCommand(Command.READ_FCR_PARAMETERS, new byte[]{0x01, 0x0d});
        } catch (Exception e) {
            MyBugfender.Log.e("ApplyDefaultSetting", e);
        }
    }

    /**
     * Reads parameter id 14, the id prepareCommands pairs with "DET".
     */
    private void readDefrostEnd() {
        try {
            sendCommand(Command.READ_FCR_PARAMETERS, new byte[]{0x01, 0x0e});
        } catch (Exception e) {
            MyBugfender.Log.e("ApplyDefaultSetting", e);
        }
    }

    // =========================================================================
    // Send commands to device
    // =========================================================================

    private void sendDefaultValue(byte[] sendData) {
        // Checks getConnected here and isReady again in sendCommand, so a write needs both before
        // it goes out.
        try {
            if (deviceConnection != null && deviceConnection.getConnected()) {
                // The progress text names the chosen model and is shown again for every step
                // write.
                showProgress(String.format(localization.get("UpdatingDefaultValues", "Updating default values for cooler model %s to the device"), coolerModel));
                BluetoothUtils.toHex(sendData);
                sendCommand(Command.SET_FDE_PARAMETERS, sendData);
            } else {
                DialogHelper.showErrorDialog(getString(ResourceStrings.app_name),
                        localization.get("ConnectDeviceFirst", "Device is not connected, please connect again"),
                        this, true);
            }
        } catch (Exception e) {
            MyBugfender.Log.e("ApplyDefaultSetting", e);
        }
    }

    /**
     * Every device command goes through here, so no command is queued while the manager is missing
     * or not ready; the dialog shown then closes the screen.
     */
    private synchronized void sendCommand(Command command, byte[] commandData) {
        if (deviceConnection == null) {
            DialogHelper.showErrorDialog(getString(ResourceStrings.app_name),
                    localization.get("ConnectDeviceFirst", "Device is not connected, please connect again"),
                    this, true);
        } else if (!deviceConnection.isReady()) {
            DialogHelper.showErrorDialog(getString(ResourceStrings.app_name),
                    localization.get("ConnectDeviceFirst", "Device is not connected, please connect again"),
                    this, true);
        } else {
            sendCommandDelayed(command, commandData);
        }
    }

    /**
     * Writes the command after a 500 ms delay.
     */
    private synchronized void sendCommandDelayed(Command command, byte[] commandData) {
        // The 500 ms gap between writes gives the controller time to handle each command before
        // the next one reaches it.
        mainHandler.postDelayed(() -> {
            sendCommandWithTimeout(command, commandData);
        }, 500);
    }

    /**
     * Sends a command with a 10-second safety timeout.
     * Cancelled in onResponse when a response arrives; on timeout the device is disconnected.
     */
    private void sendCommandWithTimeout(Command command, byte[] commandData) {
        // Only one timeout is pending at a time. Each write replaces the previous one, and
        // onResponse removes it.
        mainHandler.removeCallbacks(commandTimeoutTask);
        // If no response arrives within 10 s, commandTimeoutTask disconnects, and onReset then
        // decides which dialog to show.
        mainHandler.postDelayed(commandTimeoutTask, 10000);
        if (deviceConnection != null) {
            deviceConnection.sendCommand(command, commandData);
        }
    }

    // =========================================================================
    // Parameter queue building
    // =========================================================================

    private float roundToNearest(float number) {
        // Only values above 10 or below -10 that have a fraction are changed; values in [-10, 10]
        // and whole numbers are returned as they are.
        if ((number > 10 || number < -10) && number % 1 != 0) {
            try {
                float floor = (float) Math.floor(number);
                float ceil = (float) Math.ceil(number);

                // Always true for a value with a fraction, since it lies strictly between its
                // floor and ceiling.
                if (number >= floor && number < ceil) {
                    float diff = number - floor;
                    // Math.round on the fraction gives 0 or 1, so the value goes up only when the
                    // fraction is 0.5 or more. Example: 12.4 becomes 12 and 12.5 becomes 13; for
                    // -12.3 the fraction from -13 is 0.7, so it becomes -12.
                    if (Math.round(diff) >= 0.6) {
                        number = ceil;
                    } else {
                        number = floor;
                    }
                }
            } catch (Exception e) {
                MyBugfender.Log.e("ApplyDefaultSetting", e);
            }
        }
        return number;
    }

    /**
     * Turns one parameter's difference into single-step commands. controllerValue is the value
     * read from the controller, portalDefault the portal default, and parameterId the parameter
     * id. Each command moves the controller by one step, so the queue length equals the number of
     * steps. Example: a cut-in read as 4.0 with a default of 4.3 queues three increment commands
     * for id 15.
     */
    private synchronized void queueParameterChange(float controllerValue, float portalDefault, int parameterId) {
        // Called from prepareCommands in the same worker pass, which already created
        // pendingCommands.
        MyBugfender.Log.d("ApplyDefaultSetting", "initialValue : " + controllerValue + " currentValue : " + portalDefault + " parameterType : " + parameterId);

        // 99999 is the unsupported marker stored in onResponse; either side having it means no
        // commands are queued for this parameter.
        if (controllerValue == 99999 || portalDefault == 99999) {
            MyBugfender.Log.d("ApplyDefaultSetting", "Skipping parameter " + parameterId + " as it is not supported by the STM controller");
        } else {
            // Both values are cut to one decimal through decimalFormat, so float noise such as
            // 4.2999997 is compared as 4.3.
            float portalValue = Float.parseFloat(decimalFormat.format(portalDefault));
            float deviceValue = Float.parseFloat(decimalFormat.format(controllerValue));
            // The device value gets the same whole-number snapping outside [-10, 10] that the
            // default got in prepareCommands, so both sides sit on one grid.
            deviceValue = roundToNearest(deviceValue);
            MyBugfender.Log.d("ApplyDefaultSetting", "convertValueToNearestValue Device initialValue : " + deviceValue + " Portal currentValue : " + portalValue + " parameterType : " + parameterId);

            if (deviceValue > portalValue) {
                // The loop ends when the stepped value reaches the target, or the first step past
                // it when the default is off the step grid. Both sides pass through the "#.#"
                // format, which keeps float drift from stopping it from landing on the target.
                while (deviceValue > portalValue) {
                    switch (parameterId) {
                        case 15:
                        case 16:
                        case 17:
                        case 18:
                            deviceValue = stepByTenth(deviceValue, false);
                            pendingCommands.add(new ParameterCommand((byte) 1, parameterId, false));
                            break;
                        case 5:
                            deviceValue = stepByHalf(deviceValue, false);
                            pendingCommands.add(new ParameterCommand((byte) 1, parameterId, false));
                            break;
                        case 6:
                        case 13:
                        case 14:
                            deviceValue = stepByOne(deviceValue, false);
                            pendingCommands.add(new ParameterCommand((byte) 1, parameterId, false));
                            break;
                    }
                }
            } else if (deviceValue < portalValue) {
                // Mirror of the decreasing loop. Example for a cut-out read as 9.8 with a default
                // of 12: 9.9, 10, 11, 12, so four increment commands for id 16.
                while (deviceValue < portalValue) {
                    switch (parameterId) {
                        case 15:
                        case 16:
                        case 17:
                        case 18:
                            deviceValue = stepByTenth(deviceValue, true);
                            pendingCommands.add(new ParameterCommand((byte) 1, parameterId, true));
                            break;
                        case 5:
                            deviceValue = stepByHalf(deviceValue, true);
                            pendingCommands.add(new ParameterCommand((byte) 1, parameterId, true));
                            break;
                        case 6:
                        case 13:
                        case 14:
                            deviceValue = stepByOne(deviceValue, true);
                            pendingCommands.add(new ParameterCommand((byte) 1, parameterId, true));
                            break;
                    }
                }
            }
        }
    }

    /**
     * Step size depends on the range: 0.1 inside [-10, 10] and 1 outside it. At exactly 10 an
     * increase jumps to 11 and a decrease goes to 9.9; at -10 a decrease goes to -11 and an
     * increase to -9.9.
     */
    private synchronized float stepByTenth(float initialValue, boolean add) {
        float modifiedValue;
        // Formatting first keeps the exact comparisons with 10 and -10 working even when the input
        // carries float noise.
        float floatValue = Float.parseFloat(decimalFormat.format(initialValue));
        if (floatValue > 10) {
            if (!add) {
                modifiedValue = floatValue - 1;
            } else {
                modifiedValue = floatValue + 1;
            }
        } else if (floatValue < -10) {
            if (!add) {
                modifiedValue = floatValue - 1;
            } else {
                modifiedValue = floatValue + 1;
            }
        } else if (floatValue == 10) {
            if (add) {
                modifiedValue = floatValue + 1;
            } else {
                modifiedValue = floatValue - 0.1f;
            }
        } else if (floatValue == -10) {
            if (!add) {
                modifiedValue = floatValue - 1;
            } else {
                modifiedValue = floatValue + 0.1f;
            }
        } else {
            if (!add) {
                modifiedValue = floatValue - 0.1f;
            } else {
                modifiedValue = floatValue + 0.1f;
            }
        }
        // The result is formatted again so the caller's loop compares values on the one-decimal
        // grid.
        return Float.parseFloat(decimalFormat.format(modifiedValue));
    }

    /**
     * Used for door closure and the defrost times, ids 6, 13 and 14; the result is kept to one
     * decimal like the other step helpers.
     */
    private synchronized float stepByOne(float initialValue, boolean add) {
        float modifiedValue;
        float floatValue = Float.parseFloat(decimalFormat.format(initialValue));
        if (!add) {
            modifiedValue = floatValue - 1;
        } else {
            modifiedValue = floatValue + 1;
        }
        return Float.parseFloat(decimalFormat.format(modifiedValue));
    }

    /**
     * Used for the offset, id 5. Example: going down from 1.0 to a default of -0.5 gives 0.5, 0
     * and -0.5, so three decrement commands.
     */
    private synchronized float stepByHalf(float initialValue, boolean add) {
        float modifiedValue;
        float floatValue = Float.parseFloat(decimalFormat.format(initialValue));
        if (!add) {
            modifiedValue = floatValue - 0.5f;
        } else {
            modifiedValue = floatValue + 0.5f;
        }
        return Float.parseFloat(decimalFormat.format(modifiedValue));
    }

    /**
     * Builds the three-byte write payload: command type, parameter id, then 1 for a decrease or 0
     * for an increase. Example: an increase of id 15 with type 1 gives {1, 15, 0}.
     */
    private byte[] toCommandBytes(ParameterCommand parameterCommand) {
        try {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            outputStream.write(parameterCommand.getCommandType());
            outputStream.write(parameterCommand.getParameterId());
            outputStream.write(!parameterCommand.isIncrease() ? 1 : 0);
            return outputStream.toByteArray();
        } catch (Exception e) {
            MyBugfender.Log.e("ApplyDefaultSetting", e);
            return new byte[10];
        }
    }

    /**
     * Leaves an empty list rather than null, so later code that reads the queue finds it empty.
     */
    private void resetCommandList() {
        pendingCommands = null;
        pendingCommands = new ArrayList<>();
    }

    // =========================================================================
    // UI helpers
    // =========================================================================

    private void postConnectionStatus(boolean connected) {
        // Goes through runOnUiThread because Bluetooth callbacks and the receiver may call it.
        runOnUiThread(() -> showConnectionStatus(connected));
    }

    /**
     * Both states use a red tint; only the icon and the text tell them apart.
     */
    private void showConnectionStatus(boolean connected) {
        if (connected) {
            binding.connectionStatus.setText(localization.get("Connected", "Connected"));
            Drawable leftDrawable = getResources().getDrawable(ResourceDrawables.connected, null);
            leftDrawable.setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP);
            binding.deviceStatusLabel.setCompoundDrawablesRelativeWithIntrinsicBounds(leftDrawable, null, null, null);
        } else {
            binding.connectionStatus.setText(localization.get("Disconnected", "Disconnected"));
            Drawable leftDrawable = getResources().getDrawable(ResourceDrawables.disconnected, null);
            leftDrawable.setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP);
            binding.deviceStatusLabel.setCompoundDrawablesRelativeWithIntrinsicBounds(leftDrawable, null, null, null);
        }
    }

    /**
     * The adapter gets this activity as its ActionListener, so row taps arrive in onStepSelected.
     */
    private void setupRecyclerView() {
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        parameterAdapter = new StepAdapter(this, menuItems, styleConfig, this);
        binding.recyclerView.setAdapter(parameterAdapter);
    }

    /**
     * Row 0 starts ACTIVE and row 1 INACTIVE; how the adapter uses these states is up to
     * StepAdapter.
     */
    private void populateMenuItems() {
        menuItems.add(new MenuItem2(localization.get("SelectCoolerModel", "Tap to Select Cooler Model"), "", MenuItemState.ACTIVE));
        menuItems.add(new MenuItem2(localization.get("LoadDefaultParameters", "Tap to Load Default Parameters"), "", MenuItemState.INACTIVE));
    }

    /**
     * Checks the network first and offers a retry that calls this method again. The
     * secure-connection check then runs on an I/O thread, and only a true result starts the
     * defaults download.
     */
    private void verifySecureAndLoad(String coolerModel) {
        try {
            if (!TechnicianUtils.isNetworkConnected(this)) {
                TechnicianUtils.showErrorDialog(this, localization.get("CheckInternet", "Please check your internet connection and try again."), -1, (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                    verifySecureAndLoad(coolerModel);
                });
                return;
            }

            Single.fromCallable(this::checkSecureConnection).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<Boolean>() {
                @Override
                public void onSubscribe(Disposable d) {
                    showProgress(localization.get("SecurityChecking", "Checking for secure connection..."));
                }

                @Override
                public void onSuccess(Boolean result) {
                    hideProgress();
                    // A failed check leaves no way forward: its dialog closes every activity of
                    // the task and ends the process.
                    if (result) {
                        requestDefaultParameters(coolerModel);
                    } else {
                        TechnicianUtils.showErrorDialog(FDEApplyDefaultSetting.this,
                                localization.get("SecurityAlert", "No internet connection detected. Please check your network settings and try again \\nOR\\nSSL certificate was not found."),
                                -1,
                                (d, w) -> {
                                    d.dismiss();
                                    finishAffinity();
                                    System.exit(0);
                                });
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // An error in the check only hides the progress, so the user has to pick the
                    // model again to retry.
                    hideProgress();
                }
            });
        } catch (Exception e) {
            MyBugfender.Log.e("ApplyDefaultSetting", e);
        }
    }

    // =========================================================================
    // Dialog handlers
    // =========================================================================

    private void showParameterChangedDialog() {
        // The dialog cannot be cancelled, so the queue reset and finish happen only through its
        // button.
        DialogHelper.showAlertDialog(this, getString(ResourceStrings.app_name), localization.get("ParameterChanged", "Values are successfully updated."), localization.get("OK", "Okay"), false, (dialog, which) -> {
            dialog.dismiss();
            resetCommandList();
            finish();
        });
    }

    /**
     * Shown by onReady when the link came back but the model or defaults are missing.
     */
    private void showRestartDefaultDialog() {
        TechnicianUtils.showErrorDialog(this, localization.get("RestartDefaultProcess", "Please reselect the cooler model."), -1, (dialog, which) -> {
            // Disconnecting here leads to onReset; connectionEstablished is already true,
            // so that closes the screen.
            dialog.dismiss();
            if (deviceConnection != null) {
                deviceConnection.disconnect(true);
            }
        });
    }

    /**
     * Posted to the UI thread so it can be called from the response callback.
     */
    private void showSendFailed() {
        runOnUiThread(this::showSendFailedDialog);
    }

    /**
     * The OK button closes the screen; the help button sends an error report naming the model and
     * serial, and leaves the screen open.
     */
    private void showSendFailedDialog() {
        TechnicianUtils.showErrorDialogWithHelp(this,
                localization.get("FailedToLoadParameter", "Failed to send the command to the controller"),
                -1,
                (d, which) -> {
                    d.dismiss();
                    finish();
                },
                (d, which) -> {
                    d.dismiss();
                    TechnicianUtils.sendErrorReport(FDEApplyDefaultSetting.this,
                            -1,
                            "Failed to send the command to the controller for FDEx2 " + coolerModel,
                            "",
                            deviceSerial,
                            "");
                });
    }

    /**
     * Shown when the defaults request returns a non-success status; its help button sends an error
     * report.
     */
    private void showFdex2DownloadFailedDialog() {
        TechnicianUtils.showErrorDialogWithHelp(this,
                "Unable to download the cooler models for FDEx2 device.",
                -1,
                (d, which) -> d.dismiss(),
                (d, which) -> {
                    d.dismiss();
                    TechnicianUtils.sendErrorReport(FDEApplyDefaultSetting.this, -1,
                            "Unable to download the cooler models for FDEx2 device.", "", "", "");
                });
    }

    /**
     * Run from onCreate after deviceConnection is set, so the status line starts out matching the
     * manager's current connection.
     */
    private void updateLabels() {
        binding.headerTitle.setText(localization.get("ApplyDefaultSettingsLabel", "Apply Default Settings"));
        binding.deviceStatusLabel.setText(localization.get("DeviceStatus", "Device Status"));
        if (deviceConnection != null) {
            postConnectionStatus(deviceConnection.getConnected());
        }
    }

    /**
     * Changes only the status text; the icon is set separately by showConnectionStatus through
     * postConnectionStatus.
     */
    private void setDisconnectedStatus() {
        binding.connectionStatus.setText(localization.get("Disconnected", "Disconnected"));
    }

    // =========================================================================
    // showCannotConnect — Retry / Get Help
    // =========================================================================

    /**
     * Shows cannot connect dialog with: Retry (reconnect) / Get Help (error report).
     */
    private synchronized void showCannotConnect() {
        // Called from onReset only when the last connect attempt never reached onReady.
        try {
            runOnUiThread(this::buildCannotConnectDialog);
        } catch (Exception e) {
            MyBugfender.Log.e("ApplyDefaultSetting", e);
        }
    }

    /**
     * Retry goes through connectDevice, which clears connectionEstablished again, so a second
     * failure brings this dialog back; Get Help sends an error report and keeps the screen open.
     */
    private void buildCannotConnectDialog() {
        TechnicianUtils.showErrorDialogWithTwoButtons(this,
                localization.get("CannotConnectController", "Cannot connect to the Smart Device. Please retry"),
                -1,
                // Retry: reconnect to the current device
                (dialog, which) -> {
                    dialog.dismiss();
                    if (deviceConnection != null) {
                        connectDevice(deviceConnection.getDevice());
                    }
                },
                localization.get("Retry", "Retry"),
                // Get Help: send an error report
                (dialog, which) -> {
                    dialog.dismiss();
                    TechnicianUtils.sendErrorReport(FDEApplyDefaultSetting.this, -1,
                            "Cannot connect to the Smart Device. Please retry for " + coolerModel, "", deviceSerial, "");
                },
                localization.get("GetHelp", "Get Help"));
    }

    /**
     * Not used by this screen; the empty body is required by the listener interface.
     */
    @Override
    public void onImageProgress(SmartDevice smartDevice, int chunk, int chunks) {

    }
}
