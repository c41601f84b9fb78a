package com.selberex.technicianapp.v2.error;

import android.content.Intent;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.databinding.ActivityErrorMessageBinding;
import app.technician.util.TechnicianUtils;
import app.ui.ItemListAdapter;

import com.bugfender.sdk.MyBugfender;
import com.zendeto.androidlelibrary.ble.SmartDeviceType;

import res.ColorIds;
import res.LayoutIds;
import res.ResourceStrings;

import errors.ErrorDetailItem;
import errors.ErrorMessage;

import base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the fault flags carried in the "key_error_message" extra as a list of label and Yes/No
 * rows. The rows depend on the controller type.
 */
public class ErrorActivity extends BaseActivity {

    private ActivityErrorMessageBinding binding;

    private ErrorMessage errorMessage;

    /**
     * This list is handed to the adapter as is. It must be filled before setupRecyclerView runs,
     * because nothing notifies the adapter later.
     */
    private List detailItems = new ArrayList();


    private void setupRecyclerView() {
        // 1 is LinearLayoutManager.VERTICAL, and false means the list is not reversed.
        LinearLayoutManager viewManager = new LinearLayoutManager(this, 1, false);
        binding.recyclerView.setLayoutManager(viewManager);
        // The divider orientation (1, vertical) must match the layout manager, or the dividers are
        // drawn on the wrong axis.
        androidx.recyclerview.widget.DividerItemDecoration dividerItemDecoration = new androidx.recyclerview.widget.DividerItemDecoration(this.binding.recyclerView.getContext(), 1);
        binding.recyclerView.addItemDecoration(dividerItemDecoration);
        // Create the adapter
        ItemListAdapter itemListAdapter = new ItemListAdapter(detailItems);
        binding.recyclerView.setAdapter(itemListAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStatusBarColor(getWindow(), ColorIds.primary, true);

        binding = DataBindingUtil.setContentView(this, LayoutIds.activity_error_message);
        setRootView(binding.getRoot());
        setupToolbar(binding.toolbarLayout.toolbar);
        binding.toolbarLayout.toolbarTitle.setText(getString(ResourceStrings.app_name));
        TechnicianUtils.applyWindowInsets(binding.getRoot());
        // A failure to build the version label only leaves the subtitle unset and does not stop
        // the screen.
        try {
            binding.toolbarLayout.subtitleText.setText(TechnicianUtils.getAppVersionLabel(this,"Error Messages"));
        } catch (Exception ex) {
            MyBugfender.Log.e("ErrorActivity", ex);
        }
        // If the extra is missing or cannot be read, errorMessage stays null and the list is shown
        // empty.
        try {
            Intent intent = getIntent();
            if (intent != null) {
                errorMessage = intent.getParcelableExtra("key_error_message");
            }
        } catch (Exception ex) {
            MyBugfender.Log.e("ErrorActivity", ex);
        }
        if (errorMessage != null){
            // FFM2BB controllers report 16 separate flags, listed in this fixed order.
            if (errorMessage.getSmartDeviceTypeId() == SmartDeviceType.SollatekFFM2BB.getSmartDeviceTypeId()){
                detailItems.add(new ErrorDetailItem(LocalizedStrings.translate("RegulationTempFaulty","Regulation Temp Faulty"), errorMessage.isRegulationTempFaulty()? LocalizedStrings.translate("YES","Yes"): LocalizedStrings.translate("NO", "No")));
                detailItems.add(new ErrorDetailItem(LocalizedStrings.translate("DefrostTempFaulty","Defrost Temp Faulty"), errorMessage.isDefrostTempFaulty()? LocalizedStrings.translate("YES","Yes"): LocalizedStrings.translate("NO", "No")));
                detailItems.add(new ErrorDetailItem(LocalizedStrings.translate("CondenserTempFaulty","Condenser Temp Faulty"), errorMessage.isCondenserTempFaulty()? LocalizedStrings.translate("YES","Yes"): LocalizedStrings.translate("NO", "No")));
                detailItems.add(new ErrorDetailItem(LocalizedStrings.translate("AmbientTempFaulty","Ambient Temp Faulty"), errorMessage.isAmbientTempFaulty()? LocalizedStrings.translate("YES","Yes"): LocalizedStrings.translate("NO", "No")));
                detailItems.add(new ErrorDetailItem(LocalizedStrings.translate("DoorMalfunction","Door Malfunction"), errorMessage.isDoorMalfunction()? LocalizedStrings.translate("YES","Yes"): LocalizedStrings.translate("NO", "No")));
                detailItems.add(new ErrorDetailItem(LocalizedStrings.translate("InputVoltageHigh","Input Voltage High"), errorMessage.isInputVoltageHigh()? LocalizedStrings.translate("YES","Yes"): LocalizedStrings.translate("NO", "No")));
                detailItems.add(new ErrorDetailItem(LocalizedStrings.translate("InputVoltageLow","Input Voltage Low"), errorMessage.isInputVoltageLow()? LocalizedStrings.translate("YES","Yes"): LocalizedStrings.translate("NO", "No")));
                detailItems.add(new ErrorDetailItem(LocalizedStrings.translate("CondenserTempHigh","Condenser Temp High"), errorMessage.isCondenserTempHigh()? LocalizedStrings.translate("YES","Yes"): LocalizedStrings.translate("NO", "No")));
                detailItems.add(new ErrorDetailItem(LocalizedStrings.translate("CondenserTempLow","Condenser Temp Low"), errorMessage.isCondenserTempLow()? LocalizedStrings.translate("YES","Yes"): LocalizedStrings.translate("NO", "No")));
                detailItems.add(new ErrorDetailItem(LocalizedStrings.translate("RefrigerationFaulty","Refrigeration Faulty"), errorMessage.isRefrigerationFaulty()? LocalizedStrings.translate("YES","Yes"): LocalizedStrings.translate("NO", "No")));
                detailItems.add(new ErrorDetailItem(LocalizedStrings.translate("DoorAlarm","Door Alarm"), errorMessage.isDoorAlarm()? LocalizedStrings.translate("YES","Yes"): LocalizedStrings.translate("NO", "No")));
                detailItems.add(new ErrorDetailItem(LocalizedStrings.translate("PowerCut","Power Cut"), errorMessage.isPowerCut()? LocalizedStrings.translate("YES","Yes"): LocalizedStrings.translate("NO", "No")));
                detailItems.add(new ErrorDetailItem(LocalizedStrings.translate("CoolerDisabledLockedDownMode","Cooler Disabled (Locked Down Mode)"), errorMessage.isCoolerDisabledLockedDownMode()? LocalizedStrings.translate("YES","Yes"): LocalizedStrings.translate("NO", "No")));
                detailItems.add(new ErrorDetailItem(LocalizedStrings.translate("CoolerDisabledLockOutMode","Cooler Disabled (Lock Out Mode)"), errorMessage.isCoolerDisabledLockOutMode()? LocalizedStrings.translate("YES","Yes"): LocalizedStrings.translate("NO", "No")));
                detailItems.add(new ErrorDetailItem(LocalizedStrings.translate("isDefrost","Defrost"), errorMessage.isDefrost()? LocalizedStrings.translate("YES","Yes"): LocalizedStrings.translate("NO", "No")));
                detailItems.add(new ErrorDetailItem(LocalizedStrings.translate("RemoteShutdownMode","Remote Shutdown Mode"), errorMessage.isRemoteShutdownMode()? LocalizedStrings.translate("YES","Yes"): LocalizedStrings.translate("NO", "No")));

            }else if (errorMessage.getSmartDeviceTypeId() == SmartDeviceType.SollatekFDE.getSmartDeviceTypeId() || errorMessage.getSmartDeviceTypeId() == SmartDeviceType.SollatekFDEx2_V2.getSmartDeviceTypeId()){
                // FDE and FDEx2_V2 controllers report only the two probe flags. The translation
                // keys stay "ProbOneFaulty"/"ProbTwoFaulty" even though the English fallback
                // labels differ. Any other device type gets no rows.
                detailItems.add(new ErrorDetailItem(LocalizedStrings.translate("ProbOneFaulty","Regulation Probe Faulty"), errorMessage.isProbeOneFaulty()? LocalizedStrings.translate("YES","Yes"): LocalizedStrings.translate("NO", "No")));
                detailItems.add(new ErrorDetailItem(LocalizedStrings.translate("ProbTwoFaulty","Door Switch Faulty"), errorMessage.isProbeTwoFaulty()? LocalizedStrings.translate("YES","Yes"): LocalizedStrings.translate("NO", "No")));

            }
        }
        // This runs last so the adapter is attached only after detailItems is complete.
        setupRecyclerView();
    }
}
