/*
 * Exposes a static debug flag that this class never assigns, so it reads false.
 */
package com.zendeto.androidlelibrary.init;

/**
 * Library settings.
 */
public final class SDKInsigma {
    private static boolean debug;

    private SDKInsigma() {}

    public static boolean isDebug() {
        return debug;
    }
}
