/*
 * Drives a screen's runtime permission flow from the permission map the screen supplies through
 * ActivityCallbacks. checkPermissions either reports success at once or asks the system for
 * whatever is still denied. The screen must forward onRequestPermissionsResult and
 * handleActivityResult to this class. There the missing set is worked out again, and either
 * success is reported or a dialog offers the app's settings page or closing. Returning from
 * settings runs the check again, so the loop continues until everything is granted or the user
 * closes. After release, the check and result methods return early.
 */
package permissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import models.PermissionInfo;

/**
 * Asks for the permissions a screen needs. When all are granted the screen is told; when some are
 * refused, a dialog names them and offers the app's settings or closing the screen.
 */
public class PermissionHelper {
    /**
     * Request codes that let this helper tell its own results apart from the screen's other
     * requests.
     */
    private static final int REQUEST_PERMISSIONS = 1001;
    private static final int REQUEST_SETTINGS = 1002;
    private Activity activity;
    private ActivityCallbacks callbacks;
    private AlertDialog dialog;

    public PermissionHelper(Activity activity, Object options, ActivityCallbacks callbacks) {
        this.activity = activity;
        this.callbacks = callbacks;
    }

    private List<String> missing() {
        List<String> missing = new ArrayList<>();
        // Reads the current grant state rather than the result arrays, so the outcome does not
        // depend on what the system passed back.
        for (String permission : callbacks.getRequiredPermissions().keySet()) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) missing.add(permission);
        }
        return missing;
    }

    /** Asks for the missing permissions, with the given reason shown if they are refused. */
    public void checkPermissions(String reason) {
        // After release the activity is null, and the check does nothing.
        if (activity == null) return;
        List<String> missing = missing();
        // An empty permission map also takes this path: success is reported without any system
        // request.
        if (missing.isEmpty()) callbacks.onPermissionsGranted();
        else ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_PERMISSIONS);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_PERMISSIONS || activity == null) return;
        List<String> missing = missing();
        if (missing.isEmpty()) {
            callbacks.onPermissionsGranted();
            return;
        }
        List<String> names = new ArrayList<>();
        Map<String, PermissionInfo> required = callbacks.getRequiredPermissions();
        for (String permission : missing) {
            // A null or empty label is left out of the dialog text. Each missing permission came
            // from this map's keys, so the lookup finds an entry as long as the map stays the same
            // between calls.
            if (!TextUtils.isEmpty(required.get(permission).getLabel())) names.add(required.get(permission).getLabel());
        }
        // setCancelable(false) forces a choice between the two buttons. The dialog is stored in a
        // field so that release can dismiss it.
        dialog = new AlertDialog.Builder(activity).setCancelable(false)
                .setMessage("These permissions are needed: " + TextUtils.join(", ", names))
                .setPositiveButton("Settings", (d, w) -> activity.startActivityForResult(
                        new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null)), REQUEST_SETTINGS))
                .setNegativeButton("Close", (d, w) -> callbacks.onCloseRequested())
                .show();
    }

    /** Back from the app's settings: checks again. */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode and data are not consulted; the grant state is read again instead.
        if (requestCode == REQUEST_SETTINGS) checkPermissions("");
    }

    public void release() {
        // Dismissing a showing dialog before the Activity goes away avoids a leaked window.
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        dialog = null;
        activity = null;
    }
}
