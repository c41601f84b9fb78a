package com.selberex.technicianapp.v2.controllerstatus.v2;

import sollatek.SollatekDeviceModel;
import sollatek.SollatekFDEModel;
import sollatek.SollatekFDEx2Model;
import sollatek.SollatekFFM2BBModel;

import model.ControllerStatusModel;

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

import app.device.BluetoothUtils;
import app.databinding.FragmentDashboardBaseBinding;
import app.technician.util.TechnicianUtils;

import com.bugfender.sdk.MyBugfender;
import com.zendeto.androidlelibrary.ble.BluetoothLeDeviceStore;
import com.zendeto.androidlelibrary.ble.BluetoothLeScanner;
import com.zendeto.androidlelibrary.ble.ScanFilterMode;
import com.zendeto.androidlelibrary.ble.ScannerCallback;
import com.zendeto.androidlelibrary.ble.SmartDevice;
import com.zendeto.androidlelibrary.ble.SmartDeviceModel;
import com.zendeto.androidlelibrary.ble.SmartDeviceType;
import com.zendeto.androidlelibrary.config.DateUtils;

import res.ColorIds;
import res.LayoutIds;
import res.ResourceDrawables;
import res.ResourceStrings;

import base.BaseActivity;

import java.util.Locale;
import java.util.TimeZone;

/**
 * Controller status UI.  On creation, this activity shows the controller status model passed with the
 * creating intent, then scans over BLE for the smart device with the model's MAC address and, once found,
 * shows the device's live status.  The bluetooth scanner callbacks are further down in this file.
 */
public class ControllerStatusV2 extends BaseActivity implements ScannerCallback {
    private FragmentDashboardBaseBinding binding;
    private ControllerStatusModel       controllerStatusModel = null;
    private BluetoothLeScanner          scanner               = null;
    private boolean                     stopRequested         = false;
    /**
     * Created on the main looper in onCreate. startTimer and stopTimer use it without a null
     * check, so they must not run before onCreate sets it.
     */
    private Handler                     handler               = null;
    /**
     * Uptime in milliseconds when the current scan started. uptimeMillis does not jump when the
     * user changes the wall clock, so the elapsed time stays steady.
     */
    private long                        startTime             = 0;
    private final Runnable timerRunnable = new Runnable() {
        /**
         * Recalculates the scan timer text from the elapsed time, posts it on the ui thread
         * and schedules the next update.
         */
        @Override public void run() {
            // Example: 125400 ms elapsed gives 125 s, shown as "02:05". Minutes are not capped,
            // and %02d is only a minimum width, so 100 minutes shows "100:00".
            try{ //-- Gather the elapsed seconds and minutes and create a timer display string.
                long elapsedMillis  = SystemClock.uptimeMillis() - startTime;
                int elapsedSeconds = (int) (elapsedMillis / 1000);
                int minutes        = elapsedSeconds / 60;
                int seconds        = elapsedSeconds % 60;

                postValueText(localization.get("ScanningTimer","Scanning Timer") + " - " + String.format(Locale.ENGLISH, "%02d:%02d", minutes, seconds));
                // Re-posting from inside run keeps the timer going until stopTimer removes it. An
                // exception above skips this line, and the timer stops updating.
                handler.postDelayed(this, 300); //-- 0.3 seconds
            }catch(Exception e){
                MyBugfender.Log.e("ControllerStatusV2",e);
            }
        }//-- END run()
    };//-- END timerRunnable


    /**
     * Fetch the corresponding gprs-status message from the string array.
     * @param statusType Status code.
     * @return The matching status message, when available. When unknown, "Unknown Status".
     */
    private String gprsStatusMessage(int statusType) {
        try{
            // The array position equals the status code, so any reordering changes which message
            // each code shows.
            String[] values = new String[]
                    {
                            localization.get("SuccessfulGPRSConnection","Successful GPRS Connection"),
                            localization.get("NoResponseFromGPRSModule","No Response from GPRS module"),
                            localization.get("SIMNotDetectedOrNotWorking","SIM not detected or Not working"),
                            localization.get("FailInNetworkRegistration","Fail in Network registration"),
                            localization.get("FailInGPRSCommunication","Fail in GPRS communication"),
                            localization.get("FailInGettingLocalIP","Fail in getting Local IP"),
                            localization.get("FailInURLConnection","Fail in URL connection"),
                            localization.get("FailInDataGPRSDataSend","Fail in Data GPRS data send"),
                            localization.get("BadCloudResponse","Bad cloud response"),
                            localization.get("DevicePoweredPower","Device Powered Cycle"),
                            localization.get("CloudResponseTimeout","Cloud Response Timeout")
                    };

            // Codes 0 to 10 index the table, and 11 or more gives "Unknown Status". A negative
            // code throws inside the try, is logged, and also ends in "Unknown Status".
            if (11 > statusType)
                return  values[statusType];

            return  "Unknown Status";

        } catch (Exception e) {
            MyBugfender.Log.e("ControllerStatusV2",e);
        }

        return "Unknown Status";
    }

    /**
     * Returns a human readable date and time lying the given number of minutes before now.
     * @param lastGPRSActivity Minutes since the last GPRS activity.
     * @return Formatted date string.
     */
    private String lastGprsTime(int lastGPRSActivity) {
        try{
            long timestamp = System.currentTimeMillis();
            // The minutes are multiplied by a long, so a large count does not overflow int
            // arithmetic. Example: 90 minutes subtracts 5,400,000 ms from now, and the result is
            // divided down to whole seconds before formatting.
            return  DateUtils.getDate((timestamp - (lastGPRSActivity * 60000L)) / 1000L, TimeZone.getDefault());
        } catch (Exception e) {
            MyBugfender.Log.e("ControllerStatusV2", e);
        }

        // On failure this shows the same "Unknown Status" text as the GPRS status lookup, not a
        // date.
        return "Unknown Status";
    }

    /**
     * Attempts to translate a fan code value to a localized display string.
     * @param fanCode fan code number.
     * @return The fan name as a string. When no match, blank/"".
     */
    private String fanName(int fanCode) {
        // Codes outside 0 to 6 match no case and return the empty string. Code 0 returns the
        // literal "N/A", which is not localized.
        String fanName = "";

        switch (fanCode)
        {
            case 0:
                fanName = "N/A";
                break;
            case 1:
                fanName = localization.get("CompressorFan","Compressor");
                break;
            case 2:
                fanName = localization.get("EvaporatorFan","Evaporator Fan");
                break;
            case 3:
                fanName = localization.get("CondenserFan","Condenser Fan");
                break;
            case 4:
                fanName = localization.get("Light","Light");
                break;
            case 5:
                fanName = localization.get("Heater","Heater");
                break;
            case 6:
                fanName = localization.get("Other","Other");
                break;
        }

        return fanName;
    }

    /**
     * Causes the current activity to finish and system to exit.  This method is registered
     * with the error dialog displayed when the local bluetooth scanner fails.
     * @param dialog The intercepted dialog.
     * @param which  Action code.
     */
    private void exitApp(DialogInterface dialog, int which) {
        // The dialog is dismissed first so its window is closed before the activities finish.
        // finishAffinity also finishes the activities below this one in the task with the same
        // affinity, and System.exit then ends the process.
        dialog.dismiss();
        finishAffinity();
        System.exit(0);
    }

    /**
     * Updates the status label field in the binding using the text injected.
     * this method is used as a dispatched on the ui thread.
     * @param value Label text to inject.
     */
    private void setValueText(String value) {
        // This touches views, so it may only run on the ui thread. Other threads go through
        // postValueText.
        binding.statusText.setText(value);
    }

    /**
     * Shows the live status of the device found for the desired MAC address.
     * @param device Bluetooth device found for the desired MAC address.
     */
    private void updateDeviceStatus(SmartDevice device) {
        // Any exception below, whether from the device or a sub-model, is logged. Fields already
        // filled before it keep their new text.
        try
        { //-- Make the device status section visible.
            //----------------------------------------------------------------------------------------------------------
            binding.layoutRoot.setVisibility(View.VISIBLE);

            //-- These next two fields are easy, simply read the respective values from the device.
            //----------------------------------------------------------------------------------------------------------
            binding.titleText.setText(lastGprsTime(device.getLastGprsActivityTimeInMinute()));
            binding.subtitleText.setText(gprsStatusMessage(device.getGprsStatus()));

            // Without a Sollatek model, only the two GPRS fields above are updated.
            SollatekDeviceModel sollatekModel = device.getSmartDeviceModel().getSollatekDeviceModel();
            if (sollatekModel == null)
                return;

            // Only these three device types fill the controller section. Any other type keeps only
            // the GPRS fields.
            if (device.getSmartDeviceType() == SmartDeviceType.SollatekFFM2BB) {
                //-- Try to fetch and validate the corresponding sub-model.
                SollatekFFM2BBModel st = sollatekModel.getFfm2bbModel();
                if (st == null)
                    return;
                //------------------------------------------------------------------------------------------------------
                binding.dateText.setText(st.getControllerModel());
                binding.timeText.setText(String.format("%s: %s", localization.get("CompressorFan", "Compressor"), st.isCompressorOn() ? localization.get("On", "On") : localization.get("Off", "Off")));
                // For this type the rows are fixed: the second fan row shows the light and the
                // first shows the evaporator fan, with no fan codes involved.
                binding.valueText.setText(String.format("%s: %s", localization.get("Light", "Light"), st.isLightOn() ? localization.get("On", "On") : localization.get("Off", "Off")));
                binding.unitText.setText(String.format("%s: %s", localization.get("EvaporatorFan", "Evaporator Fan"), st.isEvaporatorFanOn() ? localization.get("On", "On") : localization.get("Off", "Off")));
                binding.labelText.setText(String.format("%s: %s", localization.get("Door", "Door"), st.isDoorOpen() ? localization.get("Open", "Open") : localization.get("CLOSE", "Close")));
                binding.nameText.setText(String.format("%s", BluetoothUtils.toDisplayString(st.getControllerVersion())));
                // For this type, -50 marks an invalid reading, and a valid reading is shown as is.
                // The FDE types instead divide by ten. The fault flag is checked before the value.
                if (st.isTemperatureFaulty()) //-- Faulty?
                    binding.codeText.setText(localization.get("Faulty", "Faulty"));
                else if (st.getTemperature() == -50)
                    //-- Not valid temperature value?
                    binding.codeText.setText("N/A");
                else
                    //-- Temperature is valid?
                    binding.codeText.setText(String.format("%s ℃", st.getTemperature()));
            } else if (device.getSmartDeviceType() == SmartDeviceType.SollatekFDE) {
                SollatekFDEModel st = sollatekModel.getFdeModel();
                binding.timeText.setText(String.format("%s: %s", localization.get("CompressorFan", "Compressor"), st.isCompressorOn() ? localization.get("On", "On") : localization.get("Off", "Off")));
                binding.labelText.setText(String.format("%s: %s", localization.get("Door", "Door"), st.isDoorOpen() ? localization.get("Open", "Open") : localization.get("CLOSE", "Close")));
                binding.dateText.setText(st.getControllerModel());
                binding.codeText.setText(String.format("%s ℃", st.getTemperature()));
                binding.nameText.setText(st.getControllerVersion());

                // The text set above is always replaced by one of these branches. The raw reading
                // is divided by ten for display, and a magnitude of 600 or more in either
                // direction shows "N/A".
                if (st.isTemperatureFaulty()) //-- Faulty?
                    binding.codeText.setText(localization.get("Faulty", "Faulty"));
                else if (Math.abs(st.getTemperature()) >= 600) //-- Not valid temperature value?
                    binding.codeText.setText("N/A");
                else //-- Temperature is valid?
                    binding.codeText.setText(String.format("%s ℃", st.getTemperature() / 10));

                //-- Show or hide the first fan row by its fan code.
                if (!TextUtils.isEmpty(String.valueOf(st.getFanOneType()))) {
                    int fanStatus = st.getFanOneType(); //Get Fan Code
                    if (fanStatus == 2 || fanStatus == 3) {
                        //Evaporator Fan Or Condenser Fan
                        binding.iconImage.setVisibility(View.VISIBLE);
                        binding.iconImage.setImageResource(ResourceDrawables.ic_fan);
                        binding.unitText.setVisibility(View.VISIBLE);
                    } else if (fanStatus == 4) {
                        //Light
                        binding.iconImage.setVisibility(View.VISIBLE);
                        binding.iconImage.setImageResource(ResourceDrawables.ic_light);
                        binding.unitText.setVisibility(View.VISIBLE);
                    } else if (fanStatus == 5) {
                        //Heater
                        binding.iconImage.setVisibility(View.VISIBLE);
                        binding.iconImage.setImageResource(ResourceDrawables.ic_heater);
                        binding.unitText.setVisibility(View.VISIBLE);
                    } else {
                        //Others (OR) None
                        binding.iconImage.setVisibility(View.INVISIBLE);
                        binding.unitText.setVisibility(View.INVISIBLE);
                    }
                    String fanValue = fanName(fanStatus);
                    String status = st.isFanOneOn() ? localization.get("On", "On") : localization.get("Off", "Off");
                    binding.unitText.setText(String.format("%s: %s", fanValue, status));
                } else {
                    st.getFanOneType();
                }

                //-- Show or hide the second fan row by its fan code.
                if (!TextUtils.isEmpty(String.valueOf(st.getFanTwoType()))) {
                    int fanStatus = st.getFanTwoType();//Get Fan Code
                    if (fanStatus == 2 || fanStatus == 3) {
                        //Evaporator Fan Or Condenser Fan
                        binding.arrowImage.setVisibility(View.VISIBLE);
                        binding.arrowImage.setImageResource(ResourceDrawables.ic_fan);
                        binding.valueText.setVisibility(View.VISIBLE);
                    } else if (fanStatus == 4) {
                        //Light
                        binding.arrowImage.setVisibility(View.VISIBLE);
                        binding.arrowImage.setImageResource(ResourceDrawables.ic_light);
                        binding.valueText.setVisibility(View.VISIBLE);
                    } else if (fanStatus == 5) {
                        //Heater
                        binding.arrowImage.setVisibility(View.VISIBLE);
                        binding.arrowImage.setImageResource(ResourceDrawables.ic_heater);
                        binding.valueText.setVisibility(View.VISIBLE);
                    } else {
                        //Others (OR) None
                        binding.arrowImage.setVisibility(View.INVISIBLE);
                        binding.valueText.setVisibility(View.INVISIBLE);
                    }
                    String fanValue = fanName(fanStatus);
                    String status = st.isFanTwoOn() ? localization.get("On", "On") : localization.get("Off", "Off");
                    binding.valueText.setText(String.format("%s: %s", fanValue, status));
                } else {
                    st.getFanTwoType();
                }
            } else if (device.getSmartDeviceType() == SmartDeviceType.SollatekFDEx2_V2) {
                //-- Fetch the corresponding sub-model.
                SollatekFDEx2Model st = sollatekModel.getFdex2Model();
                //------------------------------------------------------------------------------------------------------
                binding.timeText.setText(String.format("%s: %s", localization.get("CompressorFan", "Compressor"), st.isCompressorOn() ? localization.get("On", "On") : localization.get("Off", "Off")));
                binding.labelText.setText(String.format("%s: %s", localization.get("Door", "Door"), st.isDoorOpen() ? localization.get("Open", "Open") : localization.get("CLOSE", "Close")));
                binding.dateText.setText(st.getControllerModel());
                binding.codeText.setText(String.format("%s ℃", st.getTemperature()));
                binding.nameText.setText(st.getControllerVersion());

                if (st.isTemperatureFaulty()) //-- Faulty?
                    binding.codeText.setText(localization.get("Faulty", "Faulty"));
                else if (Math.abs(st.getTemperature()) >= 600) //-- Not valid temperature value?
                    binding.codeText.setText("N/A");
                else //-- Temperature is valid?
                    binding.codeText.setText(String.format("%s ℃", st.getTemperature() / 10));

                //-- Show or hide the first fan row by its fan code.
                if (!TextUtils.isEmpty(String.valueOf(st.getFanOneType()))) {
                    int fanStatus = st.getFanOneType(); //Get Fan Code
                    if (fanStatus == 2 || fanStatus == 3) {
                        //Evaporator Fan Or Condenser Fan
                        binding.iconImage.setVisibility(View.VISIBLE);
                        binding.iconImage.setImageResource(ResourceDrawables.ic_fan);
                        binding.unitText.setVisibility(View.VISIBLE);
                    } else if (fanStatus == 4) {
                        //Light
                        binding.iconImage.setVisibility(View.VISIBLE);
                        binding.iconImage.setImageResource(ResourceDrawables.ic_light);
                        binding.unitText.setVisibility(View.VISIBLE);
                    } else if (fanStatus == 5) {
                        //Heater
                        binding.iconImage.setVisibility(View.VISIBLE);
                        binding.iconImage.setImageResource(ResourceDrawables.ic_heater);
                        binding.unitText.setVisibility(View.VISIBLE);
                    } else {
                        //Others (OR) None
                        binding.iconImage.setVisibility(View.INVISIBLE);
                        binding.unitText.setVisibility(View.INVISIBLE);
                    }
                    String fanValue = fanName(fanStatus);
                    String status = st.isFanOneOn() ? localization.get("On", "On") : localization.get("Off", "Off");
                    binding.unitText.setText(String.format("%s: %s", fanValue, status));
                } else {
                    st.getFanOneType();
                }

                //-- Show or hide the second fan row by its fan code.
                if (!TextUtils.isEmpty(String.valueOf(st.getFanTwoType()))) {
                    int fanStatus = st.getFanTwoType();//Get Fan Code
                    if (fanStatus == 2 || fanStatus == 3) {
                        //Evaporator Fan Or Condenser Fan
                        binding.arrowImage.setVisibility(View.VISIBLE);
                        binding.arrowImage.setImageResource(ResourceDrawables.ic_fan);
                        binding.valueText.setVisibility(View.VISIBLE);
                    } else if (fanStatus == 4) {
                        //Light
                        binding.arrowImage.setVisibility(View.VISIBLE);
                        binding.arrowImage.setImageResource(ResourceDrawables.ic_light);
                        binding.valueText.setVisibility(View.VISIBLE);
                    } else if (fanStatus == 5) {
                        //Heater
                        binding.arrowImage.setVisibility(View.VISIBLE);
                        binding.arrowImage.setImageResource(ResourceDrawables.ic_heater);
                        binding.valueText.setVisibility(View.VISIBLE);
                    } else {
                        //Others (OR) None
                        binding.arrowImage.setVisibility(View.INVISIBLE);
                        binding.valueText.setVisibility(View.INVISIBLE);
                    }
                    String fanValue = fanName(fanStatus);
                    String status = st.isFanTwoOn() ? localization.get("On", "On") : localization.get("Off", "Off");
                    binding.valueText.setText(String.format("%s: %s", fanValue, status));
                } else {
                    st.getFanTwoType();
                }
            }
        } catch (Exception e) {
            MyBugfender.Log.e("ControllerStatusV2", e);
        }
    }//-- END updateDeviceStatus()

    /**
     * Posts the given status text to the status label on the ui thread.
     * @param value Next status value to post on the ui thread.
     */
    private void postValueText(String value) {
        // This can be called from any thread. runOnUiThread runs the update at once when already
        // on the ui thread and posts it otherwise.
        runOnUiThread(()-> setValueText(value));
    }

    /**
     * Populate the ui-fields using the information from the current instance's status-model.
     */
    private void populateValues() {
        // The GPRS status and last attempted values are left to the live device update, unlike the
        // activity without a scan.
        if (controllerStatusModel != null) {
            binding.detailText.setText(controllerStatusModel.getCoolerSn());
            binding.noteText.setText(controllerStatusModel.getCoolerEqn());
            binding.hintText.setText(controllerStatusModel.getSmartDeviceSn());
            binding.summaryText.setText(controllerStatusModel.getMacAddress());
            binding.remarkText.setText(controllerStatusModel.getSmartDeviceType());
            binding.amountText.setText(controllerStatusModel.getFirmwareVersion());
            binding.countText.setText(controllerStatusModel.getLastSuccessfulGprs());
        }
    }

    /**
     * Populate all of the user-facing label-fields.
     */
    private void populateLabels() {
        binding.rateText.setText(localization.get("CoolerSN", "Cooler SN"));
        binding.priceText.setText(localization.get("CoolerEQN", "Cooler EQN:"));

        binding.costText.setText(localization.get("SmartDeviceSN", "Smart Device SN"));
        binding.stateText.setText(localization.get("MacAddress", "Mac Address:"));
        binding.modeText.setText(localization.get("SmartDeviceType", "Smart Device Type"));
        binding.levelText.setText(localization.get("FirmwareVersion", "Firmware Version: "));
        binding.footerText.setText(localization.get("LastSuccessfulGPRS", "Last Successful GPRS:"));
        binding.captionText.setText(localization.get("LastAttemptedGPRS", "Last Attempted GPRS:"));
        binding.extraText.setText(String.format("%s:", localization.get("GPRSStatus", "GPRS Status")));
    }

    /**
     * Restarts the bluetooth scanner so that it looks for the device with the
     * model's MAC address, and starts the scan timer.  When the MAC address is
     * blank, shows a message instead.
     */
    private void startScan(){
        // Without a scanner there is nothing to restart. onCreate creates the scanner just before
        // its first call here.
        if (scanner == null )
            return;

        // Any running timer and scan are stopped first, so a restart does not leave two timers
        // posting. stopRequested is raised only around the stop call.
        stopTimer();
        stopRequested = true;
        scanner.stopScanDevice();
        stopRequested = false;

        // The model must be set by this point, because its MAC address is read here without a null
        // check.
        if (!TextUtils.isEmpty(controllerStatusModel.getMacAddress())) {
            binding.progressBar.setIndeterminate(true);
            startTimer();
            // The address is upper-cased before it reaches the scanner. onDeviceFound compares
            // addresses ignoring case.
            scanner.setSpecificMacAddressForScanning(controllerStatusModel.getMacAddress().toUpperCase());
            scanner.startScanDevice(-1, true, ScanFilterMode.SmartDevices);
            binding.progressBar.setIndeterminate(true);
        } else {
            binding.statusText.setText(localization.get("MacAddressBlank","Mac Address cannot be blank"));
        }
    }

    /**
     * Starts the scan timer from the current uptime and posts its first update at once.
     */
    private void startTimer() {
        // A zero delay shows "00:00" on the next main loop pass instead of after a full interval.
        startTime = SystemClock.uptimeMillis();
        handler.postDelayed(timerRunnable, 0);
    }

    /**
     * Disable the scan timer.
     */
    private void stopTimer() {
        // This removes every pending timer post and also stops the progress bar's indeterminate
        // animation.
        handler.removeCallbacks(timerRunnable);
        binding.progressBar.setIndeterminate(false);
    }

    /**
     * Simple call-wrapper for {@link #updateDeviceStatus(SmartDevice)} such that
     * the operation may be dispatched on the ui thread.
     * @param device Device that was found.
     */
    private void showDevice(SmartDevice device) {
        // Scan results may arrive off the ui thread, and updateDeviceStatus touches views.
        runOnUiThread(()-> updateDeviceStatus(device));
    }

    /**
     * {@inheritDoc}
     * @param savedInstanceState If the activity is being re-initialized after
     *     previously being shut down then this Bundle contains the data it most
     *     recently supplied in {@link #onSaveInstanceState}.  <b><i>Note: Otherwise it is null.</i></b>
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(getWindow(), ColorIds.primary,  true);
        //-- First order of business: initialize binding, inflate, and set content view.
        binding = DataBindingUtil.setContentView(this, LayoutIds.activity_controller_status_v2);
        setRootView(binding.getRoot());
        setupToolbar(binding.toolbar.toolbar);
        binding.toolbar.toolbarTitle.setText(getString(ResourceStrings.controllerStatusTitle));
        TechnicianUtils.applyWindowInsets(binding.getRoot());

        // The handler must exist before startScan runs below, because startScan calls stopTimer
        // and startTimer.
        handler = new Handler(Looper.getMainLooper());

        try {
            binding.toolbar.subtitleText.setText(TechnicianUtils.getAppVersionLabel(this, "Controller Status"));
        } catch (Exception e) {
            MyBugfender.Log.e("ControllerStatusV2", e);
        }

        try {
            Intent intent = getIntent();
            if (intent != null && intent.getExtras() != null) {
                //-- Assume a controller-status model is attached as an extra.
                controllerStatusModel = intent.getExtras().getParcelable("controller_status_model");
            }
        }catch (Exception e){
            MyBugfender.Log.e("ControllerStatusV2", e);
        }

        populateLabels();
        populateValues();
        // This activity is passed in twice and implements ScannerCallback, so scan results come
        // back to the handlers below.
        scanner = new BluetoothLeScanner("ControllerStatusV2",
                this, this, false, false, true, false);
        // startScan needs the handler, the model and the scanner, so it runs last.
        startScan();
    }

    //-- BLUETOOTH CALLBACK/EVENT HANDLERS.
    //==================================================================================================================

    /**
     * {@inheritDoc}
     * @param scanner          Responsive scanner component.
     * @param deviceStore      Device local store instance.
     * @param device           The device that was found.
     * @param context          Current context.
     * @param isDfuMode        Flag passed by the scanner.
     * @param smartDeviceModel The decoded device model.
     */
    @Override
    public void onDeviceFound(BluetoothLeScanner scanner, BluetoothLeDeviceStore deviceStore, SmartDevice device, Context context, boolean autoAssociate, SmartDeviceModel smartDeviceModel) {
        // Only a device whose address matches the model's MAC address, ignoring case, stops the
        // timer and is shown. Every other scan result is ignored.
        if (device!=null && deviceStore!= null && device.getAddress().equalsIgnoreCase(controllerStatusModel.getMacAddress())){
            stopRequested = true;
            stopTimer();
            postValueText("Device Found Mac: " + device.getAddress());
            showDevice(device);
        }
    }

    /**
     * {@inheritDoc}
     * @param scanner     Responsive scanner component.
     * @param deviceStore Device local store instance.
     * @param context     Current context.
     */
    @Override
    public void onScanFinished(BluetoothLeScanner scanner, BluetoothLeDeviceStore deviceStore, Context context, boolean autoAssociate) {

    }

    /**
     * {@inheritDoc}
     * Shows the scan failure in a dialog that exits the app when closed.
     * @param error Scan failure code.
     */
    @Override
    public void onScanFailed(BluetoothLeScanner scanner, BluetoothLeDeviceStore deviceStore, Context context, boolean autoAssociate, int error) {
        TechnicianUtils.showErrorDialog(this, BluetoothLeScanner.scanFailureToString(error), -1, this::exitApp);
    }

    @Override
    protected void onDestroy() {
        stopTimer();
        if (scanner != null) scanner.stopScanDeviceWithoutCallback();
        super.onDestroy();
    }
}
