/*
 * An Android screen that reads a fixed set of controller parameters from a connected BLE device,
 * lets the user edit them in dialogs, writes the edited ones back in numbered frames, and then
 * posts the full set to a server. onCreate takes over the app-wide SmartDeviceManager and
 * connects. onReady sends READ_FFA_PARAMETER, and onResponse hands the reply to parseResponse,
 * which fills the string fields and views. Edits set per-field flags; Apply encodes only flagged
 * fields into "key=hex&..." text, which sendParameters splits into frames, each sent only after
 * onResponse acknowledges the previous one. After the last acknowledgement the values go as JSON
 * through a network and secure-connection check to the server, while a 10 s write timeout, a 30 s
 * poll and a reconnect flag steer disconnects through onReset.
 */
package com.selberex.technicianapp.v2.controllersetting;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;

import android.annotation.SuppressLint;
import android.app.Dialog;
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
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import io.reactivex.rxjava3.schedulers.Schedulers;
import base.BaseActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.databinding.ActivityChangeFfaSettingBinding;
import app.databinding.DialogChangeSettingBinding;
import app.device.AppPreferences;
import app.device.BluetoothUtils;
import app.device.Command;
import app.device.ServerUrlLookup;
import io.reactivex.rxjava3.disposables.Disposable;
import filter.DecimalDigitsInputFilter;
import com.google.gson.Gson;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import parameter.ParameterResponse;
import transaction.CommandEntry;
import transaction.CommandRecord;
import app.technician.util.DialogHelper;
import app.technician.util.LoadingIndicator;
import app.technician.util.TechnicianUtils;

import com.bugfender.sdk.MyBugfender;
import com.selberex.technicianapp.TechnicianApp;
import com.selberex.technicianapp.model.DeviceModel;
import com.selberex.technicianapp.networkUtil.ApiClient;
import com.zendeto.androidlelibrary.ble.BleSetup;
import com.zendeto.androidlelibrary.ble.SmartDevice;
import com.zendeto.androidlelibrary.ble.SmartDeviceListener;
import com.zendeto.androidlelibrary.ble.SmartDeviceManager;
import com.zendeto.androidlelibrary.encryption.AdvancedEncryptionStandard;
import com.zendeto.androidlelibrary.model.HttpModel;

import res.ColorIds;
import res.IdRes;
import res.LayoutIds;
import res.ResourceDrawables;
import res.ResourceStrings;
import res.ResourceStyles;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves both as click listener for the parameter rows and as the listener the shared device
 * manager calls back. The manager comes from the application object, so it outlives this screen:
 * onCreate installs this instance with setListener(this), and onDestroy removes it only while it
 * is still the current listener. Most callbacks that touch views go through runOnUiThread or the
 * main-looper handlers.
 */
@SuppressLint("UseCompatLoadingForDrawables")
public class ChangeFFASettingV2 extends BaseActivity implements View.OnClickListener, SmartDeviceListener {
    /**
     * Read from the "KeyDeviceModel" intent extra in onCreate; bindLabels copies its serial,
     * equipment, MAC and type values into the header views.
     */
    private DeviceModel deviceModel;

    private ActivityChangeFfaSettingBinding binding;
    /**
     * The manager returned by TechnicianApp.getBleService(). When it is null, every connect, send
     * and reconnect path in this screen is skipped.
     */
    private SmartDeviceManager deviceConnection = null;
    /**
     * The device most recently reported ready. sendFrame and the Apply button refuse to write
     * while it is null.
     */
    private SmartDevice connectedDevice;
    /**
     * Carries the delayed frame writes and the write timeout. Both handlers are bound to the main
     * looper, so everything they run executes on the UI thread, one callback at a time.
     */
    private Handler uiHandler = null;
    /**
     * Carries only the event-count poll. sendParameters clears its entire queue before writing, so
     * no poll frame can interleave with parameter frames.
     */
    private Handler timeoutHandler = null;
    /**
     * Held in a field so that removeCallbacks cancels exactly the instance writeFrame posted; a
     * new lambda each time could not be removed.
     */
    private final Runnable timeoutRunnable = () -> onWriteTimeout();
    private Disposable disposable;

    /**
     * Set from deviceConnection.isLargePacket() in refreshDeviceInfo after each connection and
     * cleared by resetState. When true, sendParameters sends the whole payload as one 235-byte
     * frame instead of 15-byte frames.
     */
    private boolean extendedFrame = false;
    /**
     * The encoded "key=hex&..." payload as bytes, set by sendParameters. Null means no write is
     * running, and sendNextFrame then treats the sequence as finished.
     */
    private byte[] pendingBytes = null;
    /**
     * Payload length in bytes; written into every frame header and used to split the payload.
     */
    private int totalLength = 0;
    /**
     * Bytes left for a short final frame; zero when the payload length is a multiple of the chunk
     * size or fits in one frame.
     */
    private int remainderLength = 0;
    /**
     * Number of frames the payload needs; sendNextFrame compares packetIndex against it to find
     * the last frame and the end.
     */
    private int packetCount = 0;
    /**
     * One-based number of the last frame sent; zero before the first. It is incremented before
     * each frame is built.
     */
    private int packetIndex = 0;
    /**
     * Bytes of payload per frame: 15 normally, 235 when extendedFrame is set.
     */
    private int chunkSize = 15;
    /**
     * Start of the next chunk in pendingBytes. It advances by chunkSize only after a full,
     * non-final frame.
     */
    private int byteOffset = 0;
    /**
     * Counts event-count polls; it gates retryRunnable and is not cleared by resetState.
     */
    private int retryCount = 0;
    private final Runnable retryRunnable;
    {
        // Polls the device with EVENT_COUNT every 30 s, at most 6 times per screen instance, since
        // retryCount is only ever incremented here. parseResponse starts it 30 s after the
        // parameters are read; sendParameters, a dropped link and onDestroy cancel it.
        retryRunnable = new Runnable() {
            @Override
            public void run() {
                if (retryCount < 6) {
                    retryCount++;
                    sendFrame(Command.EVENT_COUNT, null);
                    // Each run reschedules itself, so the chain ends only when retryCount reaches
                    // 6 or a caller removes the runnable from timeoutHandler.
                    timeoutHandler.postDelayed(retryRunnable, 30 * 1000);
                }
            }
        };
    }

    /**
     * Set true at the end of a completed frame sequence, just before the success dialog;
     * resetChangeFlags clears it.
     */
    private boolean changeCompleted = false;
    private boolean reconnectAttempted = false;

    /**
     * Display strings for each parameter, filled by applyParameter from the device's hex values
     * and by onEditConfirmed from user input. Cut values are decimal strings such as "10.0",
     * counts are integer strings, and the defrost fields may hold "N/A". applySettings later
     * copies the view texts back into these before encoding.
     */
    private String dayCutIn = "", dayCutOut = "", nightCutIn = "", nightCutOut = "",
            defrostInterval = "", defrostDuration = "", doorThreshold = "", lightsOnDelay = "",
            lightsOffDelay = "", lightsSwitch = "0", lightRegulation = "0";
    private String initialLightRegulation = "0"; // Store the initial state of lightRegulation
    private String initialLightsSwitch = "0";   // Store the initial state of lightsSwitch
    /**
     * Per-field edit flags, set by onEditConfirmed when a value passes its range check and cleared
     * by resetChangeFlags. applySettings encodes a field only when its flag is set; the two
     * toggles are instead decided by comparing their initial and current strings.
     */
    private boolean dayCutInChanged = false, dayCutOutChanged = false, nightCutInChanged = false,
            nightCutOutChanged = false, defrostIntervalChanged = false, defrostDurationChanged = false,
            doorThresholdChanged = false, lightRegulationChanged = false, lightsSwitchChanged = false,
            lightsOnChanged = false, lightsOffChanged = false;

    /**
     * Registered in onCreate for adapter state changes only, and unregistered in onDestroy.
     */
    private final BroadcastReceiver connectionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Objects.requireNonNull(action);
            // Any other action returns at once; only the adapter's on/off state is acted on.
            if (TextUtils.isEmpty(action) || !action.equalsIgnoreCase(BluetoothAdapter.ACTION_STATE_CHANGED)) return;

            // A missing extra yields ERROR, which matches no case; intermediate states such as
            // turning on or off are likewise ignored.
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
            switch (state) {
                case BluetoothAdapter.STATE_ON:
                    // Once the adapter is back on, reconnect to whatever device the shared manager
                    // currently holds.
                    if (deviceConnection != null)
                        connectTo(deviceConnection.getDevice());
                    break;
                case BluetoothAdapter.STATE_OFF:
                    // Mark the screen disconnected and ask the user to enable Bluetooth again; the
                    // answer returns through onActivityResult.
                    postConnectionState(false);
                    BleSetup.requestBluetooth(ChangeFFASettingV2.this);
                    break;
            }
        }
    };

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Label and value of each row open the same editor. The number passed is the field code
        // shared by showEditDialog, getFieldText, getLabel and onEditConfirmed: 1 to 7, 9 and 10.
        switch (v.getId()) {
            case IdRes.dayCutInLabel:
            case IdRes.dayCutInValue:
                showEditDialog(1);
                break;
            case IdRes.dayCutOutLabel:
            case IdRes.dayCutOutValue:
                showEditDialog(2);
                break;
            case IdRes.nightCutInLabel:
            case IdRes.nightCutInValue:
                showEditDialog(3);
                break;
            case IdRes.nightCutOutLabel:
            case IdRes.nightCutOutValue:
                showEditDialog(4);
                break;
            case IdRes.defrostIntervalLabel:
            case IdRes.defrostIntervalValue:
                showEditDialog(5);
                break;
            case IdRes.defrostDurationLabel:
            case IdRes.defrostDurationValue:
                showEditDialog(6);
                break;
            case IdRes.doorThresholdLabel:
            case IdRes.doorThresholdValue:
                showEditDialog(7);
                break;
            case IdRes.lightsOnDelayLabel:
            case IdRes.lightsOnDelayValue:
                showEditDialog(9);
                break;
            case IdRes.lightsOffDelayLabel:
            case IdRes.lightsOffDelayValue:
                showEditDialog(10);
                break;
            case IdRes.applyButton:
                // Apply needs a ready link; without one the error dialog shows and nothing is
                // encoded.
                if (connectedDevice == null || deviceConnection == null || !deviceConnection.isReady()) {
                    DialogHelper.showErrorDialog(
                        getString(ResourceStrings.app_name),
                        localization.get("ConnectDeviceFirst", "Device is not connected, please connect again"),
                        this,
                        false);
                    return;
                }
                // The toggles carry no edit flags, so their state is turned into "1" or "0" here.
                // For example, an initial "0" with the switch now checked gives "1", which counts
                // as a change in the test below.
                lightRegulation = binding.parameters.lightRegulationSwitch.isChecked() ? "1" : "0";
                lightsSwitch = binding.parameters.lightsSwitchToggle.isChecked() ? "1" : "0";
                // Check if any parameter has changed
                if (!dayCutInChanged && !dayCutOutChanged && !nightCutInChanged && !nightCutOutChanged &&
                    !defrostIntervalChanged && !defrostDurationChanged && !doorThresholdChanged &&
                    !lightsOnChanged && !lightsOffChanged && 
                    initialLightRegulation.equalsIgnoreCase(lightRegulation) && 
                    initialLightsSwitch.equalsIgnoreCase(lightsSwitch)) {
                        
                    TechnicianUtils.showAlertDialog(
                        ChangeFFASettingV2.this,
                        false,
                        getString(ResourceStrings.app_name),
                        localization.get("PleaseChangeAtleastOneParameter", "Please change at least one parameter."),
                        localization.get("OK", "Okay"),
                        (dialog, which) -> dialog.dismiss()
                    );
                    return; // Stop the apply operation if no parameter has changed
                }
                // applySettings checks the link again, encodes the flagged fields and starts the
                // frame sequence.
                applySettings();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStatusBarColor(getWindow(), ColorIds.primary, true);
        binding = DataBindingUtil.setContentView(this, LayoutIds.activity_change_ffa_setting);
        setRootView(binding.getRoot());

        // The manager is shared by the whole app. Setting this screen as its listener routes
        // onReady, onResponse, onReset and the other callbacks here until onDestroy or another
        // screen replaces it.
        deviceConnection = ((TechnicianApp) getApplicationContext()).getBleService();
        
        if (null != deviceConnection)
            deviceConnection.setListener(this);

        LoadingIndicator.start();
        setupToolbar(binding.header.toolbar);
        binding.header.toolbarTitle.setText(
            getString(ResourceStrings.app_name));

        // A failure building the version label is only logged; the screen keeps loading.
        try {
            binding.header.subtitleText.setText(
                TechnicianUtils.getAppVersionLabel(
                    this,
                    "Change Controller Settings")
            );
        } catch (Exception e) {
            MyBugfender.Log.e("ChangeFFASettingV2", e);
        }

        try {
            // If the extra is missing or unreadable, deviceModel stays null; bindLabels below
            // reads it.
            deviceModel = getIntent().getParcelableExtra("KeyDeviceModel");
        } catch (Exception e) {
            MyBugfender.Log.e("ChangeFFASettingV2", e);
        }

        IntentFilter fil = new IntentFilter();
        fil.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);

        // From API 33 on, registerReceiver needs an export flag, and this passes
        // RECEIVER_EXPORTED; older versions take the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(connectionReceiver, fil, RECEIVER_EXPORTED);
        } else
            registerReceiver(connectionReceiver, fil);

        // Both handlers must exist before connectTo and before any callback that posts timeouts,
        // frames or polls.
        uiHandler = new Handler(Looper.getMainLooper());
        timeoutHandler = new Handler(Looper.getMainLooper());

        // Runs after the intent extra is read, because it fills the header values from
        // deviceModel.
        bindLabels();

        // With Bluetooth off, no connection is tried here; onActivityResult connects once the user
        // enables it.
        if (!BleSetup.isBluetoothEnabled(this)) {
            BleSetup.requestBluetooth(this);
        } else {
            if (deviceConnection != null) {
                binding.progressBar.setIndeterminate(true);
                // connectTo clears all values and flags first, so the screen starts each
                // connection empty.
                connectedDevice = deviceConnection.getDevice();

                setStatus(localization.get("ReadingParameters", "Reading parameters..."));
                connectTo(connectedDevice);
            }
        }

            // Both toggles get change listeners; populateParameters calls setChecked on them,
            // which also fires these when the state changes.
            binding.parameters.lightRegulationSwitch.setOnCheckedChangeListener(
                (buttonView, isChecked) -> lightRegulationChanged = initialLightRegulation.equals(lightRegulation));

        binding.parameters.lightsSwitchToggle.setOnCheckedChangeListener(
                (buttonView, isChecked) -> lightsSwitchChanged = initialLightsSwitch.equals(lightsSwitch));
    }


    @Override
    protected void onDestroy() {
        MyBugfender.Log.w("ChangeFFASettingV2", "onDestroy");

        // Reset all flags and state variables
        resetChangeFlags();
        resetState();

        // Remove any pending callbacks
        uiHandler.removeCallbacks(timeoutRunnable);
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacks(retryRunnable);
            // Also drops any other message still queued on this handler.
            timeoutHandler.removeCallbacksAndMessages(null);
        }

        // The shared manager stops calling this screen, unless a resumed screen has taken it over.
        if (deviceConnection != null && deviceConnection.getListener() == this) deviceConnection.setListener(null);

        // Clear any cached data
        if (connectedDevice != null) {
            connectedDevice = null;
        }

        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(connectionReceiver);

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key asks before leaving; returning true consumes it, so the default finish does
        // not run. Yes finishes through finishActivity, and No only closes the dialog.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            DialogHelper.showConfirmDialog(ChangeFFASettingV2.this, getString(ResourceStrings.app_name),
                    localization.get("GoBack", "Are You Sure you want to go back?"), false,
                localization.get("YES", "Yes"), (dialog, which) -> finishActivity(dialog, which),
                    localization.get("NO", "No"), (dialog, which) -> dialog.dismiss()
            );
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The Bluetooth enable result: reconnect if Bluetooth is on now, ask again if not.
        if (requestCode == BleSetup.REQUEST_ENABLE_BLUETOOTH) {
            if (BleSetup.isBluetoothEnabled(this)) {
                if (deviceConnection != null)
                    connectTo(deviceConnection.getDevice());
            } else {
                BleSetup.requestBluetooth(this);
            }
        }
    }

    @Override
    public void onReady(SmartDevice peripheral) {
        // Marks the link as established, so a later onReset broadcasts the disconnect instead of
        // showing the retry dialog.
        reconnectAttempted = true;
        setStatus(localization.get("Connected", "Connected"));
        // Store the connected device
        connectedDevice = peripheral;
        
        postConnectionState(true);

        // refreshDeviceInfo sets extendedFrame and the firmware text; it has to run before Apply
        // so the frame size matches the device.
        runOnUiThread(this::refreshDeviceInfo);

        try {
            if (deviceConnection != null) {
                setStatus(localization.get("ReadingParameters", "Reading parameters..."));
                // sendFrame posts the read after its 500 ms delay and arms the 10 s timeout; the
                // reply arrives in onResponse.
                sendFrame(Command.READ_FFA_PARAMETER, null);
            }
        } catch (Exception e) {
            MyBugfender.Log.e("ChangeFFASettingV2", e);
        }
    }

    @Override
    public void onImageProgress(SmartDevice peripheral, int progress, int max) {
    }

    @Override
    public void onProgress(SmartDevice p, int sent, int total) {
        // The count and the message are joined with no separator, for example "3/10" followed
        // directly by the loaded-successfully text.
        showProgress(
            sent + "/" + total +
            localization.get("ReadSuccess", "Parameter are loaded successfully") );
    }

    @Override
    public void onRssiUpdate(SmartDevice device, int rssi, int status, double distance, String range) {
    }

    @Override
    public void onResponse(SmartDevice p, ArrayList cmds, ByteArrayOutputStream display) {
        try {
            // Remove callbacks once response arrives.
            if (uiHandler != null) uiHandler.removeCallbacks(timeoutRunnable);

            // The first list entry is a CommandRecord whose metadata names the command answered.
            // An empty list throws, and the catch logs it. Replies to any other command, such as
            // the event-count poll, only cancel the timeout above.
            if (((CommandRecord) cmds.get(0)).metadata == Command.READ_FFA_PARAMETER) {
                hideProgress();
                parseResponse(display);
            } else if (((CommandRecord) cmds.get(0)).metadata == Command.CHANGE_FFMB_PARAMETER_VALUE) {
                // StatusId 1 acknowledges the frame, and only then is the next one sent, so frames
                // go strictly one at a time. Any other status stops the sequence and offers Retry,
                // which disconnects.
                if (((CommandRecord) cmds.get(0)).StatusId == 1) {
                    sendNextFrame();
                } else {
                    DialogHelper.showAlertDialog(
                        this,
                        getString(ResourceStrings.app_name),
                        localization.get("FailedToChangeParam", "Failed to change the parameters. Please retry again."),
                        localization.get("Retry", "Retry"),
                        false,
                        (dialog, which) -> onWriteRetry(dialog, which)
                    );
                }
            }
        } catch (Exception e) {
            MyBugfender.Log.e("ChangeFFASettingV2", e);
        }
    }

    @Override
    public void onCommandComplete(SmartDevice device, Command command, ArrayList list, ByteArrayOutputStream stream) {
    }

    @Override
    public void onImageData(SmartDevice device, boolean success, ByteArrayOutputStream stream) {
    }

    @Override
    public void onConnectionChanged(SmartDevice device, String message, Boolean disconnectAfter) {
    }

    @Override
    public void onReset(SmartDevice p) {
        // Called when the link drops or a connect fails.
        hideProgress();
        
        // Reset all state so old data never carries into the next session.
        resetChangeFlags();
        resetState();

        // Update UI to show disconnected
        postConnectionState(false);

            uiHandler.removeCallbacks(timeoutRunnable);
            // The event-count poll stops with the link; reading the parameters again restarts it.
            if (timeoutHandler != null) timeoutHandler.removeCallbacks(retryRunnable);
            // Stops the indeterminate animation so the bar no longer shows activity on a dead
            // link.
            binding.progressBar.setIndeterminate(false);

            setStatus(localization.get("Disconnected", "Disconnected"));

        // reconnectAttempted is false after connectTo or a write timeout, and true after
        // onReady. So a failed connect or a timeout gets the retry dialog, while a drop of an
        // established link is broadcast. A second disconnect without a new connectTo is also
        // broadcast.
        if (!reconnectAttempted) {
            reconnectAttempted = true;
            showRetryDialog();
        } else {
            // If reconnect also failed, notify the whole app.
            LocalBroadcastManager.getInstance(this).sendBroadcast(
                    new Intent("com.selberex.technicianapp.util.DISCONNECT_ACTION"));
        }
    }

    /**
     * Forcing reconnectAttempted to false makes the resulting onReset show the retry dialog
     * instead of broadcasting the app-wide disconnect.
     */
    private void onWriteTimeout() {
        try {
            /*
             * Write timeout fired (10 s).
             * Reset reconnect flag; the disconnect triggers
             * onReset and the retry dialog.
             */
            reconnectAttempted = false;
            // The disconnect below comes back through onReset, where the cleared flag selects the
            // retry dialog.
            setStatus(Command.READ_FFA_PARAMETER.name() + ": Timed out");
            if (deviceConnection != null)
                deviceConnection.disconnect(false);
        } catch (Exception e) {
            MyBugfender.Log.e("ChangeFFASettingV2", e);
        }
    }

    @Override
    public void onStatus(SmartDevice p, String status) {
        // Status text from the manager is shown as it comes.
        setStatus(status);
    }

    // ─────────────────────────────────────────────────────────────────────────
    //  Dialogs
    // ─────────────────────────────────────────────────────────────────────────
    private synchronized void showRetryDialog() {
        // Synchronized so overlapping callers enter it one at a time.
        try {
            // The dialog shows only while BluetoothUtils.currentDevice is set; otherwise onReset
            // ends with the status text alone.
            if (BluetoothUtils.currentDevice != null) {
                String titleText = getString(ResourceStrings.app_name);
                String contentText = localization.get("CannotConnectController", "Cannot connect to the Smart Device. Please retry");
                String retryText = localization.get("Retry", "Retry");
                DialogHelper.showAlertDialog(this, titleText, contentText, retryText, false,
                    (dialog, which) -> onRetryClicked(dialog, which)
                );
            }
        } catch (Exception e) {
            MyBugfender.Log.e("ChangeFFASettingV2", e);
        }
    }

    // ─────────────────────────────────────────────────────────────────────────
    //  Connection
    // ─────────────────────────────────────────────────────────────────────────
    private void onRetryClicked(DialogInterface dialog, int which) {
        // connectTo clears reconnectAttempted again, so each new failure after Retry brings the
        // dialog back instead of broadcasting.
        dialog.dismiss();
        if (deviceConnection != null) connectTo(deviceConnection.getDevice());
    }

    /**
     * Resets all state and connects to the given device
     * using its resolved password.
     */
    private synchronized void connectTo(SmartDevice d) {
        try {
            // Clearing flags and values first means edits not yet applied are dropped on every
            // reconnect, and an interrupted frame sequence cannot resume.
            resetChangeFlags();
            resetState();
            binding.progressBar.setVisibility(View.VISIBLE);
            binding.progressBar.setIndeterminate(true);

            postConnectionState(false);

            // A failure of this connect reaches onReset with the flag false and so shows the retry
            // dialog.
            reconnectAttempted = false;

            if (d != null) {
                // The password is looked up by the trimmed device address and set on the device
                // before the manager connects.
                String resolvedPassword = BluetoothUtils.getDevicePassword(
                        this,
                        d.getAddress().trim(),
                        null);
                d.setPassword(resolvedPassword);

                setStatus(
                    localization.get("ConnectingTo" , "Connecting To") +
                    " : " + d.getSerialNumber());

                if (deviceConnection != null)
                    deviceConnection.connect(d);
            }
        } catch (Exception e) {
            MyBugfender.Log.e("ChangeFFASettingV2", e);
        }
    }

    /**
     * View changes go through runOnUiThread, so callers on any thread can use it.
     */
    private void postConnectionState(boolean connected) {
        runOnUiThread(() -> updateConnectionStatus(connected));
    }

    /**
     * Both states swap the text and icon, and both tint the icon red.
     */
    private void updateConnectionStatus(boolean connected) {
        if (connected) {
            binding.deviceStatusValue.setText(localization.get("Connected", "Connected"));
            
            // Create new drawable and set color
            Drawable drawable = getResources().getDrawable(ResourceDrawables.connected);
            drawable.setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP);
            binding.deviceStatusValue.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);

        } else {
            binding.deviceStatusValue.setText(localization.get("Disconnected", "Disconnected"));
            
            // Create new drawable and set color
            Drawable drawable = getResources().getDrawable(ResourceDrawables.disconnected);
            drawable.setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP);
            binding.deviceStatusValue.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
        }
    }

    // ─────────────────────────────────────────────────────────────────────────
    //  Sending frames
    // ─────────────────────────────────────────────────────────────────────────
    private synchronized void sendFrame(Command command, byte[] payload) {
        // Every device write passes this check. A link that is not ready shows the error dialog
        // and drops the frame, leaving any frame sequence where it stopped.
        if (connectedDevice == null || deviceConnection == null || !deviceConnection.isReady()) {
            DialogHelper.showErrorDialog(
                getString(ResourceStrings.app_name),
                localization.get("ConnectDeviceFirst", "Device is not connected, please connect again"),
                this,
                false);
            return;
        }
        scheduleFrame(command, payload);
    }

    private synchronized void scheduleFrame(Command command, byte[] payload) {
        // Each write waits 500 ms, so N frames take at least N × 500 ms plus the time for each
        // acknowledgement.
        uiHandler.postDelayed(() -> writeFrame(command, payload), 500);
    }

    private void writeFrame(Command command, byte[] payload) {
        // Restart the 10 s write timeout before each write
        uiHandler.removeCallbacks(timeoutRunnable);
        uiHandler.postDelayed(timeoutRunnable, 10000);
        // Each write through the manager carries the command and its optional payload; the read
        // and the poll send none.
        if (deviceConnection != null)
            deviceConnection.sendCommand(command, payload);
    }

    // ─────────────────────────────────────────────────────────────────────────
    //  Read Parameter
    // ─────────────────────────────────────────────────────────────────────────
    private void parseResponse(ByteArrayOutputStream display) {
        try {
            byte[] payload = display.toByteArray();
            // The first three bytes of the reply are skipped as a header, and the rest is decoded
            // as text and split into key/value entries. A reply shorter than three bytes makes
            // copyOfRange throw, and the catch logs it.
            payload = Arrays.copyOfRange(payload, 3, payload.length);

            List<CommandEntry> entries = BluetoothUtils.parseParameterList(new String(payload));

            // Only these eleven keys are applied, compared without regard to case; every other
            // entry is ignored.
            for (CommandEntry p : entries)
                if (p.getKey().equalsIgnoreCase("dnI") ||
                    p.getKey().equalsIgnoreCase("dnO") ||
                    p.getKey().equalsIgnoreCase("nnI") ||
                    p.getKey().equalsIgnoreCase("nnO") ||
                    p.getKey().equalsIgnoreCase("dF3") ||
                    p.getKey().equalsIgnoreCase("dF4") ||
                    p.getKey().equalsIgnoreCase("dOt") ||
                    p.getKey().equalsIgnoreCase("L0") ||
                    p.getKey().equalsIgnoreCase("L1") ||
                    p.getKey().equalsIgnoreCase("L2") ||
                    p.getKey().equalsIgnoreCase("L3")) {

                        // Each entry, and then populateParameters, go through runOnUiThread. The
                        // main thread runs them in the order given, so the views are filled only
                        // after every field has been set.
                        runOnUiThread(() -> applyParameterOnUi(p));

                }

            runOnUiThread(this::populateParameters);

            // Starts the event-count poll 30 s after a successful read.
            timeoutHandler.postDelayed(retryRunnable, (30 * 1000));
        } catch (Exception e) {
            MyBugfender.Log.e("ChangeFFASettingV2", e);
        }
    }

    /**
     * Turns one device entry into its display string. Hex that does not parse throws
     * NumberFormatException, which the catch logs, and that field keeps its earlier value.
     */
    private void applyParameter(CommandEntry p) {
        try {
            if (p.getKey().equalsIgnoreCase("dnI") || 
                p.getKey().equalsIgnoreCase("dnO") || 
                p.getKey().equalsIgnoreCase("nnI") || 
                p.getKey().equalsIgnoreCase("nnO") || 
                p.getKey().equalsIgnoreCase("dF3") || 
                p.getKey().equalsIgnoreCase("dF4")) {
                
                if (!TextUtils.isEmpty(p.getValue())) {
                    // Cut values are 16-bit signed tenths. For example, "FF9C" parses to 65436,
                    // the short cast gives -100, and -100 / 10 yields "-10.0"; "64" yields "10.0".
                    float value = (short) Integer.parseInt(p.getValue(), 16);

                    if (p.getKey().equalsIgnoreCase("dnI"))
                        dayCutIn = String.valueOf(value / 10L);
                    else if (p.getKey().equalsIgnoreCase("dnO"))
                        dayCutOut = String.valueOf(value / 10L);
                    else if (p.getKey().equalsIgnoreCase("nnI"))
                        nightCutIn = String.valueOf(value / 10L);
                    else if (p.getKey().equalsIgnoreCase("nnO"))
                        nightCutOut = String.valueOf(value / 10L);
                    else if (p.getKey().equalsIgnoreCase("dF3") ||
                            p.getKey().equalsIgnoreCase("dF4")) {
                        int inner = 0;
                        String temp = "";
                        if (!TextUtils.isEmpty(p.getValue())) {
                            // Only the low byte counts, and 0 is shown as "N/A". For example,
                            // "000C" gives "12", while "0100" gives 0 and so "N/A".
                            inner = Integer.parseInt(p.getValue(), 16) & 0x00FF;
                            if (inner == 0)
                                temp = "N/A";
                            else
                                temp = String.valueOf(inner);
                        }

                        if (p.getKey().equalsIgnoreCase("dF3"))
                            defrostInterval = temp;
                        else
                            defrostDuration = temp;
                    }
                }
            }
            else if (p.getKey().equalsIgnoreCase("dOt")) {
                if (!TextUtils.isEmpty(p.getValue())) {
                    // The cast applies before the mask, so the result is the low byte, 0 to 255.
                    // For example, "1F4" is 500, and its low byte 0xF4 is 244.
                    int value = (short) Integer.parseInt(p.getValue(), 16) & 0xFF;
                    doorThreshold = String.valueOf(value);
                }
            }
            else if (p.getKey().equalsIgnoreCase("L0")) {
                if (!TextUtils.isEmpty(p.getValue())) {
                    // L0 and L3 are stored as the raw text; populateParameters treats "1" as on.
                    lightRegulation = p.getValue();
                }
            }
            else if (p.getKey().equalsIgnoreCase("L1")) {
                if (!TextUtils.isEmpty(p.getValue())) {
                    // L1 and L2 use the whole hex value, for example "3C" becomes "60".
                    int value = Integer.parseInt(p.getValue(), 16);
                    lightsOnDelay = String.valueOf(value);
                }
            }
            else if (p.getKey().equalsIgnoreCase("L2")) {
                if (!TextUtils.isEmpty(p.getValue())) {
                    int value = Integer.parseInt(p.getValue(), 16);
                    lightsOffDelay = String.valueOf(value);
                }
            }
            else if (p.getKey().equalsIgnoreCase("L3")) {
                if (!TextUtils.isEmpty(p.getValue())) {
                    lightsSwitch = p.getValue();
                }
            }
        } catch (Exception e) {
            MyBugfender.Log.e("ChangeFFASettingV2", e);
        }
    }
    /**
     * Runnable target posted by parseResponse for each entry.
     */
    private void applyParameterOnUi(CommandEntry entry) {
        applyParameter(entry);
    }

    private void populateParameters() {
          // The parameter panel and Apply button appear only now, so nothing can be applied before
          // values are read.
          binding.progressBar.setVisibility(View.GONE);
          binding.header.applyButton.setVisibility(View.VISIBLE);


          binding.parameters.dayCutInValue.setText(dayCutIn);
          binding.parameters.dayCutOutValue.setText(dayCutOut);
          binding.parameters.nightCutInValue.setText(nightCutIn);
          binding.parameters.nightCutOutValue.setText(nightCutOut);
          binding.parameters.defrostIntervalValue.setText(defrostInterval);
          binding.parameters.defrostDurationValue.setText(defrostDuration);
          binding.parameters.doorThresholdValue.setText(doorThreshold);
          binding.parameters.lightsOnDelayValue.setText(lightsOnDelay);
          binding.parameters.lightsOffDelayValue.setText(lightsOffDelay);
          
          // Set light regulation state based on lightRegulation value
          binding.parameters.lightRegulationSwitch.setChecked(!TextUtils.isEmpty(lightRegulation) && Integer.parseInt(lightRegulation) == 1);
          
          // Set lights switch state based on lightsSwitch value
          binding.parameters.lightsSwitchToggle.setChecked(!TextUtils.isEmpty(lightsSwitch) && Integer.parseInt(lightsSwitch) == 1);


          binding.parametersLayout.setVisibility(View.VISIBLE);

          // The initial toggle strings are taken after the switches are set, so onClick compares
          // later toggle state against what the device reported.
          initialLightRegulation = binding.parameters.lightRegulationSwitch.isChecked() ? "1":"0";
          initialLightsSwitch = binding.parameters.lightsSwitchToggle.isChecked() ? "1":"0";

          setStatus(localization.get("ReadSuccess", "Parameter are loaded successfully"));
    }

    /**
     * Can be called from any thread; the text update runs on the UI thread.
     */
    private void setStatus(String message) {
        runOnUiThread(() -> setStatusText(message));
    }

    private void setStatusText(String text) {
        binding.communicationStatusValue.setText(text);
    }

    // ─────────────────────────────────────────────────────────────────────────
    //  Edit Dialog
    // ─────────────────────────────────────────────────────────────────────────
    private void showEditDialog(int which) {
        try {
            DialogChangeSettingBinding dialogBinding = DataBindingUtil.inflate(LayoutInflater.from(this), LayoutIds.dialog_change_setting, null, false);
            Dialog dialog = new Dialog(this, ResourceStyles.DialogTheme);
            dialog.setContentView(dialogBinding.getRoot());
            dialogBinding.minLabel.setText(localization.get("MinValue", "Min: "));
            dialogBinding.maxLabel.setText(localization.get("MaxValue", "Max: "));

            // Codes 5, 6 and 7 allow 1 to 255, codes 9 and 10 allow 0 to 255, and every other code
            // falls to -40 to 40.
            if (which == 7 ||     // Door Threshold
                    which == 5 ||    // Defrost Interval
                    which == 6)      // Defrost Duration
                {
                    dialogBinding.minValue.setText(String.valueOf(1));
                    dialogBinding.maxValue.setText(String.valueOf(255));
                }
                else if (which == 9 ||    // Lights ON delay
                        which == 10)     // Lights OFF delay
                {
                    dialogBinding.minValue.setText(String.valueOf(0));
                    dialogBinding.maxValue.setText(String.valueOf(255));
                }
                else {
                    dialogBinding.minValue.setText(String.valueOf(-40));
                    dialogBinding.maxValue.setText(String.valueOf(40));
                }

            // The not-applicable box appears only for the two defrost fields.
            if (which == 5 || which == 6) // Defrost Interval or Duration
                dialogBinding.notApplicableCheck.setVisibility(View.VISIBLE);
            else
                dialogBinding.notApplicableCheck.setVisibility(View.GONE);

            dialogBinding.titleText.setText(getLabel(which));

            String value = getFieldText(which);
            // A field showing "N/A" opens with the box checked and "0" in the input.
            if (value.equalsIgnoreCase("N/A")) {
                dialogBinding.notApplicableCheck.setChecked(true);
                dialogBinding.valueInput.setText("0");
            } else {
                dialogBinding.valueInput.setText(value);
                dialogBinding.notApplicableCheck.setChecked(false);
            }

            dialogBinding.setButton.setText(localization.get("Set", "Set"));
            dialogBinding.cancelButton.setText(localization.get("Cancel", "Cancel"));
            if (which == 7 ||     // Door Threshold
                    which == 5 ||    // Defrost Interval
                    which == 6 ||    // Defrost Duration
                    which == 9 ||    // Lights ON delay
                    which == 10) {   // Lights OFF delay
                // Integer fields take digits only, at most three, so 0 to 999 can be typed; the
                // real range is checked on Set. The filter drops any insertion that contains a
                // non-digit.
                dialogBinding.valueInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                InputFilter filter = (source, start, end, dest, dstart, dend) -> {
                    String input = source.toString();

                    if (input.matches("[0-9]*")) {
                        return null; // Allow input
                    } else {
                        // Reject the input
                        return "";
                    }
                };

                // Set the filter to the EditText
                dialogBinding.valueInput.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(3)});
            } else {
                // Cut values accept a sign and a decimal point through the phone keypad, limited
                // by DecimalDigitsInputFilter.
                dialogBinding.valueInput.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(5, 2, Double.POSITIVE_INFINITY)});
                dialogBinding.valueInput.setInputType(InputType.TYPE_CLASS_PHONE);
            }
            dialogBinding.cancelButton.setOnClickListener(view -> dialog.dismiss());
            // Set validates the input; on a range error the dialog stays open so the user can
            // correct it.
            dialogBinding.setButton.setOnClickListener(view -> onEditConfirmed(dialogBinding, which, dialog, view));
            dialog.show();
        } catch (Exception e) {
            MyBugfender.Log.e("ChangeFFASettingV2", e);
        }
    }

    /**
     * On success each branch stores the value string, shows it, sets that field's change flag and
     * closes the dialog. An out-of-range value shows a centred toast and leaves the dialog open.
     */
    private void onEditConfirmed(DialogChangeSettingBinding dialogBinding, int which, Dialog dialog, View view) {
        float value;
        String temp;

        if (dialogBinding.valueInput.getText() == null) return;
        // A blank entry, or one with no digit such as a lone sign or point, is not parsed.
        if (TextUtils.isEmpty(dialogBinding.valueInput.getText().toString()) || !dialogBinding.valueInput.getText().toString().matches(".*\\d.*")) {
            Toast.makeText(
                    ChangeFFASettingV2.this,
                    localization.get("ValueBlank", "Value cannot be blank"),
                    Toast.LENGTH_SHORT).show();
        } else {
            if (which == 7) {
                // Door threshold is parsed as an integer but kept in a float; it is stored back as
                // an integer string, such as "12".
                value = Integer.parseInt(dialogBinding.valueInput.getText().toString());
                if (!(value < 1) && !(value > 255)) {
                    doorThreshold = String.valueOf((int) value);
                    binding.parameters.doorThresholdValue.setText(doorThreshold);
                    doorThresholdChanged = true;
                    dialog.dismiss();
                } else {
                    // %S upper-cases its argument, so with the built-in template the toast reads
                    // "DOT values are must be between 1 and 255".
                    Toast toast = Toast.makeText(ChangeFFASettingV2.this, String.format(localization.get("MinMaxValue", "%S values are must be between %d and %d"), "dOt", 1, 255), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            } else if (which == 1) {
                // Cut values are stored as String.valueOf(float), so "-5" becomes "-5.0";
                // encodeDayCutIn later multiplies by ten.
                value = Float.parseFloat(dialogBinding.valueInput.getText().toString());
                if (!(value < -40) && !(value > 40)) {
                    dayCutIn = String.valueOf(value);
                    binding.parameters.dayCutInValue.setText(dayCutIn);
                    dialog.dismiss();
                    dayCutInChanged = true;
                } else {
                    Toast toast = Toast.makeText(ChangeFFASettingV2.this, String.format(localization.get("MinMaxValue", "%S values are must be between %d and %d"), "dnI", -40, 40), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            } else if (which == 2) {
                value = Float.parseFloat(dialogBinding.valueInput.getText().toString());
                if (!(value < -40) && !(value > 40)) {
                    dayCutOut = String.valueOf(value);
                    binding.parameters.dayCutOutValue.setText(dayCutOut);
                    dialog.dismiss();
                    dayCutOutChanged = true;
                } else {
                    Toast toast = Toast.makeText(ChangeFFASettingV2.this, String.format(localization.get("MinMaxValue", "%S values are must be between %d and %d"), "dnO", -40, 40), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            } else if (which == 3) {
                value = Float.parseFloat(dialogBinding.valueInput.getText().toString());
                if (!(value < -40) && !(value > 40)) {
                    nightCutIn = String.valueOf(value);
                    binding.parameters.nightCutInValue.setText(nightCutIn);
                    dialog.dismiss();
                    nightCutInChanged = true;
                } else {
                    Toast toast = Toast.makeText(ChangeFFASettingV2.this, String.format(localization.get("MinMaxValue", "%S values are must be between %d and %d"), "nnI", -40, 40), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            } else if (which == 4) {
                value = Float.parseFloat(dialogBinding.valueInput.getText().toString());
                if (!(value < -40) && !(value > 40)) {
                    nightCutOut = String.valueOf(value);
                    binding.parameters.nightCutOutValue.setText(nightCutOut);
                    dialog.dismiss();
                    nightCutOutChanged = true;
                } else {
                    Toast toast = Toast.makeText(ChangeFFASettingV2.this, String.format(localization.get("MinMaxValue", "%S values are must be between %d and %d"), "nnO", -40, 40), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            } else if (which == 5) {
                // A checked box stores "N/A" without reading the input; the encoder and the JSON
                // both turn it into 0.
                if (dialogBinding.notApplicableCheck.isChecked()) {
                    defrostInterval = "N/A";
                    binding.parameters.defrostIntervalValue.setText(defrostInterval);
                    dialog.dismiss();
                    defrostIntervalChanged = true;
                } else {
                    // Accepted values are kept as float strings such as "12.0";
                    // encodeDefrostInterval truncates them back to an integer.
                    value = Float.parseFloat(dialogBinding.valueInput.getText().toString());
                    if (!(value < 1) && !(value > 255)) {
                        temp = "N/A";
                        if (!dialogBinding.notApplicableCheck.isChecked())
                            temp = String.valueOf(value);
                        defrostInterval = temp;
                        binding.parameters.defrostIntervalValue.setText(defrostInterval);
                        dialog.dismiss();
                        defrostIntervalChanged = true;
                    } else {
                        Toast toast = Toast.makeText(ChangeFFASettingV2.this, String.format(localization.get("MinMaxValue", "%S values are must be between %d and %d"), "dF3", 1, 255), Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }
            } else if (which == 6) {
                // Same rules as the interval above, for the duration field.
                if (dialogBinding.notApplicableCheck.isChecked()) {
                    defrostDuration = "N/A";
                    binding.parameters.defrostDurationValue.setText(defrostDuration);
                    dialog.dismiss();
                    defrostDurationChanged = true;
                } else {
                    value = Float.parseFloat(dialogBinding.valueInput.getText().toString());
                    if (!(value < 1) && !(value > 255)) {
                        temp = "N/A";
                        if (!dialogBinding.notApplicableCheck.isChecked())
                            temp = String.valueOf(value);
                        defrostDuration = temp;
                        binding.parameters.defrostDurationValue.setText(defrostDuration);
                        dialog.dismiss();
                        defrostDurationChanged = true;
                    } else {
                        Toast toast = Toast.makeText(ChangeFFASettingV2.this, String.format(localization.get("MinMaxValue", "%S values are must be between %d and %d"), "dF4", 1, 255), Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }
            } else if (which == 9) {
                    // Lights delays allow 0, unlike the door threshold, and are kept as integer
                    // strings.
                    int intValue = Integer.parseInt(dialogBinding.valueInput.getText().toString());
                    if (intValue >= 0 && intValue <= 255) {
                        lightsOnDelay = String.valueOf(intValue);
                        binding.parameters.lightsOnDelayValue.setText(lightsOnDelay);
                        dialog.dismiss();
                        lightsOnChanged = true;
                    } else {
                        Toast toast = Toast.makeText(ChangeFFASettingV2.this, String.format(localization.get("MinMaxValue", "%S values are must be between %d and %d"), "L1", 0, 255), Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
            } else if (which == 10) {
                    int intValue = Integer.parseInt(dialogBinding.valueInput.getText().toString());
                    if (intValue >= 0 && intValue <= 255) {
                        lightsOffDelay = String.valueOf(intValue);
                        binding.parameters.lightsOffDelayValue.setText(lightsOffDelay);
                        dialog.dismiss();
                        lightsOffChanged = true;
                    } else {
                        Toast toast = Toast.makeText(ChangeFFASettingV2.this, String.format(localization.get("MinMaxValue", "%S values are must be between %d and %d"), "L2", 0, 255), Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
            }
        }
    }

    /**
     * Reads the view text rather than the field, so the editor opens with what the screen
     * currently shows; code 8 or any unknown code gives "".
     */
    private String getFieldText(int r) {
        return switch (r) {
            case 1 -> binding.parameters.dayCutInValue.getText().toString();
            case 2 -> binding.parameters.dayCutOutValue.getText().toString();
            case 3 -> binding.parameters.nightCutInValue.getText().toString();
            case 4 -> binding.parameters.nightCutOutValue.getText().toString();
            case 5 -> binding.parameters.defrostIntervalValue.getText().toString();
            case 6 -> binding.parameters.defrostDurationValue.getText().toString();
            case 7 -> binding.parameters.doorThresholdValue.getText().toString();
            case 9 -> binding.parameters.lightsOnDelayValue.getText().toString();
            case 10 -> binding.parameters.lightsOffDelayValue.getText().toString();
            default -> "";
        };
    }

    /**
     * Dialog titles use the same keys and fallback texts as the row labels in bindLabels.
     */
    private String getLabel(int r) {
        return switch (r) {
            case 1 -> localization.get("DNI", "Normal mode cut-in value – Day Mode");
            case 2 -> localization.get("DNO", "Normal mode cut-out value – Day Mode");
            case 3 -> localization.get("NNI", "Normal mode cut-in value – Night Mode");
            case 4 -> localization.get("NNO", "Normal mode cut-out value – Night Mode");
            case 5 -> localization.get("DF3", "Defrost Start Interval (in hours)");
            case 6 -> localization.get("DF4", "Defrost Duration (in minutes)");
            case 7 -> localization.get("DOT", "Learning algorithm door operation duration threshold (Seconds)");
            case 9 -> localization.get("L1", "Lights ON delay (NIGHT to DAY mode switch)");
            case 10 -> localization.get("L2", "Lights OFF delay (DAY to NIGHT mode switch)");
            default -> "";
        };
    }

    // ─────────────────────────────────────────────────────────────────────────
    //  Apply / Write parameters
    // ─────────────────────────────────────────────────────────────────────────
    private void applySettings() {
        // Encodes only the changed parameters into one "key=hex" string and hands it to
        // sendParameters.
        try {
            if (connectedDevice == null || deviceConnection == null || !deviceConnection.isReady()) {
                DialogHelper.showErrorDialog(
                    getString(ResourceStrings.app_name),
                    localization.get("ConnectDeviceFirst", "Device is not connected, please connect again"),
                    this,
                    false
                );
                return;
            }
            showProgress(localization.get("ApplyingSettings", "Applying settings..."));

            // The view texts are copied back into the fields, because the encoders and
            // sendParameterJson read the fields.
            dayCutIn = binding.parameters.dayCutInValue.getText().toString();
            dayCutOut = binding.parameters.dayCutOutValue.getText().toString();
            nightCutIn = binding.parameters.nightCutInValue.getText().toString();
            nightCutOut = binding.parameters.nightCutOutValue.getText().toString();
            defrostInterval = binding.parameters.defrostIntervalValue.getText().toString();
            defrostDuration = binding.parameters.defrostDurationValue.getText().toString();
            doorThreshold = binding.parameters.doorThresholdValue.getText().toString();
            lightsOnDelay = binding.parameters.lightsOnDelayValue.getText().toString();
            lightsOffDelay = binding.parameters.lightsOffDelayValue.getText().toString();

            // Pairs are joined by "&" in a fixed order: dnI, dnO, nnI, nnO, dF3, dF4, dOt, L0, L1,
            // L2, L3. An encoder that returns "" after a parse failure drops its pair.
            StringBuilder parameters = new StringBuilder();

            if (dayCutInChanged) {
                String value = encodeDayCutIn();
                if (!TextUtils.isEmpty(value)) {
                    parameters.append(value).append("&");
                }
            }
            
            if (dayCutOutChanged) {
                String value = encodeDayCutOut();
                if (!TextUtils.isEmpty(value)) {
                    parameters.append(value).append("&");
                }
            }
            
            if (nightCutInChanged) {
                String value = encodeNightCutIn();
                if (!TextUtils.isEmpty(value)) {
                    parameters.append(value).append("&");
                }
            }
            
            if (nightCutOutChanged) {
                String value = encodeNightCutOut();
                if (!TextUtils.isEmpty(value)) {
                    parameters.append(value).append("&");
                }
            }
            
            if (defrostIntervalChanged) {
                String value = encodeDefrostInterval();
                if (!TextUtils.isEmpty(value)) {
                    parameters.append(value).append("&");
                }
            }
            
            if (defrostDurationChanged) {
                String value = encodeDefrostDuration();
                if (!TextUtils.isEmpty(value)) {
                    parameters.append(value).append("&");
                }
            }
            
            if (doorThresholdChanged) {
                String value = encodeDoorThreshold();
                if (!TextUtils.isEmpty(value)) {
                    parameters.append(value).append("&");
                }
            }

            // Only check lightRegulation if it was actually changed from initial state
            if (!initialLightRegulation.equalsIgnoreCase(lightRegulation)) {
                String value = encodeLightRegulation();
                if (!TextUtils.isEmpty(value)) {
                    parameters.append(value).append("&");
                }
            }

            if (lightsOnChanged) {
                String value = encodeLightsOn();
                if (!TextUtils.isEmpty(value)) {
                    parameters.append(value).append("&");
                }
            }

            if (lightsOffChanged) {
                String value = encodeLightsOff();
                if (!TextUtils.isEmpty(value)) {
                    parameters.append(value).append("&");
                }
            }

            // Only check lightsSwitch if it was actually changed from initial state
            if (!initialLightsSwitch.equalsIgnoreCase(lightsSwitch)) {
                String value = encodeLightsSwitch();
                if (!TextUtils.isEmpty(value)) {
                    parameters.append(value);
                }
            }


            String data;
            // One trailing "&" is trimmed, so "dnI=…&dOt=…&" becomes "dnI=…&dOt=…". On an empty
            // builder the substring call throws, the catch logs it, and nothing is sent.
            if (parameters.substring(parameters.length() - 1, parameters.length()).equalsIgnoreCase("&"))
                data = parameters.substring(0, parameters.length() - 1);
            else
                data = parameters.toString();

            MyBugfender.Log.d("ChangeFFASettingV2", "Value => " + data, Log.DEBUG);
            sendParameters(data);
        } catch (Exception e) {
            MyBugfender.Log.e("ChangeFFASettingV2", e);
        }
    }

    private void sendParameters(String payload) {
        try {
            // Remove any pending retry callbacks
            timeoutHandler.removeCallbacks(retryRunnable);
            // Clears every message on this handler, not only the poll.
            timeoutHandler.removeCallbacksAndMessages(null);

            // The frame math uses the byte length, not the character count.
            pendingBytes = payload.getBytes();
            totalLength = pendingBytes.length;
            chunkSize = extendedFrame ? 235 : 15;

            // In extended mode the whole payload goes in one frame, whatever its length.
            if (extendedFrame) {
                packetCount = 1;
                remainderLength = 0;
            } else {
                // Worked case: 40 bytes give 40 / 15 = 2 full frames and a remainder of 10, so
                // three frames of 15, 15 and 10. 30 bytes give two frames and no remainder, and 12
                // bytes give one frame.
                if (totalLength > 15) {
                    packetCount = totalLength / chunkSize;
                    remainderLength = totalLength % chunkSize;
                } else {
                    packetCount = 1;
                    remainderLength = 0;
                }
            }

            if (remainderLength > 0) {
                packetCount = packetCount + 1;
            }

            // Only the first frame is sent here; each later one follows an acknowledgement in
            // onResponse.
            sendNextFrame();
        } catch (Exception e) {
            MyBugfender.Log.e("ChangeFFASettingV2", e);
        }
    }

    private void sendNextFrame() {
        try {
            // The sequence ends once the last frame has been acknowledged (packetIndex has reached
            // packetCount) or when nothing is pending.
            if (pendingBytes == null || packetIndex >= packetCount) {
                // sendParameterJson reads the value fields, so it has to run before resetState
                // clears them.
                sendParameterJson();
                resetChangeFlags();
                resetState();
                changeCompleted = true;
                uiHandler.removeCallbacks(timeoutRunnable);
                hideProgress();

                if (changeCompleted) {
                    resetChangeFlags();
                    DialogHelper.showAlertDialog(
                        this,
                        getString(ResourceStrings.app_name),
                        localization.get("ParameterChanged", "Values are successfully updated."),
                        localization.get("OK", "Okay"),
                        false,
                        (dialog, which) -> finishOnDismiss(dialog, which)
                    );
                }
                return;
            }

            // Each frame starts with a 4-byte header: 0, totalLength, packetCount and the
            // one-based packetIndex. write(int) keeps only the low eight bits of each.
            packetIndex++;
            ByteArrayOutputStream packet = new ByteArrayOutputStream();
            packet.write(0x00);
            packet.write(totalLength);
            packet.write(packetCount);
            packet.write(packetIndex);

            // The last frame carries remainderLength bytes from byteOffset when there is a
            // remainder, and otherwise runs to packetIndex × chunkSize. For 40 bytes that gives
            // [0,15), [15,30) and [30,40).
            if (packetCount <= 0 || packetIndex >= packetCount) {
                if (remainderLength == 0) {
                    // A payload shorter than one chunk is padded with zero bytes up to chunkSize,
                    // because copyOfRange fills positions past the end with zeros.
                    byte[] chunk = Arrays.copyOfRange(pendingBytes, byteOffset, packetIndex * chunkSize);
                    packet.write(chunk);
                } else {
                    byte[] chunk = Arrays.copyOfRange(pendingBytes, byteOffset, remainderLength + byteOffset);
                    packet.write(chunk);
                }
            } else {
                // A full, non-final frame; the offset then moves to the next chunk.
                byte[] chunk = Arrays.copyOfRange(pendingBytes, byteOffset, packetIndex * chunkSize);
                packet.write(chunk);
                byteOffset += chunkSize;
            }

            // Goes through sendFrame, so it gets the 500 ms delay and the 10 s timeout; the reply
            // triggers the next call.
            sendFrame(Command.CHANGE_FFMB_PARAMETER_VALUE, packet.toByteArray());
        } catch (Exception e) {
            MyBugfender.Log.e("ChangeFFASettingV2", e);
        }
    }

    /**
     * The callable that submitParameters runs on the io scheduler.
     */
    private HttpModel sendHttpRequest(String s) {
        return postHttp(s);
    }

    /**
     * Sends all eleven parameters, not only the changed ones, as a one-element JSON array, with
     * "N/A" defrost values sent as 0.0. A field that does not parse throws, the catch logs it, and
     * nothing is uploaded.
     */
    private void sendParameterJson() {
        try {
            JSONObject object = new JSONObject();
            object.put("dnI", Float.parseFloat(dayCutIn));
            object.put("dnO", Float.parseFloat(dayCutOut));
            object.put("nnI", Float.parseFloat(nightCutIn));
            object.put("nnO", Float.parseFloat(nightCutOut));
            object.put("dOt", Integer.parseInt(doorThreshold));
            object.put("L0", Integer.parseInt(lightRegulation));
            object.put("L1", Integer.parseInt(lightsOnDelay));
            object.put("L2", Integer.parseInt(lightsOffDelay));
            object.put("L3", Integer.parseInt(lightsSwitch));

            float df3 = defrostInterval.equalsIgnoreCase("N/A")
                    ? 0.0f
                    : Float.parseFloat(defrostInterval);
            float df4 = defrostDuration.equalsIgnoreCase("N/A")
                    ? 0.0f
                    : Float.parseFloat(defrostDuration);

            object.put("dF3", df3);
            object.put("dF4", df4);

            JSONArray arr = new JSONArray();
            arr.put(object);
            arr.toString();
            // The array text goes through the network and secure-connection checks before it is
            // posted.
            checkInternetAndSend(arr.toString());
        } catch (Exception e) {
            MyBugfender.Log.e("ChangeFFASettingV2", e);
        }
    }

    private void submitParameters(String payload) {
        // The request runs on the io scheduler and the result is handled on the main thread. A
        // null from postHttp arrives as onError, because fromCallable rejects null, so the server
        // toast shows.
        Observable
                .fromCallable(() -> sendHttpRequest(payload))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so disposePending can end the subscription once a result or error
                        // arrives.
                        disposable = d;
                    }

                    @Override
                    public void onNext(Object response) {
                        handleResult((HttpModel) response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgress();
                        disposePending();
                        Toast.makeText(getApplicationContext(), localization.get("ServerConnectivityIssue", "Cannot connect to server, please try again."), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onComplete() {}

                    public void handleResult(HttpModel response) {
                        hideProgress();
                        disposePending();
                        handleHttpModel(response);
                    }
                });
    }

    // ─────────────────────────────────────────────────────────────────────────
    //  Response handling
    // ─────────────────────────────────────────────────────────────────────────
    private void handleHttpModel(HttpModel m) {
        try {
            // Only status 200 counts as success, and its body is parsed as ParameterResponse; a
            // null model or any other status shows the server toast. A parse failure is caught and
            // logged.
            if (m != null && m.getStatusCode() == 200) {
                new Gson().fromJson(m.getResponse(), ParameterResponse.class);
            } else {
                Toast.makeText(getApplicationContext(), localization.get("ServerConnectivityIssue", "Cannot connect to server, please try again."), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            MyBugfender.Log.e("ChangeFFASettingV2", e);
        }
    }

    private void disposePending() {
        // Disposing twice is avoided by the isDisposed check.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * Checks the network and a secure connection,
     * then submits the parameter JSON to the server.
     */
    private void checkInternetAndSend(final String parameterJson) {
        try {
            // When offline, a two-button dialog offers a retry through onInternetRetry or a
            // cancel; nothing is uploaded until the check passes.
            if (!TechnicianUtils.isNetworkConnected(this)) {
                TechnicianUtils.showErrorDialogWithTwoButtons(
                        ChangeFFASettingV2.this,
                        localization.get("CheckInternet", "Please check your internet connection and try again."),
                        -1,
                        (dialog, which) -> onInternetRetry(parameterJson, dialog, which), localization.get("OK", "Okay"),
                        (dialog, which) -> dialog.dismiss(), localization.get("Cancel", "Cancel"));
                return;
            }
            // The secure-connection check runs on the io scheduler, with its progress text shown
            // as soon as the subscription starts.
            Observable
                    .fromCallable(ChangeFFASettingV2.this::checkSecureConnection).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            showProgress(localization.get("SecurityChecking", "Checking for secure connection..."));
                        }

                        @Override
                        public void onNext(Object o) {
                            handleResult((Boolean) o);
                        }

                        @Override
                        public void onError(Throwable e) {
                            hideProgress();
                        }

                        @Override
                        public void onComplete() {}

                        public void handleResult(Boolean secure) {
                            hideProgress();
                            if (secure) {
                                submitParameters(parameterJson);
                            } else {
                                // A failed check shows a dialog whose button closes every activity
                                // and ends the process with System.exit(0).
                                TechnicianUtils.showErrorDialog(ChangeFFASettingV2.this, localization.get("SecurityAlert", "No internet connection detected. Please check your network settings and try again \\nOR\\nSSL certificate was not found."), -1,
                                        (dialog, which) -> {
                                            dialog.dismiss();
                                            finishAffinity();
                                            System.exit(0);
                                        });
                            }
                        }
                    });

        } catch (Exception e) {
            MyBugfender.Log.e("ChangeFFASettingV2", e);
        }
    }

    private Boolean checkSecureConnection() {
        return TechnicianUtils.checkSecureConnection(this);
    }

    private HttpModel postHttp(String payload) {
        try {
            // The server address is chosen by the prefix index stored in preferences.
            String serverUrl = ServerUrlLookup.getServerUrl(
            ChangeFFASettingV2.this,
            AppPreferences.getPrefixIndex(ChangeFFASettingV2.this)
        );

            ApiClient api = new ApiClient(serverUrl, ChangeFFASettingV2.this);

            Map<String, String> model = new HashMap<>();
            // The form carries the stored token, the device serial when the manager has a device,
            // and the parameter JSON encrypted in the "data" field.
            model.put("bdToken", AppPreferences.getBdToken(this));

            if (null != deviceConnection && null != deviceConnection.getDevice())
                model.put("SmartDeviceSerial", deviceConnection.getDevice().getSerialNumber());

            AdvancedEncryptionStandard encryption = new AdvancedEncryptionStandard(this);
            model.put("data", encryption.encrypt(payload));
            return api.updateParameter(serverUrl, model);
        } catch (Exception e) {
            MyBugfender.Log.e("ChangeFFASettingV2", e);
            // Any failure while building or sending gives null, which the Rx chain reports through
            // onError.
            return null;
        }
    }

    private void onInternetRetry(String s, DialogInterface d, int w) {
        // The dialog closes before the check runs again, so a second failure opens a fresh one.
        d.dismiss();
        checkInternetAndSend(s);
    }

    /**
     * Clears every edit flag and the completion flag; called on connect, disconnect, destroy and
     * after a finished write.
     */
    private void resetChangeFlags() {
        dayCutInChanged = false;
        dayCutOutChanged = false;
        nightCutInChanged = false;
        nightCutOutChanged = false;
        doorThresholdChanged = false;
        defrostIntervalChanged = false;
        defrostDurationChanged = false;
        lightRegulationChanged = false;
        lightsOnChanged = false;
        lightsOffChanged = false;
        lightsSwitchChanged = false;
        changeCompleted = false;
    }

    /**
     * Clears the frame sequence and the value strings, including both initial toggle strings.
     */
    private void resetState() {
        extendedFrame = false;
        pendingBytes = null;
        totalLength = 0;
        remainderLength = 0;
        packetCount = 0;
        packetIndex = 0;
        chunkSize = 15;
        byteOffset = 0;
        dayCutIn = "";
        dayCutOut = "";
        nightCutIn = "";
        nightCutOut = "";
        defrostInterval = "";
        defrostDuration = "";
        doorThreshold = "";
          initialLightRegulation = "";
          initialLightsSwitch = "";
          lightRegulation = "";
          lightsOnDelay = "";
        lightsOffDelay = "";
    }


    /**
     * "N/A" is rewritten to "0" in the field itself, then truncated to an integer and written as
     * one byte. For example, "12.0" becomes 12, byte 0x0C.
     */
    private String encodeDefrostInterval() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();

            if( defrostInterval.equalsIgnoreCase("N/A") )
                defrostInterval = "0";

            int value = (int) Float.parseFloat(defrostInterval);

            bytes.write(value);
            return "dF3=" + BluetoothUtils.toHex(bytes.toByteArray());
        } catch (Exception e) {
            MyBugfender.Log.e("ChangeFFASettingV2", e);
            return "";
        }
    }

    /**
     * Same encoding as the interval, under key dF4.
     */
    private String encodeDefrostDuration() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();

            if( defrostDuration.equalsIgnoreCase("N/A") )
                defrostDuration = "0";

            int value = (int) Float.parseFloat(defrostDuration);

            bytes.write(value);
            return "dF4=" + BluetoothUtils.toHex(bytes.toByteArray());
        } catch (Exception e) {
            MyBugfender.Log.e("ChangeFFASettingV2", e);
            return "";
        }
    }

    /**
     * Sends tenths: values from 0 to 255 take one byte, and all others take two bytes, high byte
     * first. For example, 10.0 gives 100 (0x64), 30.0 gives 300 (0x01 0x2C), and -10.0 gives -100
     * (0xFF 0x9C). The cast truncates toward zero.
     */
    private String encodeDayCutIn() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            int value = (int) (Float.parseFloat(dayCutIn) * 10);

            if (value >= 0 && value <= 255) {
                bytes.write(value);
            } else {
                bytes.write((value >> 8) & 0xFF);
                bytes.write(value & 0xFF);
            }

            return "dnI=" + BluetoothUtils.toHex(bytes.toByteArray());
        } catch (Exception e) {
            MyBugfender.Log.e("ChangeFFASettingV2", e);
            return "";
        }
    }

    /**
     * Same tenths encoding as encodeDayCutIn, under key dnO.
     */
    private String encodeDayCutOut() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            int value = (int) (Float.parseFloat(dayCutOut) * 10);

            if (value >= 0 && value <= 255) {
                bytes.write(value);
            } else {
                bytes.write((value >> 8) & 0xFF);
                bytes.write(value & 0xFF);
            }

            return "dnO=" + BluetoothUtils.toHex(bytes.toByteArray());
        } catch (Exception e) {
            MyBugfender.Log.e("ChangeFFASettingV2", e);
            return "";
        }
    }

    /**
     * Same tenths encoding, under key nnI.
     */
    private String encodeNightCutIn() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            int value = (int) (Float.parseFloat(nightCutIn) * 10);

            if (value >= 0 && value <= 255) {
                bytes.write(value);
            } else {
                bytes.write((value >> 8) & 0xFF);
                bytes.write(value & 0xFF);
            }

            return "nnI=" + BluetoothUtils.toHex(bytes.toByteArray());
        } catch (Exception e) {
            MyBugfender.Log.e("ChangeFFASettingV2", e);
            return "";
        }
    }

    /**
     * Same tenths encoding, under key nnO.
     */
    private String encodeNightCutOut() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            int value = (int) (Float.parseFloat(nightCutOut) * 10);

            if (value >= 0 && value <= 255) {
                bytes.write(value);
            } else {
                bytes.write((value >> 8) & 0xFF);
                bytes.write(value & 0xFF);
            }

            return "nnO=" + BluetoothUtils.toHex(bytes.toByteArray());
        } catch (Exception e) {
            MyBugfender.Log.e("ChangeFFASettingV2", e);
            return "";
        }
    }

    /**
     * The integer string is written as one byte; onEditConfirmed keeps it within 1 to 255.
     */
    private String encodeDoorThreshold() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            int value = Integer.parseInt(doorThreshold);

            bytes.write(value);
            return "dOt=" + BluetoothUtils.toHex(bytes.toByteArray());
        } catch (Exception e) {
            MyBugfender.Log.e("ChangeFFASettingV2", e);
            return "";
        }
    }



    /**
     * One byte, kept within 0 to 255 by the edit dialog.
     */
    private String encodeLightsOn() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            int value = Integer.parseInt(lightsOnDelay);

            bytes.write(value);
            return "L1=" + BluetoothUtils.toHex(bytes.toByteArray());
        } catch (Exception e) {
            MyBugfender.Log.e("ChangeFFASettingV2", e);
            return "";
        }
    }

    /**
     * One byte, kept within 0 to 255 by the edit dialog.
     */
    private String encodeLightsOff() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            int value = Integer.parseInt(lightsOffDelay);

            bytes.write(value);
            return "L2=" + BluetoothUtils.toHex(bytes.toByteArray());
        } catch (Exception e) {
            MyBugfender.Log.e("ChangeFFASettingV2", e);
            return "";
        }
    }

    /**
     * Runs on the UI thread after onReady and records whether the device takes large frames, which
     * sendParameters uses.
     */
    private void refreshDeviceInfo() {
        if (null != deviceConnection) {

            extendedFrame = deviceConnection.isLargePacket();

            binding.firmwareVersionValue.setText(deviceConnection.getStmFirmwareVersion());

            binding.progressBar.setIndeterminate(false);
        }
    }

    /**
     * Fills the labels with localized text and the header with the device model's values, then
     * routes clicks on every label, every value and Apply to onClick.
     */
    private void bindLabels() {
        binding.changeParametersLabel.setText(localization.get("ChangeControllerParametersOn","Change controller parameters on"));
        binding.coolerSerialLabel.setText(String.format("%s: ", localization.get("CoolerSerialNumber", "Cooler Serial Number")));
        binding.equipmentNumberLabel.setText(String.format("%s: ", localization.get("CCEPEquipmentNumber", "CCEP Equipment Number")));
        binding.smartDeviceSerialLabel.setText(String.format("%s: ", localization.get("SmartDeviceSN", "Smart Device SN")));
        binding.macAddressLabel.setText(localization.get("FFMACAddress", "MAC Address: "));
        binding.deviceStatusLabel.setText(String.format("%s: ", localization.get("DeviceStatus", "Device Status")));
        binding.firmwareVersionLabel.setText(localization.get("FirmwareVersion", "Firmware Version: "));
        binding.smartDeviceTypeLabel.setText(String.format("%s: ", localization.get("SmartDeviceType", "Smart Device Type")));
        binding.communicationStatusLabel.setText(localization.get("CommunicationStatus", "Communication Status"));
        binding.parameters.dayCutInLabel.setText(localization.get("DNI", "Normal mode cut-in value – Day Mode"));
        binding.parameters.dayCutOutLabel.setText(localization.get("DNO", "Normal mode cut-out value – Day Mode"));
        binding.parameters.nightCutInLabel.setText(localization.get("NNI", "Normal mode cut-in value – Night Mode"));
        binding.parameters.nightCutOutLabel.setText(localization.get("NNO", "Normal mode cut-out value – Night Mode"));
        binding.parameters.defrostIntervalLabel.setText(localization.get("DF3", "Defrost Start Interval (in hours)"));
        binding.parameters.defrostDurationLabel.setText(localization.get("DF4", "Defrost Duration (in minutes)"));
        binding.parameters.doorThresholdLabel.setText(localization.get("DOT", "Learning algorithm door operation duration threshold (Seconds)"));
        binding.parameters.lightRegulationLabel.setText(localization.get("L0", "Enable Light Regulation by Logic"));
        binding.parameters.lightsOnDelayLabel.setText(localization.get("L1", "Lights ON delay (NIGHT to DAY mode switch)"));
        binding.parameters.lightsOffDelayLabel.setText(localization.get("L2", "Lights OFF delay (DAY to NIGHT mode switch)"));
        binding.parameters.lightsSwitchLabel.setText(localization.get("L3", "Lights switch enable"));

        // Needs deviceModel from the intent extra read earlier in onCreate.
        binding.coolerSerialValue.setText(deviceModel.getCoolerSerialNumber());
        binding.equipmentNumberValue.setText(deviceModel.getEquipmentNumber());
        binding.smartDeviceSerialValue.setText(deviceModel.getSmartDeviceSerialNumber());
        binding.macAddressValue.setText(deviceModel.getSmartDeviceMacAddress());
        binding.smartDeviceTypeValue.setText(deviceModel.getSmartDeviceType());
        
        binding.parameters.dayCutInLabel.setOnClickListener(this);
        binding.parameters.dayCutOutLabel.setOnClickListener(this);
        binding.parameters.nightCutInLabel.setOnClickListener(this);
        binding.parameters.nightCutOutLabel.setOnClickListener(this);
        binding.parameters.defrostIntervalLabel.setOnClickListener(this);
        binding.parameters.defrostDurationLabel.setOnClickListener(this);
        binding.parameters.doorThresholdLabel.setOnClickListener(this);
        binding.parameters.lightsOnDelayLabel.setOnClickListener(this);
        binding.parameters.lightsOffDelayLabel.setOnClickListener(this);
        binding.parameters.dayCutInValue.setOnClickListener(this);
        binding.parameters.dayCutOutValue.setOnClickListener(this);
        binding.parameters.nightCutInValue.setOnClickListener(this);
        binding.parameters.nightCutOutValue.setOnClickListener(this);
        binding.parameters.defrostIntervalValue.setOnClickListener(this);
        binding.parameters.defrostDurationValue.setOnClickListener(this);
        binding.parameters.doorThresholdValue.setOnClickListener(this);
        binding.parameters.lightsOnDelayValue.setOnClickListener(this);
        binding.parameters.lightsOffDelayValue.setOnClickListener(this);
        binding.header.applyButton.setOnClickListener(this);
    }

    private void finishActivity(DialogInterface dialog, int which) {
        // Finishing first closes the screen, and the dialog is dismissed with it.
        finish();
        dialog.dismiss();
    }

    /**
     * Disconnecting leads into onReset, which chooses between the retry dialog and the
     * app-wide broadcast.
     */
    private void onWriteRetry(DialogInterface dialog, int which) {
        if (null != deviceConnection)
            deviceConnection.disconnect(false);
        dialog.dismiss();
    }

    private void finishOnDismiss(DialogInterface dialog, int which) {
        // Closes the screen after the success dialog.
        dialog.dismiss();
        finish();
    }

    /**
     * Reads the switch itself rather than the lightRegulation string and writes 1 or 0 as one
     * byte.
     */
    private String encodeLightRegulation() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            int value = binding.parameters.lightRegulationSwitch.isChecked() ? 1 : 0;
            bytes.write(value);
            return "L0=" + BluetoothUtils.toHex(bytes.toByteArray());
        } catch (Exception e) {
            MyBugfender.Log.e("ChangeFFASettingV2", e);
            return "";
        }
    }

    /**
     * Reads the toggle itself and writes 1 or 0 as one byte under key L3.
     */
    private String encodeLightsSwitch() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            int value = binding.parameters.lightsSwitchToggle.isChecked() ? 1 : 0;
            bytes.write(value);
            return "L3=" + BluetoothUtils.toHex(bytes.toByteArray());
        } catch (Exception e) {
            MyBugfender.Log.e("ChangeFFASettingV2", e);
            return "";
        }
    }
}
