package app.device;

import android.content.Context;

import app.device2.UnassignedDevice;
import app.device2.WhiteListDevice;

import java.util.List;

/**
 * Helpers for talking to smart devices: hex text, versions, passwords and MAC addresses.
 */
public abstract class BluetoothUtils {
    public static boolean apnListReceived;
    public static boolean apnListIsType8;
    public static String logText;
    public static Double cachedValue;
    /** The device being connected to. */
    public static com.zendeto.androidlelibrary.ble.SmartDevice currentDevice;

    public static boolean isInternetAvailable(Context context) {
        return network.NetworkUtils.isInternetAvailable(context);
    }

    /** A value for display: "" for none. */
    public static String toDisplayString(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    /** Two hex digits a byte, no separator. */
    public static String toHex(byte[] data) {
        StringBuilder text = new StringBuilder();
        if (data != null) for (byte b : data) text.append(String.format("%02X", b & 0xFF));
        return text.toString();
    }

    /** "major.minor", which parses as a float. */
    public static String formatVersion(int major, int minor) {
        return major + "." + minor;
    }

    /** The text of a controller's failure code (1-based, as CommandResponse lists them). */
    public static String describeCode(String tag, int code) {
        CommandResponse[] responses = CommandResponse.values();
        return code >= 1 && code <= responses.length ? responses[code - 1].getMessage() : CommandResponse.FAIL.getMessage();
    }

    /** The stored row of a controller that is on a cooler. */
    private static WhiteListDevice storedDevice(Context context, String macAddress) {
        List<WhiteListDevice> rows = new WhiteListDevice().findWhere(context, "MacAddress = ?", new String[]{macAddress});
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** The device's password from its stored row, or "" when it has none. */
    public static String getDevicePassword(Context context, String macAddress, Object unused) {
        WhiteListDevice row = storedDevice(context, macAddress);
        return row == null || row.getDefaultPassword() == null ? "" : row.getDefaultPassword();
    }

    /** Password index (0-4) of a device with several passwords, from its stored row. */
    public static String derivePassword(Context context, String macAddress, int index) {
        WhiteListDevice row = storedDevice(context, macAddress);
        if (row == null) return "";
        String[] groups = {row.getPasswordGroup1(), row.getPasswordGroup2(), row.getPasswordGroup3(), row.getPasswordGroup4(), row.getPasswordGroup5()};
        return index < 0 || index >= groups.length || groups[index] == null ? "" : groups[index];
    }

    /** The entries of a controller's "key=value&key=value" parameter text; padding is skipped. */
    public static List<transaction.CommandEntry> parseParameterList(String text) {
        List<transaction.CommandEntry> entries = new java.util.ArrayList<>();
        for (String pair : text.replace("\0", "").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) entries.add(new transaction.CommandEntry(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim()));
        }
        return entries;
    }

    /** The controller serial in a scanned or typed text. */
    public static String extractSerialNumber(String raw) {
        return raw.replaceAll("\\s", "");
    }

    /** True when the controller is free: its row is among the unassigned devices. */
    public static boolean isDeviceAvailable(Context context, String macAddress) {
        return new UnassignedDevice().getCount(context, "MacAddress = ?", new String[]{macAddress}) > 0;
    }

    public static void hideKeyboard(android.view.View view) {
        android.view.inputmethod.InputMethodManager manager = (android.view.inputmethod.InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** The six address bytes of a controller, from its numeric serial. */
    public static byte[] longToBytes(long serial) {
        byte[] address = new byte[6];
        for (int i = 5; i >= 0; i--) {
            address[i] = (byte) serial;
            serial >>= 8;
        }
        return address;
    }

    /** "AA:BB:CC:DD:EE:FF". */
    public static String formatMacAddress(byte[] address) {
        StringBuilder text = new StringBuilder();
        for (byte b : address) text.append(text.length() == 0 ? "" : ":").append(String.format("%02X", b & 0xFF));
        return text.toString();
    }
}
