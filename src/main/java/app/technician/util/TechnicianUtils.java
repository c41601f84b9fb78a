package app.technician.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import app.device.AppPreferences;
import app.device.ServerUrlLookup;

import com.bugfender.sdk.MyBugfender;
import com.selberex.technicianapp.ChooseActionActivity;
import com.zendeto.androidlelibrary.model.HttpModel;

import java.net.URL;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLException;

public abstract class TechnicianUtils {
    private static final String TAG = "TechnicianUtils";

    /**
     * The screen name and the app version, shown under the toolbar title.
     */
    public static String getAppVersionLabel(Context context, String screen) throws Exception {
        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        return screen + " - v" + info.versionName;
    }

    /**
     * Pads the view by the system bars, so that its content is not drawn under them.
     */
    public static void applyWindowInsets(View view) {
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
            return insets;
        });
    }

    public static boolean isNetworkConnected(Context context) {
        return network.NetworkUtils.isInternetAvailable(context);
    }

    /**
     * True when the server call failed on its TLS connection.
     */
    public static boolean isSslError(HttpModel model) {
        for (Throwable t = model.getException(); t != null; t = t.getCause()) {
            if (t instanceof SSLException) return true;
        }
        return false;
    }

    /**
     * Blocking: true only when the chosen server answers over HTTPS with a certificate the device
     * trusts.
     */
    public static Boolean checkSecureConnection(Context context) {
        try {
            URL url = new URL(ServerUrlLookup.getServerUrl(context, AppPreferences.getPrefixIndex(context)));
            if (!"https".equals(url.getProtocol())) return false;
            HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            try {
                connection.connect();
                return connection.getServerCertificates().length > 0;
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            return false;
        }
    }

    public static void showErrorDialog(Activity activity, String message, int icon, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setMessage(message).setCancelable(false)
                .setPositiveButton(android.R.string.ok, listener);
        if (icon != -1) builder.setIcon(icon);
        builder.show();
    }

    public static void showErrorDialogWithTwoButtons(Activity activity, String message, int icon, DialogInterface.OnClickListener positive, String positiveText, DialogInterface.OnClickListener negative, String negativeText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setMessage(message).setCancelable(false)
                .setPositiveButton(positiveText, positive).setNegativeButton(negativeText, negative);
        if (icon != -1) builder.setIcon(icon);
        builder.show();
    }

    public static void showAlertDialog(Activity activity, boolean cancelable, String title, String message, String button, DialogInterface.OnClickListener listener) {
        DialogHelper.showAlertDialog(activity, title, message, button, cancelable, listener);
    }

    /** True when the server refused the call's token. */
    public static boolean isSessionExpired(HttpModel model) {
        return model.getStatusCode() == 401;
    }

    public static int contextDipToPixels(Context context, float dip) {
        return Math.round(dip * context.getResources().getDisplayMetrics().density);
    }

    public static int getColor(Context context, int color) {
        return androidx.core.content.ContextCompat.getColor(context, color);
    }

    /** A message with one button; with finishOnOk the screen closes when it is pressed. */
    public static void showAlertAndFinish(Activity activity, String message, String button, boolean finishOnOk) {
        new AlertDialog.Builder(activity).setMessage(message).setCancelable(false)
                .setPositiveButton(button != null ? button : activity.getString(android.R.string.ok), (dialog, which) -> {
                    dialog.dismiss();
                    if (finishOnOk) activity.finish();
                }).show();
    }

    public static void showErrorDialogWithHelp(Activity activity, String message, int icon, DialogInterface.OnClickListener ok, DialogInterface.OnClickListener help) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setMessage(message).setCancelable(false)
                .setPositiveButton(android.R.string.ok, ok).setNeutralButton("Help", help);
        if (icon != -1) builder.setIcon(icon);
        builder.show();
    }

    public static void showContinueDialog(Activity activity, String title, String message, DialogInterface.OnClickListener listener) {
        DialogHelper.showAlertDialog(activity, title, message, "Continue", false, listener);
    }

    /** Reports a failed job to support through the feedback channel, with what is known of it. */
    public static void sendErrorReport(Activity activity, int code, String message, String coolerSerial, String controllerSerial, String extra) {
        MyBugfender.Log.w(TAG, "Error report " + code + ": " + message + " | cooler " + coolerSerial + " | controller " + controllerSerial + " | " + extra);
        com.bugfender.sdk.UserFeedback.sendFeedback(activity);
    }

    public static double celsiusToFahrenheit(double celsius) {
        return celsius * 9 / 5 + 32;
    }

    /** True unless the text is a decimal number that fits in a long, as a controller serial must. */
    public static boolean containsNonDigits(String text) {
        return !text.matches("\\d+") || new java.math.BigInteger(text).bitLength() > 63;
    }

    /** A continue dialog with a second button; the positive button reads "Continue" when given no text. */
    public static void showContinueDialogWithButton(Activity activity, String title, String message, DialogInterface.OnClickListener positive, String positiveText,
                                                    DialogInterface.OnClickListener negative, String negativeText) {
        DialogHelper.showConfirmDialog(activity, title, message, false, positiveText.isEmpty() ? "Continue" : positiveText, positive, negativeText, negative);
    }

    /**
     * The text of an association result by the server's code: 0 done, 1 the controller is already
     * associated, 2 the cooler is unknown, 3 the controller is unknown.
     */
    public static String getAssociationErrorMessage(int code, String smartDeviceSerial, String assetSerial, String client, String associationTime) {
        switch (code) {
            case 0: return "Controller " + smartDeviceSerial + " is now associated with cooler " + assetSerial + ".";
            case 1: return "Controller " + smartDeviceSerial + " is already associated with cooler " + assetSerial + " of " + client + " since " + associationTime + ".";
            case 2: return "Cooler " + assetSerial + " was not found.";
            case 3: return "Controller " + smartDeviceSerial + " was not found.";
            default: return "The association failed (code " + code + ").";
        }
    }

    /** Back to Choose Action, the home screen: the screens above it close. */
    public static void navigateToChooseAction(Activity activity) {
        activity.startActivity(new Intent(activity, ChooseActionActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }

    public static void showSingleChoiceDialog(Activity activity, String title, List<String> items, DialogInterface.OnClickListener listener, int checked) {
        new AlertDialog.Builder(activity).setTitle(title)
                .setSingleChoiceItems(items.toArray(new String[0]), checked, listener).show();
    }
}
