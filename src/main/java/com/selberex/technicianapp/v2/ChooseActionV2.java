package com.selberex.technicianapp.v2;

import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import app.databinding.FragmentCalculatorBinding;
import app.technician.util.TechnicianUtils;

import base.BaseActivity;

import com.bugfender.sdk.MyBugfender;

import res.ColorIds;
import res.LayoutIds;
import res.ResourceStrings;

/**
 * The v2 action chooser: the place from which the v2 screens are opened.
 */
public class ChooseActionV2 extends BaseActivity {
    private FragmentCalculatorBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(getWindow(), ColorIds.primary, true);
        binding = DataBindingUtil.setContentView(this, LayoutIds.choose_action_v2);
        setRootView(binding.getRoot());
        setupToolbar(binding.toolbarBinding.toolbar);
        binding.toolbarBinding.toolbarTitle.setText(getString(ResourceStrings.toolbarTitle));
        try {
            binding.toolbarBinding.subtitleText.setText(TechnicianUtils.getAppVersionLabel(this, "Choose Action"));
        } catch (Exception e) {
            MyBugfender.Log.e("ChooseActionV2", e);
        }
        binding.headerText.setText(localization.get("ChooseAction", "Choose Action"));
    }
}
