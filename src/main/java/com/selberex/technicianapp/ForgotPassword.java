/*
 * Runs the forgot-password screen: the user enters a username or an email, and a recovery request
 * goes to the server chosen by the serverIndex extra. A submission passes three checks in order:
 * internet availability, a network-connected check that offers a retry dialog, and a
 * secure-connection check run on an IO thread. Only a TRUE result from the last check starts the
 * request. The request also runs on an IO thread, and its HttpModel is turned into a dialog or
 * toast on the main thread. The request's Disposable is kept in a field and disposed on success,
 * on error and in onDestroy.
 */
package com.selberex.technicianapp;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleObserver;

import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import network.NetworkUtils;
import app.device.ServerUrlLookup;
import app.databinding.ActivityForgotPasswordBinding;
import app.technician.util.DialogHelper;
import app.technician.util.TechnicianUtils;

import com.bugfender.sdk.MyBugfender;
import com.zendeto.androidlelibrary.model.HttpModel;
import com.selberex.technicianapp.networkUtil.ApiClient;

import res.ColorIds;
import res.LayoutIds;
import res.ResourceStrings;

import base.BaseActivity;

import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@SuppressLint("NewApi")
public class ForgotPassword extends BaseActivity {
    private static final String TAG = ForgotPassword.class.getName();
    /**
     * Set by the recovery request's onSubscribe and released through disposeSubscription.
     */
    private Disposable disposable;
    /**
     * Passed to ServerUrlLookup.getServerUrl; stays 0 unless the launching intent carries
     * extra_Server_Index.
     */
    int serverIndex = 0;

    /**
     * Skips null and already-disposed subscriptions, so it can run from a completion callback and
     * again from onDestroy without a second dispose.
     */
    private void disposeSubscription() {
        Disposable disposable = this.disposable;
        if (disposable != null && !disposable.isDisposed()) {
            this.disposable.dispose();
        }
    }

    /**
     * Builds a map with action=recoverpassword and one more entry, keyed Username or Email,
     * holding the typed value. The same server URL goes to the ApiClient constructor and to its
     * login call.
     */
    private HttpModel sendRecoverRequest(String field, String value) throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException {
        Map<String, String> params = new HashMap<>();
        params.put("action", "recoverpassword");
        params.put(field, value);
        String url = ServerUrlLookup.getServerUrl(getApplicationContext(), this.serverIndex);
        ApiClient apiClient = new ApiClient(url, getApplicationContext());
        return apiClient.login(url, params);
    }

    private void requestPasswordRecoveryAsync(final String key, final String value) {
        // subscribeOn applies to the callable wherever it sits in the chain, so the request runs
        // on an IO thread while results arrive on the main thread. Any exception thrown, including
        // the checked security exceptions of sendRecoverRequest, reaches onError.
        Single.fromCallable(() -> fetchRecoverResult(key, value)).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new SingleObserver() {
            @Override
            public void onSuccess(Object object) {
                handleResult((HttpModel) object);
            }

            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
                showProgress(null);
            }

            public void handleResult(HttpModel httpModel) {
                disposeSubscription();
                hideProgress();
                showRecoveryResult(httpModel);
            }

            @Override
            public void onError(Throwable th) {
                disposeSubscription();
                hideProgress();
            }
        });
    }

    /**
     * Called on submit and again from the retry dialog. Each retry repeats the connectivity check,
     * so the dialog comes back until the network is up or the user cancels.
     */
    private void checkConnectionAndRecover(final String key, final String value) {
        if (!TechnicianUtils.isNetworkConnected(this)) {
            TechnicianUtils.showErrorDialogWithTwoButtons(this, localization.get("CheckInternet", "Please check your internet connection and try again."),
                    -1, (dialog, which) -> onRetryConfirmed(key, value, dialog, which),
                    localization.get("OK", "Okay"),
                    (dialog, which) -> dialog.dismiss(),
                    localization.get("Cancel", "Cancel"));
            return;
        }
        SingleObserver observer = new SingleObserver() {
            @Override
            public void onSubscribe(Disposable d) {
                showProgress(localization.get("SecurityChecking", "Checking for secure connection..."));
            }

            public void handleSecureCheck(Boolean isSecure) {
                hideProgress();
                // Boolean.TRUE.equals treats any value other than TRUE, including false, as a
                // failed check.
                if (Boolean.TRUE.equals(isSecure)) {
                    requestPasswordRecoveryAsync(key, value);
                } else {
                    TechnicianUtils.showErrorDialog(ForgotPassword.this, localization.get("SecurityAlert",
                            "No internet connection detected. Please check your network settings and try again \\nOR" +
                            "\\nSSL certificate was not found."), -1,
                            (dialog, which) -> exitApp(dialog, which));
                }
            }

            @Override
            public void onError(Throwable th) {
                hideProgress();
            }

            // finishAffinity closes this task's activities, and System.exit(0) then ends the
            // process, so the alert's button leaves the app.
            private void exitApp(DialogInterface dialog, int which) {
                dialog.dismiss();
                finishAffinity();
                System.exit(0);
            }

            @Override
            public void onSuccess(Object object) {
                Boolean isSecure = (Boolean) object;
                handleSecureCheck(isSecure);
            }
        };
        Single.fromCallable(() -> checkSecureConnection())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer);
    }

    /**
     * The SSL check runs before JSON parsing, so an SSL failure goes to handleSslError instead of
     * the catch block. The body must be a JSON object with a boolean success field; info is
     * optional. A parse error or a missing success field lands in the catch, which logs and shows
     * the connectivity toast. When info is absent or empty no dialog appears; otherwise the fourth
     * showDialog argument is true on success and false on failure.
     */
    private void showRecoveryResult(HttpModel response) {
        try {
            if (response != null) {
                if (TechnicianUtils.isSslError(response)) {
                    handleSslError();
                    return;
                }
                JSONObject object = new JSONObject(response.getResponse());
                String msg = null;
                if (object.has("info")) {
                    msg = object.getString("info");
                }
                boolean success = object.getBoolean("success");
                if (success) {
                    if (!TextUtils.isEmpty(msg)) {
                        DialogHelper.showDialog(this, msg, null, true);
                    }
                } else {
                    if (!TextUtils.isEmpty(msg)) {
                        DialogHelper.showDialog(this, msg, null, false);
                    }
                }
            } else {
                Toast.makeText(getApplicationContext(), localization.get("ServerConnectivityIssue", "Cannot connect to server, please try again."), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            Toast.makeText(getApplicationContext(), localization.get("ServerConnectivityIssue", "Cannot connect to server, please try again."), Toast.LENGTH_LONG).show();
        }
    }

    private void onRetryConfirmed(String key, String value, DialogInterface dialog, int which) {
        dialog.dismiss();
        checkConnectionAndRecover(key, value);
    }

    /**
     * With no internet a dialog is shown. Otherwise exactly one non-empty field picks the request
     * key; with both fields filled no branch matches and no request starts. Exceptions are only
     * logged.
     */
    private void onSubmitClicked(ActivityForgotPasswordBinding binding, View v) {
        try {
            if (!NetworkUtils.isInternetAvailable(getApplicationContext())) {
                DialogHelper.showDialog(this, localization.get("CheckInternet", "Please check your internet connection and try again."), null, false);
            } else {
                String username = binding.usernameInput.getText().toString();
                String userEmail = binding.emailInput.getText().toString();
                if (TextUtils.isEmpty(username) && TextUtils.isEmpty(userEmail)) {
                    DialogHelper.showDialog(this, localization.get("UsernameCannotBlank", "The username cannot be blank"), null, false);
                } else if (!TextUtils.isEmpty(username) && TextUtils.isEmpty(userEmail)) {
                    checkConnectionAndRecover("Username", username);
                } else if (TextUtils.isEmpty(username) && !TextUtils.isEmpty(userEmail)) {
                    checkConnectionAndRecover("Email", userEmail);
                }
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Runs on an IO thread through fromCallable in checkConnectionAndRecover.
     */
    private Boolean checkSecureConnection() {
        return TechnicianUtils.checkSecureConnection(this);
    }

    private HttpModel fetchRecoverResult(String key, String value) throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException {
        return sendRecoverRequest(key, value);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(getWindow(), ColorIds.primary, true);
        ActivityForgotPasswordBinding binding = DataBindingUtil.setContentView(this, LayoutIds.activity_forgot_password);
        setRootView(binding.getRoot());
        setupToolbar(binding.toolbarLayout.toolbar);
        binding.toolbarLayout.toolbarTitle.setText(getString(ResourceStrings.toolbarTitle));
        TechnicianUtils.applyWindowInsets(binding.getRoot());
        try {
            binding.toolbarLayout.subtitleText.setText(TechnicianUtils.getAppVersionLabel(this, "Forgot Password"));
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
        if (getIntent() != null && getIntent().getExtras() != null) {
            // Read before the submit listener is attached, so every submission uses the index from
            // the launching intent.
            this.serverIndex = getIntent().getExtras().getInt("extra_Server_Index", 0);
        }
        // The localized title is wrapped in <u> and parsed by Html.fromHtml, so it shows
        // underlined.
        binding.resetPasswordTitle.setText(Html.fromHtml("<u>" + localization.get("ResetPassword", "Reset Password") + "</u>"));
        binding.usernameInput.setHint(localization.get("UserNameHint", "Username"));
        binding.submitButton.setText(localization.get("Submit", "Submit"));
        binding.submitButton.setOnClickListener(view -> onSubmitClicked(binding, view));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing a recovery request that is still running stops its callbacks from reaching
        // this destroyed activity.
        disposeSubscription();
    }
}
