package app.technician.util;

import android.app.Activity;
import android.os.SystemClock;

import com.bugfender.sdk.MyBugfender;

/**
 * Times a screen's controller work: start marks its beginning, stop logs how long it took.
 */
public final class LoadingIndicator {
    private static long startedAt;

    private LoadingIndicator() {}

    public static void start() {
        startedAt = SystemClock.elapsedRealtime();
    }

    public static void stop(Activity activity) {
        MyBugfender.Log.d("LoadingIndicator", activity.getClass().getSimpleName() + " took " + (SystemClock.elapsedRealtime() - startedAt) + " ms");
    }
}
