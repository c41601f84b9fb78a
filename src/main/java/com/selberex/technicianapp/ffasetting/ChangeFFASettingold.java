/*
 * Scans for one smart device by MAC address, connects to it, reads its controller parameters and
 * lets a technician edit them in dialogs. onCreate derives the target MAC from the passed
 * DeviceModel and starts a scan; onDeviceFound connects once the device reports communication
 * okay; onReady sends READ_FFA_PARAMETER; onResponse hands the bytes to parseParameters, which
 * fills the param fields on the UI thread before showLoadedParameters displays them. Commands sent
 * through sendCommand go out 500 ms later through the main-thread handler and arm a 10 s timeout,
 * which onResponse cancels and which otherwise disconnects. Disconnects land in onReset, which
 * clears the shared edit, loaded and transfer state.
 */
package com.selberex.technicianapp.ffasetting;

import transaction.CommandEntry;
import transaction.CommandRecord;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.bugfender.sdk.MyBugfender;
import com.bugfender.sdk.UserFeedback;
import com.selberex.technicianapp.model.DeviceModel;
import com.selberex.technicianapp.v2.ScanEquipmentNumber;
import com.zendeto.androidlelibrary.ble.BluetoothLeDeviceStore;
import com.zendeto.androidlelibrary.ble.BluetoothLeScanner;
import com.zendeto.androidlelibrary.ble.ScannerCallback;
import com.zendeto.androidlelibrary.ble.SmartDevice;
import com.zendeto.androidlelibrary.ble.SmartDeviceModel;
import com.zendeto.androidlelibrary.ble.BleSetup;
import com.zendeto.androidlelibrary.ble.ScanFilterMode;
import com.zendeto.androidlelibrary.ble.SmartDeviceListener;
import com.zendeto.androidlelibrary.ble.SmartDeviceManager;

import app.device.BluetoothUtils;
import app.device.Command;

import app.technician.util.DialogHelper;
import app.technician.util.TechnicianUtils;

import filter.DecimalDigitsInputFilter;

import res.MenuRes;
import res.ResourceStrings;
import res.ColorIds;
import res.ResourceDrawables;
import res.IdRes;
import res.LayoutIds;
import res.ResourceStyles;

import base.BaseActivity;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import app.databinding.DialogChangeSettingBinding;
import app.databinding.ActivityChangeFfaSettingBinding;

/**
 * The activity is its own click listener for the parameter rows, its own scanner callback and its
 * own device listener, so scan, connection and response events all arrive at methods of this
 * class. UI updates made from those callbacks go through runOnUiThread or setStatus.
 */
@SuppressLint({"UseCompatLoadingForDrawables"})
public class ChangeFFASettingold extends BaseActivity implements View.OnClickListener, ScannerCallback, SmartDeviceListener {
    private ActivityChangeFfaSettingBinding binding;
    // Created in onCreate; startScan does nothing while it is null.
    private BluetoothLeScanner scanner = null;
    // Created in onCreate and set to null in onDestroy, so later code that checks it skips
    // sending, connecting or disconnecting.
    private SmartDeviceManager deviceController = null;
    // Upper-case MAC derived in onCreate from the device model's serial number. It stays null if
    // that fails, and startScan then only shows the blank-address message.
    private String targetMacAddress;
    // Main-looper handler, created in onCreate before startScan, because the scan timer, the
    // delayed send and the read timeout are all posted to it.
    private Handler handler = null;
    private boolean valuesChanged = false;
    // This is true from onReady until the next connection attempt. onReset also uses it
    // to show the connect error only once.
    private boolean connected = false;
    // Set by onDeviceFound to whether the target's communication is okay; onScanNotFound shows the
    // not-found dialog only while it is false.
    private boolean deviceFound = false;

    // Set in onReady; sendCommand refuses to send while it is null.
    private SmartDevice connectedDevice;
    // Parcelable passed under "KeyDeviceModel"; bindLabels reads its serial, equipment, MAC and
    // type values.
    private DeviceModel deviceModel;

    // Display text of each parameter. applyParamEntry fills it from the device, dialog edits
    // overwrite it and resetParameterState empties it. dF3 and dF4 may hold "N/A".
    private String paramDnI = "";
    private String paramDnO = "";
    private String paramNnI = "";
    private String paramNnO = "";
    private String paramDF3 = "";
    private String paramDF4 = "";
    private String paramDOt = "";
    // "1" turns the L0 switch on
    private String loadedL0Value = "0";
    // Switch state as "1" or "0" at load time; onSwitchChanged compares the live switch against
    // it.
    private String switchValue = "0";

    // Set when a dialog accepts a new value for the matching parameter; resetChangeFlags clears it
    // on connect, reset, save and destroy.
    private boolean dnIChanged = false;
    private boolean dnOChanged = false;
    private boolean nnIChanged = false;
    private boolean nnOChanged = false;
    private boolean dF3Changed = false;
    private boolean dF4Changed = false;
    private boolean dOtChanged = false;
    // True while the light regulation switch differs from switchValue.
    private boolean switchChanged = false;
    // Uptime in ms when the current scan started; the timer task measures elapsed time from it.
    private long scanStartTime = 0L;
    // The timer task reposts itself only while this is true; stopScanTimer clears it and removes
    // the pending post.
    private boolean scanTimerRunning = false;
    private Runnable scanTimerTask = new Runnable() {
        @Override
        public void run() {
            try {
                // Elapsed whole seconds. For example, 125,400 ms since the start gives 125, which
                // the split below shows as 02:05.
                int uptimeMillis = (int) ((SystemClock.uptimeMillis() - ChangeFFASettingold.this.scanStartTime) / 1000);
                int minutes = uptimeMillis / 60;
                int seconds = uptimeMillis % 60;
                ChangeFFASettingold.this.setStatus(ChangeFFASettingold.this.localization.get("ScanningTimer", "Scanning Timer") + " - " + String.format(Locale.ENGLISH, "%02d:%02d", Integer.valueOf(minutes), Integer.valueOf(seconds)));
                if (ChangeFFASettingold.this.scanTimerRunning) {
                    // Repeats every 300 ms while the scan runs, so the status line updates several
                    // times a second.
                    ChangeFFASettingold.this.handler.postDelayed(ChangeFFASettingold.this.scanTimerTask, 300L);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    // Posted by sendCommandNow and removed on each response, on reset, on save success and on
    // destroy; if it fires, onReadTimeout disconnects.
    private final Runnable timeoutTask = new Runnable() {
        @Override
        public final void run() {
            ChangeFFASettingold.this.onReadTimeout();
        }
    };

    // Holds the manager's isLargePacket result from updateReadyState; resetParameterState clears
    // it.
    private boolean deviceReady = false;
    // Block transfer state for sendNextBlock. pendingData is the payload, blockCount the number of
    // blocks and currentBlock the 1-based index of the last block sent. dataOffset is where the
    // next slice starts, blockSize the full-block length, and lastBlockSize the length of a short
    // final block (0 when the last block is full). resetParameterState restores these to null,
    // zero and 15.
    private byte[] pendingData = null;
    private int blockType = 0;
    private int lastBlockSize = 0;
    private int blockCount = 0;
    private int currentBlock = 0;
    private int blockSize = 15;
    private int dataOffset = 0;

    // Clears edit flags and loaded and transfer state, so values from an earlier connection do not
    // carry into this one, and marks the screen disconnected. When a device is given, it sets the
    // device's password, looked up by trimmed address, before asking the manager to connect. A
    // null device only resets state. Exceptions are logged, not thrown.
    private synchronized void connectToDevice(SmartDevice smartDevice) {
        try {
            resetChangeFlags();
            resetParameterState();

            this.binding.progressBar.setIndeterminate(true);
            setConnectedState(false);
            // Cleared before connecting, so a failure that onReset reports before onReady shows
            // the connect-error dialog.
            this.connected = false;
            if (smartDevice != null) {
                smartDevice.setPassword(BluetoothUtils.getDevicePassword(this, smartDevice.getAddress().trim(), null));
                setStatus(localization.get("ConnectingTo", "Connecting To") + " : " + smartDevice.getSerialNumber());
                if (this.deviceController != null) {
                    this.deviceController.connect(smartDevice);
                }
            }
        } catch (Exception e) {
            MyBugfender.Log.e("ChangeFFASetting", e);
        }
    }

    // Shown only when BluetoothUtils.currentDevice is set, which onDeviceFound does before
    // connecting; pressing OK dismisses the dialog and rescans.
    private synchronized void showConnectError() {
        try {
            if (BluetoothUtils.currentDevice != null) {
                DialogHelper.showAlertDialog(this, getString(ResourceStrings.app_name), "Cannot connect to the Smart Device. Please retry", localization.get("OK", "Okay"), false, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onConnectErrorOk(dialog, which);
                    }
                });
            }
        } catch (Exception e) {
            MyBugfender.Log.e("ChangeFFASetting", e);
        }
    }

    // Each send is deferred 500 ms on the main handler; the timeout is armed only when the send
    // actually runs.
    private synchronized void sendCommandDelayed(Command command, byte[] data) {
        this.handler.postDelayed(() -> ChangeFFASettingold.this.sendCommandNow(command, data), 500L);
    }

    // Checks both that a device reported ready and that the manager still says it is connected.
    // Either failure shows the same "connect again" error, and nothing is queued.
    private synchronized void sendCommand(Command command, byte[] data){
        if (this.connectedDevice == null || this.deviceController == null) {
            DialogHelper.showErrorDialog(getString(ResourceStrings.app_name), localization.get("ConnectDeviceFirst", "Device is not connected, please connect again"), this, false);
            return;
        }
        if (!this.deviceController.getConnected()) {
            DialogHelper.showErrorDialog(getString(ResourceStrings.app_name), localization.get("ConnectDeviceFirst", "Device is not connected, please connect again"), this, false);
            return;
        }
        sendCommandDelayed(command, data);
    }

    // Maps the dialog's parameter index to its label: 1 dnI, 2 dnO, 3 nnI, 4 nnO, 5 dF3, 6 dF4, 7
    // dOt; any other index gives an empty string. getParamText, onClick and onParamSetClick use
    // the same numbering.
    private String getParamLabel(int paramIndex) {
        if (paramIndex == 1) {
            return getResources().getString(ResourceStrings.param_dnI);
        }
        if (paramIndex == 2) {
            return getResources().getString(ResourceStrings.param_dnO);
        }
        if (paramIndex == 3) {
            return getResources().getString(ResourceStrings.param_nnI);
        }
        if (paramIndex == 4) {
            return getResources().getString(ResourceStrings.param_nnO);
        }
        if (paramIndex == 5) {
            return getResources().getString(ResourceStrings.param_dF3);
        }
        if (paramIndex == 6) {
            return getResources().getString(ResourceStrings.param_dF4);
        }
        if (paramIndex == 7) {
            return getResources().getString(ResourceStrings.param_dOt);
        }
        return "";
    }

    // Reads the value currently shown for the parameter, so the edit dialog starts from the
    // displayed text, including any earlier unsaved edit; unknown indexes give "".
    private String getParamText(int paramIndex) {
        if (paramIndex == 1) {
            return this.binding.parameters.dayCutInValue.getText().toString();
        }
        if (paramIndex == 2) {
            return this.binding.parameters.dayCutOutValue.getText().toString();
        }
        if (paramIndex == 3) {
            return this.binding.parameters.nightCutInValue.getText().toString();
        }
        if (paramIndex == 4) {
            return this.binding.parameters.nightCutOutValue.getText().toString();
        }
        if (paramIndex == 5) {
            return this.binding.parameters.defrostIntervalValue.getText().toString();
        }
        if (paramIndex == 6) {
            return this.binding.parameters.defrostDurationValue.getText().toString();
        }
        if (paramIndex == 7) {
            return this.binding.parameters.doorThresholdValue.getText().toString();
        }
        return "";
    }

    // Wraps updateConnectionIcon in runOnUiThread because connect and device callbacks call it.
    private void setConnectedState(final boolean isConnected) {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run() {
                updateConnectionIcon(isConnected);
            }
        });
    }

    // Handler of the connect-error dialog: dismissing it starts a fresh scan for the same MAC.
    private void onConnectErrorOk(DialogInterface dialog, int which) {
        dialog.dismiss();
        startScan();
    }

    // Runs on the main handler. Any earlier timeout is removed before a new 10 s one is posted, so
    // only the latest command is timed; onResponse cancels it.
    private void sendCommandNow(Command command, byte[] data){
        this.handler.removeCallbacks(this.timeoutTask);
        this.handler.postDelayed(this.timeoutTask, 10000L);
        if (this.deviceController != null) {
            this.deviceController.sendCommand(command, data);
        }
    }

    // Sets the status text and icon; both states tint the icon red with SRC_ATOP.
    private void updateConnectionIcon(boolean isConnected) {
        if (isConnected) {
            this.binding.deviceStatusValue.setText(localization.get("Connected", "Connected"));
            Drawable drawable = getResources().getDrawable(ResourceDrawables.connected, null);
            drawable.setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP);
            this.binding.deviceStatusValue.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
            return;
        }
        this.binding.deviceStatusValue.setText(localization.get("Disconnected", "Disconnected"));
        Drawable drawable = getResources().getDrawable(ResourceDrawables.disconnected, null);
        drawable.setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP);
        this.binding.deviceStatusValue.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
    }

    private void onSaveSuccessOk(DialogInterface dialog, int which) {
        dialog.dismiss();
        // On success the app returns to ScanEquipmentNumber and finishes this activity, so back
        // does not lead here again.
        startActivity(new Intent(this, ScanEquipmentNumber.class));
        finish();
    }

    // Reached 10 s after a send with no response. The status text names READ_FFA_PARAMETER
    // whichever command was pending.
    private void onReadTimeout() {
        try {
            // Clearing connected first means that if the manager reports this disconnect through
            // onReset, the connect-error dialog with its rescan option is shown.
            this.connected = false;
            setStatus(Command.READ_FFA_PARAMETER.name() + ": Timed out");
            if (this.deviceController != null) {
                this.deviceController.disconnect(false);
            }
        } catch (Exception e) {
            MyBugfender.Log.e("ChangeFFASetting", e);
        }
    }

    // Retry after a failed change: drops the current connection, starts a new scan, then closes
    // the dialog. The rescan leads back through onDeviceFound and onReady to a fresh read.
    private void onChangeRetry(DialogInterface dialog, int which) {
        if (this.deviceController != null) {
            this.deviceController.disconnect(false);
        }
        startScan();
        dialog.dismiss();
    }

    // Runs on the UI thread after onReady; it turns off the indeterminate progress and shows the
    // firmware version reported by the manager.
    private void updateReadyState() {
        this.deviceReady = this.deviceController.isLargePacket();
        this.binding.firmwareVersionValue.setText(this.deviceController.getFirmwareVersion());
        this.binding.progressBar.setIndeterminate(false);
    }

    // Compares the new checked state, as "1" or "0", with the snapshot in switchValue; turning the
    // switch back to its loaded state clears the flag again.
    private void onSwitchChanged(CompoundButton compoundButton, boolean isChecked) {
        this.switchChanged = !this.switchValue.equals(isChecked ? "1" : "0");
    }

    // When the device reports communication okay, the communication-status row is hidden;
    // otherwise the row is shown with NOT OK.
    private void updateCommStatus(SmartDevice smartDevice) {
        if (smartDevice.isCommunicationOkay()) {
            this.binding.progressBar.setIndeterminate(false);
            smartDevice.isCommunicationOkay();
            setCommStatus(false);
            return;
        }
        setCommStatus(true);
    }

    // Confirmed back navigation: opens ScanEquipmentNumber and finishes this screen.
    private void onExitConfirm(DialogInterface dialog, int which) {
        startActivity(new Intent(this, ScanEquipmentNumber.class));
        finish();
        dialog.dismiss();
    }

    // Runs on the UI thread; parseParameters posts it once per matching entry.
    private void applyParameter(final CommandEntry parameterEntry) {
        applyParamEntry(parameterEntry);
    }

    // Runs after all applyParameter posts, so every field read here is already filled; an empty
    // value shows an empty row. The L0 switch is checked only when the loaded text parses to 1.
    // switchValue is then taken from the switch, so later toggles compare against what the device
    // reported.
    private void showLoadedParameters() {
        this.binding.parameters.dayCutInValue.setText(this.paramDnI);
        this.binding.parameters.dayCutOutValue.setText(this.paramDnO);
        this.binding.parameters.nightCutInValue.setText(this.paramNnI);
        this.binding.parameters.nightCutOutValue.setText(this.paramNnO);
        this.binding.parameters.defrostIntervalValue.setText(this.paramDF3);
        this.binding.parameters.defrostDurationValue.setText(this.paramDF4);
        this.binding.parameters.doorThresholdValue.setText(this.paramDOt);
        this.binding.parameters.lightRegulationSwitch.setChecked(!TextUtils.isEmpty(this.loadedL0Value) && Integer.parseInt(this.loadedL0Value) == 1);
        this.binding.parametersLayout.setVisibility(View.VISIBLE);
        this.switchValue = this.binding.parameters.lightRegulationSwitch.isChecked() ? "1" : "0";
        setStatus(localization.get("ReadSuccess", "Parameter are loaded successfully"));
    }

    private void setStatusText(String text) {
        this.binding.statusText.setText(text);
    }

    // Checks the dialog entry against its parameter's range. When accepted, it stores the new text
    // in the matching param field, updates its row, sets its change flag and closes the dialog. A
    // rejected value keeps the dialog open and shows a centred toast. Limits: dOt takes whole
    // numbers 1 to 255; dnI, dnO, nnI and nnO take -40 to 40 inclusive; dF3 and dF4 take 1 to 255
    // unless N/A is ticked.
    private void onParamSetClick(final DialogChangeSettingBinding dialogBinding, final int paramIndex, final Dialog dialog, View view) {
        Integer maxTemperature = 40;
        Integer minTemperature = -40;
        Integer maxCount = 255;
        Integer minCount = 1;
        Toast toast;
        if (dialogBinding.valueInput.getText() != null) {
            // A blank entry, or one with no digit such as a lone sign or point, is rejected before
            // any parsing.
            if (TextUtils.isEmpty(dialogBinding.valueInput.getText().toString()) || !dialogBinding.valueInput.getText().toString().matches(".*\\d.*")) {
                Toast.makeText(this, localization.get("ValueBlank", "Value cannot be blank"), Toast.LENGTH_SHORT).show();
                return;
            }
            if (paramIndex == 7) {
                // dOt is parsed as an integer. The dialog's three-character limit lets values up
                // to 999 reach this check, so 300, for example, is rejected here.
                int value = Integer.parseInt(dialogBinding.valueInput.getText().toString());
                if (value >= minCount && value <= maxCount) {
                    String text = String.valueOf(value);
                    this.paramDOt = text;
                    this.binding.parameters.doorThresholdValue.setText(text);
                    this.dOtChanged = true;
                    dialog.dismiss();
                    return;
                }
                // With the default pattern, %S upper-cases the name, so the toast reads "DOT
                // values are must be between 1 and 255".
                toast = Toast.makeText(this, String.format(localization.get("MinMaxValue", "%S values are must be between %d and %d"), "dOt", minCount, maxCount), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }
            if (paramIndex == 1) {
                // An accepted temperature is stored as the float's text: entering 5 stores and
                // shows "5.0", and -3.25 shows "-3.25".
                float value = Float.parseFloat(dialogBinding.valueInput.getText().toString());
                if (value < -40 || value > 40) {
                    toast = Toast.makeText(this, String.format(localization.get("MinMaxValue", "%S values are must be between %d and %d"), "dnI", minTemperature, maxTemperature), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                } else {
                    String text = String.valueOf(value);
                    this.paramDnI = text;
                    this.binding.parameters.dayCutInValue.setText(text);
                    dialog.dismiss();
                    this.dnIChanged = true;
                    return;
                }
            }
            if (paramIndex == 2) {
                float value = Float.parseFloat(dialogBinding.valueInput.getText().toString());
                if (value < -40 || value > 40) {
                    toast = Toast.makeText(this, String.format(localization.get("MinMaxValue", "%S values are must be between %d and %d"), "dnO", minTemperature, maxTemperature), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                } else {
                    String text = String.valueOf(value);
                    this.paramDnO = text;
                    this.binding.parameters.dayCutOutValue.setText(text);
                    dialog.dismiss();
                    this.dnOChanged = true;
                    return;
                }
            }
            if (paramIndex == 3) {
                float value = Float.parseFloat(dialogBinding.valueInput.getText().toString());
                if (value < -40 || value > 40) {
                    toast = Toast.makeText(this, String.format(localization.get("MinMaxValue", "%S values are must be between %d and %d"), "nnI", minTemperature, maxTemperature), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                } else {
                    String text = String.valueOf(value);
                    this.paramNnI = text;
                    this.binding.parameters.nightCutInValue.setText(text);
                    dialog.dismiss();
                    this.nnIChanged = true;
                    return;
                }
            }
            if (paramIndex == 4) {
                float value = Float.parseFloat(dialogBinding.valueInput.getText().toString());
                if (value < -40 || value > 40) {
                    toast = Toast.makeText(this, String.format(localization.get("MinMaxValue", "%S values are must be between %d and %d"), "nnO", minTemperature, maxTemperature), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                } else {
                    String text = String.valueOf(value);
                    this.paramNnO = text;
                    this.binding.parameters.nightCutOutValue.setText(text);
                    dialog.dismiss();
                    this.nnOChanged = true;
                    return;
                }
            }
            String paramStrValue = "N/A";
            if (paramIndex == 5) {
                // A ticked N/A wins over any number typed, and no range check is made.
                if (dialogBinding.notApplicableCheck.isChecked()) {
                    this.paramDF3 = "N/A";
                    this.binding.parameters.defrostIntervalValue.setText("N/A");
                    dialog.dismiss();
                    this.dF3Changed = true;
                    return;
                }
                // Compared as a float, so 12.5 passes and is stored as "12.5"; the same holds for
                // dF4.
                float value = Float.parseFloat(dialogBinding.valueInput.getText().toString());
                if (value < 1 || value > 255) {
                    toast = Toast.makeText(this, String.format(localization.get("MinMaxValue", "%S values are must be between %d and %d"), "dF3", minCount, maxCount), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                } else {
                    paramStrValue = dialogBinding.notApplicableCheck.isChecked() ? "N/A" : String.valueOf(value);
                    this.paramDF3 = paramStrValue;
                    this.binding.parameters.defrostIntervalValue.setText(paramStrValue);
                    dialog.dismiss();
                    this.dF3Changed = true;
                    return;
                }
            }
            if (paramIndex == 6) {
                if (dialogBinding.notApplicableCheck.isChecked()) {
                    this.paramDF4 = "N/A";
                    this.binding.parameters.defrostDurationValue.setText("N/A");
                    dialog.dismiss();
                    this.dF4Changed = true;
                    return;
                }
                float value = Float.parseFloat(dialogBinding.valueInput.getText().toString());
                if (value < 1 || value > 255) {
                    toast = Toast.makeText(this, String.format(localization.get("MinMaxValue", "%S values are must be between %d and %d"), "dF4", minCount, maxCount), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                } else {
                    paramStrValue = dialogBinding.notApplicableCheck.isChecked() ? "N/A" : String.valueOf(value);
                    this.paramDF4 = paramStrValue;
                    this.binding.parameters.defrostDurationValue.setText(paramStrValue);
                    dialog.dismiss();
                    this.dF4Changed = true;
                }
            }
        }
    }

    // Retry from the not-found dialog: starts a new scan, which restarts the timer.
    private void onScanRetry(DialogInterface dialog, int which) {
        startScan();
        dialog.dismiss();
    }

    // Sends the pending data block by block; once every block is acknowledged the success dialog is shown.
    private void sendNextBlock(){
        try {
            // Each call sends one block while blocks remain. The block is a header of 0,
            // blockType, blockCount and the 1-based block number, each written as its low byte,
            // followed by a slice of pendingData. Example with blockSize 15, blockCount 3 and
            // lastBlockSize 5: block 1 takes bytes 0 to 14, block 2 bytes 15 to 29 and block 3
            // bytes 30 to 34. With lastBlockSize 0, block 3 takes bytes 30 to 44.
            if (this.pendingData != null && this.currentBlock < this.blockCount) {
                this.currentBlock++;
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                byteArrayOutputStream.write(0);
                byteArrayOutputStream.write(this.blockType);
                byteArrayOutputStream.write(this.blockCount);
                byteArrayOutputStream.write(this.currentBlock);
                if (this.blockCount > 0 && this.currentBlock < this.blockCount) {
                    byteArrayOutputStream.write(Arrays.copyOfRange(this.pendingData, this.dataOffset, this.currentBlock * this.blockSize));
                    this.dataOffset += this.blockSize;
                } else if (this.lastBlockSize == 0) {
                    byteArrayOutputStream.write(Arrays.copyOfRange(this.pendingData, this.dataOffset, this.currentBlock * this.blockSize));
                } else {
                    byteArrayOutputStream.write(Arrays.copyOfRange(this.pendingData, this.dataOffset, this.lastBlockSize + this.dataOffset));
                }
                // The next block goes out only after onResponse reports StatusId 1 for this
                // one. Any other status stops the sequence and offers a retry.
                sendCommand(Command.CHANGE_FFMB_PARAMETER_VALUE, byteArrayOutputStream.toByteArray());
                return;
            }
            // Reached when no blocks remain, including when pendingData is null. State is cleared,
            // the timeout removed and progress hidden, then the success dialog is shown, whose OK
            // leads to ScanEquipmentNumber.
            resetChangeFlags();
            resetParameterState();
            this.valuesChanged = true;
            this.handler.removeCallbacks(this.timeoutTask);
            hideProgress();
            if (this.valuesChanged) {
                resetChangeFlags();
                DialogHelper.showAlertDialog(this, getString(ResourceStrings.app_name), localization.get("ParameterChanged", "Values are successfully updated."), localization.get("OK", "Okay"), false, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onSaveSuccessOk(dialog, which);
                    }
                });
            }
        } catch (Exception e) {
            MyBugfender.Log.e("ChangeFFASetting", e);
        }
    }

    // Skips the first three bytes of the read stream, decodes the rest as text in the platform
    // charset and lets BluetoothUtils split it into key/value entries. Only dnI, dnO, nnI, nnO,
    // dF3, dF4, dOt and L0, matched case-insensitively, are kept. Each entry and the final display
    // are posted to the UI thread in order, so showLoadedParameters runs after every apply.
    private void parseParameters(ByteArrayOutputStream byteArrayOutputStream) {
        try {
            byte[] byteArray = byteArrayOutputStream.toByteArray();
            byte[] parameterText = Arrays.copyOfRange(byteArray, 3, byteArray.length);
            for (CommandEntry parameterEntry : BluetoothUtils.parseParameterList(new String(parameterText))) {
                if (parameterEntry.getKey().equalsIgnoreCase("dnI") || parameterEntry.getKey().equalsIgnoreCase("dnO") || parameterEntry.getKey().equalsIgnoreCase("nnI") || parameterEntry.getKey().equalsIgnoreCase("nnO") || parameterEntry.getKey().equalsIgnoreCase("dF3") || parameterEntry.getKey().equalsIgnoreCase("dF4") || parameterEntry.getKey().equalsIgnoreCase("dOt") || parameterEntry.getKey().equalsIgnoreCase("L0")) {
                    runOnUiThread(() -> ChangeFFASettingold.this.applyParameter(parameterEntry));
                }
            }
            runOnUiThread(() -> ChangeFFASettingold.this.showLoadedParameters());
        } catch (Exception e) {
            MyBugfender.Log.e("ChangeFFASetting", e);
        }
    }

    // Clears every per-parameter edit flag, the switch flag and valuesChanged.
    private void resetChangeFlags() {
        this.dnIChanged = false;
        this.dnOChanged = false;
        this.nnIChanged = false;
        this.nnOChanged = false;
        this.dOtChanged = false;
        this.dF3Changed = false;
        this.dF4Changed = false;
        this.switchChanged = false;
        this.valuesChanged = false;
    }

    // Returns transfer and loaded-value state to the field defaults, except that switchValue and
    // loadedL0Value become "" instead of "0". An empty loadedL0Value leaves the switch unchecked
    // in showLoadedParameters.
    private void resetParameterState() {
        this.deviceReady = false;
        this.pendingData = null;
        this.blockType = 0;
        this.lastBlockSize = 0;
        this.blockCount = 0;
        this.currentBlock = 0;
        this.blockSize = 15;
        this.dataOffset = 0;
        this.paramDnI = "";
        this.paramDnO = "";
        this.paramNnI = "";
        this.paramNnO = "";
        this.paramDF3 = "";
        this.paramDF4 = "";
        this.paramDOt = "";
        this.switchValue = "";
        this.loadedL0Value = "";
    }

    // Callable from scanner and device callbacks; the text is set on the UI thread.
    private void setStatus(final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                ChangeFFASettingold.this.setStatusText(text);
            }
        });
    }

    // Fills the labels from localization with their defaults, shows the device model's identifiers
    // and registers this activity as the click listener of the seven parameter rows. It reads
    // deviceModel, so onCreate calls it after loading the model.
    private void bindLabels() {
        this.binding.changeParametersLabel.setText(localization.get("ChangeControllerParametersOn", "Change controller parameters on"));
        this.binding.coolerSerialLabel.setText(String.format("%s: ", localization.get("CoolerSerialNumber", "Cooler Serial Number")));
        this.binding.equipmentNumberLabel.setText(String.format("%s: ", localization.get("NAEquipmentNumber", "Equipment Number")));
        this.binding.smartDeviceSerialLabel.setText(String.format("%s: ", localization.get("SmartDeviceSN", "Smart Device SN")));
        this.binding.macAddressLabel.setText(localization.get("FFMACAddress", "MAC Address: "));
        this.binding.deviceStatusLabel.setText(String.format("%s: ", localization.get("DeviceStatus", "Device Status")));

        this.binding.firmwareVersionLabel.setText(localization.get("FirmwareVersion", "Firmware Version: "));
        this.binding.smartDeviceTypeLabel.setText(String.format("%s: ", localization.get("SmartDeviceType", "Smart Device Type")));
        this.binding.communicationStatusLabel.setText(localization.get("CommunicationStatus", "Communication Status"));
        this.binding.coolerSerialValue.setText(this.deviceModel.getCoolerSerialNumber());
        this.binding.equipmentNumberValue.setText(this.deviceModel.getTechnicalIdentificationNumber());
        this.binding.smartDeviceSerialValue.setText(this.deviceModel.getSmartDeviceSerialNumber());
        this.binding.macAddressValue.setText(this.deviceModel.getSmartDeviceMacAddress());
        this.binding.smartDeviceTypeValue.setText(this.deviceModel.getSmartDeviceType());
        this.binding.parameters.dnILayout.setOnClickListener(this);
        this.binding.parameters.dnOLayout.setOnClickListener(this);
        this.binding.parameters.nnILayout.setOnClickListener(this);
        this.binding.parameters.nnOLayout.setOnClickListener(this);
        this.binding.parameters.dF3Layout.setOnClickListener(this);
        this.binding.parameters.dF4Layout.setOnClickListener(this);
        this.binding.parameters.dOtLayout.setOnClickListener(this);
    }

    // The row is shown only when notOk is true. The text is always NOT OK, so visibility alone
    // carries the state.
    private void setCommStatus(boolean notOk) {
        this.binding.communicationStatusLayout.setVisibility(notOk ? View.VISIBLE : View.GONE);
        this.binding.communicationStatusValue.setText(localization.get("CommNotOk", "NOT OK"));
    }

    // Builds a fresh dialog on each click. The ranges shown follow the same index groups as
    // onParamSetClick. The N/A box is offered only for dF3 and dF4, and a row that shows N/A opens
    // with the box ticked and 0 in the input.
    private void showParamEditDialog(int paramIndex) {
        try {
            DialogChangeSettingBinding dialogBinding = (DialogChangeSettingBinding) DataBindingUtil.inflate(LayoutInflater.from(this), LayoutIds.dialog_change_setting, null, false);
            final Dialog dialog = new Dialog(this, ResourceStyles.DialogTheme);
            dialog.setContentView(dialogBinding.getRoot());
            dialogBinding.minLabel.setText(localization.get("MinValue", "Min: "));
            dialogBinding.maxLabel.setText(localization.get("MaxValue", "Max: "));
            // dOt, dF3 and dF4 range from 1 to 255, the temperatures from -40 to 40
            if (paramIndex != 7 && paramIndex != 5 && paramIndex != 6) {
                dialogBinding.minValue.setText(String.valueOf(-40));
                dialogBinding.maxValue.setText(String.valueOf(40));
            } else {
                dialogBinding.minValue.setText(String.valueOf(1));
                dialogBinding.maxValue.setText(String.valueOf(255));
            }
            if (paramIndex != 5 && paramIndex != 6) {
                dialogBinding.notApplicableCheck.setVisibility(View.GONE);
            } else {
                dialogBinding.notApplicableCheck.setVisibility(View.VISIBLE);
            }
            dialogBinding.titleText.setText(getParamLabel(paramIndex));
            String paramText = getParamText(paramIndex);
            if (paramText.equalsIgnoreCase("N/A")) {
                dialogBinding.notApplicableCheck.setChecked(true);
                dialogBinding.valueInput.setText("0");
            } else {
                dialogBinding.valueInput.setText(paramText);
                dialogBinding.notApplicableCheck.setChecked(false);
            }
            dialogBinding.setButton.setText(localization.get("Set", "Set"));
            dialogBinding.cancelButton.setText(localization.get("Cancel", "Cancel"));
            if (paramIndex == 7) {
                // Raw input type 2 is InputType.TYPE_CLASS_NUMBER, a plain digit keyboard for dOt.
                // Type 3 is TYPE_CLASS_PHONE, whose keypad also offers a minus sign and a point
                // for the other values.
                dialogBinding.valueInput.setRawInputType(2);
            } else {
                dialogBinding.valueInput.setRawInputType(3);
            }
            if (paramIndex != 7) {
                dialogBinding.valueInput.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(5, 2, Double.POSITIVE_INFINITY)});
            } else {
                // dOt is capped at three characters, enough for 255.
                dialogBinding.valueInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
            }
            // Cancel only closes the dialog; nothing is stored.
            dialogBinding.cancelButton.setOnClickListener(view -> dialog.dismiss());
            dialogBinding.setButton.setOnClickListener(view -> onParamSetClick(dialogBinding, paramIndex, dialog, view));
            dialog.show();
        } catch (Exception e) {
            MyBugfender.Log.e("ChangeFFASetting", e);
        }
    }

    // Stops any running scan and timer, then restarts the scan restricted to the upper-case target
    // MAC with the SmartDevices filter. Without a MAC it only reports that the address is blank.
    // deviceFound ends false, so only this scan's result decides the not-found dialog.
    private void startScan() {
        if (this.scanner != null) {
            stopScanTimer();
            this.deviceFound = true;
            this.scanner.stopScanDevice();
            this.deviceFound = false;
            if (!TextUtils.isEmpty(this.targetMacAddress)) {
                this.binding.progressBar.setIndeterminate(true);
                startScanTimer();
                this.scanner.setSpecificMacAddressForScanning(this.targetMacAddress.toUpperCase());
                this.scanner.startScanDevice(120000, true, ScanFilterMode.SmartDevices);
                return;
            }
            this.binding.deviceStatusValue.setText(localization.get("MacAddressBlank", "Mac Address cannot be blank"));
        }
    }

    // Records the start time and posts the timer task at once, so the 00:00 reading appears
    // immediately.
    private void startScanTimer() {
        this.scanTimerRunning = true;
        this.scanStartTime = SystemClock.uptimeMillis();
        this.handler.postDelayed(this.scanTimerTask, 0L);
    }

    // Called when the scan finishes or fails. If the target was not seen, or its last sighting did
    // not report communication okay, progress stops and a Retry dialog is shown; otherwise nothing
    // happens.
    private void onScanNotFound() {
        stopScanTimer();
        if (!this.deviceFound) {
            this.binding.progressBar.setIndeterminate(false);
            stopScanTimer();
            DialogHelper.showAlertDialog(this, getString(ResourceStrings.app_name), localization.get("DeviceNotFound", "Smart Device not found, please try to wake up the Smart Device and try again"), localization.get("Retry", "Retry"), false, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    onScanRetry(dialog, which);
                }
            });
        }
    }

    // Clears the running flag first, so a task already running does not repost, then removes any
    // queued post.
    private void stopScanTimer() {
        this.scanTimerRunning = false;
        this.handler.removeCallbacks(this.scanTimerTask);
    }

    // Values arrive as hex; temperatures are signed tenths of a degree, 0 for dF3/dF4 means N/A.
    private void applyParamEntry(CommandEntry parameterEntry) {
        try {
            if (parameterEntry.getKey().equalsIgnoreCase("dnI") || parameterEntry.getKey().equalsIgnoreCase("dnO") || parameterEntry.getKey().equalsIgnoreCase("nnI") || parameterEntry.getKey().equalsIgnoreCase("nnO") || parameterEntry.getKey().equalsIgnoreCase("dF3") || parameterEntry.getKey().equalsIgnoreCase("dF4")) {
                if (!TextUtils.isEmpty(parameterEntry.getValue())) {
                    // Parsed as hex and narrowed to a signed 16-bit value. "00C8" gives 200, or
                    // 20.0 degrees; "FF9C" gives 65436, narrowed to -100, or -10.0. A string too
                    // large for int throws and is logged, and the field keeps its value.
                    float tenths = Integer.valueOf(parameterEntry.getValue(), 16).shortValue();
                    if (parameterEntry.getKey().equalsIgnoreCase("dnI")) {
                        this.paramDnI = String.valueOf(tenths / 10.0f);
                    } else if (parameterEntry.getKey().equalsIgnoreCase("dnO")) {
                        this.paramDnO = String.valueOf(tenths / 10.0f);
                    } else if (parameterEntry.getKey().equalsIgnoreCase("nnI")) {
                        this.paramNnI = String.valueOf(tenths / 10.0f);
                    } else if (parameterEntry.getKey().equalsIgnoreCase("nnO")) {
                        this.paramNnO = String.valueOf(tenths / 10.0f);
                    } else if (parameterEntry.getKey().equalsIgnoreCase("dF3") || parameterEntry.getKey().equalsIgnoreCase("dF4")) {
                        String defrostValue = "";
                        if (!TextUtils.isEmpty(parameterEntry.getValue())) {
                            // dF3 and dF4 keep only the low byte: "0078" gives 120, and a low byte
                            // of 0, as in "0100", gives "N/A".
                            int lowByte = Integer.valueOf(parameterEntry.getValue(), 16).intValue() & 255;
                            defrostValue = lowByte == 0 ? "N/A" : String.valueOf(lowByte);
                        }
                        if (parameterEntry.getKey().equalsIgnoreCase("dF3")) {
                            this.paramDF3 = defrostValue;
                        } else {
                            this.paramDF4 = defrostValue;
                        }
                    }
                }
            } else if (parameterEntry.getKey().equalsIgnoreCase("dOt")) {
                if (!TextUtils.isEmpty(parameterEntry.getValue())) {
                    // dOt also keeps only the low byte; for example, "012C" gives 44.
                    this.paramDOt = String.valueOf(Integer.valueOf(parameterEntry.getValue(), 16).intValue() & 255);
                }
            } else if (parameterEntry.getKey().equalsIgnoreCase("L0") && !TextUtils.isEmpty(parameterEntry.getValue())) {
                // L0 is kept as raw text; showLoadedParameters parses it as a decimal number.
                this.loadedL0Value = parameterEntry.getValue();
            }
        } catch (Exception e) {
            MyBugfender.Log.e("ChangeFFASetting", e);
        }
    }

    @Override
    public void onConnectionChanged(SmartDevice smartDevice, String text, Boolean disconnectAfter) {
    }

    @Override
    public void onRssiUpdate(SmartDevice smartDevice, int rssi, int status, double distance, String range) {
    }

    // Ignores every device except the target MAC, compared trimmed and case-insensitively. For a
    // match, the communication state is recorded and shown. Only when communication is okay are
    // the scan and its timer stopped, the device stored in BluetoothUtils.currentDevice and a
    // connection started; otherwise the scan keeps running.
    @Override
    public void onDeviceFound(BluetoothLeScanner scanner, BluetoothLeDeviceStore store, SmartDevice device, Context context, boolean autoAssociate, SmartDeviceModel model) {
        try {
            if (device == null || store == null || TextUtils.isEmpty(this.targetMacAddress)) {
                return;
            }
            if (device.getAddress().trim().equalsIgnoreCase(this.targetMacAddress)) {
                this.deviceFound = device.isCommunicationOkay();
                runOnUiThread(() -> ChangeFFASettingold.this.updateCommStatus(device));
                if (!device.isCommunicationOkay()) {
                    return;
                }
                if (scanner != null) {
                    stopScanTimer();
                    scanner.stopScanDeviceWithoutCallback();
                }
                BluetoothUtils.currentDevice = device;
                connectToDevice(device);
            }
        } catch (Exception e) {
            MyBugfender.Log.e("ChangeFFASetting", e);
        }
    }

    // Marks the screen connected, stores the device for sendCommand and updates the UI. It then
    // requests the parameter read, whose answer arrives in onResponse.
    @Override
    public void onReady(SmartDevice smartDevice) {
        this.connected = true;
        setStatus(localization.get("Connected", "Connected"));
        this.connectedDevice = smartDevice;
        setConnectedState(true);
        runOnUiThread(() -> ChangeFFASettingold.this.updateReadyState());
        try {
            if (this.deviceController != null) {
                setStatus(localization.get("ReadingParameters", "Reading parameters..."));
                sendCommand(Command.READ_FFA_PARAMETER, null);
            }
        } catch (Exception e) {
            MyBugfender.Log.e("ChangeFFASetting", e);
        }
    }

    // Clears all edit, loaded and transfer state, cancels the timeout and shows Disconnected.
    @Override
    public void onReset(SmartDevice smartDevice) {
        hideProgress();
        resetChangeFlags();
        resetParameterState();
        setConnectedState(false);
        this.handler.removeCallbacks(this.timeoutTask);
        this.binding.progressBar.setIndeterminate(false);
        setStatus(localization.get("Disconnected", "Disconnected"));
        if (!this.connected) {
            this.connected = true;
            showConnectError();
        }
    }

    @Override
    public void onImageProgress(SmartDevice smartDevice, int chunk, int chunks) {
    }

    @Override
    public void onProgress(SmartDevice smartDevice, int done, int total) {
        // Progress is shown as "done/total" followed by the localized text.
        showProgress(done + "/" + total + localization.get("ReadSuccess", "Parameter are loaded successfully"));
    }

    // Only the first command record is inspected. A parameter-read response is parsed. A
    // block-write response with StatusId 1 sends the next block, or shows success when none
    // remain; any other status offers a retry that reconnects. Other commands are ignored after
    // the timeout is cleared.
    @Override
    public void onResponse(SmartDevice smartDevice, ArrayList commandRecords, ByteArrayOutputStream readStream) {
        try {
            if (this.handler != null) {
                this.handler.removeCallbacks(this.timeoutTask);
            }
            if (((CommandRecord) commandRecords.get(0)).metadata == Command.READ_FFA_PARAMETER) {
                hideProgress();
                parseParameters(readStream);
            } else if (((CommandRecord) commandRecords.get(0)).metadata == Command.CHANGE_FFMB_PARAMETER_VALUE) {
                if (((CommandRecord) commandRecords.get(0)).StatusId == 1) {
                    sendNextBlock();
                } else {
                    DialogHelper.showAlertDialog(this, getString(ResourceStrings.app_name), localization.get("FailedToChangeParam", "Failed to change the parameters. Please retry again."), localization.get("Retry", "Retry"), false, new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            onChangeRetry(dialog, which);
                        }
                    });
                }
            }
        } catch (Exception e) {
            MyBugfender.Log.e("ChangeFFASetting", e);
        }
    }

    // Forwards the library's status text to the status line.
    @Override
    public void onStatus(SmartDevice smartDevice, String text) {
        setStatus(text);
    }

    @Override
    public void onCommandComplete(SmartDevice smartDevice, Command command, ArrayList commandRecords, ByteArrayOutputStream readStream) {
    }

    @Override
    public void onImageData(SmartDevice smartDevice, boolean success, ByteArrayOutputStream readStream) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // For the Bluetooth request, scanning starts once Bluetooth is on; otherwise enabling it
        // is requested again.
        if (requestCode == BleSetup.REQUEST_ENABLE_BLUETOOTH) {
            if (BleSetup.isBluetoothEnabled(this)) {
                startScan();
            } else {
                BleSetup.requestBluetooth(this);
            }
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        // Maps each parameter row to its dialog index, using the numbering in getParamLabel.
        int viewId = view.getId();
        if (viewId == IdRes.dnILayout) {
            showParamEditDialog(1);
            return;
        }
        if (viewId == IdRes.dnOLayout) {
            showParamEditDialog(2);
            return;
        }
        if(viewId == IdRes.nnILayout) {
            showParamEditDialog(3);
            return;
        }
        if(viewId == IdRes.nnOLayout) {
            showParamEditDialog(4);
            return;
        }
        if(viewId == IdRes.dF3Layout) {
            showParamEditDialog(5);
            return;
        }
        if(viewId == IdRes.dF4Layout) {
            showParamEditDialog(6);
            return;
        }
        if(viewId == IdRes.dOtLayout) {
            showParamEditDialog(7);
        }
    }

    // Builds the view, scanner and device manager and derives the target MAC from the serial
    // number passed in the intent. It then starts scanning, or first asks for Bluetooth, in which
    // case onActivityResult starts the scan. The switch listener is attached last.
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setStatusBarColor(getWindow(), ColorIds.primary, true);
        this.binding = (ActivityChangeFfaSettingBinding) DataBindingUtil.setContentView(this, LayoutIds.activity_change_ffa_setting);
        setRootView(this.binding.getRoot());
        this.scanner = new BluetoothLeScanner("ChangeFFASetting", this, getApplicationContext(), false, false);
        this.deviceController = new SmartDeviceManager(this, this, true);
        this.deviceController.setMultiPasswordMode(true);
        setupToolbar(this.binding.header.toolbar);
        this.binding.header.toolbarTitle.setText(getString(ResourceStrings.app_name));
        TechnicianUtils.applyWindowInsets(binding.getRoot());
        try {
            this.binding.header.subtitleText.setText(TechnicianUtils.getAppVersionLabel(this, "Change FFA Settings"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            DeviceModel deviceModel = (DeviceModel) getIntent().getParcelableExtra("KeyDeviceModel");
            this.deviceModel = deviceModel;
            if (deviceModel != null) {
                // The serial number is parsed as a decimal long and turned into bytes and a MAC
                // string by BluetoothUtils. A missing model or a non-numeric serial leaves
                // targetMacAddress null and is only logged.
                this.targetMacAddress = BluetoothUtils.formatMacAddress(BluetoothUtils.longToBytes(Long.parseLong(deviceModel.getSmartDeviceSerialNumber()))).toUpperCase();
            }
        } catch (Exception e2) {
            MyBugfender.Log.e("ChangeFFASetting", e2);
        }
        // Must exist before the startScan call below, which posts the scan timer to it.
        this.handler = new Handler(Looper.getMainLooper());
        bindLabels();
        if (!BleSetup.isBluetoothEnabled(this)) {
            BleSetup.requestBluetooth(this);
        } else {
            startScan();
        }
        this.binding.parameters.lightRegulationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                onSwitchChanged(compoundButton, isChecked);
            }
        });
    }

    // Inflates the technician menu; onPrepareOptionsMenu localizes the titles.
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(MenuRes.technician, menu);
        return super.onCreateOptionsMenu(menu);
    }

    // Releases the scanner and the manager. deviceController becomes null, so later null checks
    // skip manager calls.
    @Override
    protected void onDestroy() {
        MyBugfender.Log.w("ChangeFFASetting", "onDestroy");
        if (this.scanner != null) {
            this.scanner.onDestroy();
        }
        resetChangeFlags();
        resetParameterState();
        // The timeout and the scan timer are removed so they cannot fire after destruction.
        this.handler.removeCallbacks(this.timeoutTask);
        stopScanTimer();
        try {
            if (this.deviceController != null) {
                this.deviceController.onDestroy();
                this.deviceController = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Returning true consumes the back key, so the screen closes only after the user confirms.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            DialogHelper.showConfirmDialog(this, getString(ResourceStrings.app_name), localization.get("GoBack", "Are You Sure you want to go back?"), false, localization.get("YES", "Yes"), new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    onExitConfirm(dialog, which);
                }
            }, localization.get("NO", "No"), new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    // Home, feedback and logout go to helpers, and the event is still passed to the superclass.
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == IdRes.action_home) {
            TechnicianUtils.navigateToChooseAction(this);
        } else if (itemId == IdRes.action_user_feedback) {
            UserFeedback.sendFeedback(this);
        } else if (itemId == IdRes.action_logout) {
            logout(this);
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.findItem(IdRes.action_user_feedback).setTitle(localization.get("MenuUserFeedback", "User Feedback"));
        menu.findItem(IdRes.action_logout).setTitle(localization.get("MenuLogout", "Logout"));
        menu.findItem(IdRes.action_home).setTitle(localization.get("MenuHome", "Home"));
        return super.onPrepareOptionsMenu(menu);
    }

    // A failed scan is handled the same as one that ended without a usable match.
    @Override
    public void onScanFailed(BluetoothLeScanner bluetoothLeScanner, BluetoothLeDeviceStore bluetoothLeDeviceStore, Context context, boolean autoAssociate, int errorCode) {
        onScanNotFound();
    }

    @Override
    public void onScanFinished(BluetoothLeScanner bluetoothLeScanner, BluetoothLeDeviceStore bluetoothLeDeviceStore, Context context, boolean autoAssociate) {
        onScanNotFound();
    }
}
