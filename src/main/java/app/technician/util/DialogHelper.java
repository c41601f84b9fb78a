/*
 * Static builders that create and show an AlertDialog right away on the given activity.
 * showErrorDialog passes an OK label and a dismissing listener to showAlertDialog, and
 * showConfirmDialog adds a negative button. No dialog reference is kept or returned.
 */
package app.technician.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import app.R;

/**
 * Only static members, so it is never instantiated.
 */
public abstract class DialogHelper {
    /**
     * A message with an OK button, titled by the given title or else by the app name. success only
     * picks the icon: a green dot for success, a red one for failure.
     */
    public static void showDialog(Activity activity, String message, String title, boolean success) {
        new AlertDialog.Builder(activity)
                .setTitle(title != null ? title : activity.getString(R.string.app_name))
                .setIcon(success ? R.drawable.connected : R.drawable.disconnected)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> dialog.dismiss())
                .show();
    }

    public static void showErrorDialog(String title, String message, Activity activity, boolean cancelable) {
        // The OK label comes from the platform strings, and the listener only dismisses.
        showAlertDialog(activity, title, message, activity.getString(android.R.string.ok), cancelable, (dialog, which) -> dialog.dismiss());
    }

    public static void showAlertDialog(Activity activity, String title, String message, String button, boolean cancelable, DialogInterface.OnClickListener listener) {
        // With cancelable false, back and outside taps leave the dialog open, so the button is the
        // only way out.
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setCancelable(cancelable)
                .setPositiveButton(button, listener).show();
    }

    public static void showConfirmDialog(Activity activity, String title, String message, boolean cancelable, String yes, DialogInterface.OnClickListener onYes, String no, DialogInterface.OnClickListener onNo) {
        // Both buttons close the dialog after their listener runs, so a null listener still
        // dismisses.
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setCancelable(cancelable)
                .setPositiveButton(yes, onYes).setNegativeButton(no, onNo).show();
    }
}
