/*
 * Reads eight controller parameters over Bluetooth LE, lets a technician step them with plus and
 * minus buttons, writes the changes back one step at a time, and uploads the result to a server.
 * Reading is a chain: readCurrentStep sends one READ_FCR_PARAMETERS command, onResponse stores the
 * answer and posts advanceStep, and advanceStep posts the next read until the state reaches IDLE.
 * Writing shares the pendingCommands queue between the apply button and onResponse, which sends
 * the next step only after a success answer. Every command leaves 500 ms after it is posted and
 * arms one shared 10 s timeout, which disconnects the device if no answer arrives.
 */
package com.selberex.technicianapp.v2.controllersetting;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleObserver;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import app.databinding.ActivityChangeFdeSettingBindingImpl;
import app.device.AppPreferences;
import app.device.BluetoothUtils;
import app.device.Command;
import app.device.ServerUrlLookup;
import app.technician.util.DialogHelper;
import app.technician.util.TechnicianUtils;
import transaction.CommandRecord;

import com.bugfender.sdk.MyBugfender;
import com.selberex.technicianapp.TechnicianApp;
import com.selberex.technicianapp.model.DeviceModel;
import com.selberex.technicianapp.networkUtil.ApiClient;
import com.selberex.technicianapp.v2.ChooseActionV2;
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

import base.BaseActivity;

import java.io.ByteArrayOutputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import protocol.ByteReader;
import com.google.gson.Gson;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import parameter.ParameterCommand;
import parameter.ParameterResponse;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen that shows and edits a controller's offset, door closure, cut-in and cut-out values for
 * two modes, and two defrost timers. It is the listener of the app-wide SmartDeviceManager from
 * onCreate until onDestroy, so every BLE callback below arrives here while it is open. A parameter
 * the controller reports as unsupported keeps the 99999 marker. It is shown as N/A with both
 * buttons disabled and left out of the write queue, but it still goes into the uploaded JSON.
 */
@SuppressLint("UseCompatLoadingForDrawables")
public class ChangeFDESettingV2 extends BaseActivity implements View.OnClickListener, SmartDeviceListener {

    /**
     * Layout binding, set in onCreate before any view is touched; its parametersLayout child holds
     * the sixteen plus and minus buttons and the eight value fields.
     */
    private ActivityChangeFdeSettingBindingImpl binding;
    /**
     * Parcelable passed under the key KeyDeviceModel; bindLabels reads its serial numbers, MAC
     * address and type, so it must be set before bindLabels runs.
     */
    private DeviceModel deviceModel;
    // Values read from the controller; 99999 marks a parameter the controller does not support.
    private float offsetOriginal, cutInNormalOriginal, cutOutNormalOriginal, cutInEcoOriginal,
            cutOutEcoOriginal, doorClosureOriginal, defrostStartOriginal, defrostEndOriginal;
    // Values as edited on screen.
    private float offset, cutInNormal, cutOutNormal, cutInEco, cutOutEco, doorClosure,
            defrostStart, defrostEnd;

    /**
     * Lower Fahrenheit limit for the cut-in and cut-out values and for the offset; advanceStep
     * also uses it, with maxFahrenheit, to pick the direction of the resolution probe.
     */
    private final float minFahrenheit = -18f;
    /**
     * Upper Fahrenheit limit for the cut-in and cut-out values; a cut-in value equal to it makes
     * the resolution probe step downward instead of upward.
     */
    private final float maxFahrenheit = 113f;
    /**
     * Limits for the plus and minus buttons, filled in bindLabels from the device's temperature
     * unit: -28 to 45 and -10 to 10 for Celsius or no device, -18 to 113 and -18 to 18 for
     * Fahrenheit. refreshViews and onClick compare against them, so bindLabels must run first.
     */
    private float tempMin = 0f, tempMax = 0f, offsetMin = 0f, offsetMax = 0f;

    /**
     * Shared BLE manager taken from the Application object; it may be null, and most uses check
     * for that before calling it.
     */
    private SmartDeviceManager smartDeviceManager = null;
    private SmartDevice connectedDevice;
    /**
     * Main-thread handler that carries the read steps, the 500 ms delayed command sends and the 10
     * s timeout; onDestroy clears everything on it at once.
     */
    private Handler handler = null;
    /**
     * Separate main-thread handler for the event-count polling only. Apply empties it with
     * removeCallbacksAndMessages(null), and because it is separate, that leaves any queued read,
     * command or timeout on handler untouched.
     */
    private Handler retryHandler = null;
    /**
     * Decides what onReset does: false shows the reconnect dialog and sets it to true, true sends
     * the user back to ChooseActionV2. connectDevice and onReadTimeout clear it; onCreate's
     * already-connected path and onReady set it.
     */
    private boolean connectRetried = false;
    /**
     * While set, every SET_FDE_PARAMETERS answer is treated as the answer to the Fahrenheit probe
     * rather than as a write step; only an answer with status 1 clears it.
     */
    private boolean resolutionPending = false;
    /**
     * Direction of the probe step, kept so that the undo command sent from onResponse steps the
     * opposite way and puts the cut-in value back where it was.
     */
    private boolean cutInIncreasing = false;
    // Fahrenheit step of the cut-in/cut-out values, measured from the controller.
    private float measuredResolution = 0.1f;
    // Celsius step of the cut-in/cut-out values, passed in by the caller.
    private float resolutionStep = 0.1f;
    /**
     * One-decimal formatter with English symbols, so the decimal separator is a dot in any device
     * locale and Float.parseFloat can read its output back. Formatting and then parsing is how
     * every stepped value is rounded; for example, 9.900001 becomes 9.9. DecimalFormat rounds
     * half-even by default.
     */
    private DecimalFormat decimalFormat = null;
    /**
     * Subscription of the running upload, kept so that dismissUpload can dispose it once a result
     * or an error has arrived.
     */
    private Disposable uploadDisposable;
    /**
     * Number of event-count polls sent so far. Polling stops at 6, and only the write-failure path
     * in onResponse resets the count to 0 and schedules polling again.
     */
    private int eventCounter = 0;

    /**
     * Order of the read chain: advanceStep moves through the constants in declaration order, from
     * OFFSET_VALUE to DEFROST_END and then IDLE. START only leads to OFFSET_VALUE, and
     * readCurrentStep sends nothing for START or IDLE.
     */
    private enum FdeState {START, OFFSET_VALUE, DOOR_CLOSURE, CUT_IN_NORMAL, CUT_OUT_NORMAL,
                           CUT_IN_ECO, CUT_OUT_ECO, DEFROST_START, DEFROST_END, IDLE}
    /**
     * Null until a read sequence starts in onCreate or onReady.
     */
    private FdeState currentStep = null;

    /**
     * Follows the adapter's power state while the screen is open. Turning Bluetooth off marks the
     * device disconnected and asks the user to turn it on again. Turning it on, with a manager
     * present, also calls requestBluetooth. onActivityResult handles REQUEST_ENABLE_BLUETOOTH and
     * reconnects once Bluetooth is on.
     */
    private final BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Objects.requireNonNull(action);
            if (!TextUtils.isEmpty(action) && action.equalsIgnoreCase(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // A missing state extra reads as BluetoothAdapter.ERROR, which matches neither
                // branch, so that broadcast changes nothing.
                int bluetoothState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                if (bluetoothState == BluetoothAdapter.STATE_OFF) {
                    postConnectionState(false);
                    BleSetup.requestBluetooth(ChangeFDESettingV2.this);
                } else if (bluetoothState == BluetoothAdapter.STATE_ON && smartDeviceManager != null) {
                    BleSetup.requestBluetooth((Activity) context);
                }
            }
        }
    };

    /**
     * Builds the screen, registers the Bluetooth receiver and reads the intent extras. It then
     * asks for Bluetooth, reports a lost connection, or starts the read chain at OFFSET_VALUE on
     * an already connected device. Order matters here: smartDeviceManager and deviceModel must be
     * set before bindLabels, which derives the button limits and reads the model. Both handlers
     * must also exist before the read chain is posted.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(getWindow(), ColorIds.primary, true);
        binding = DataBindingUtil.setContentView(this, LayoutIds.activity_change_fde_setting);
        setRootView(binding.getRoot());
        // Becoming the listener here routes every callback of the shared manager to this screen;
        // onDestroy removes it only if no other screen has taken it over.
        smartDeviceManager = ((TechnicianApp) getApplicationContext()).getBleService();
        if (smartDeviceManager != null) {
            smartDeviceManager.setListener(this);
        }
        setupToolbar(binding.toolbarLayout.toolbar);
        binding.toolbarLayout.toolbarTitle.setText(getString(ResourceStrings.app_name));
        binding.toolbarLayout.applyButton.setOnClickListener(this);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        // From API 33 a receiver registered at run time can carry an explicit export flag;
        // ACTION_STATE_CHANGED is a system broadcast, and it is registered as exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(bluetoothReceiver, intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(bluetoothReceiver, intentFilter);
        }

        try {
            binding.toolbarLayout.subtitleText.setText(TechnicianUtils.getAppVersionLabel(this, "Change Controller Settings"));
        } catch (Exception e) {
            MyBugfender.Log.e("ChangeFDESettingV2", e);
        }

        try {
            deviceModel = getIntent().getParcelableExtra("KeyDeviceModel");
            // key_resolution is the Celsius step that stepTemperature uses between -10 and 10;
            // without the extra it stays 0.1.
            resolutionStep = (float) getIntent().getDoubleExtra("key_resolution", 0.1d);
        } catch (Exception e) {
            MyBugfender.Log.e("ChangeFDESettingV2", e);
        }

        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.ENGLISH);
        symbols.setGroupingSeparator('.');
        decimalFormat = new DecimalFormat("0.0", symbols);
        handler = new Handler(Looper.getMainLooper());
        retryHandler = new Handler(Looper.getMainLooper());
        bindLabels();
        setClickListeners();

        if (!BleSetup.isBluetoothEnabled(this)) {
            BleSetup.requestBluetooth(this);
        } else if (smartDeviceManager != null) {
            // A manager that reports itself disconnected gets the app's disconnect broadcast and
            // an error dialog, and no read is started, so the parameter fields stay hidden behind
            // the status line.
            if (smartDeviceManager.isDisconnected()) {
                MyBugfender.Log.d("ChangeFDESettingV2", "fetchCommand: smartDeviceManager");
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.selberex.technicianapp.util.DISCONNECT_ACTION"));
                DialogHelper.showErrorDialog(getString(ResourceStrings.app_name), localization.get("ConnectDeviceFirst", "Device is not connected, please connect again"), this, false);
            } else {
                // Setting connectRetried matches the state after onReady, so a later onReset sends
                // the user back instead of offering a reconnect.
                connectRetried = true;
                binding.progressBar.setIndeterminate(true);
                connectedDevice = smartDeviceManager.getDevice();
                setStatus(localization.get("ReadingParameters", "Reading parameters..."));
                currentStep = FdeState.OFFSET_VALUE;
                handler.post(readStepRunnable);
            }
        }
    }

    /**
     * Reacts only to REQUEST_ENABLE_BLUETOOTH. Once Bluetooth is on, it connects to the manager's
     * current device, and onReady starts the read chain when the connection is ready. If the user
     * declined, it asks again, so the prompt repeats until Bluetooth is enabled or the screen is
     * left.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == BleSetup.REQUEST_ENABLE_BLUETOOTH) {
            if (BleSetup.isBluetoothEnabled(this)) {
                if (smartDeviceManager != null) {
                    connectDevice(smartDeviceManager.getDevice());
                }
            } else {
                BleSetup.requestBluetooth(this);
            }
        }
    }

    /**
     * Status text from the BLE library goes straight to the communication status line, through
     * setStatus so that it lands on the UI thread.
     */
    @Override
    public void onStatus(SmartDevice smartDevice, String message) {
        setStatus(message);
    }

    @Override
    public void onImageData(SmartDevice smartDevice, boolean isUploaded, ByteArrayOutputStream byteArrayOutputStream) {
    }

    /**
     * Handles every command answer. The pending timeout is removed first, for any answer, even an
     * empty list. Each record is then dispatched by its metadata. A SET_FDE_PARAMETERS answer
     * belongs either to the Fahrenheit probe or to one queued write step, and a
     * READ_FCR_PARAMETERS answer completes one step of the read chain. Exceptions, such as Data
     * that does not parse as a float, are only logged and leave the chain or queue where it was.
     */
    @Override
    public void onResponse(SmartDevice smartDevice, ArrayList arrayList, ByteArrayOutputStream output) {
        try {
            if (handler != null) {
                handler.removeCallbacks(timeoutRunnable);
            }
            if (arrayList == null || arrayList.isEmpty()) {
                return;
            }
            for (Object item : arrayList) {
                CommandRecord record = (CommandRecord) item;
                if (record.metadata == Command.SET_FDE_PARAMETERS) {
                    if (resolutionPending) {
                        if (record.StatusId == 1) {
                            // The probe's answer carries a temperature in tenths, and its distance
                            // from the value read before the probe is the size of one Fahrenheit
                            // step. For example, an original of 40.0 and a reported 404 give 40.4,
                            // a raw difference of about 0.39999962, which the rounding below turns
                            // into 0.4. A difference of 0.5 or more is kept as computed.
                            ByteReader reader = new ByteReader(output.toByteArray());
                            reader.read();
                            float deviceTemp = reader.getTemperature() / 10f;
                            float resolution = Math.abs(cutInNormalOriginal - deviceTemp);
                            measuredResolution = resolution;
                            DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.ENGLISH);
                            symbols.setGroupingSeparator('.');
                            DecimalFormat resolutionFormat = new DecimalFormat("0.0", symbols);
                            if (measuredResolution < 0.5f) {
                                measuredResolution = Float.parseFloat(resolutionFormat.format(measuredResolution));
                            }
                            resolutionPending = false;
                            MyBugfender.Log.d("ChangeFDESettingV2", "Resolution for CUT IN NORMAL in ℉ => " + measuredResolution);
                            // Undo the step that was sent to measure the resolution.
                            postCommand(Command.SET_FDE_PARAMETERS, toCommandBytes(new ParameterCommand((byte) 0x01, 15, !cutInIncreasing)));
                        }
                    } else if (record.StatusId == 1) {
                        // The answer to the undo sent above also arrives here, after
                        // resolutionPending has been cleared; with no write queued it changes
                        // nothing. During a write, the head of the queue is the step just
                        // acknowledged, so it is removed and the next step is sent, and steps
                        // reach the controller strictly one at a time. After the last step, the
                        // values are uploaded, become the new originals, and the success dialog
                        // appears.
                        if (!pendingCommands.isEmpty()) {
                            pendingCommands.remove(0);
                            if (!pendingCommands.isEmpty()) {
                                sendFdeParameters(toCommandBytes(pendingCommands.get(0)));
                            } else {
                                hideProgress();
                                buildParameterJson(smartDevice);
                                commitSavedValues();
                                showUpdateSuccessDialog();
                            }
                        }
                    } else {
                        // Any status other than 1 ends the whole write. The remaining steps are
                        // dropped, steps already acknowledged are not undone, and the dialog's
                        // button closes the screen. If the event-count poll had run its six
                        // rounds, it is restarted 30 s later.
                        hideProgress();
                        showUpdateFailedDialog();
                        pendingCommands.clear();
                        pendingCommands = new ArrayList<>();
                        if (eventCounter >= 6) {
                            eventCounter = 0;
                            retryHandler.postDelayed(eventCountRunnable, 30000L);
                        }
                    }
                }
                if (record.metadata == Command.READ_FCR_PARAMETERS) {
                    // Status 1 carries a value in Data, and status 4 marks the parameter as
                    // unsupported, which is stored as 99999; both advance the chain. The record's
                    // Title, not the requested id, picks the field, and a title that matches none
                    // of the eight still advances. Statuses 0, 2 and 3 show an error dialog whose
                    // button disconnects and closes the screen. Any other status neither advances
                    // nor reports anything.
                    int statusId = record.StatusId;
                    if (statusId == 1 || statusId == 4) {
                        if (record.Title.equalsIgnoreCase("fcr_offset_value")) {
                            if (record.StatusId == 4) {
                                offsetOriginal = offset = 99999f;
                            } else {
                                offsetOriginal = Float.parseFloat(record.Data);
                                offset = Float.parseFloat(record.Data);
                            }
                        } else if (record.Title.equalsIgnoreCase("fcr_door_closure")) {
                            if (record.StatusId == 4) {
                                doorClosureOriginal = doorClosure = 99999f;
                            } else {
                                doorClosureOriginal = Float.parseFloat(record.Data);
                                doorClosure = Float.parseFloat(record.Data);
                            }
                        } else if (record.Title.equalsIgnoreCase("Cut-in Value in Normal Mode")) {
                            if (record.StatusId == 4) {
                                cutInNormalOriginal = cutInNormal = 99999f;
                            } else {
                                cutInNormalOriginal = Float.parseFloat(record.Data);
                                cutInNormal = Float.parseFloat(record.Data);
                            }
                        } else if (record.Title.equalsIgnoreCase("Cut-Out Value in Normal Mode")) {
                            if (record.StatusId == 4) {
                                cutOutNormalOriginal = cutOutNormal = 99999f;
                            } else {
                                cutOutNormalOriginal = Float.parseFloat(record.Data);
                                cutOutNormal = Float.parseFloat(record.Data);
                            }
                        } else if (record.Title.equalsIgnoreCase("Cut-in Value in ECO Mode")) {
                            if (record.StatusId == 4) {
                                cutInEcoOriginal = cutInEco = 99999f;
                            } else {
                                cutInEcoOriginal = Float.parseFloat(record.Data);
                                cutInEco = Float.parseFloat(record.Data);
                            }
                        } else if (record.Title.equalsIgnoreCase("Cut-Out Value in ECO Mode")) {
                            if (record.StatusId == 4) {
                                cutOutEcoOriginal = cutOutEco = 99999f;
                            } else {
                                cutOutEcoOriginal = Float.parseFloat(record.Data);
                                cutOutEco = Float.parseFloat(record.Data);
                            }
                        } else if (record.Title.equalsIgnoreCase("Defrost Start Time")) {
                            if (record.StatusId == 4) {
                                defrostStartOriginal = defrostStart = 99999f;
                            } else {
                                defrostStartOriginal = Float.parseFloat(record.Data);
                                defrostStart = Float.parseFloat(record.Data);
                            }
                        } else if (record.Title.equalsIgnoreCase("Defrost End Time")) {
                            if (record.StatusId == 4) {
                                defrostEndOriginal = defrostEnd = 99999f;
                            } else {
                                defrostEndOriginal = Float.parseFloat(record.Data);
                                defrostEnd = Float.parseFloat(record.Data);
                            }
                        }
                        // advanceStep is posted to the main-thread handler rather than called
                        // here, so it runs after this callback has finished with the whole list.
                        if (handler != null) {
                            handler.post(advanceStepRunnable);
                        }
                    } else if (statusId == 0 || statusId == 2 || statusId == 3) {
                        TechnicianUtils.showErrorDialog(this, localization.get("ErrorReadParameter", "Error in reading parameter. Please try again."), -1, (dialogInterface, i) -> onReadErrorExit(dialogInterface, i));
                    }
                }
            }
        } catch (Exception e) {
            MyBugfender.Log.e("ChangeFDESettingV2", e);
        }
    }

    @Override
    public void onRssiUpdate(SmartDevice smartDevice, int rssi, int status, double distance, String range) {
    }

    /**
     * Shows a count such as 3/8 followed by the localized loaded text.
     */
    @Override
    public void onProgress(SmartDevice smartDevice, int numSent, int totalToSend) {
        showProgress(numSent + "/" + totalToSend + localization.get("ReadSuccess", "Parameter are loaded successfully"));
    }

    /**
     * Runs once the manager has a ready connection. It marks the device connected, shows the
     * firmware version on the UI thread and restarts the read chain at OFFSET_VALUE, so the values
     * are read fresh after each onReady.
     */
    @Override
    public void onReady(SmartDevice smartDevice) {
        connectRetried = true;
        setStatus(localization.get("Connected", "Connected"));
        connectedDevice = smartDevice;
        postConnectionState(true);
        runOnUiThread(ChangeFDESettingV2.this::showFirmwareVersion);
        try {
            if (smartDeviceManager != null) {
                setStatus(localization.get("ReadingParameters", "Reading parameters..."));
                currentStep = FdeState.OFFSET_VALUE;
                handler.post(readStepRunnable);
            }
        } catch (Exception e) {
            MyBugfender.Log.e("ChangeFDESettingV2", e);
        }
    }

    /**
     * Runs when the connection drops. Polling stops and the screen shows disconnected.
     * connectRetried decides between the reconnect dialog and going back to ChooseActionV2.
     * Because the flag is set here before the dialog appears, the reconnect dialog is offered only
     * once for each time the flag is cleared.
     */
    @Override
    public void onReset(SmartDevice smartDevice) {
        hideProgress();
        postConnectionState(false);
        if (handler != null) {
            retryHandler.removeCallbacks(eventCountRunnable);
        }
        binding.progressBar.setIndeterminate(false);
        ChangeFDESettingV2.this.setStatus(localization.get("Disconnected", "Disconnected"));
        if (!connectRetried) {
            connectRetried = true;
            showCannotConnect();
        } else {
            DialogHelper.showAlertDialog(this, ChangeFDESettingV2.this.getString(ResourceStrings.app_name), localization.get("ConnectDeviceFirst", "Device is not connected, please connect again"), localization.get("OK", "Okay"), false, (dialogInterface, i) -> goToChooseAction(dialogInterface, i));
        }
    }

    @Override
    public void onCommandComplete(SmartDevice smartDevice, Command command, ArrayList arrayList, ByteArrayOutputStream byteArrayOutputStream) {
    }

    @Override
    public void onImageProgress(SmartDevice smartDevice, int chunk, int chunks) {
    }

    @Override
    public void onConnectionChanged(SmartDevice smartDevice, String message, Boolean disconnectAfter) {
    }

    /**
     * Every button needs a connected device whose manager does not report isReady as false; a null
     * from isReady counts as ready. Each plus or minus press steps the edited value once, rounds
     * it to one decimal, shows it, and enables or disables the buttons at the limits. Nothing is
     * sent until the apply button is pressed.
     */
    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View view) {
        if (connectedDevice != null && smartDeviceManager != null) {
            Boolean isReady = smartDeviceManager.isReady();
            if (Boolean.FALSE.equals(isReady)) {
                MyBugfender.Log.d("ChangeFDESettingV2", "onClick isReady smartDeviceManager");
                DialogHelper.showErrorDialog(getString(ResourceStrings.app_name), localization.get("ConnectDeviceFirst", "Device is not connected, please connect again"), this, false);
                return;
            }
            int id = view.getId();
            // Offset steps through stepOffset: 0.5 in unit 0 and 1 otherwise. For example, in unit
            // 0 with limits -10 to 10, minus at -9.5 gives -10.0, which disables minus and enables
            // plus again, since -10.0 is not above offsetMax.
            if (id == IdRes.offsetMinus) {
                if (offset == offsetOriginal) {
                    offset = stepOffset(offsetOriginal, false);
                } else {
                    offset = stepOffset(offset, false);
                }
                offset = Float.parseFloat(decimalFormat.format(offset));
                binding.parametersLayout.offsetValue.setText(String.valueOf(offset));
                if (offset <= offsetMax) {
                    binding.parametersLayout.offsetPlus.setEnabled(true);
                }
                if (offset <= offsetMin) {
                    binding.parametersLayout.offsetMinus.setEnabled(false);
                    return;
                }
                return;
            }
            if (id == IdRes.offsetPlus) {
                if (offset == offsetOriginal) {
                    offset = stepOffset(offsetOriginal, true);
                } else {
                    offset = stepOffset(offset, true);
                }
                offset = Float.parseFloat(decimalFormat.format(offset));
                binding.parametersLayout.offsetValue.setText(String.valueOf(offset));
                if (offset > offsetMin) {
                    binding.parametersLayout.offsetMinus.setEnabled(true);
                }
                if (offset >= offsetMax) {
                    binding.parametersLayout.offsetPlus.setEnabled(false);
                    return;
                }
                return;
            }
            // Door closure moves in whole steps between 2 and 8. For example, minus at 3.0 gives
            // 2.0, which disables minus, and plus is enabled again because 2.0 is at most 8.
            if (id == IdRes.doorClosureMinus) {
                if (doorClosure == doorClosureOriginal) {
                    doorClosure = stepByOne(doorClosureOriginal, false);
                } else {
                    doorClosure = stepByOne(doorClosure, false);
                }
                doorClosure = Float.parseFloat(decimalFormat.format(doorClosure));
                binding.parametersLayout.doorClosureValue.setText(String.valueOf(doorClosure));
                if (doorClosure <= 2.0f) {
                    binding.parametersLayout.doorClosureMinus.setEnabled(false);
                }
                if (doorClosure <= 8.0f) {
                    binding.parametersLayout.doorClosurePlus.setEnabled(true);
                    return;
                }
                return;
            }
            if (id == IdRes.doorClosurePlus) {
                if (doorClosure == doorClosureOriginal) {
                    doorClosure = stepByOne(doorClosureOriginal, true);
                } else {
                    doorClosure = stepByOne(doorClosure, true);
                }
                doorClosure = Float.parseFloat(decimalFormat.format(doorClosure));
                binding.parametersLayout.doorClosureValue.setText(String.valueOf(doorClosure));
                if (doorClosure > 2.0f) {
                    binding.parametersLayout.doorClosureMinus.setEnabled(true);
                }
                if (doorClosure >= 8.0f) {
                    binding.parametersLayout.doorClosurePlus.setEnabled(false);
                    return;
                }
                return;
            }
            // The four temperature fields step through stepTemperature, so the step size depends
            // on the unit and, in Celsius, on whether the value lies between -10 and 10. A value
            // at or below tempMin disables minus, and a value at or above tempMax disables plus,
            // including a step that overshoots the limit. The three temperature pairs below follow
            // the same pattern.
            if (id == IdRes.cutInNormalMinus) {
                if (cutInNormal == cutInNormalOriginal) {
                    cutInNormal = stepTemperature(cutInNormalOriginal, false);
                } else {
                    cutInNormal = stepTemperature(cutInNormal, false);
                }
                cutInNormal = Float.parseFloat(decimalFormat.format(cutInNormal));
                binding.parametersLayout.cutInNormalValue.setText(String.valueOf(cutInNormal));
                if (Float.parseFloat(decimalFormat.format(cutInNormal)) <= tempMin) {
                    binding.parametersLayout.cutInNormalMinus.setEnabled(false);
                }
                if (Float.parseFloat(decimalFormat.format(cutInNormal)) < tempMax) {
                    binding.parametersLayout.cutInNormalPlus.setEnabled(true);
                    return;
                }
                return;
            }
            if (id == IdRes.cutInNormalPlus) {
                if (cutInNormal == cutInNormalOriginal) {
                    cutInNormal = stepTemperature(cutInNormalOriginal, true);
                } else {
                    cutInNormal = stepTemperature(cutInNormal, true);
                }
                cutInNormal = Float.parseFloat(decimalFormat.format(cutInNormal));
                binding.parametersLayout.cutInNormalValue.setText(String.valueOf(cutInNormal));
                if (Float.parseFloat(decimalFormat.format(cutInNormal)) > tempMin) {
                    binding.parametersLayout.cutInNormalMinus.setEnabled(true);
                }
                if (Float.parseFloat(decimalFormat.format(cutInNormal)) >= tempMax) {
                    binding.parametersLayout.cutInNormalPlus.setEnabled(false);
                    return;
                }
                return;
            }
            if (id == IdRes.cutOutNormalMinus) {
                if (cutOutNormal == cutOutNormalOriginal) {
                    cutOutNormal = stepTemperature(cutOutNormalOriginal, false);
                } else {
                    cutOutNormal = stepTemperature(cutOutNormal, false);
                }
                cutOutNormal = Float.parseFloat(decimalFormat.format(cutOutNormal));
                binding.parametersLayout.cutOutNormalValue.setText(String.valueOf(cutOutNormal));
                if (Float.parseFloat(decimalFormat.format(cutOutNormal)) <= tempMin) {
                    binding.parametersLayout.cutOutNormalMinus.setEnabled(false);
                }
                if (Float.parseFloat(decimalFormat.format(cutOutNormal)) < tempMax) {
                    binding.parametersLayout.cutOutNormalPlus.setEnabled(true);
                    return;
                }
                return;
            }
            if (id == IdRes.cutOutNormalPlus) {
                if (cutOutNormal == cutOutNormalOriginal) {
                    cutOutNormal = stepTemperature(cutOutNormalOriginal, true);
                } else {
                    cutOutNormal = stepTemperature(cutOutNormal, true);
                }
                cutOutNormal = Float.parseFloat(decimalFormat.format(cutOutNormal));
                binding.parametersLayout.cutOutNormalValue.setText(String.valueOf(cutOutNormal));
                if (Float.parseFloat(decimalFormat.format(cutOutNormal)) > tempMin) {
                    binding.parametersLayout.cutOutNormalMinus.setEnabled(true);
                }
                if (Float.parseFloat(decimalFormat.format(cutOutNormal)) >= tempMax) {
                    binding.parametersLayout.cutOutNormalPlus.setEnabled(false);
                    return;
                }
                return;
            }
            if (id == IdRes.cutInEcoMinus) {
                if (cutInEco == cutInEcoOriginal) {
                    cutInEco = stepTemperature(cutInEcoOriginal, false);
                } else {
                    cutInEco = stepTemperature(cutInEco, false);
                }
                cutInEco = Float.parseFloat(decimalFormat.format(cutInEco));
                binding.parametersLayout.cutInEcoValue.setText(String.valueOf(cutInEco));
                if (Float.parseFloat(decimalFormat.format(cutInEco)) <= tempMin) {
                    binding.parametersLayout.cutInEcoMinus.setEnabled(false);
                }
                if (Float.parseFloat(decimalFormat.format(cutInEco)) < tempMax) {
                    binding.parametersLayout.cutInEcoPlus.setEnabled(true);
                    return;
                }
                return;
            }
            if (id == IdRes.cutInEcoPlus) {
                if (cutInEco == cutInEcoOriginal) {
                    cutInEco = stepTemperature(cutInEcoOriginal, true);
                } else {
                    cutInEco = stepTemperature(cutInEco, true);
                }
                cutInEco = Float.parseFloat(decimalFormat.format(cutInEco));
                binding.parametersLayout.cutInEcoValue.setText(String.valueOf(cutInEco));
                if (Float.parseFloat(decimalFormat.format(cutInEco)) > tempMin) {
                    binding.parametersLayout.cutInEcoMinus.setEnabled(true);
                }
                if (Float.parseFloat(decimalFormat.format(cutInEco)) >= tempMax) {
                    binding.parametersLayout.cutInEcoPlus.setEnabled(false);
                    return;
                }
                return;
            }
            if (id == IdRes.cutOutEcoMinus) {
                if (cutOutEco == cutOutEcoOriginal) {
                    cutOutEco = stepTemperature(cutOutEcoOriginal, false);
                } else {
                    cutOutEco = stepTemperature(cutOutEco, false);
                }
                cutOutEco = Float.parseFloat(decimalFormat.format(cutOutEco));
                binding.parametersLayout.cutOutEcoValue.setText(String.valueOf(cutOutEco));
                if (Float.parseFloat(decimalFormat.format(cutOutEco)) <= tempMin) {
                    binding.parametersLayout.cutOutEcoMinus.setEnabled(false);
                }
                if (Float.parseFloat(decimalFormat.format(cutOutEco)) < tempMax) {
                    binding.parametersLayout.cutOutEcoPlus.setEnabled(true);
                    return;
                }
                return;
            }
            if (id == IdRes.cutOutEcoPlus) {
                if (cutOutEco == cutOutEcoOriginal) {
                    cutOutEco = stepTemperature(cutOutEcoOriginal, true);
                } else {
                    cutOutEco = stepTemperature(cutOutEco, true);
                }
                cutOutEco = Float.parseFloat(decimalFormat.format(cutOutEco));
                binding.parametersLayout.cutOutEcoValue.setText(String.valueOf(cutOutEco));
                if (Float.parseFloat(decimalFormat.format(cutOutEco)) > tempMin) {
                    binding.parametersLayout.cutOutEcoMinus.setEnabled(true);
                }
                if (Float.parseFloat(decimalFormat.format(cutOutEco)) >= tempMax) {
                    binding.parametersLayout.cutOutEcoPlus.setEnabled(false);
                    return;
                }
                return;
            }
            // Defrost start moves in whole steps from 0 to 24, and defrost end, below, moves in
            // whole steps from 0 to 99. A step up always re-enables minus, because no button press
            // takes these values below 0.
            if (id == IdRes.defrostStartMinus) {
                if (defrostStart == defrostStartOriginal) {
                    defrostStart = stepByOne(defrostStartOriginal, false);
                } else {
                    defrostStart = stepByOne(defrostStart, false);
                }
                defrostStart = Float.parseFloat(decimalFormat.format(defrostStart));
                binding.parametersLayout.defrostStartValue.setText(String.valueOf(defrostStart));
                if (defrostStart <= 0.0f) {
                    binding.parametersLayout.defrostStartMinus.setEnabled(false);
                }
                if (defrostStart < 24.0f) {
                    binding.parametersLayout.defrostStartPlus.setEnabled(true);
                    return;
                }
                return;
            }
            if (id == IdRes.defrostStartPlus) {
                if (defrostStart == defrostStartOriginal) {
                    defrostStart = stepByOne(defrostStartOriginal, true);
                } else {
                    defrostStart = stepByOne(defrostStart, true);
                }
                defrostStart = Float.parseFloat(decimalFormat.format(defrostStart));
                binding.parametersLayout.defrostStartValue.setText(String.valueOf(defrostStart));
                if (defrostStart >= 0.0f) {
                    binding.parametersLayout.defrostStartMinus.setEnabled(true);
                }
                if (defrostStart >= 24.0f) {
                    binding.parametersLayout.defrostStartPlus.setEnabled(false);
                    return;
                }
                return;
            }
            if (id == IdRes.defrostEndMinus) {
                if (defrostEnd == defrostEndOriginal) {
                    defrostEnd = stepByOne(defrostEndOriginal, false);
                } else {
                    defrostEnd = stepByOne(defrostEnd, false);
                }
                defrostEnd = Float.parseFloat(decimalFormat.format(defrostEnd));
                binding.parametersLayout.defrostEndValue.setText(String.valueOf(defrostEnd));
                if (defrostEnd <= 0.0f) {
                    binding.parametersLayout.defrostEndMinus.setEnabled(false);
                }
                if (defrostEnd < 99.0f) {
                    binding.parametersLayout.defrostEndPlus.setEnabled(true);
                    return;
                }
                return;
            }
            if (id == IdRes.defrostEndPlus) {
                if (defrostEnd == defrostEndOriginal) {
                    defrostEnd = stepByOne(defrostEndOriginal, true);
                } else {
                    defrostEnd = stepByOne(defrostEnd, true);
                }
                defrostEnd = Float.parseFloat(decimalFormat.format(defrostEnd));
                binding.parametersLayout.defrostEndValue.setText(String.valueOf(defrostEnd));
                if (defrostEnd >= 0.0f) {
                    binding.parametersLayout.defrostEndMinus.setEnabled(true);
                }
                if (defrostEnd >= 99.0f) {
                    binding.parametersLayout.defrostEndPlus.setEnabled(false);
                    return;
                }
                return;
            }
            // Submit queues every changed parameter, sends only the head, and lets
            // onResponse send the rest one by one.
            if (id == IdRes.applyButton) {
                // Apply does nothing when every edited value equals its original, so a value that
                // was changed and then stepped back, for example 5.0 raised to 6.0 and lowered
                // again, counts as unchanged.
                if (isUnchanged()) {
                    TechnicianUtils.showAlertDialog(this, false, getString(ResourceStrings.app_name), localization.get("PleaseChangeAtleastOneParameter", "Please change at least one parameter."), localization.get("OK", "Okay"), (dialogInterface, i) -> dialogInterface.dismiss());
                    return;
                }
                // Parameters are queued in the id order 5, 6 and 13 to 18, so all offset steps go
                // first and the Eco cut-out steps go last; unsupported parameters are skipped
                // inside queueStepChanges. For example, door closure 4 to 6 and Celsius cut-in
                // normal 3.0 to 2.8 with a 0.1 step queue two increases for id 6 and then two
                // decreases for id 15.
                queueStepChanges(offsetOriginal, offset, 5);
                queueStepChanges(doorClosureOriginal, doorClosure, 6);
                queueStepChanges(defrostStartOriginal, defrostStart, 13);
                queueStepChanges(defrostEndOriginal, defrostEnd, 14);
                queueStepChanges(cutInNormalOriginal, cutInNormal, 15);
                queueStepChanges(cutOutNormalOriginal, cutOutNormal, 16);
                queueStepChanges(cutInEcoOriginal, cutInEco, 17);
                queueStepChanges(cutOutEcoOriginal, cutOutEco, 18);
                pendingCommands.size();
                if (pendingCommands == null || pendingCommands.isEmpty()) {
                    return;
                }
                // Polling stops for the write: no event-count command is sent while steps are
                // outstanding, unless a write failure restarts it.
                retryHandler.removeCallbacks(eventCountRunnable);
                retryHandler.removeCallbacksAndMessages(null);
                showProgress(null);
                sendFdeParameters(toCommandBytes(pendingCommands.get(0)));
                return;
            }
            return;
        }
        MyBugfender.Log.d("ChangeFDESettingV2", "onClick smartDeviceManager");
        DialogHelper.showErrorDialog(getString(ResourceStrings.app_name), localization.get("ConnectDeviceFirst", "Device is not connected, please connect again"), this, false);
    }

    /**
     * Rounds to one decimal and then adds or subtracts exactly 1; for example, 5.0 up gives 6.0.
     * It serves door closure and both defrost values.
     */
    private float stepByOne(float value, boolean increase) {
        float normalized = Float.parseFloat(decimalFormat.format(value));
        return increase ? normalized + 1f : normalized - 1f;
    }

    /**
     * The dialog's only button closes the screen.
     */
    private void showUpdateSuccessDialog() {
        DialogHelper.showAlertDialog(this, getString(ResourceStrings.app_name), localization.get("ParameterChanged", "Values are successfully updated."), localization.get("OK", "Okay"), false, (dialogInterface, i) -> finishAfterUpdate(dialogInterface, i));
    }

    private void showUpdateFailedDialog() {
        DialogHelper.showAlertDialog(this, getString(ResourceStrings.app_name), localization.get("FailedToChangeParam", "Failed to change the parameters. Please retry again."), localization.get("OK", "Okay"), false, (dialogInterface, i) -> finishAfterError(dialogInterface, i));
    }

    /**
     * Sends one write step. The connection is checked first, and then sendCommandIfReady takes
     * over, so the bytes leave 500 ms later and arm the 10 s timeout. When the manager is missing
     * or reports not connected, an error dialog appears and the queue stays as it is.
     */
    private void sendFdeParameters(byte[] commandBytes) {
        try {
            if (smartDeviceManager == null || !smartDeviceManager.getConnected()) {
                MyBugfender.Log.d("ChangeFDESettingV2", "updateFDEParameter smartDeviceManager");
                DialogHelper.showErrorDialog(getString(ResourceStrings.app_name), localization.get("ConnectDeviceFirst", "Device is not connected, please connect again"), this, false);
                return;
            }
            showProgress(null);
            BluetoothUtils.toHex(commandBytes);
            sendCommandIfReady(Command.SET_FDE_PARAMETERS, commandBytes);
        } catch (Exception e) {
            MyBugfender.Log.e("ChangeFDESettingV2", e);
        }
    }

    /**
     * Shows the values read from the controller once the read chain reaches IDLE. Each field shows
     * its original value, or N/A with both buttons disabled if the controller marked it
     * unsupported. A button starts disabled only when the value equals its limit exactly; for
     * example, a door closure of 2.0 disables minus. Temperature and offset limits come from
     * bindLabels, and the other limits are fixed here.
     */
    private void refreshViews() {
        try {
            binding.progressBar.setVisibility(View.GONE);
            setStatus("");
            binding.contentGroup.setVisibility(View.VISIBLE);
            binding.toolbarLayout.applyButton.setVisibility(View.VISIBLE);

            if (offsetOriginal == 99999f) {
                binding.parametersLayout.offsetValue.setText("N/A");
                binding.parametersLayout.offsetMinus.setEnabled(false);
                binding.parametersLayout.offsetPlus.setEnabled(false);
            } else {
                binding.parametersLayout.offsetValue.setText(String.valueOf(offsetOriginal));
                binding.parametersLayout.offsetMinus.setEnabled(offsetOriginal != offsetMin);
                binding.parametersLayout.offsetPlus.setEnabled(offsetOriginal != offsetMax);
            }
            if (cutInNormalOriginal == 99999f) {
                binding.parametersLayout.cutInNormalValue.setText("N/A");
                binding.parametersLayout.cutInNormalMinus.setEnabled(false);
                binding.parametersLayout.cutInNormalPlus.setEnabled(false);
            } else {
                binding.parametersLayout.cutInNormalValue.setText(String.valueOf(cutInNormalOriginal));
                binding.parametersLayout.cutInNormalMinus.setEnabled(cutInNormalOriginal != tempMin);
                binding.parametersLayout.cutInNormalPlus.setEnabled(cutInNormalOriginal != tempMax);
            }
            if (cutOutNormalOriginal == 99999f) {
                binding.parametersLayout.cutOutNormalValue.setText("N/A");
                binding.parametersLayout.cutOutNormalMinus.setEnabled(false);
                binding.parametersLayout.cutOutNormalPlus.setEnabled(false);
            } else {
                binding.parametersLayout.cutOutNormalValue.setText(String.valueOf(cutOutNormalOriginal));
                binding.parametersLayout.cutOutNormalMinus.setEnabled(cutOutNormalOriginal != tempMin);
                binding.parametersLayout.cutOutNormalPlus.setEnabled(cutOutNormalOriginal != tempMax);
            }
            if (cutInEcoOriginal == 99999f) {
                binding.parametersLayout.cutInEcoValue.setText("N/A");
                binding.parametersLayout.cutInEcoMinus.setEnabled(false);
                binding.parametersLayout.cutInEcoPlus.setEnabled(false);
            } else {
                binding.parametersLayout.cutInEcoValue.setText(String.valueOf(cutInEcoOriginal));
                binding.parametersLayout.cutInEcoMinus.setEnabled(cutInEcoOriginal != tempMin);
                binding.parametersLayout.cutInEcoPlus.setEnabled(cutInEcoOriginal != tempMax);
            }
            if (cutOutEcoOriginal == 99999f) {
                binding.parametersLayout.cutOutEcoValue.setText("N/A");
                binding.parametersLayout.cutOutEcoMinus.setEnabled(false);
                binding.parametersLayout.cutOutEcoPlus.setEnabled(false);
            } else {
                binding.parametersLayout.cutOutEcoValue.setText(String.valueOf(cutOutEcoOriginal));
                binding.parametersLayout.cutOutEcoMinus.setEnabled(cutOutEcoOriginal != tempMin);
                binding.parametersLayout.cutOutEcoPlus.setEnabled(cutOutEcoOriginal != tempMax);
            }
            if (doorClosureOriginal == 99999f) {
                binding.parametersLayout.doorClosureValue.setText("N/A");
                binding.parametersLayout.doorClosureMinus.setEnabled(false);
                binding.parametersLayout.doorClosurePlus.setEnabled(false);
            } else {
                binding.parametersLayout.doorClosureValue.setText(String.valueOf(doorClosureOriginal));
                binding.parametersLayout.doorClosureMinus.setEnabled(doorClosureOriginal != 2f);
                binding.parametersLayout.doorClosurePlus.setEnabled(doorClosureOriginal != 8f);
            }
            if (defrostStartOriginal == 99999f) {
                binding.parametersLayout.defrostStartValue.setText("N/A");
                binding.parametersLayout.defrostStartMinus.setEnabled(false);
                binding.parametersLayout.defrostStartPlus.setEnabled(false);
            } else {
                binding.parametersLayout.defrostStartValue.setText(String.valueOf(defrostStartOriginal));
                binding.parametersLayout.defrostStartMinus.setEnabled(defrostStartOriginal != 0f);
                binding.parametersLayout.defrostStartPlus.setEnabled(defrostStartOriginal != 24f);
            }
            if (defrostEndOriginal == 99999f) {
                binding.parametersLayout.defrostEndValue.setText("N/A");
                binding.parametersLayout.defrostEndMinus.setEnabled(false);
                binding.parametersLayout.defrostEndPlus.setEnabled(false);
            } else {
                binding.parametersLayout.defrostEndValue.setText(String.valueOf(defrostEndOriginal));
                binding.parametersLayout.defrostEndMinus.setEnabled(defrostEndOriginal != 0f);
                binding.parametersLayout.defrostEndPlus.setEnabled(defrostEndOriginal != 99f);
            }
        } catch (Exception e) {
            MyBugfender.Log.e("ChangeFDESettingV2", e);
        }
    }

    /**
     * Runs postSettings on the io scheduler and handles its result on the main thread. onSubscribe
     * shows the uploading message and keeps the disposable, and both onSuccess and onError hide
     * the progress and dispose it. RxJava 3 does not pass a null from fromCallable to onSuccess; a
     * null goes to onError, which shows the same connectivity toast as a failed answer.
     */
    private void uploadSettings(SmartDevice smartDevice, String jsonParams) {
        Single.fromCallable(() -> uploadInBackground(smartDevice, jsonParams)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver() {
            @Override
            public void onSubscribe(Disposable disposable) {
                ChangeFDESettingV2.this.showProgress(localization.get("UploadingData", "Uploading data..."));
                uploadDisposable = disposable;
            }

            @Override
            public void onSuccess(Object result) {
                onUploaded((HttpModel) result);
            }

            public void onUploaded(HttpModel model) {
                ChangeFDESettingV2.this.hideProgress();
                dismissUpload();
                handleUploadResult(model);
            }

            @Override
            public void onError(Throwable e) {
                ChangeFDESettingV2.this.hideProgress();
                dismissUpload();
                Toast.makeText(getApplicationContext(), localization.get("ServerConnectivityIssue", "Cannot connect to server, please try again."), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Packs all eight edited values, including unchanged ones and the 99999 marker for unsupported
     * ones, under the keys OST, DrC, CIn, COn, CIe, COe, DST and DET. The object goes into a
     * one-element JSON array, whose text is handed to sendToServer.
     */
    private void buildParameterJson(SmartDevice smartDevice) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("OST", offset);
            obj.put("DrC", doorClosure);
            obj.put("CIn", cutInNormal);
            obj.put("COn", cutOutNormal);
            obj.put("CIe", cutInEco);
            obj.put("COe", cutOutEco);
            obj.put("DST", defrostStart);
            obj.put("DET", defrostEnd);
            JSONArray array = new JSONArray();
            array.put(obj);
            array.toString();
            sendToServer(smartDevice, array.toString());
        } catch (Exception e) {
            MyBugfender.Log.e("ChangeFDESettingV2", e);
        }
    }

    /**
     * Disposes the upload subscription if it is still live; calling it again afterwards does
     * nothing.
     */
    private void dismissUpload() {
        if (uploadDisposable != null && !uploadDisposable.isDisposed()) {
            uploadDisposable.dispose();
        }
    }

    /**
     * Starts a connection attempt. It shows progress, marks the device disconnected and clears
     * connectRetried, so a failed attempt ends in the reconnect dialog. The device password is
     * looked up by the trimmed address before connecting, and success arrives later through
     * onReady. A null device leaves the progress spinning with no attempt made.
     */
    private synchronized void connectDevice(SmartDevice device) {
        try {
            binding.progressBar.setVisibility(View.VISIBLE);
            binding.progressBar.setIndeterminate(true);
            postConnectionState(false);
            connectRetried = false;
            if (device != null) {
                String password = BluetoothUtils.getDevicePassword(this, device.getAddress().trim(), null);
                device.setPassword(password);
                setStatus(localization.get("ConnectingTo", "Connecting To") + " : " + device.getSerialNumber());
                if (smartDeviceManager != null) {
                    smartDeviceManager.connect(device);
                }
            }
        } catch (Exception e) {
            MyBugfender.Log.e("ChangeFDESettingV2", e);
        }
    }

    /**
     * Offers a retry that calls connectDevice again. When BluetoothUtils has no current device,
     * the dialog is skipped and the screen stays disconnected.
     */
    private synchronized void showCannotConnect() {
        try {
            if (BluetoothUtils.currentDevice == null) {
                return;
            }
            DialogHelper.showAlertDialog(this, getString(ResourceStrings.app_name), localization.get("CannotConnectController", "Cannot connect to the Smart Device. Please retry"), localization.get("OK", "Okay"), false, (dialogInterface, i) -> retryConnect(dialogInterface, i));
        } catch (Exception e) {
            MyBugfender.Log.e("ChangeFDESettingV2", e);
        }
    }

    /**
     * The upload starts only after two checks. Without a network, a dialog offers OK, which runs
     * this method again, or Cancel, which drops the upload. With a network, the secure-connection
     * check runs on the io scheduler: true leads to uploadSettings, and false leads to an error
     * dialog whose button calls finishAffinity and System.exit(0). An error in the check only
     * hides the progress.
     */
    private void sendToServer(SmartDevice smartDevice, String jsonParams) {
        try {
            if (!TechnicianUtils.isNetworkConnected(this)) {
                TechnicianUtils.showErrorDialogWithTwoButtons(this, localization.get("CheckInternet", "Please check your internet connection and try again."), -1, (dialogInterface, i) -> retrySendToServer(smartDevice, jsonParams, dialogInterface, i), localization.get("OK", "Okay"), (dialogInterface, i) -> dialogInterface.dismiss(), localization.get("Cancel", "Cancel"));
            } else {
                Single.fromCallable(() -> checkSecureConnection()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        ChangeFDESettingV2.this.showProgress(localization.get("SecurityChecking", "Checking for secure connection..."));
                    }

                    @Override
                    public void onSuccess(Object result) {
                        onSecurityCheck((Boolean) result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ChangeFDESettingV2.this.hideProgress();
                    }

                    private void exitApp(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        ChangeFDESettingV2.this.finishAffinity();
                        System.exit(0);
                    }

                    public void onSecurityCheck(Boolean isSecure) {
                        if (isSecure) {
                            uploadSettings(smartDevice, jsonParams);
                        } else {
                            ChangeFDESettingV2.this.hideProgress();
                            TechnicianUtils.showErrorDialog(ChangeFDESettingV2.this, localization.get("SecurityAlert", "No internet connection detected. Please check your network settings and try again \\nOR\\nSSL certificate was not found."), -1, (dialogInterface, i) -> exitApp(dialogInterface, i));
                        }
                    }
                });
            }
        } catch (Exception e) {
            MyBugfender.Log.e("ChangeFDESettingV2", e);
        }
    }

    /**
     * Every command, whether read, write step, probe, undo or poll, goes through this 500 ms delay
     * on the main-thread handler. onDestroy's clearing of that handler cancels any command not yet
     * sent.
     */
    private synchronized void postCommand(Command command, byte[] commandBytes) {
        handler.postDelayed(() -> sendCommandNow(command, commandBytes), 500L);
    }

    /**
     * Gate for reads, write steps and polls. A missing device or manager, or isReady returning
     * false, shows the not-connected dialog and drops the command, while a null from isReady
     * passes. The probe and its undo call postCommand directly and skip this check.
     */
    private synchronized void sendCommandIfReady(Command command, byte[] commandBytes) {
        if (connectedDevice == null || smartDeviceManager == null) {
            MyBugfender.Log.d("ChangeFDESettingV2", "fetchCommand: smartDeviceManager");
            DialogHelper.showErrorDialog(getString(ResourceStrings.app_name), localization.get("ConnectDeviceFirst", "Device is not connected, please connect again"), this, false);
            return;
        }
        Boolean isReady = smartDeviceManager.isReady();
        if (Boolean.FALSE.equals(isReady)) {
            MyBugfender.Log.d("ChangeFDESettingV2", "fetchCommand: isReady");
            DialogHelper.showErrorDialog(getString(ResourceStrings.app_name), localization.get("ConnectDeviceFirst", "Device is not connected, please connect again"), this, false);
            return;
        }
        postCommand(command, commandBytes);
    }

    /**
     * Encodes one step as three bytes: command type, parameter id, then 0 for an increase or 1 for
     * a decrease. For example, a step up of id 15 becomes {0x01, 15, 0}.
     * ByteArrayOutputStream.write keeps only the low byte of each int.
     */
    private byte[] toCommandBytes(ParameterCommand parameter) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(parameter.getCommandType());
            out.write(parameter.getParameterId());
            out.write(parameter.isIncrease() ? 0 : 1);
            return out.toByteArray();
        } catch (Exception e) {
            MyBugfender.Log.e("ChangeFDESettingV2", e);
            return new byte[10];
        }
    }

    // Queues one single-step command per step between the original and the target value.
    private void queueStepChanges(float original, float target, int paramId) {
        // A 99999 on either side means the controller did not support the parameter, so no steps
        // are queued for it and the queue holds only supported parameters.
        if (original == 99999f || target == 99999f) {
            MyBugfender.Log.d("ChangeFDESettingV2", "Skipping parameter " + paramId + " as it is not supported by the STM controller");
            return;
        }
        float formattedTarget = Float.parseFloat(decimalFormat.format(target));
        float current = Float.parseFloat(decimalFormat.format(original));
        if (current > formattedTarget) {
            // This walks from the original to the target using the same stepping function as the
            // plus/minus buttons, queueing one command per step. For example, defrost start 6.0 to
            // 9.0 queues three increases for id 13. The loop stops when the value, rounded like
            // the target, matches it, so the target must be reachable in whole steps from the
            // original.
            while (formattedTarget != Float.parseFloat(decimalFormat.format(current))) {
                // Ids 15 to 18 use stepTemperature, ids 6, 13 and 14 use stepByOne, and id 5 uses
                // stepOffset. These are the same functions the buttons apply to those fields, so a
                // value reached by button presses is reached again here. Each pass adds one
                // command with the same id and direction.
                if (paramId == 15 || paramId == 16 || paramId == 17 || paramId == 18) {
                    current = stepTemperature(current, false);
                    pendingCommands.add(new ParameterCommand((byte) 0x01, paramId, false));
                } else if (paramId == 6 || paramId == 13 || paramId == 14) {
                    current = stepByOne(current, false);
                    pendingCommands.add(new ParameterCommand((byte) 0x01, paramId, false));
                } else if (paramId == 5) {
                    current = stepOffset(current, false);
                    pendingCommands.add(new ParameterCommand((byte) 0x01, paramId, false));
                }
            }
            pendingCommands.size();
        } else if (current < formattedTarget) {
            // Mirror of the loop above for a target above the original. For example, Celsius 9.9
            // to 11.0 with a 0.1 step queues two increases: one by the fine step to 10.0, and one
            // by 1 to 11.0, because stepTemperature moves by 1 upward from 10.
            while (formattedTarget != Float.parseFloat(decimalFormat.format(current))) {
                if (paramId == 15 || paramId == 16 || paramId == 17 || paramId == 18) {
                    current = stepTemperature(current, true);
                    pendingCommands.add(new ParameterCommand((byte) 0x01, paramId, true));
                } else if (paramId == 6 || paramId == 13 || paramId == 14) {
                    current = stepByOne(current, true);
                    pendingCommands.add(new ParameterCommand((byte) 0x01, paramId, true));
                } else if (paramId == 5) {
                    current = stepOffset(current, true);
                    pendingCommands.add(new ParameterCommand((byte) 0x01, paramId, true));
                }
            }
            pendingCommands.size();
        }
    }

    /**
     * Each of the eight read helpers sends READ_FCR_PARAMETERS with the two bytes 1 and the
     * parameter id, using the same ids as the write steps: 17 here, 15 and 16 for normal mode, 18
     * for Eco cut-out, 13 and 14 for the defrost values, 6 for door closure and 5 for offset.
     */
    private void readCutInEco() {
        try {
            sendCommandIfReady(Command.READ_FCR_PARAMETERS, new byte[]{1, 17});
        } catch (Exception e) {
            MyBugfender.Log.e("ChangeFDESettingV2", e);
        }
    }

    private void readCutInNormal() {
        try {
            sendCommandIfReady(Command.READ_FCR_PARAMETERS, new byte[]{1, 15});
        } catch (Exception e) {
            MyBugfender.Log.e("ChangeFDESettingV2", e);
        }
    }

    private void readCutOutEco() {
        try {
            sendCommandIfReady(Command.READ_FCR_PARAMETERS, new byte[]{1, 18});
        } catch (Exception e) {
            MyBugfender.Log.e("ChangeFDESettingV2", e);
        }
    }

    private void readCutOutNormal() {
        try {
            sendCommandIfReady(Command.READ_FCR_PARAMETERS, new byte[]{1, 16});
        } catch (Exception e) {
            MyBugfender.Log.e("ChangeFDESettingV2", e);
        }
    }

    private void readDefrostEnd() {
        try {
            sendCommandIfReady(Command.READ_FCR_PARAMETERS, new byte[]{1, 14});
        } catch (Exception e) {
            MyBugfender.Log.e("ChangeFDESettingV2", e);
        }
    }

    private void readDefrostStart() {
        try {
            sendCommandIfReady(Command.READ_FCR_PARAMETERS, new byte[]{1, 13});
        } catch (Exception e) {
            MyBugfender.Log.e("ChangeFDESettingV2", e);
        }
    }

    private void readDoorClosure() {
        try {
            sendCommandIfReady(Command.READ_FCR_PARAMETERS, new byte[]{1, 6});
        } catch (Exception e) {
            MyBugfender.Log.e("ChangeFDESettingV2", e);
        }
    }

    private void readOffset() {
        try {
            sendCommandIfReady(Command.READ_FCR_PARAMETERS, new byte[]{1, 5});
        } catch (Exception e) {
            MyBugfender.Log.e("ChangeFDESettingV2", e);
        }
    }

    /**
     * Moves the connected or disconnected display onto the UI thread, so that callers on any
     * thread can use it.
     */
    private void postConnectionState(boolean isConnected) {
        runOnUiThread(() -> applyConnectionState(isConnected));
    }

    /**
     * Sends the read for the current step. The answer arrives in onResponse, which posts
     * advanceStep, which posts this method again. START and IDLE send nothing, so the chain stops
     * at IDLE.
     */
    private void readCurrentStep() {
        switch (currentStep) {
            case OFFSET_VALUE:
                readOffset();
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
        }
    }

    /**
     * Moves to the next parameter in the fixed order: offset, door closure, cut-in and cut-out
     * normal, cut-in and cut-out Eco, defrost start and end. At IDLE, the screen shows the values,
     * event-count polling is scheduled for 30 s later, and any queued read is removed; otherwise
     * the next read is posted.
     */
    private void advanceStep() {
        currentStep.name();
        switch (currentStep) {
            case START:
                currentStep = FdeState.OFFSET_VALUE;
                break;
            case OFFSET_VALUE:
                currentStep = FdeState.DOOR_CLOSURE;
                break;
            case DOOR_CLOSURE:
                currentStep = FdeState.CUT_IN_NORMAL;
                break;
            case CUT_IN_NORMAL:
                currentStep = FdeState.CUT_OUT_NORMAL;
                break;
            case CUT_OUT_NORMAL:
                currentStep = FdeState.CUT_IN_ECO;
                break;
            case CUT_IN_ECO:
                currentStep = FdeState.CUT_OUT_ECO;
                break;
            case CUT_OUT_ECO:
                currentStep = FdeState.DEFROST_START;
                break;
            case DEFROST_START:
                currentStep = FdeState.DEFROST_END;
                break;
            case DEFROST_END:
                currentStep = FdeState.IDLE;
                break;
        }
        if (currentStep == FdeState.IDLE) {
            runOnUiThread(ChangeFDESettingV2.this::refreshViews);
            retryHandler.postDelayed(eventCountRunnable, 30000L);
            handler.removeCallbacks(readStepRunnable);
            // The probe runs only when the device reports temperature unit 1 and the cut-in value
            // lies between -18 and 113. Outside that range, including the 99999 marker,
            // measuredResolution stays at 0.1. For example, a cut-in of 113 is stepped down, and
            // any value from -18 up to just below 113 is stepped up.
            if (smartDeviceManager != null && smartDeviceManager.getDevice() != null && smartDeviceManager.getDevice().getTemperatureUnit() == 1) {
                // In Fahrenheit, step the cut-in value once to measure the controller's resolution.
                // A probe is pending only when one of the branches below sends it.
                resolutionPending = cutInNormalOriginal >= minFahrenheit && cutInNormalOriginal <= maxFahrenheit;
                if (cutInNormalOriginal > minFahrenheit && cutInNormalOriginal < maxFahrenheit) {
                    cutInIncreasing = true;
                    byte[] commandBytes = toCommandBytes(new ParameterCommand((byte) 0x01, 15, true));
                    postCommand(Command.SET_FDE_PARAMETERS, commandBytes);
                } else if (cutInNormalOriginal == minFahrenheit) {
                    cutInIncreasing = true;
                    byte[] cmd = toCommandBytes(new ParameterCommand((byte) 0x01, 15, true));
                    postCommand(Command.SET_FDE_PARAMETERS, cmd);
                } else if (cutInNormalOriginal == maxFahrenheit) {
                    // Records the probe direction so the undo in onResponse steps the
                    // opposite way.
                    cutInIncreasing = false;
                    byte[] cmd = toCommandBytes(new ParameterCommand((byte) 0x01, 15, false));
                    postCommand(Command.SET_FDE_PARAMETERS, cmd);
                }
            }
        } else if (ChangeFDESettingV2.this.handler != null) {
            ChangeFDESettingV2.this.handler.post(readStepRunnable);
        }
    }

    /**
     * Clearing connectRetried makes the resulting onReset offer the reconnect dialog rather
     * than sending the user back.
     */
    private void onReadTimeout() {
        try {
            connectRetried = false;
            // The same text appears for any timed-out command, read, write step, probe or poll,
            // because they all arm this one timeout.
            setStatus(Command.READ_FDE_PARAMETER.name() + ": Timed out");
            if (smartDeviceManager != null) {
                smartDeviceManager.disconnect(false);
            }
        } catch (Exception e) {
            MyBugfender.Log.e("ChangeFDESettingV2", e);
        }
    }

    /**
     * Button action for a failed read: it disconnects, hides the progress and closes the screen
     * without showing any values.
     */
    private void onReadErrorExit(DialogInterface dialog, int id) {
        dialog.dismiss();
        if (smartDeviceManager != null) {
            smartDeviceManager.disconnect(true);
        }
        hideProgress();
        finish();
    }

    /**
     * Runs on the UI thread from onReady; it also stops the indeterminate progress that onCreate
     * or connectDevice started.
     */
    private void showFirmwareVersion() {
        binding.firmwareVersionValue.setText(smartDeviceManager.getFirmwareVersion());
        binding.progressBar.setIndeterminate(false);
    }

    /**
     * Used by onReset once connectRetried is set: it opens ChooseActionV2 and closes this screen.
     */
    private void goToChooseAction(DialogInterface dialog, int id) {
        dialog.dismiss();
        startActivity(new Intent(this, ChooseActionV2.class));
        finish();
    }

    /**
     * Yes button of the back confirmation: it closes the screen and dismisses the dialog.
     */
    private void exitScreen(DialogInterface dialog, int id) {
        finish();
        dialog.dismiss();
    }

    private void setStatusText(String status) {
        binding.communicationStatusValue.setText(status);
    }

    private void finishAfterUpdate(DialogInterface dialog, int position) {
        dialog.dismiss();
        finish();
    }

    private void finishAfterError(DialogInterface dialog, int id) {
        dialog.dismiss();
        finish();
    }

    /**
     * Runs on the io scheduler inside uploadSettings, so it and postSettings stay away from views.
     */
    private HttpModel uploadInBackground(SmartDevice device, String jsonParams) {
        return postSettings(device, jsonParams);
    }

    /**
     * Main-thread end of the upload. An expired session goes to handleSessionExpired, a successful
     * answer is parsed as ParameterResponse with nothing shown, and any other answer shows the
     * connectivity toast.
     */
    private void handleUploadResult(HttpModel model) {
        try {
            // A null model means postSettings caught an exception; like a failed answer, it is
            // reported.
            if (model == null) {
                Toast.makeText(getApplicationContext(), localization.get("ServerConnectivityIssue", "Cannot connect to server, please try again."), Toast.LENGTH_LONG).show();
                return;
            }
            if (TechnicianUtils.isSessionExpired(model)) {
                handleSessionExpired();
            } else if (model.isSuccess()) {
                new Gson().fromJson(model.getResponse(), ParameterResponse.class);
            } else {
                Toast.makeText(getApplicationContext(), localization.get("ServerConnectivityIssue", "Cannot connect to server, please try again."), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            MyBugfender.Log.e("ChangeFDESettingV2", e);
        }
    }

    /**
     * Builds the request on the io thread. It uses the base URL chosen by the stored prefix index,
     * the stored bdToken, the device serial when a device is given, and the JSON text encrypted
     * with AdvancedEncryptionStandard under the key data. Any exception, from the lookup, the
     * encryption or the call, is logged and becomes null.
     */
    private HttpModel postSettings(SmartDevice smartDevice, String jsonParams) {
        try {
            String baseUrl = ServerUrlLookup.getServerUrl(this, AppPreferences.getPrefixIndex(this));
            ApiClient client = new ApiClient(baseUrl, this);
            Map params = new HashMap<>();
            params.put("bdToken", AppPreferences.getBdToken(this));
            if (smartDevice != null) {
                params.put("SmartDeviceSerial", smartDevice.getSerialNumber());
            }
            AdvancedEncryptionStandard encryption = new AdvancedEncryptionStandard(this);
            String encryptedData = encryption.encrypt(jsonParams);
            params.put("data", encryptedData);
            return client.updateParameter(baseUrl, params);
        } catch (Exception e) {
            MyBugfender.Log.e("ChangeFDESettingV2", e);
            return null;
        }
    }

    /**
     * Wrapper that moves status text onto the UI thread; BLE callbacks and the timeout use it.
     */
    private void setStatus(String status) {
        runOnUiThread(() -> setStatusText(status));
    }

    /**
     * After a fully acknowledged write, the edited values become the new originals, so isUnchanged
     * holds again and a later apply queues only new differences.
     */
    private void commitSavedValues() {
        offsetOriginal = offset;
        doorClosureOriginal = doorClosure;
        cutInNormalOriginal = cutInNormal;
        cutOutNormalOriginal = cutOutNormal;
        cutInEcoOriginal = cutInEco;
        cutOutEcoOriginal = cutOutEco;
        defrostStartOriginal = defrostStart;
        defrostEndOriginal = defrostEnd;
    }

    /**
     * Routes all sixteen plus and minus buttons to onClick; onCreate wires the apply button
     * separately.
     */
    private void setClickListeners() {
        binding.parametersLayout.offsetMinus.setOnClickListener(this);
        binding.parametersLayout.offsetPlus.setOnClickListener(this);
        binding.parametersLayout.doorClosureMinus.setOnClickListener(this);
        binding.parametersLayout.doorClosurePlus.setOnClickListener(this);
        binding.parametersLayout.cutInNormalMinus.setOnClickListener(this);
        binding.parametersLayout.cutInNormalPlus.setOnClickListener(this);
        binding.parametersLayout.cutOutNormalMinus.setOnClickListener(this);
        binding.parametersLayout.cutOutNormalPlus.setOnClickListener(this);
        binding.parametersLayout.cutInEcoMinus.setOnClickListener(this);
        binding.parametersLayout.cutInEcoPlus.setOnClickListener(this);
        binding.parametersLayout.cutOutEcoMinus.setOnClickListener(this);
        binding.parametersLayout.cutOutEcoPlus.setOnClickListener(this);
        binding.parametersLayout.defrostStartMinus.setOnClickListener(this);
        binding.parametersLayout.defrostStartPlus.setOnClickListener(this);
        binding.parametersLayout.defrostEndMinus.setOnClickListener(this);
        binding.parametersLayout.defrostEndPlus.setOnClickListener(this);
    }

    /**
     * Fills the labels, the device details and the button limits. Limits depend on the device's
     * temperature unit: 1 means Fahrenheit, with temperatures from -18 to 113 and an offset from
     * -18 to 18. Any other unit, or no device yet, means Celsius, with -28 to 45 and -10 to 10. It
     * runs once, from onCreate.
     */
    private void bindLabels() {
        binding.headerText.setText("Change controller parameters");
        binding.coolerSerialLabel.setText(String.format("%s: ", localization.get("CoolerSerialNumber", "Cooler Serial Number")));
        binding.equipmentNumberLabel.setText(String.format("%s: ", localization.get("NAEquipmentNumber", "Equipment Number")));
        binding.smartDeviceSerialLabel.setText(String.format("%s: ", localization.get("SmartDeviceSN", "Smart Device SN")));
        binding.macAddressLabel.setText(localization.get("FFMACAddress", "MAC Address: "));
        binding.deviceStatusLabel.setText(String.format("%s: ", localization.get("DeviceStatus", "Device Status")));
        binding.firmwareVersionLabel.setText(localization.get("FirmwareVersion", "Firmware Version: "));
        binding.smartDeviceTypeLabel.setText(String.format("%s: ", localization.get("SmartDeviceType", "Smart Device Type")));
        binding.communicationStatusLabel.setText(localization.get("CommunicationStatus", "Communication Status"));
        binding.parametersLayout.offsetLabel.setText(localization.get("OST", "Offset value"));

        String unit = getString(ResourceStrings.celsius);
        if (smartDeviceManager == null || smartDeviceManager.getDevice() == null) {
            offsetMin = -10f;
            offsetMax = 10f;
            tempMin = -28f;
            tempMax = 45f;
        } else if (smartDeviceManager.getDevice().getTemperatureUnit() == 1) {
            tempMin = minFahrenheit;
            tempMax = maxFahrenheit;
            offsetMin = minFahrenheit;
            offsetMax = 18f;
            unit = getString(ResourceStrings.fahrenheit);
        } else {
            offsetMin = -10f;
            offsetMax = 10f;
            tempMin = -28f;
            tempMax = 45f;
            unit = getString(ResourceStrings.celsius);
        }

        MyBugfender.Log.d("ChangeFDESettingV2", "Temp Min => " + tempMin);
        MyBugfender.Log.d("ChangeFDESettingV2", "Temp Max => " + tempMax);
        binding.parametersLayout.cutInNormalLabel.setText(String.format("%s (%s)", localization.get("CIN", "Cut IN value in Normal mode"), unit));
        binding.parametersLayout.cutOutNormalLabel.setText(String.format("%s (%s)", localization.get("CON", "Cut Out value in Normal mode"), unit));
        binding.parametersLayout.cutInEcoLabel.setText(String.format("%s (%s)", localization.get("CIE", "Cut In value in Eco mode"), unit));
        binding.parametersLayout.cutOutEcoLabel.setText(String.format("%s (%s)", localization.get("COE", "Cut Out value in Eco mode"), unit));
        binding.parametersLayout.doorClosureLabel.setText(localization.get("DRC", "Door Closure for ES (EnergySaving) initiation"));
        binding.parametersLayout.defrostStartLabel.setText(localization.get("DST", "Defrost Start Timer (hours)"));
        binding.parametersLayout.defrostEndLabel.setText(localization.get("DET", "Defrost end Timer (minutes)"));
        binding.coolerSerialValue.setText(deviceModel.getCoolerSerialNumber());
        binding.equipmentNumberValue.setText(deviceModel.getEquipmentNumber());
        binding.smartDeviceSerialValue.setText(deviceModel.getSmartDeviceSerialNumber());
        binding.macAddressValue.setText(deviceModel.getSmartDeviceMacAddress());
        binding.smartDeviceTypeValue.setText(deviceModel.getSmartDeviceType());

        if (smartDeviceManager != null) {
            binding.firmwareVersionValue.setText(smartDeviceManager.getFirmwareVersion());
            postConnectionState(smartDeviceManager.getConnected());
        }
    }

    /**
     * In unit 1 the step is measuredResolution, found by the probe. Otherwise the step is
     * resolutionStep between -10 and 10 and 1 outside that band, and at the band's edges the step
     * outward is 1. So, with a 0.1 step, 10.0 up gives 11.0, 10.0 down gives 9.9 and -10.0 down
     * gives -11.0. With no manager or device, the value is only rounded, so the buttons show no
     * change.
     */
    private float stepTemperature(float value,boolean increase) {
        float normalized = Float.parseFloat(decimalFormat.format(value));
        if (smartDeviceManager != null && smartDeviceManager.getDevice() != null) {
            if (smartDeviceManager.getDevice().getTemperatureUnit() == 1) {
                return increase ? normalized + measuredResolution : normalized - measuredResolution;
            }
            if (normalized <= 10.0) {
                if (normalized >= -10.0) {
                    if (normalized == 10.0f) {
                        return increase ? normalized + 1f : normalized - resolutionStep;
                    }
                    if (normalized == -10.0f) {
                        return increase ? normalized + resolutionStep : normalized - 1f;
                    }
                    return increase ? normalized + resolutionStep : normalized - resolutionStep;
                }
                return increase ? normalized + 1f : normalized - 1f;
            }
            return increase ? normalized + 1f : normalized - 1f;
        }
        return normalized;
    }

    /**
     * The offset moves by 0.5 when the temperature unit is 0 and by 1 otherwise. For example, 1.5
     * down gives 1.0 in the first case. smartDeviceManager.getDevice() must be non-null here
     * because it is dereferenced directly.
     */
    private float stepOffset(float value,boolean increase) {
        float normalized = Float.parseFloat(decimalFormat.format(value));
        return smartDeviceManager.getDevice().getTemperatureUnit() == 0 ? (increase ? normalized + 0.5f : normalized - 0.5f) : (increase ? normalized + 1f : normalized - 1f);
    }

    /**
     * Compares all eight pairs exactly; a single difference is enough to let apply go ahead.
     */
    private boolean isUnchanged() {
        return offsetOriginal == offset && doorClosureOriginal == doorClosure &&
               cutInNormalOriginal == cutInNormal && cutOutNormalOriginal == cutOutNormal &&
               cutInEcoOriginal == cutInEco && cutOutEcoOriginal == cutOutEco &&
               defrostStartOriginal == defrostStart && defrostEndOriginal == defrostEnd;
    }

    /**
     * Retry choice of the cannot-connect dialog. connectDevice clears connectRetried again, so
     * another failure offers this dialog once more.
     */
    private void retryConnect(DialogInterface dialog, int id) {
        dialog.dismiss();
        if (smartDeviceManager != null) {
            connectDevice(smartDeviceManager.getDevice());
        }
    }

    /**
     * OK button of the no-network dialog: it runs the whole upload path again with the same JSON
     * text.
     */
    private void retrySendToServer(SmartDevice smartDevice, String jsonParams, DialogInterface dialog, int which) {
        dialog.dismiss();
        sendToServer(smartDevice, jsonParams);
    }

    /**
     * Runs on the io scheduler; its Boolean chooses between uploading and the exit dialog in
     * sendToServer.
     */
    private Boolean checkSecureConnection() {
        return TechnicianUtils.checkSecureConnection(this);
    }

    /**
     * Re-arms the single timeout before sending, so only the newest command is timed. If 10 s pass
     * without any onResponse call, onReadTimeout disconnects the device.
     */
    private void sendCommandNow(Command command, byte[] commandBytes) {
        handler.removeCallbacks(timeoutRunnable);
        handler.postDelayed(timeoutRunnable, 10000L);
        if (smartDeviceManager != null) {
            smartDeviceManager.sendCommand(command, commandBytes);
        }
    }

    /**
     * Sets the device status text and icon. Both icons get the same color filter, so the icon
     * shape and the text are what tell the two states apart.
     */
    private void applyConnectionState(boolean isConnected) {
        if (isConnected) {
            binding.deviceStatusValue.setText(localization.get("Connected", "Connected"));
            Drawable drawable = getResources().getDrawable(ResourceDrawables.connected, null);
            drawable.setColorFilter(-65536, PorterDuff.Mode.SRC_ATOP);
            binding.deviceStatusValue.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
        } else {
            binding.deviceStatusValue.setText(localization.get("Disconnected", "Disconnected"));
            Drawable drawable = getResources().getDrawable(ResourceDrawables.disconnected, null);
            drawable.setColorFilter(-65536, PorterDuff.Mode.SRC_ATOP);
            binding.deviceStatusValue.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
        }
    }

    /**
     * Unregisters the receiver registered in onCreate, stops event-count polling, drops the
     * pending reads, writes and timeout, and stops the shared manager calling this screen.
     */
    @Override
    protected void onDestroy() {
        MyBugfender.Log.w("ChangeFDESettingV2", "onDestroy");
        if (bluetoothReceiver != null) {
            unregisterReceiver(bluetoothReceiver);
        }
        if (retryHandler != null) {
            retryHandler.removeCallbacks(eventCountRunnable);
            retryHandler.removeCallbacksAndMessages(null);
        }
        // Pending reads, writes and the timeout go too, so none reaches the shared device later.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // The shared manager stops calling this screen, unless a resumed screen has taken it over.
        if (smartDeviceManager != null && smartDeviceManager.getListener() == this) smartDeviceManager.setListener(null);
        if (connectedDevice != null) {
            connectedDevice = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press asks for confirmation instead of leaving at once; returning true consumes
        // the key, so the default back handling does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            DialogHelper.showConfirmDialog(this, ChangeFDESettingV2.this.getString(ResourceStrings.app_name), localization.get("GoBack", "Are You Sure you want to go back?"), false, localization.get("YES", "Yes"), (dialogInterface, i) -> exitScreen(dialogInterface, i), localization.get("NO", "No"), (dialogInterface, i) -> dialogInterface.dismiss());
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Stored runnables let the same instance be posted and later removed with removeCallbacks; a
     * fresh method reference at each call might not match the posted one.
     */
    private final Runnable readStepRunnable = ChangeFDESettingV2.this::readCurrentStep;

    private final Runnable advanceStepRunnable = ChangeFDESettingV2.this::advanceStep;

    /**
     * Armed by sendCommandNow and removed at the top of onResponse or by the next command.
     */
    private final Runnable timeoutRunnable = ChangeFDESettingV2.this::onReadTimeout;

    // Polls the event count up to six times, every 30 seconds.
    private final Runnable eventCountRunnable = new Runnable() {
        @Override
        public void run() {
            // Each run sends EVENT_COUNT with no payload and reschedules itself. Every poll also
            // arms the command timeout, so an unanswered poll disconnects the device after 10 s. A
            // poll that sendCommandIfReady rejects still counts toward the six.
            if (eventCounter < 6) {
                eventCounter++;
                sendCommandIfReady(Command.EVENT_COUNT, null);
                retryHandler.postDelayed(eventCountRunnable, 30000L);
            }
        }
    };

    /**
     * Write queue shared by the apply button and onResponse; its head is always the step in
     * flight. It is initialised when the activity is constructed, before onCreate, and it is only
     * ever replaced by a new list, never by null.
     */
    private List<ParameterCommand> pendingCommands = new ArrayList<>();

}
