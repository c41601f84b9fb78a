/*
 * Scans over BLE for the one device whose MAC address arrives in an ErrorMessage intent extra,
 * then shows that controller's live state: model, version, temperature, compressor, door and two
 * component rows. onCreate creates the main-thread handler and the one-decimal formatter, reads
 * the message, builds the scanner with this activity as its ScannerCallback, and calls startScan.
 * While scanning, timerRunnable re-posts itself every 300 ms to show the elapsed time as mm:ss.
 * When the addresses match, onDeviceFound stops the timer and passes the device to
 * updateDeviceDisplay on the UI thread. A scan failure opens an error dialog that ends the whole
 * app, and onDestroy stops both the timer and the scan.
 */
package com.selberex.technicianapp.v2.error;

import sollatek.SollatekDeviceModel;
import sollatek.SollatekFDEModel;
import sollatek.SollatekFFM2BBModel;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import app.databinding.ActivityErrorFieldTechBinding;
import app.device.BluetoothUtils;
import app.technician.util.TechnicianUtils;

import com.bugfender.sdk.MyBugfender;
import com.zendeto.androidlelibrary.ble.BluetoothLeDeviceStore;
import com.zendeto.androidlelibrary.ble.BluetoothLeScanner;
import com.zendeto.androidlelibrary.ble.ScanFilterMode;
import com.zendeto.androidlelibrary.ble.ScannerCallback;
import com.zendeto.androidlelibrary.ble.SmartDevice;
import com.zendeto.androidlelibrary.ble.SmartDeviceModel;
import com.zendeto.androidlelibrary.ble.SmartDeviceType;

import res.ColorIds;
import res.ResourceDrawables;
import res.ResourceStrings;
import res.LayoutIds;

import errors.ErrorMessage;

import base.BaseActivity;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class ErrorFieldTechActivity extends BaseActivity implements ScannerCallback {
    private ActivityErrorFieldTechBinding binding;
    private ErrorMessage errorMessage;

    /**
     * Created in onCreate; until then startScan does nothing.
     */
    private BluetoothLeScanner bluetoothLeScanner = null;

    /**
     * Raised around the stop call in startScan and on a match; lowered again after that stop and
     * in onScanFinished.
     */
    private boolean ignoreCallbacks = false;

    /**
     * Bound to the main looper in onCreate, so timerRunnable runs on the UI thread; startScanTimer
     * and stopScanTimer need it to be set first.
     */
    private Handler handler = null;

    /**
     * Pattern "0.0" always prints exactly one decimal digit, e.g. 4.0 gives "4.0" and -3.46 gives
     * "-3.5".
     */
    private DecimalFormat decimalFormat = null;

    /**
     * Taken from uptimeMillis, so the elapsed display does not jump when the wall clock is
     * changed.
     */
    private long scanStartTime = 0;
    /**
     * Elapsed-time ticker. For example, 125400 ms gives 125 s, which is 2 minutes and 5 seconds
     * and is shown as "02:05". It keeps going until stopScanTimer removes it.
     */
    private final Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                long millis = SystemClock.uptimeMillis() - scanStartTime;
                int seconds = (int) (millis / 1000);
                int minutes = seconds / 60;
                seconds = seconds % 60;

                showStatus(localization.get("ScanningTimer","Scanning Timer") + " - " + String.format(Locale.ENGLISH, "%02d:%02d", minutes, seconds));

                // Rescheduling is the last step inside the try, so an exception from showStatus
                // ends the ticker instead of repeating it.
                handler.postDelayed(this, 300L);
            } catch (Exception ex) {
                MyBugfender.Log.e("ErrorFieldTechActivity", ex);
            }
        }
    };
    /**
     * Maps FDE component type ids 0 to 6 to labels. Id 0 gives "N/A", and any other unlisted id
     * gives an empty string, which makes the row read ": On" or ": Off".
     */
    private String getComponentName(int componentTypeId){
        switch (componentTypeId){
            case 0:
                return "N/A";
            case 1:
                return localization.get("CompressorFan", "Compressor");
            case 2:
                return localization.get("EvaporatorFan", "Evaporator Fan");
            case 3:
                return localization.get("CondenserFan", "Condenser Fan");
            case 4:
                return localization.get("Light", "Light");
            case 5:
                return localization.get("Heater", "Heater");
            case 6:
                return localization.get("Other", "Other");
            default:
                return "";
        }
    }
    /**
     * Dismisses the dialog, finishes every activity in this task, then ends the process with
     * System.exit(0).
     */
    private void dismissAndExit(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        finishAffinity();
        System.exit(0);
    }
    private void setStatusText(String status){
        binding.statusText.setText(status);
    }
    /**
     * Fills the details panel from the device's parsed model and hides the progress bar. Only
     * SollatekFFM2BB and SollatekFDE types fill any fields; other types just reveal the panel with
     * its layout defaults. Any exception is logged, keeping whatever fields were already set.
     */
    private void updateDeviceDisplay(SmartDevice smartDevice){
        try {
            binding.detailsLayout.setVisibility(View.VISIBLE);
            binding.progressBar.setVisibility(View.GONE);
            SmartDeviceModel smartDeviceModel = smartDevice.getSmartDeviceModel();
            SollatekDeviceModel sollatekDeviceModel = smartDeviceModel.getSollatekDeviceModel();
            // Without a Sollatek model, the panel is shown but every field keeps its layout
            // default.
            if (sollatekDeviceModel != null){
                if (smartDevice.getSmartDeviceType() == SmartDeviceType.SollatekFFM2BB){
                    SollatekFFM2BBModel sollatekFFM2BBModel = sollatekDeviceModel.getFfm2bbModel();
                    if (sollatekFFM2BBModel != null) {
                        binding.primaryInfoText.setText(sollatekFFM2BBModel.getControllerModel());
                        binding.compressorText.setText(String.format("%s: %s", localization.get("CompressorFan", "Compressor"), sollatekFFM2BBModel.isCompressorOn() ? localization.get("On", "On") : localization.get("Off", "Off")));
                        binding.secondComponentText.setText(String.format( "%s: %s", localization.get("Light", "Light"), sollatekFFM2BBModel.isLightOn() ? localization.get("On", "On") : localization.get("Off", "Off")));
                        binding.firstComponentText.setText(String.format( "%s: %s", localization.get("EvaporatorFan", "Evaporator Fan"), sollatekFFM2BBModel.isEvaporatorFanOn() ? localization.get("On", "On") : localization.get("Off", "Off")));
                        binding.doorText.setText(String.format( "%s: %s", localization.get("Door", "Door"), sollatekFFM2BBModel.isDoorOpen() ? localization.get("Open", "Open") : localization.get("CLOSE", "Close")));
                        binding.secondaryInfoText.setText(String.format( "%s", BluetoothUtils.toDisplayString(sollatekFFM2BBModel.getControllerVersion())));
                        if (sollatekFFM2BBModel.isTemperatureFaulty()){
                            binding.temperatureText.setText(localization.get("Faulty", "Faulty"));
                        }else{
                            // -50 means there is no reading
                            if (sollatekFFM2BBModel.getTemperature() == -50){
                                binding.temperatureText.setText("N/A");
                            }else{
                                // The FFM2BB reading is shown as-is in Celsius, with no scaling
                                // and no Fahrenheit option, unlike the FDE branch below.
                                binding.temperatureText.setText(String.format("%s \u2103", sollatekFFM2BBModel.getTemperature()));
                            }
                        }
                    }
                }else if (smartDevice.getSmartDeviceType() == SmartDeviceType.SollatekFDE){
                    // This model is used without a null check; a null model throws, and the outer
                    // catch logs it, leaving the remaining fields unset.
                    SollatekFDEModel sollatekFDEModel = sollatekDeviceModel.getFdeModel();
                    binding.compressorText.setText(String.format( "%s: %s", localization.get("CompressorFan", "Compressor"), sollatekFDEModel.isCompressorOn() ? localization.get("On", "On") : localization.get("Off", "Off")));
                    binding.doorText.setText(String.format( "%s: %s", localization.get("Door", "Door"), sollatekFDEModel.isDoorOpen() ? localization.get("Open", "Open") : localization.get("CLOSE", "Close")));
                    binding.primaryInfoText.setText(sollatekFDEModel.getControllerModel());
                    binding.secondaryInfoText.setText(sollatekFDEModel.getControllerVersion());
                    if (sollatekFDEModel.isTemperatureFaulty()){
                        binding.temperatureText.setText(localization.get("Faulty", "Faulty"));
                    }else{
                        // the raw temperature is in tenths of a degree Celsius
                        if (Math.abs(sollatekFDEModel.getTemperature())  >= 600){
                            binding.temperatureText.setText("N/A");
                        }else{
                            // Temperature unit 0 selects Celsius and any other value selects
                            // Fahrenheit. For example, a raw 45 becomes 4.5 and is shown as "4.5
                            // ℃".
                            if (smartDevice.getTemperatureUnit() == 0) {
                                double tempCelsius = ((double) sollatekFDEModel.getTemperature() / 10);
                                binding.temperatureText.setText(String.format( "%s \u2103", decimalFormat.format(tempCelsius)));
                            } else {
                                // Divides by 10.0 first, so the conversion helper receives degrees
                                // Celsius, just as the Celsius branch does.
                                double tempFahrenheit = TechnicianUtils.celsiusToFahrenheit(Double.parseDouble(String.valueOf(sollatekFDEModel.getTemperature())) / 10.0);
                                binding.temperatureText.setText(String.format( "%s \u00b0F", decimalFormat.format(tempFahrenheit)));
                            }
                        }
                    }
                    if (!TextUtils.isEmpty(String.valueOf(sollatekFDEModel.getFanOneType()))) {
                        int componentTypeId = sollatekFDEModel.getFanOneType();
                        // Types 2 and 3 (evaporator and condenser fan) share the fan icon, 4 uses
                        // the light icon and 5 the heater icon. Any other id hides both icon and
                        // text, but the text is still set below.
                        if (componentTypeId == 2 || componentTypeId == 3){
                            binding.firstComponentIcon.setVisibility(View.VISIBLE);
                            binding.firstComponentIcon.setImageResource(ResourceDrawables.ic_fan);
                            binding.firstComponentText.setVisibility(View.VISIBLE);
                        }else if (componentTypeId == 4){
                            binding.firstComponentIcon.setVisibility(View.VISIBLE);
                            binding.firstComponentIcon.setImageResource(ResourceDrawables.ic_light);
                            binding.firstComponentText.setVisibility(View.VISIBLE);
                        }else if (componentTypeId == 5){
                            binding.firstComponentIcon.setVisibility(View.VISIBLE);
                            binding.firstComponentIcon.setImageResource(ResourceDrawables.ic_heater);
                            binding.firstComponentText.setVisibility(View.VISIBLE);
                        }else{
                            binding.firstComponentIcon.setVisibility(View.INVISIBLE);
                            binding.firstComponentText.setVisibility(View.INVISIBLE);
                        }
                        // The label always comes from getComponentName, so the text matches the id
                        // even while hidden.
                        String componentName = getComponentName(componentTypeId);
                        binding.firstComponentText.setText( String.format("%s: %s", componentName, sollatekFDEModel.isFanOneOn() ? localization.get("On", "On") : localization.get("Off", "Off")));
                    }
                    // The second component uses the same id-to-icon mapping, reading fan-two type
                    // and state into the second row.
                    if (!TextUtils.isEmpty(String.valueOf(sollatekFDEModel.getFanTwoType()))) {
                        int componentTypeId = sollatekFDEModel.getFanTwoType();
                        if (componentTypeId == 2 || componentTypeId == 3){
                            binding.secondComponentIcon.setVisibility(View.VISIBLE);
                            binding.secondComponentIcon.setImageResource(ResourceDrawables.ic_fan);
                            binding.secondComponentText.setVisibility(View.VISIBLE);
                        }else if (componentTypeId == 4){
                            binding.secondComponentIcon.setVisibility(View.VISIBLE);
                            binding.secondComponentIcon.setImageResource(ResourceDrawables.ic_light);
                            binding.secondComponentText.setVisibility(View.VISIBLE);
                        }else if (componentTypeId == 5){
                            binding.secondComponentIcon.setVisibility(View.VISIBLE);
                            binding.secondComponentIcon.setImageResource(ResourceDrawables.ic_heater);
                            binding.secondComponentText.setVisibility(View.VISIBLE);
                        }else{
                            binding.secondComponentIcon.setVisibility(View.INVISIBLE);
                            binding.secondComponentText.setVisibility(View.INVISIBLE);
                        }
                        String componentName = getComponentName(componentTypeId);
                        binding.secondComponentText.setText( String.format("%s: %s", componentName, sollatekFDEModel.isFanTwoOn() ? localization.get("On", "On") : localization.get("Off", "Off")));
                    }
                }
            }
        } catch (Exception ex) {
            MyBugfender.Log.e("ErrorFieldTechActivity", ex);
        }
    }
    /**
     * Posts the change to the UI thread, so it can be called from the timer and from scanner
     * callbacks.
     */
    private void showStatus(String status){
        runOnUiThread(() -> setStatusText(status));
    }
    /**
     * Restarts the scan: it first stops any running timer and scan, then scans only for the
     * message's MAC address. errorMessage must be non-null here, since its MAC address is read
     * without a null check. A blank MAC shows a message, and no scan or timer starts.
     */
    private void startScan(){
        if (bluetoothLeScanner != null)
        {
            stopScanTimer();
            ignoreCallbacks = true;
            bluetoothLeScanner.stopScanDevice();
            ignoreCallbacks = false;
            if (!TextUtils.isEmpty(errorMessage.getMacAddress())) {
                binding.progressBar.setIndeterminate(true);
                startScanTimer();
                // The address is upper-cased for the scanner filter; onDeviceFound compares
                // ignoring case, so the stored case does not matter.
                bluetoothLeScanner.setSpecificMacAddressForScanning(errorMessage.getMacAddress().toUpperCase());
                bluetoothLeScanner.startScanDevice(-1, true, ScanFilterMode.SmartDevices);
                binding.progressBar.setIndeterminate(true);
            }else{
                binding.statusText.setText(localization.get("MacAddressBlank", "Mac Address cannot be blank"));
            }
        }
    }
    /**
     * Records the start time and posts timerRunnable with no delay, so "00:00" appears at once.
     */
    private void startScanTimer() {
        scanStartTime = SystemClock.uptimeMillis();
        handler.postDelayed(timerRunnable, 0L);
    }
    /**
     * removeCallbacks has no effect when nothing is posted, so this can run both before a scan and
     * again in onDestroy.
     */
    private void stopScanTimer() {
        handler.removeCallbacks(timerRunnable);
        binding.progressBar.setIndeterminate(false);
    }
    /**
     * Routes the device to updateDeviceDisplay on the UI thread, since it touches views.
     */
    private void showDeviceDetails(SmartDevice smartDevice){
        runOnUiThread(() -> updateDeviceDisplay(smartDevice));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStatusBarColor(getWindow(), ColorIds.primary, true);

        binding = DataBindingUtil.setContentView(this, LayoutIds.activity_error_field_tech);
        setRootView(binding.getRoot());
        setupToolbar(binding.toolbarLayout.toolbar);
        binding.toolbarLayout.toolbarTitle.setText(getString(ResourceStrings.app_name));
        TechnicianUtils.applyWindowInsets(binding.getRoot());

        // The handler must exist before startScan runs below, because the scan timer posts through
        // it.
        this.handler = new Handler(Looper.getMainLooper());
        // English symbols keep a dot as the decimal separator whatever the device locale.
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.ENGLISH);
        symbols.setGroupingSeparator('.');
        this.decimalFormat = new DecimalFormat("0.0", symbols);

        try {
            binding.toolbarLayout.subtitleText.setText(TechnicianUtils.getAppVersionLabel(this,"Controller Monitor"));
        } catch (Exception ex) {
            MyBugfender.Log.e("ErrorFieldTechActivity", ex);
        }
        // A missing or unreadable extra leaves errorMessage null.
        try {
            Intent intent = getIntent();
            if (intent != null) {
                errorMessage = intent.getParcelableExtra("key_error_message");
            }
        } catch (Exception ex) {
            MyBugfender.Log.e("ErrorFieldTechActivity", ex);
        }

        // This activity serves as both the context and the ScannerCallback, so the found, failed
        // and finished events arrive in the methods below.
        bluetoothLeScanner = new BluetoothLeScanner("ErrorFieldTechActivity", this,this, false,false, true, false);
        startScan();
    }
    @Override
    public void onDeviceFound(BluetoothLeScanner bluetoothLeScanner, BluetoothLeDeviceStore bluetoothLeDeviceStore, SmartDevice smartDevice, Context context, boolean autoAssociate, SmartDeviceModel smartDeviceModel) {
        // Only the device whose address equals the message's MAC, ignoring case, is accepted;
        // other results are dropped. On a match, only the timer stops here, not the scan.
        if (smartDevice != null && bluetoothLeDeviceStore != null && smartDevice.getAddress().equalsIgnoreCase(errorMessage.getMacAddress())){
            ignoreCallbacks = true;
            stopScanTimer();
            showStatus("Device Found Mac: "+smartDevice.getAddress());
            showDeviceDetails(smartDevice);
        }
    }

    @Override
    public void onScanFailed(BluetoothLeScanner bluetoothLeScanner, BluetoothLeDeviceStore bluetoothLeDeviceStore, Context context, boolean autoAssociate, int errorCode) {
        // The error code is turned into text for the dialog, and its button listener ends the app
        // through dismissAndExit.
        TechnicianUtils.showErrorDialog(this, BluetoothLeScanner.scanFailureToString(errorCode), -1, (dialogInterface, which) -> dismissAndExit(dialogInterface, which));
    }
    @Override
    public void onScanFinished(BluetoothLeScanner bluetoothLeScanner, BluetoothLeDeviceStore bluetoothLeDeviceStore, Context context, boolean autoAssociate) {
        // Clears the flag that was set on a match or around a stop, once the scanner reports the
        // scan has ended.
        ignoreCallbacks = false;
    }

    @Override
    protected void onDestroy() {
        // Stops the ticker and the scan, the latter without callbacks, before the activity and its
        // binding are torn down.
        stopScanTimer();
        if (bluetoothLeScanner != null) bluetoothLeScanner.stopScanDeviceWithoutCallback();
        super.onDestroy();
    }
}
