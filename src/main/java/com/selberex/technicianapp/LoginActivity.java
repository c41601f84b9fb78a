/*
 * Logs a technician in on the server picked from ServerConfig's list. The picked server's place in
 * servers is kept in serverPosition, and showServer writes that server's id to AppPreferences as
 * the prefix index at once, so the choice holds even before a login. A tap on the login button
 * checks the input on the main thread. It then runs the secure-connection check and the login
 * request on an io thread and hands the HttpModel back to onLoginResult on the main thread. A
 * successful reply fills the session preferences and replaces this screen with
 * ChooseActionActivity; any other outcome ends in a dialog.
 */
package com.selberex.technicianapp;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.databinding.DataBindingUtil;

import app.databinding.FragmentFormBinding;
import app.device.AppPreferences;
import app.device.ServerConfig;
import app.device.ServerUrlLookup;
import app.technician.util.DialogHelper;
import app.technician.util.TechnicianUtils;

import base.BaseActivity;

import com.bugfender.sdk.MyBugfender;
import com.google.gson.Gson;
import com.selberex.technicianapp.model.LoginModel;
import com.selberex.technicianapp.networkUtil.ApiClient;
import com.zendeto.androidlelibrary.encryption.AdvancedEncryptionStandard;
import com.zendeto.androidlelibrary.model.HttpModel;
import com.zendeto.androidlelibrary.model.ServerInfoModel;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import network.NetworkUtils;

import org.json.JSONObject;

import res.ColorIds;
import res.LayoutIds;
import res.ResourceStrings;

/**
 * The launcher: the technician picks a server, types user name and password and logs in. A good
 * login stores the session and opens Choose Action.
 */
public class LoginActivity extends BaseActivity {
    private static final String TAG = "LoginActivity";
    private FragmentFormBinding binding;
    /**
     * Loaded once in onCreate; serverPosition indexes this list, while AppPreferences and the URL
     * lookup use each server's id.
     */
    private List<ServerInfoModel> servers;
    /**
     * Stays 0 when no saved id matches, so the first server is chosen by default.
     */
    private int serverPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(getWindow(), ColorIds.primary, true);
        binding = DataBindingUtil.setContentView(this, LayoutIds.activity_login);
        setRootView(binding.getRoot());
        setupToolbar(binding.toolbarBinding.toolbar);
        binding.toolbarBinding.toolbarTitle.setText(getString(ResourceStrings.toolbarTitle));
        try {
            binding.toolbarBinding.subtitleText.setText(TechnicianUtils.getAppVersionLabel(this, "Login"));
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
        servers = ServerConfig.getServerList(this);
        // Picks the saved server by id, and if several share it the last one wins. Example: ids
        // [1, 4, 7] with saved id 4 give position 1.
        for (int i = 0; i < servers.size(); i++) {
            if (servers.get(i).getId() == AppPreferences.getPrefixIndex(this)) serverPosition = i;
        }
        binding.titleText.setText(localization.get("Login", "Login"));
        binding.labelText.setText(localization.get("Server", "Server"));
        // The dialog opens on the current position, and a choice is saved at once through
        // showServer, before any login.
        binding.valueText.setOnClickListener(v -> TechnicianUtils.showSingleChoiceDialog(this, localization.get("Server", "Server"),
                Arrays.asList(ServerConfig.getServerNames(servers)), (dialog, which) -> {
                    dialog.dismiss();
                    serverPosition = which;
                    showServer();
                }, serverPosition));
        // Also rewrites the prefix index, so a saved id that matched no server becomes the first
        // server's id.
        showServer();
        binding.inputLayout.setHint(localization.get("UserNameHint", "Username"));
        binding.editText.setHint(localization.get("PasswordHint", "Password"));
        binding.confirmButton.setText(localization.get("Login", "Login"));
        binding.confirmButton.setOnClickListener(v -> onLoginClicked());
        binding.cancelButton.setText(localization.get("ForgotPassword", "Forgot password"));
        // Forgot Password is given the server id, not its position in the list.
        binding.cancelButton.setOnClickListener(v -> startActivity(new Intent(this, ForgotPassword.class)
                .putExtra("extra_Server_Index", serverId())));
    }

    /** Shows the chosen server and makes it the current one, which the secure-connection check reads. */
    private void showServer() {
        // An empty list shows no name, and serverId then yields 0.
        binding.valueText.setText(servers.isEmpty() ? "" : servers.get(serverPosition).getName());
        AppPreferences.setPrefixIndex(this, serverId());
    }

    private int serverId() {
        return servers.isEmpty() ? 0 : servers.get(serverPosition).getId();
    }

    private void onLoginClicked() {
        // The user name is trimmed, but the password is taken as typed, so its spaces count.
        String userName = String.valueOf(binding.inputText.getText()).trim();
        String password = binding.editText.getText().toString();
        // Checks run in this order and only the first failure is shown: connection, then user
        // name, then password.
        if (!NetworkUtils.isInternetAvailable(this)) {
            DialogHelper.showDialog(this, localization.get("CheckInternet", "Please check your internet connection and try again."), null, false);
        } else if (TextUtils.isEmpty(userName)) {
            DialogHelper.showDialog(this, localization.get("UsernameCannotBlank", "The username cannot be blank"), null, false);
        } else if (TextUtils.isEmpty(password)) {
            DialogHelper.showDialog(this, localization.get("PasswordCannotBlank", "The password cannot be blank"), null, false);
        } else {
            showProgress(localization.get("SecurityChecking", "Checking for secure connection..."));
            // Both the certificate check and the request run on an io thread. A failed check skips
            // the request and passes a bare HttpModel on, and a thrown error only hides the
            // progress, with no dialog.
            Single.fromCallable(() -> TechnicianUtils.checkSecureConnection(this) ? login(userName, password) : new HttpModel())
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(model -> onLoginResult(model, userName), e -> hideProgress());
        }
    }

    /**
     * Runs on the io thread from onLoginClicked; the URL comes from the chosen server's id, and
     * the credentials go as the userName and password parameters.
     */
    private HttpModel login(String userName, String password) throws Exception {
        String url = ServerUrlLookup.getServerUrl(this, serverId());
        Map<String, String> params = new HashMap<>();
        params.put("userName", userName);
        params.put("password", password);
        return new ApiClient(url, this).loginV2(url, params);
    }

    /**
     * A missing URL and an SSL error are handled before the body is parsed, each ending in its own
     * dialog.
     */
    private void onLoginResult(HttpModel model, String userName) {
        hideProgress();
        // A null URL gets the dialog that names both causes: no connection or no certificate.
        if (model.getUrl() == null) {
            TechnicianUtils.showErrorDialog(this, localization.get("SecurityAlert", "No internet connection detected. Please check your network settings and try again \nOR\nSSL certificate was not found."), -1, (dialog, which) -> dialog.dismiss());
            return;
        }
        if (TechnicianUtils.isSslError(model)) {
            handleSslError();
            return;
        }
        try {
            // A null body gives a null login, which falls through to the generic message below; a
            // body that isn't valid JSON throws into the catch.
            LoginModel login = model.getResponse() == null ? null : new Gson().fromJson(model.getResponse(), LoginModel.class);
            // Boolean.TRUE.equals treats a null success as a failed login.
            if (login != null && Boolean.TRUE.equals(login.getSuccess())) {
                AppPreferences.setBdToken(this, login.getBdToken());
                // A missing user id is stored as 0.
                AppPreferences.setUserId(this, login.getUserId() == null ? 0 : login.getUserId());
                // The user name is stored only in encrypted form, and setEncrypted records that it
                // is.
                AppPreferences.setUserName(this, new AdvancedEncryptionStandard(this).encrypt(userName));
                AppPreferences.setEncrypted(this, true);
                AppPreferences.setEmail(this, login.getPrimaryEmail());
                AppPreferences.setRoleName(this, login.getRoleName());
                AppPreferences.setClientCode(this, login.getClientCode());
                AppPreferences.setLimitLocation(this, Boolean.TRUE.equals(login.getIsLimitLocation()));
                // Server name and URL come from the list entry at serverPosition, the same server
                // the request went to.
                AppPreferences.setServerName(this, servers.get(serverPosition).getName());
                AppPreferences.setServerUrl(this, servers.get(serverPosition).getUrl());
                // Clears the logout and expired-session flags left from any earlier session and
                // records the time of this login.
                AppPreferences.setLogout(this, false);
                AppPreferences.setSessionExpired(this, false);
                AppPreferences.setLastLogin(this);
                startActivity(new Intent(this, ChooseActionActivity.class));
                // Finishing removes the login screen, so Back from Choose Action does not lead to
                // it.
                finish();
                return;
            }
            // A rejected login shows the server's info text when there is one; an empty or missing
            // one gives the generic connectivity message.
            String info = model.getResponse() == null ? "" : new JSONObject(model.getResponse()).optString("info");
            DialogHelper.showDialog(this, TextUtils.isEmpty(info) ? localization.get("ServerConnectivityIssue", "Cannot connect to server, please try again.") : info, null, false);
        } catch (Exception e) {
            // Any parsing or preference failure is logged and reported as a connectivity issue.
            MyBugfender.Log.e(TAG, e);
            DialogHelper.showDialog(this, localization.get("ServerConnectivityIssue", "Cannot connect to server, please try again."), null, false);
        }
    }
}
