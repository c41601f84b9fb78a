/*
 * Stand-in for the Bluetooth LE device class of an outside library (not served by the registry):
 * one scanned device with its address, name, latest RSSI reading and advertisement. Only the
 * members the app calls are here.
 */
package uk.co.alt236.bluetoothlelib.device;

import android.bluetooth.BluetoothDevice;

public class BluetoothLeDevice {
    private final BluetoothDevice device;
    private final byte[] scanRecord;
    private int rssi;
    private long timestamp;

    public BluetoothLeDevice(BluetoothDevice device, int rssi, byte[] scanRecord, long timestamp) {
        this.device = device;
        this.rssi = rssi;
        this.scanRecord = scanRecord;
        this.timestamp = timestamp;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public String getAddress() {
        return device.getAddress();
    }

    public String getName() {
        return device.getName();
    }

    public int getRssi() {
        return rssi;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public byte[] getScanRecord() {
        return scanRecord;
    }

    public void updateRssiReading(long timestamp, int rssi) {
        this.timestamp = timestamp;
        this.rssi = rssi;
    }
}
