/*
 * Receives the three outcomes of a scan: each accepted device with its model, a failure code
 * (which scanFailureToString turns into text), or the end of the scan.
 */
package com.zendeto.androidlelibrary.ble;

import android.content.Context;

/**
 * What a BluetoothLeScanner reports.
 */
public interface ScannerCallback {
    void onDeviceFound(BluetoothLeScanner scanner, BluetoothLeDeviceStore store, SmartDevice device, Context context, boolean autoAssociate, SmartDeviceModel model);

    void onScanFailed(BluetoothLeScanner scanner, BluetoothLeDeviceStore store, Context context, boolean autoAssociate, int errorCode);

    void onScanFinished(BluetoothLeScanner scanner, BluetoothLeDeviceStore store, Context context, boolean autoAssociate);
}
