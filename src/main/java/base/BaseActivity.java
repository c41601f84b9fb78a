/*
 * Shared screen behaviour that subclasses call into. The progressDialog field holds at most one
 * progress dialog: showProgress replaces it, and hideProgress and onDestroy clear it.
 * handleSessionExpired stores a flag and then runs logout. logout calls the server on an io
 * thread, turns any failure into an empty HttpModel, and on the main thread always clears the
 * token and opens the login screen as a new task.
 */
package base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import app.databinding.ItemProgressBinding;
import app.device.AppPreferences;
import app.device.ServerUrlLookup;
import app.technician.util.TechnicianUtils;

import com.bugfender.sdk.MyBugfender;
import com.selberex.technicianapp.LoginActivity;
import com.selberex.technicianapp.networkUtil.ApiClient;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import res.LayoutIds;

/**
 * The base of every screen: status bar colour, root view insets, toolbar, progress dialog,
 * screen texts, and the SSL-error, session-expired and logout handling.
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected LocalizedStrings localization;
    private Dialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The language file is read once here, so text changes show only after the screen is
        // created again.
        localization = new LocalizedStrings(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Dismissing first keeps the dialog's window from outliving the activity it belongs to.
        hideProgress();
        super.onDestroy();
    }

    protected void setStatusBarColor(Window window, @ColorRes int color, boolean drawBackground) {
        // Without this window flag the status bar colour set next is not drawn.
        if (drawBackground) window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, color));
    }

    protected void setRootView(View root) {
        TechnicianUtils.applyWindowInsets(root);
    }

    protected void setupToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
        // The toolbar shows its own views, so the action bar title is hidden.
        if (getSupportActionBar() != null) getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    protected void showProgress(String message) {
        // Any shown dialog is closed first, so calls replace the dialog instead of stacking new
        // ones.
        hideProgress();
        ItemProgressBinding binding = DataBindingUtil.inflate(LayoutInflater.from(this), LayoutIds.custom_progress, null, false);
        // A null message falls back to the localized PleaseWait text, or to the English text when
        // there is none.
        binding.messageText.setText(message != null ? message : localization.get("PleaseWait", "Please wait..."));
        progressDialog = new Dialog(this);
        // Back cannot close it, so it stays until hideProgress runs.
        progressDialog.setCancelable(false);
        progressDialog.setContentView(binding.getRoot());
        progressDialog.show();
    }

    protected void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
        // Cleared even when not showing, so a second hideProgress call does nothing.
        progressDialog = null;
    }

    protected void handleSslError() {
        hideProgress();
        TechnicianUtils.showErrorDialog(this, localization.get("SSLError", "SSL certificate was not found."), -1, (dialog, which) -> {
            dialog.dismiss();
            // Closing on OK ends this activity and those under it in the task.
            finishAffinity();
        });
    }

    protected void handleSessionExpired() {
        // Stored before logout starts, so the flag is in place when the login screen opens.
        AppPreferences.setSessionExpired(this, true);
        logout(this);
    }

    /**
     * Ends the session on the server, clears the stored token and returns to the login screen.
     */
    protected void logout(Activity activity) {
        // Read on the calling thread and captured, before the background call runs.
        String token = AppPreferences.getBdToken(activity);
        Single.fromCallable(() -> {
            String url = ServerUrlLookup.getServerUrl(activity, AppPreferences.getPrefixIndex(activity));
            Map<String, String> params = new HashMap<>();
            params.put("bdToken", token);
            return new ApiClient(url, activity).logout(url, params);
        }).onErrorReturn(e -> {
            MyBugfender.Log.e("BaseActivity", e);
            return new com.zendeto.androidlelibrary.model.HttpModel();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(model -> {
            // The token is cleared whatever the server answered.
            AppPreferences.setBdToken(activity, "");
            AppPreferences.setLogout(activity, true);
            Intent intent = new Intent(activity, LoginActivity.class);
            // NEW_TASK with CLEAR_TASK removes every earlier screen of the task, so back cannot
            // return past login.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
            activity.finish();
        });
    }
}
