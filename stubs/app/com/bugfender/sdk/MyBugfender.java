/*
 * Stand-in for the remote-logging SDK wrapper. The real SDK sends logs to a remote service; this
 * one writes them to the local Android log only.
 */
package com.bugfender.sdk;

public final class MyBugfender {
    private MyBugfender() {}

    public static final class Log {
        private Log() {}

        public static void d(String tag, String message) {
            android.util.Log.d(tag, String.valueOf(message));
        }

        public static void d(String tag, String message, int level) {
            android.util.Log.d(tag, String.valueOf(message));
        }

        public static void w(String tag, String message) {
            android.util.Log.w(tag, String.valueOf(message));
        }

        public static void w(String tag, String message, int level) {
            android.util.Log.w(tag, String.valueOf(message));
        }

        public static void e(String tag, String message) {
            android.util.Log.e(tag, String.valueOf(message));
        }

        public static void e(String tag, Throwable error) {
            android.util.Log.e(tag, String.valueOf(error), error);
        }
    }
}
