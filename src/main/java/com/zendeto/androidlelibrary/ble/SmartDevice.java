/*
 * Extends the library's LE device with fields decoded when it is built. The constructor runs
 * parseSmartDeviceAdvertisement, which takes the serial from the device name or the advertised
 * name. If the manufacturer data passes SmartDeviceUtils.deviceData, it also reads the type,
 * flags, GPRS fields and fault flags. Callers set the password, cooler id, model and location
 * later. processSmartHubListData is a separate static helper that turns one APN entry into a
 * CommandRecord, adds it to a list and hands it to a sink.
 */
package com.zendeto.androidlelibrary.ble;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

import protocol.PacketSink;

import transaction.CommandRecord;

import uk.co.alt236.bluetoothlelib.device.BluetoothLeDevice;

/**
 * One scanned smart device, with what its advertisement says (layout in SmartDeviceUtils) and what
 * the app adds: password, cooler id and location.
 */
public class SmartDevice extends BluetoothLeDevice {
    /**
     * The kinds of advertiser a scan can classify; UNKNOWN is the model's default.
     */
    public enum BLETYPE { WELLINGTON_DEVICE, SMART_DEVICE, IBEACON, UNKNOWN }

    private String serialNumber;
    private String password;
    private String coolerId;
    private SmartDeviceType smartDeviceType;
    private SmartDeviceModel smartDeviceModel;
    /**
     * These decoded fields stay at 0 or false when the advertisement carries no smart device data,
     * because parsing returns before setting them.
     */
    private boolean multiPasswordEnable;
    private int temperatureUnit;
    private boolean communicationOkay;
    private int gprsStatus;
    private int lastGprsActivityTimeInMinute;
    private int faultFlags;
    private double latitude;
    private double longitude;
    private double locationAccuracy;

    public SmartDevice(Context context, boolean isWellington, BluetoothDevice device, int rssi, byte[] scanRecord, long timestamp, SmartDeviceModel model) {
        // The super call runs first, so the library keeps its copy of the record before the
        // advertisement is decoded here.
        super(device, rssi, scanRecord, timestamp);
        this.smartDeviceModel = model;
        parseSmartDeviceAdvertisement(context, isWellington, device, rssi, scanRecord, model);
    }

    public void parseSmartDeviceAdvertisement(Context context, boolean isWellington, BluetoothDevice device, int rssi, byte[] scanRecord, SmartDeviceModel model) {
        ScanRecordParser parser = ScanRecordParser.parse(scanRecord);
        // The name the system reports wins; the advertised name is used only when that one is null
        // or empty.
        serialNumber = !TextUtils.isEmpty(device.getName()) ? device.getName() : parser.getSerialNumber();
        byte[] data = SmartDeviceUtils.deviceData(parser.getManufacturerData());
        // Without smart device data the serial is still updated, but the type and flags keep their
        // earlier values, which are null and zero on the first parse.
        if (data == null) return;
        // data starts at the type byte, so index 0 here is byte 2 of the manufacturer data.
        smartDeviceType = SmartDeviceType.fromId(data[0] & 0xFF);
        multiPasswordEnable = (data[1] & 0x01) != 0;
        // Bit 1 set gives 1 (°F); clear gives 0 (°C).
        temperatureUnit = (data[1] & 0x02) != 0 ? 1 : 0;
        communicationOkay = (data[1] & 0x04) != 0;
        gprsStatus = data[2] & 0xFF;
        // Little-endian: bytes 0x2C then 0x01 give 0x012C, which is 300 minutes.
        lastGprsActivityTimeInMinute = (data[3] & 0xFF) | ((data[4] & 0xFF) << 8);
        // deviceData requires at least 16 bytes and drops the 2-byte company id, so at least 14
        // bytes remain and index 13 is in range.
        faultFlags = (data[12] & 0xFF) | ((data[13] & 0xFF) << 8);
    }

    /** True when the advertisement is an iBeacon's (Apple company id, type 0x02, length 0x15). */
    public boolean isThisAnIBeacon(BluetoothLeDevice device) {
        // Reads the record of the device passed in, not this one's. The length check turns short
        // manufacturer data into false rather than an index error.
        byte[] data = ScanRecordParser.parse(device.getScanRecord()).getManufacturerData();
        return data != null && data.length >= 4 && data[0] == 0x4C && data[1] == 0x00 && data[2] == 0x02 && data[3] == 0x15;
    }

    /** One APN entry of a smart hub: [status, type, text…], as a record. */
    public static void processSmartHubListData(byte[] data, ArrayList records, PacketSink sink, boolean isType8) {
        // data needs at least two bytes, and shorter input throws. Byte 1 is skipped, and the text
        // from byte 2 onwards is trimmed.
        CommandRecord record = new CommandRecord();
        record.StatusId = data[0] & 0xFF;
        record.Title = isType8 ? "APN8" : "APN9";
        // For example, bytes 01 00 61 62 20 give StatusId 1 and Data "ab".
        record.Data = new String(Arrays.copyOfRange(data, 2, data.length), StandardCharsets.US_ASCII).trim();
        records.add(record);
        // The record is added to the list before the sink sees it.
        sink.onRecord(record);
    }

    public String getSerialNumber() { return serialNumber; }

    public String getPassword() { return password; }

    public void setPassword(String password) { this.password = password; }

    public SmartDeviceType getSmartDeviceType() { return smartDeviceType; }

    /**
     * Returns 0 when no type was decoded; no kind has id 0, since ids start at 1.
     */
    public int getSmartDeviceTypeId() { return smartDeviceType == null ? 0 : smartDeviceType.getSmartDeviceTypeId(); }

    public SmartDeviceModel getSmartDeviceModel() { return smartDeviceModel; }

    public void setSmartDeviceModel(SmartDeviceModel smartDeviceModel) { this.smartDeviceModel = smartDeviceModel; }

    public String getCoolerId() { return coolerId; }

    public void setCoolerId(String coolerId) { this.coolerId = coolerId; }

    public void setLatitude(double latitude) { this.latitude = latitude; }

    public void setLongitude(double longitude) { this.longitude = longitude; }

    public void setLocationAccuracy(double locationAccuracy) { this.locationAccuracy = locationAccuracy; }

    public boolean isMultiPasswordEnable() { return multiPasswordEnable; }

    public boolean isCommunicationOkay() { return communicationOkay; }

    /** 0 for °C, 1 for °F. */
    public int getTemperatureUnit() { return temperatureUnit; }

    public int getGprsStatus() { return gprsStatus; }

    public int getLastGprsActivityTimeInMinute() { return lastGprsActivityTimeInMinute; }

    /** The fault flags the controller advertises (ErrorMessage reads them). */
    public int getFaultFlags() { return faultFlags; }
}
