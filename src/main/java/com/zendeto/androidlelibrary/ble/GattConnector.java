/*
 * Opens a GATT connection with BluetoothDevice.connectGatt and forces the LE transport, so a
 * dual-mode device is not reached over classic Bluetooth. The returned handle belongs to the
 * caller.
 */
package com.zendeto.androidlelibrary.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.content.Context;

/**
 * Opens the GATT link to a device over LE.
 */
public class GattConnector {
    public BluetoothGatt connect(Context context, BluetoothDevice device, boolean autoConnect, BluetoothGattCallback callback) {
        return device.connectGatt(context, autoConnect, callback, BluetoothDevice.TRANSPORT_LE);
    }
}
