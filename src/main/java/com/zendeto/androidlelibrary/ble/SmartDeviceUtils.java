package com.zendeto.androidlelibrary.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.content.Context;

import java.util.UUID;

/**
 * The controller's GATT layout and advertisement.
 * <p>
 * GATT: service FFE0 holds the command characteristic FFE1 (written) and the notify
 * characteristic FFE2 (replies, with its client configuration descriptor).
 * <p>
 * Advertisement: the local name is the serial number; the manufacturer data, after the company id
 * FFFF (little-endian), is: [0] device type id; [1] flags (bit 0 multiple passwords, bit 1
 * temperature in °F, bit 2 communication OK); [2] GPRS status; [3-4] minutes since the last GPRS
 * activity (LE); then the controller status: [5] bits (0 compressor on, 1 door open, 2 light on,
 * 3 evaporator fan on, 4 fan one on, 5 fan two on, 6 temperature faulty); [6-7] temperature,
 * signed LE (°C for FFM2BB, tenths of °C for FDE and FDEx2); [8] fan one type (high nibble) and
 * fan two type (low nibble); [9] controller model; [10-11] controller version major, minor;
 * [12-13] fault flags (LE, as ErrorMessage reads them).
 */
public class SmartDeviceUtils {
    public static final UUID CommandService = UUID.fromString("0000FFE0-0000-1000-8000-00805F9B34FB");
    public static final UUID CommandCharacteristic = UUID.fromString("0000FFE1-0000-1000-8000-00805F9B34FB");
    public static final UUID NotifyCharacteristic = UUID.fromString("0000FFE2-0000-1000-8000-00805F9B34FB");
    public static final int COMPANY_ID = 0xFFFF;
    public static final int ADVERTISEMENT_LENGTH = 16;

    /** The manufacturer data after the company id, or null when it is not a smart device's. */
    static byte[] deviceData(byte[] manufacturerData) {
        if (manufacturerData == null || manufacturerData.length < ADVERTISEMENT_LENGTH) return null;
        int company = (manufacturerData[0] & 0xFF) | ((manufacturerData[1] & 0xFF) << 8);
        if (company != COMPANY_ID || SmartDeviceType.fromId(manufacturerData[2] & 0xFF) == null) return null;
        return java.util.Arrays.copyOfRange(manufacturerData, 2, manufacturerData.length);
    }

    /**
     * Accepts the advertisement of a smart device of a known type with a serial, and fills the
     * model from it.
     */
    public SmartDeviceModel isValid(Context context, ScanFilterMode mode, boolean autoAssociate, ScanResult scanResult, String serial,
                                    BluetoothDevice device, int rssi, SmartDeviceModel model) {
        byte[] data = model.getScanRecordParsing() == null ? null : deviceData(model.getScanRecordParsing().getManufacturerData());
        model.setValidDevice(data != null && serial != null && !serial.isEmpty());
        if (model.isValidDevice()) {
            model.setBletype(SmartDevice.BLETYPE.SMART_DEVICE);
            model.setDFUMode(serial.startsWith(SmartDeviceType.DFU.getSerialNumberPrefix()));
            model.setSollatekDeviceModel(new sollatek.SollatekDeviceModel(SmartDeviceType.fromId(data[0] & 0xFF), data));
        }
        return model;
    }
}
