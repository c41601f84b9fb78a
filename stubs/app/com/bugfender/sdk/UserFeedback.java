/*
 * Stand-in for the remote-logging SDK's user-feedback screen. The real SDK opens its own feedback
 * form and sends it to a remote service; this one only records the request in the local log.
 */
package com.bugfender.sdk;

import android.app.Activity;

public final class UserFeedback {
    private UserFeedback() {}

    public static void sendFeedback(Activity activity) {
        android.util.Log.i("UserFeedback", "feedback requested from " + activity.getClass().getSimpleName());
    }
}
