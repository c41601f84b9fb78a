/*
 * Inflates the demo layout through data binding and sets its root and both parameter fields to
 * VISIBLE, holding no other state or logic.
 */
package com.selberex.technicianapp.v2;

import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import res.LayoutIds;

import base.BaseActivity;

import app.databinding.ParameterFieldsBinding;

import app.technician.util.TechnicianUtils;

/**
 * Shows the ParameterField view: the demo layout's two parameter fields, made visible, with window
 * insets applied.
 */
public class DemoActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Insets are applied before visibility is set, and the explicit VISIBLE calls show the
        // fields whatever the layout declares.
        ParameterFieldsBinding binding = DataBindingUtil.setContentView(DemoActivity.this, LayoutIds.activity_demo);
        TechnicianUtils.applyWindowInsets(binding.getRoot());
        binding.getRoot().setVisibility(View.VISIBLE);
        binding.getRoot().setVisibility(View.VISIBLE);
        binding.firstField.setVisibility(View.VISIBLE);
        binding.secondField.setVisibility(View.VISIBLE);
    }
}
