/*
 * Shows a one-button screen whose button opens ChooseActionV2, and runs the toolbar overflow menu,
 * where the feedback item calls UserFeedback.sendFeedback and the logout item calls the inherited
 * logout. onCreate binds the t_choose_action layout and fills the toolbar and body text.
 * onCreateOptionsMenu inflates the menu, and onPrepareOptionsMenu re-applies visibility and
 * localized titles before the menu is shown.
 */
package com.selberex.technicianapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.bugfender.sdk.MyBugfender;
import com.bugfender.sdk.UserFeedback;
import com.selberex.technicianapp.v2.ChooseActionV2;

import res.MenuRes;
import res.ResourceStrings;
import res.ColorIds;
import res.IdRes;
import res.LayoutIds;

import base.BaseActivity;

import app.databinding.ToolbarButtonBaseBinding;
import app.technician.util.TechnicianUtils;

/**
 * Screen on which the operator chooses an action.
 * "Change Controller Setting" opens {@link ChooseActionV2}.
 * Logout and User Feedback are available via the toolbar menu.
 */
public class ChooseActionActivity extends BaseActivity {
    /**
     * Starts ChooseActionV2 with no extras; this activity is not finished here, so it stays below
     * the new one.
     */
    private void openChooseActionV2(View view) {
        Intent intent = new Intent(this, ChooseActionV2.class);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(getWindow(), ColorIds.primary, true);
        ToolbarButtonBaseBinding toolbarButtonBaseBinding = DataBindingUtil.setContentView(this, LayoutIds.t_choose_action);
        setRootView(toolbarButtonBaseBinding.getRoot());
        setupToolbar(toolbarButtonBaseBinding.toolbar.toolbar);
        toolbarButtonBaseBinding.toolbar.toolbarTitle.setText(getString(ResourceStrings.toolbarTitle));
        // A failure building the version label is only logged; the subtitle keeps its layout text
        // and onCreate carries on.
        try {
            toolbarButtonBaseBinding.toolbar.subtitleText
                    .setText(TechnicianUtils.getAppVersionLabel(this, "Choose Action"));
        } catch (Exception e) {
            MyBugfender.Log.e("ChooseActionActivity", e);
        }

        // Visible strings come from localization.get, called with a key and the English text as
        // its second argument.
        toolbarButtonBaseBinding.actionButton.setText(
                localization.get("ChangeControllerSetting", "Change Controller Setting"));
        toolbarButtonBaseBinding.messageText
                .setText(localization.get("ChooseAction", "Choose Action"));

        toolbarButtonBaseBinding.actionButton.setOnClickListener(
                view -> {
                    openChooseActionV2(view);
                });
    }

    @Override // android.app.Activity
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(MenuRes.main_menu, menu);
        // menu_shown_item is made visible once, at inflation, while menu_hidden_item is hidden in
        // onPrepareOptionsMenu instead.
        menu.findItem(IdRes.menu_shown_item).setVisible(true);
        return super.onCreateOptionsMenu(menu);
    }

    @Override // android.app.Activity
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == IdRes.menu_user_feedback) {
            UserFeedback.sendFeedback(this);
        } else if (itemId == IdRes.menu_logout) {
            logout(this);
        }
        // Both handled items still fall through to the base implementation, and its result is
        // returned.
        return super.onOptionsItemSelected(item);
    }

    @Override // android.app.Activity
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Titles are set here rather than in onCreateOptionsMenu, so they are applied again each
        // time the menu is prepared. True is returned whatever the base result, so the menu is
        // allowed to show.
        super.onPrepareOptionsMenu(menu);
        menu.findItem(IdRes.menu_hidden_item).setVisible(false);
        menu.findItem(IdRes.menu_user_feedback).setTitle(
                localization.get("MenuUserFeedback", "User Feedback"));
        menu.findItem(IdRes.menu_logout).setTitle(
                localization.get("MenuLogout", "Logout"));
        return true;
    }
}
