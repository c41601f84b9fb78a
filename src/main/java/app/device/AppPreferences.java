/*
 * Stores the app's session, location, server and device settings as key/value pairs in the
 * application's default SharedPreferences, behind static getter/setter pairs. Each public accessor
 * names a fixed key and a default, then delegates to one of four typed read helpers or four typed
 * write helpers at the bottom of the class. All of those helpers obtain preferences through
 * getPreferences. Reads fall back to the given default when the context is null or the key is
 * absent. Writes commit synchronously and log any exception through MyBugfender instead of
 * throwing. A few accessors add side effects, such as pushing the prefix index into
 * SerialNumberParser or stamping the current time.
 */
package app.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import serialnumber.SerialNumberParser;

import com.bugfender.sdk.MyBugfender;
import com.zendeto.androidlelibrary.encryption.AdvancedEncryptionStandard;

/**
 * Declared abstract with only static members, so it is used without an instance; the only shared
 * state is the preferences file itself.
 */
public abstract class AppPreferences {
    /**
     * An empty string comes back both when no token was stored and when the context is null, so
     * callers cannot tell the two apart.
     */
    public static String getBdToken(Context context) {
        return readString(context, "BdToken", "");
    }

    public static void setBdToken(Context context, String token) {
        writeString(context, "BdToken", token);
    }

    public static String getUserName(Context context) {
        if (context == null) return "";
        String username = readString(context, "UserName", "");

        return username;
    }

    /**
     * Reads the same UserName key as getUserName, and with decrypt false returns the same value.
     * With decrypt true the stored text goes through AdvancedEncryptionStandard; if that throws,
     * the exception is logged and the raw stored text is returned unchanged.
     */
    public static String getDecryptedUserName(Context context, boolean decrypt) {
        if (context == null) return "";
        String username = readString(context, "UserName", "");
        if (decrypt) {
            AdvancedEncryptionStandard encryptedParam = new AdvancedEncryptionStandard(context);
            try {
                username = encryptedParam.decrypt(username);
            } catch (Exception e) {
                MyBugfender.Log.e("SPreferences", e);
            }
        }
        return username;
    }

    /**
     * Stores the text exactly as given, with no encryption step here, so
     * getDecryptedUserName(context, true) only succeeds if the caller passed text that decrypts.
     */
    public static void setUserName(Context context, String UserName) {
        writeString(context, "UserName", UserName);
    }

    public static String getPassword(Context context) {
        return readString(context, "Password", "");
    }

    public static void setPassword(Context context, String Password) {
        writeString(context, "Password", Password);
    }

    /**
     * 0 is the fallback for a missing key, so a stored id of 0 cannot be told apart from no id.
     */
    public static int getUserId(Context context) {
        return readInt(context, "UserId", 0);
    }

    public static void setUserId(Context context, int UserId) {
        writeInt(context, "UserId", UserId);
    }

    public static void setRoleName(Context context, String RoleName) {
        writeString(context, "RoleName", RoleName);
    }

    public static String getClientCode(Context context) {
        return readString(context, "CLIENT_CODE", "");
    }

    public static void setClientCode(Context context, String code) {
        writeString(context, "CLIENT_CODE", code);
    }

    public static String getEmail(Context context) {
        return readString(context, "EMAIL", "");
    }

    public static void setEmail(Context context, String email) {
        writeString(context, "EMAIL", email);
    }

    public static String getData(Context context) {
        return readString(context, "DATA", "");
    }

    public static void setData(Context context, String data) {
        writeString(context, "DATA", data);
    }

    public static int getPrefixIndex(Context context) {
        return readInt(context, "Prefix_Index", 0);
    }

    /**
     * Persists first, then updates SerialNumberParser; the parser call runs even when the write
     * failed and was only logged, so the stored and in-memory index can differ.
     */
    public static void setPrefixIndex(Context context, int index) {
        writeInt(context, "Prefix_Index", index);
        SerialNumberParser.setPrefixIndex(index);
    }

    public static void setLogout(Context context, boolean status) {
        writeBoolean(context, "Logout", status);
    }

    public static boolean isStop(Context context) {
        return readBoolean(context, "Stop", false);
    }

    public static int getGattErrorCount(Context context) {
        return readInt(context, "gatt_error_count", 0);
    }

    public static void setGattErrorCount(Context context, int count) {
        writeInt(context, "gatt_error_count", count);
    }

    public static String getWHLastSentOn(Context context) {
        return readString(context, "WHLastSentOn", "");
    }

    public static void setWHLastSentOn(Context context, String WHLastSentOn) {
        writeString(context, "WHLastSentOn", WHLastSentOn);
    }

    public static void setStop(Context context, boolean status) {
        writeBoolean(context, "Stop", status);
    }

    public static void setAccuracy(Context context, String accuracy) {
        writeString(context, "sp_accuracy", accuracy);
    }

    public static String getAccuracy(Context context) {
        return readString(context, "sp_accuracy", "0");
    }

    /**
     * Latitude, longitude and accuracy are kept as strings with "0" as the fallback, so an unset
     * position reads as "0" rather than empty.
     */
    public static String getLatitude(Context context) {
        return readString(context, "sp_latitude", "0");

    }

    public static void setLatitude(Context context, String mStrLatitude) {
        writeString(context, "sp_latitude", mStrLatitude);
    }

    public static String getLongitude(Context context) {
        return readString(context, "sp_longitude", "0");

    }

    public static void setLongitude(Context context, String mStrLongitude) {
        writeString(context, "sp_longitude", mStrLongitude);
    }

    /**
     * Defaults to true, so until setLogout has been called the user counts as logged out; isStop,
     * by contrast, defaults to false.
     */
    public static boolean isLogout(Context context) {
        return readBoolean(context, "Logout", true);
    }

    public static String getAppDownloadLink(Context context) {
        return readString(context, "appDownloadLink", "");
    }

    public static void setAppDownloadLink(Context context, String appDownloadLink) {
        writeString(context, "appDownloadLink", appDownloadLink);
    }

    public static String getAppUpdateText(Context context) {
        return readString(context, "appUpdateText", "");
    }

    public static void setAppUpdateText(Context context, String appUpdateText) {
        writeString(context, "appUpdateText", appUpdateText);
    }

    public static String getLanguagePath(Context context) {
        return readString(context, "LanguagePath", "");
    }

    public static void setUnauthorizedLoginRequired(Context context, boolean status) {
        writeBoolean(context, "UnauthorizedLoginRequired", status);
    }

    public static void setSessionExpired(Context context, boolean status) {
        writeBoolean(context, "SessionExpired", status);
    }

    /**
     * When LastBlock was never written the current time is returned, so for example
     * System.currentTimeMillis() - getLastBlock(context) comes out near 0 rather than the whole
     * epoch span.
     */
    public static long getLastBlock(Context context) {
        return readLong(context, "LastBlock", System.currentTimeMillis());
    }

    /**
     * Takes no value: it always stamps the time of the call.
     */
    public static void setLastBlock(Context context) {
        writeLong(context, "LastBlock", System.currentTimeMillis());
    }

    public static int getBlockingCounter(Context context) {
        return readInt(context, "BlockingCounter", 0);
    }

    public static void setBlockingCounter(Context context, int status) {
        writeInt(context, "BlockingCounter", status);
    }

    /**
     * Synchronized on the AppPreferences class object; only this getter and its setter take that
     * lock, so they are ordered against each other but not against the other accessors.
     */
    public static synchronized int getApiVersionResponse(Context context) {
        return readInt(context, "apiVersionResponse", 0);
    }

    public static synchronized void setApiVersionResponse(Context context, int status) {
        writeInt(context, "apiVersionResponse", status);
    }

    public static String getLanguageName(Context context) {
        return readString(context, "LanguageName", "");
    }

    public static void setLanguageName(Context context, String languageName) {
        writeString(context, "LanguageName", languageName);
    }

    public static boolean isSsoLogin(Context context) {
        return readBoolean(context, "IS_SSO_LOGIN", false);
    }

    public static void setSsoLogin(Context context, boolean status) {
        writeBoolean(context, "IS_SSO_LOGIN", status);
    }

    /**
     * Same current-time fallback as getLastBlock when LastLogin is absent.
     */
    public static long getLastLogin(Context context) {
        return readLong(context, "LastLogin", System.currentTimeMillis());
    }

    public static void setLastLogin(Context context) {
        writeLong(context, "LastLogin", System.currentTimeMillis());
    }

    /**
     * The range is kept as text; an unset value reads as "7".
     */
    public static String getHistoricalDataRange(Context context) {
        return readString(context, "HISTORICAL_DATA_RANGE", "7");
    }

    public static void setHistoricalDataRange(Context context, String range) {
        writeString(context, "HISTORICAL_DATA_RANGE", range);
    }

    public static String getServerName(Context context) {
        return readString(context, "ServerName", "");
    }

    public static void setServerName(Context context, String serverName) {
        writeString(context, "ServerName", serverName);
    }

    public static int getCalibratedTxPower(Context context) {
        return readInt(context, "CalibratedTXPower", -59);
    }

    /**
     * The Integer is unboxed at this call, before writeInt's try block, so a null id throws
     * NullPointerException to the caller instead of being logged.
     */
    public static void setSelectedFactoryClientId(Context context, Integer SelectedFactoryClientId) {
        writeInt(context, "SELECTED_FACTORY_CLIENT_ID", SelectedFactoryClientId);
    }

    public static void setSelectedFactoryClientName(Context context, String SelectedFactoryClientName) {
        writeString(context, "SELECTED_FACTORY_CLIENT_NAME", SelectedFactoryClientName);
    }

    /**
     * Unlike the other getters, the caller supplies the fallback used for a missing key or null
     * context.
     */
    public static int getLocationAccuracyMode(Context context, int defaultValue) {
        return readInt(context, "LocationAccuracyMode", defaultValue);

    }

    public static void setLocationAccuracyMode(Context context, int value) {
        writeInt(context, "LocationAccuracyMode", value);
    }

    public static boolean isVersionShown(Context context) {
        return readBoolean(context, "IS_VERSION_SHOW", true);
    }

    public static void setVersionShown(Context context, boolean status) {
        writeBoolean(context, "IS_VERSION_SHOW", status);
    }

    public static void setLimitLocation(Context context, boolean status) {
        writeBoolean(context, "IsLimitLocation", status);
    }

    public static void setServerUrl(Context context, String url) {
        writeString(context, "ServerURL", url);
    }

    public static boolean isEncrypted(Context context) {
        return readBoolean(context, "IS_ENCRYPTED", false);
    }

    public static void setEncrypted(Context context, boolean status) {
        writeBoolean(context, "IS_ENCRYPTED", status);
    }

    /**
     * Returns 35 when unset; the value carries no unit here, only what callers stored.
     */
    public static long getDeviceConnectionTimeout(Context context) {
        return readLong(context, "DeviceConnectionTimeout", 35);
    }

    public static void setDeviceConnectionTimeout(Context context, long timeout) {
        writeLong(context, "DeviceConnectionTimeout", timeout);
    }

    /**
     * Raw server-list response text; ServerConfig parses it in place of the bundled
     * serverlist.json whenever it is non-empty.
     */
    public static String getInfoServerResponse(Context context) {
        return readString(context, "InfoServerResponse", "");
    }

    public static boolean isLocalLogsEnabled(Context context) {
        return readBoolean(context, "localLogs", false);
    }

    public static boolean isMultifixLocalLogsEnabled(Context context) {
        return readBoolean(context, "MultifixlocalLogs", false);
    }

    /**
     * Typed read helpers: a null context returns the supplied default without touching
     * preferences, and a missing key returns it through the SharedPreferences getter. Exceptions
     * are not caught here, so a key stored under another type surfaces as ClassCastException to
     * the caller.
     */
    private static long readLong(Context context, String key, long ModeId) {
        if (context != null)
            return (getPreferences(context).getLong(key, ModeId));

        return ModeId;
    }

    /**
     * Typed write helpers: each gets a fresh editor, puts one value and commits synchronously
     * before returning. Any exception, including the one a null context causes further down, is
     * logged under the SPreferences tag and swallowed, so a failed write stays silent to the
     * caller.
     */
    private static void writeLong(Context context, String key, long ModeId) {
        try {
            SharedPreferences.Editor editor = getEditor(context);
            editor.putLong(key, ModeId);
            editor.commit();
        } catch (Exception e) {
            MyBugfender.Log.e("SPreferences", e);
        }
    }

    private static int readInt(Context context, String key, int defaultValue) {
        if (context != null)
            return getPreferences(context).getInt(key, defaultValue);

        return defaultValue;
    }

    private static void writeInt(Context context, String key, int value) {
        try {
            SharedPreferences.Editor editor = getEditor(context);
            editor.putInt(key, value);
            editor.commit();
        } catch (Exception e) {
            MyBugfender.Log.e("SPreferences", e);
        }
    }

    private static boolean readBoolean(Context context, String key, boolean defaultValue) {
        if (context != null)
            return getPreferences(context).getBoolean(key, defaultValue);

        return defaultValue;
    }

    private static void writeBoolean(Context context, String key, boolean value) {
        try {
            SharedPreferences.Editor editor = getEditor(context);
            editor.putBoolean(key, value);
            editor.commit();
        } catch (Exception e) {
            MyBugfender.Log.e("SPreferences", e);
        }
    }

    private static String readString(Context context, String key, String defaultValue) {
        if (context != null)
            return getPreferences(context).getString(key, defaultValue);

        return defaultValue;
    }

    /**
     * Per the SharedPreferences contract, putString with a null value removes the key, so later
     * reads return their default.
     */
    private static void writeString(Context context, String key, String newValue) {
        try {
            SharedPreferences.Editor editor = getEditor(context);
            editor.putString(key, newValue);
            editor.commit();
        } catch (Exception e) {
            MyBugfender.Log.e("SPreferences", e);
        }
    }

    /**
     * Resolves the default preferences for the context on each call; if that throws, the exception
     * is logged and null is returned.
     */
    private static SharedPreferences getPreferences(Context context) {
        try {
            return PreferenceManager.getDefaultSharedPreferences(context);
        } catch (Exception e) {
            MyBugfender.Log.e("SPreferences", e);
            return null;
        }
    }

    /**
     * A new editor per call means each write helper commits a single key on its own.
     */
    private static SharedPreferences.Editor getEditor(Context context) {
        return getPreferences(context).edit();
    }
}
