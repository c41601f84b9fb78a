/*
 * Walks the raw scan record once in parse, keeping the last local name and the last manufacturer
 * data seen. The getters return those results, or null when none was found.
 */
package com.zendeto.androidlelibrary.ble;

/**
 * Reads the AD structures of an advertisement: the local name (the device serial) and the
 * manufacturer data (SmartDeviceUtils has its layout).
 */
public class ScanRecordParser {
    private final byte[] scanRecord;
    private String deviceName;
    private byte[] manufacturerData;

    private ScanRecordParser(byte[] scanRecord) {
        this.scanRecord = scanRecord;
    }

    public static ScanRecordParser parse(byte[] scanRecord) {
        ScanRecordParser parser = new ScanRecordParser(scanRecord);
        int i = 0;
        // Each AD structure is [length][type][length-1 value bytes]. For example, bytes 05 09 41
        // 42 43 44 give the name "ABCD" and move i forward by 6.
        while (scanRecord != null && i < scanRecord.length) {
            int length = scanRecord[i] & 0xFF;
            // A zero length marks trailing padding. A length that runs past the array stops
            // parsing but keeps what was read before it.
            if (length == 0 || i + 1 + length > scanRecord.length) break;
            int type = scanRecord[i + 1] & 0xFF;
            byte[] value = java.util.Arrays.copyOfRange(scanRecord, i + 2, i + 1 + length);
            // Both the shortened (0x08) and the complete (0x09) name are taken, and a later one
            // overwrites an earlier one.
            if (type == 0x08 || type == 0x09) parser.deviceName = new String(value, java.nio.charset.StandardCharsets.US_ASCII);
            // The value excludes the type byte, so it starts with the company id, as
            // SmartDeviceUtils.deviceData expects.
            if (type == 0xFF) parser.manufacturerData = value;
            i += length + 1;
        }
        return parser;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    /** The serial number: the advertised name. */
    public String getSerialNumber() {
        return deviceName;
    }

    public byte[] getManufacturerData() {
        return manufacturerData;
    }

    public byte[] getScanRecord() {
        return scanRecord;
    }
}
