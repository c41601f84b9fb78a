package com.selberex.technicianapp.v2;

import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import resources.LayoutIds;

import base.BaseActivity;

import databinding.DemoBinding;

import app.technician.util.TechnicianUtils;

/**
 * Shows the demo layout with its root, inner included view and button forced visible, and window
 * insets applied.
 */
public class DemoActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DemoBinding binding = DataBindingUtil.setContentView(DemoActivity.this, LayoutIds.activityDemo);
        TechnicianUtils.applyWindowInsets(binding.getRoot());
        binding.demoRoot.setVisibility(View.VISIBLE);
        binding.demoRoot.setVisibility(View.VISIBLE);
        binding.demoInclude.demoInnerView.setVisibility(View.VISIBLE);
        binding.demoButton.setVisibility(View.VISIBLE);
    }
}
