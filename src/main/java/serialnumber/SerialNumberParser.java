package serialnumber;

/**
 * Serial-number helpers. The prefix index is the chosen server's index, kept for later parsing.
 */
public final class SerialNumberParser {
    private static int prefixIndex;

    private SerialNumberParser() {}

    public static void setPrefixIndex(int index) {
        prefixIndex = index;
    }

    /** The last six characters, which the local tables match on. */
    public static String getSerialSuffix(String serial) {
        return serial == null || serial.length() <= 6 ? serial : serial.substring(serial.length() - 6);
    }

    /** True for the serial of a single-camera device. */
    public static boolean isSingleCamSerial(String serial) {
        return serial != null && serial.startsWith(com.zendeto.androidlelibrary.ble.SmartDeviceType.SingleCam.getSerialNumberPrefix());
    }
}
