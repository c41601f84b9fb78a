package com.selberex.technicianapp.v2.controllerstatus;

import android.content.Intent;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import model.ControllerStatusModel;

import app.databinding.ControllerStatusBinding;
import app.technician.util.TechnicianUtils;

import com.bugfender.sdk.MyBugfender;

import res.ColorIds;
import res.LayoutIds;
import res.ResourceStrings;

import base.BaseActivity;

/**
 * Shows the controller status model passed as the "controller_status_model" extra. Every value
 * shown comes from that model, and no device is contacted.
 */
public class ControllerStatusActivity extends BaseActivity {
    private ControllerStatusBinding binding;
    private ControllerStatusModel controllerStatusModel = null;

    /**
     * Populate the ui-fields using the information from the current instance's status-model.
     */
    private void populateValues(){
        // Without a model, the value fields keep whatever text the layout gives them.
        if (controllerStatusModel !=null){
            binding.coolerSnValue.setText(controllerStatusModel.getCoolerSn());
            binding.coolerEqnValue.setText(controllerStatusModel.getCoolerEqn());
            binding.smartDeviceSnValue.setText(controllerStatusModel.getSmartDeviceSn());
            binding.macAddressValue.setText(controllerStatusModel.getMacAddress());
            binding.smartDeviceTypeValue.setText(controllerStatusModel.getSmartDeviceType());
            binding.firmwareVersionValue.setText(controllerStatusModel.getFirmwareVersion());
            binding.lastSuccessfulGprsValue.setText(controllerStatusModel.getLastSuccessfulGprs());
            binding.lastAttemptedGprsValue.setText(controllerStatusModel.getLastAttemptedGprs());
            binding.gprsStatusValue.setText(controllerStatusModel.getGprsStatus());
        }
    }

    /**
     * Populate all of the user-facing label-fields.
     */
    private void populateLabels(){
        // Each label uses the localized string for its key, or the given English text when no
        // translation exists.
        binding.coolerSnLabel.setText(localization.get("CoolerSN","Cooler SN"));
        binding.coolerEqnLabel.setText(localization.get("CoolerEQN", "Cooler EQN:"));

        binding.smartDeviceSnLabel.setText(localization.get("SmartDeviceSN", "Smart Device SN"));
        binding.macAddressLabel.setText(localization.get("MacAddress", "Mac Address:"));
        binding.smartDeviceTypeLabel.setText(localization.get("SmartDeviceType", "Smart Device Type"));
        binding.firmwareVersionLabel.setText(localization.get("FirmwareVersion", "Firmware Version: "));
        binding.lastSuccessfulGprsLabel.setText(localization.get("LastSuccessfulGPRS", "Last Successful GPRS:"));
        binding.lastAttemptedGprsLabel.setText(localization.get("LastAttemptedGPRS", "Last Attempted GPRS:"));
        binding.gprsStatusLabel.setText(String.format("%s:", localization.get("GPRSStatus", "GPRS Status")));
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
        binding = DataBindingUtil.setContentView(this, LayoutIds.activity_controller_status);
        // The root view and toolbar setup both read from the binding, so they must follow
        // setContentView.
        setRootView(binding.getRoot());
        setupToolbar(binding.toolbar.toolbar);
        binding.toolbar.toolbarTitle.setText(getString(ResourceStrings.controllerStatusTitle));
        TechnicianUtils.applyWindowInsets(binding.getRoot());
        
        //-- Subtitle text; failures are only logged.
        try {
            binding.toolbar.subtitleText.setText(TechnicianUtils.getAppVersionLabel(this, "Controller Status"));
        } catch (Exception e) {
            MyBugfender.Log.e("ControllerStatusV2", e);
        }

        try{
            //-- Is there an intent provided? Assume a controller-status model is attached as an extra.
            Intent intent = getIntent();
            if (intent!= null && intent.getExtras()!=null) {
                // An exception while reading the extra is logged and leaves the model null. The
                // activity still opens with labels only.
                controllerStatusModel = (ControllerStatusModel) intent.getExtras().getParcelable("controller_status_model");
            }
        }catch (Exception e){
            MyBugfender.Log.e("ControllerStatusV2",e);
        }

        // Labels are filled whether or not a model arrived. Values are filled only when one did.
        populateLabels();
        populateValues();
    }
}
