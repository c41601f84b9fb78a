/*
 * Shows the fault flags of an ErrorMessage, passed in the launching intent, as a list of label and
 * Yes/No rows. onCreate first sets up the window and toolbar, then reads the parcel stored under
 * "key_error_message". It fills detailItems according to the message's device type id and only
 * then builds the RecyclerView adapter over that list. SollatekFFM2BB messages give sixteen rows,
 * SollatekFDE and SollatekFDEx2_V2 give two, and any other type or a missing message leaves the
 * list empty.
 */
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

public class ErrorActivity extends BaseActivity {

    private ActivityErrorMessageBinding binding;

    private ErrorMessage errorMessage;

    /**
     * Filled entirely in onCreate before setupRecyclerView hands it to the adapter; nothing here
     * notifies the adapter of later changes, so rows must be added first.
     */
    private List detailItems = new ArrayList();


    /**
     * Builds a vertical list with divider lines between rows and attaches an ItemListAdapter over
     * detailItems; it must run after detailItems is complete.
     */
    private void setupRecyclerView() {
        // Orientation 1 is the vertical constant, and false keeps the normal top-to-bottom order
        // instead of reversing it.
        LinearLayoutManager viewManager = new LinearLayoutManager(this, 1, false);
        binding.recyclerView.setLayoutManager(viewManager);
        // The divider orientation 1 matches the vertical layout, so a line is drawn between
        // consecutive rows.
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

        // The binding must be assigned before setRootView, setupToolbar and every later binding
        // access, which would otherwise dereference null.
        binding = DataBindingUtil.setContentView(this, LayoutIds.activity_error_message);
        setRootView(binding.getRoot());
        setupToolbar(binding.toolbarLayout.toolbar);
        binding.toolbarLayout.toolbarTitle.setText(getString(ResourceStrings.app_name));
        TechnicianUtils.applyWindowInsets(binding.getRoot());
        // A failure while building the version label is only logged; the subtitle keeps its layout
        // text and the screen still opens.
        try {
            binding.toolbarLayout.subtitleText.setText(TechnicianUtils.getAppVersionLabel(this,"Error Messages"));
        } catch (Exception ex) {
            MyBugfender.Log.e("ErrorActivity", ex);
        }
        // If the extra is missing or cannot be read, errorMessage stays null, the branch below is
        // skipped and the list is shown empty.
        try {
            Intent intent = getIntent();
            if (intent != null) {
                errorMessage = intent.getParcelableExtra("key_error_message");
            }
        } catch (Exception ex) {
            MyBugfender.Log.e("ErrorActivity", ex);
        }
        if (errorMessage != null){
            // Device types are matched by numeric id. Each row pairs a localized label, with the
            // second argument as its English fallback, with a localized Yes or No chosen by the
            // matching flag. For example, a true isDoorAlarm gives the row "Door Alarm" / "Yes".
            if (errorMessage.getSmartDeviceTypeId() == SmartDeviceType.SollatekFFM2BB.getSmartDeviceTypeId()){
                detailItems.add(new ErrorDetailItem(localization.get("RegulationTempFaulty","Regulation Temp Faulty"), errorMessage.isRegulationTempFaulty()? localization.get("YES","Yes"): localization.get("NO", "No")));
                detailItems.add(new ErrorDetailItem(localization.get("DefrostTempFaulty","Defrost Temp Faulty"), errorMessage.isDefrostTempFaulty()? localization.get("YES","Yes"): localization.get("NO", "No")));
                detailItems.add(new ErrorDetailItem(localization.get("CondenserTempFaulty","Condenser Temp Faulty"), errorMessage.isCondenserTempFaulty()? localization.get("YES","Yes"): localization.get("NO", "No")));
                detailItems.add(new ErrorDetailItem(localization.get("AmbientTempFaulty","Ambient Temp Faulty"), errorMessage.isAmbientTempFaulty()? localization.get("YES","Yes"): localization.get("NO", "No")));
                detailItems.add(new ErrorDetailItem(localization.get("DoorMalfunction","Door Malfunction"), errorMessage.isDoorMalfunction()? localization.get("YES","Yes"): localization.get("NO", "No")));
                detailItems.add(new ErrorDetailItem(localization.get("InputVoltageHigh","Input Voltage High"), errorMessage.isInputVoltageHigh()? localization.get("YES","Yes"): localization.get("NO", "No")));
                detailItems.add(new ErrorDetailItem(localization.get("InputVoltageLow","Input Voltage Low"), errorMessage.isInputVoltageLow()? localization.get("YES","Yes"): localization.get("NO", "No")));
                detailItems.add(new ErrorDetailItem(localization.get("CondenserTempHigh","Condenser Temp High"), errorMessage.isCondenserTempHigh()? localization.get("YES","Yes"): localization.get("NO", "No")));
                detailItems.add(new ErrorDetailItem(localization.get("CondenserTempLow","Condenser Temp Low"), errorMessage.isCondenserTempLow()? localization.get("YES","Yes"): localization.get("NO", "No")));
                detailItems.add(new ErrorDetailItem(localization.get("RefrigerationFaulty","Refrigeration Faulty"), errorMessage.isRefrigerationFaulty()? localization.get("YES","Yes"): localization.get("NO", "No")));
                detailItems.add(new ErrorDetailItem(localization.get("DoorAlarm","Door Alarm"), errorMessage.isDoorAlarm()? localization.get("YES","Yes"): localization.get("NO", "No")));
                detailItems.add(new ErrorDetailItem(localization.get("PowerCut","Power Cut"), errorMessage.isPowerCut()? localization.get("YES","Yes"): localization.get("NO", "No")));
                detailItems.add(new ErrorDetailItem(localization.get("CoolerDisabledLockedDownMode","Cooler Disabled (Locked Down Mode)"), errorMessage.isCoolerDisabledLockedDownMode()? localization.get("YES","Yes"): localization.get("NO", "No")));
                detailItems.add(new ErrorDetailItem(localization.get("CoolerDisabledLockOutMode","Cooler Disabled (Lock Out Mode)"), errorMessage.isCoolerDisabledLockOutMode()? localization.get("YES","Yes"): localization.get("NO", "No")));
                detailItems.add(new ErrorDetailItem(localization.get("isDefrost","Defrost"), errorMessage.isDefrost()? localization.get("YES","Yes"): localization.get("NO", "No")));
                detailItems.add(new ErrorDetailItem(localization.get("RemoteShutdownMode","Remote Shutdown Mode"), errorMessage.isRemoteShutdownMode()? localization.get("YES","Yes"): localization.get("NO", "No")));

            }else if (errorMessage.getSmartDeviceTypeId() == SmartDeviceType.SollatekFDE.getSmartDeviceTypeId() || errorMessage.getSmartDeviceTypeId() == SmartDeviceType.SollatekFDEx2_V2.getSmartDeviceTypeId()){
                detailItems.add(new ErrorDetailItem(localization.get("ProbOneFaulty","Regulation Probe Faulty"), errorMessage.isProbeOneFaulty()? localization.get("YES","Yes"): localization.get("NO", "No")));
                detailItems.add(new ErrorDetailItem(localization.get("ProbTwoFaulty","Door Switch Faulty"), errorMessage.isProbeTwoFaulty()? localization.get("YES","Yes"): localization.get("NO", "No")));

            }
        }
        // Called last so the adapter is created over the finished list, including when it is
        // empty.
        setupRecyclerView();
    }
}
