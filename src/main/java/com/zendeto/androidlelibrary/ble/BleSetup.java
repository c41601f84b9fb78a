/*
 * Gets the Bluetooth adapter through the platform BluetoothManager, tells whether it is switched
 * on, and asks the user to switch it on through the system dialog. The user's answer comes back to
 * the activity under REQUEST_ENABLE_BLUETOOTH.
 */
package com.zendeto.androidlelibrary.ble;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;

/**
 * The Bluetooth adapter, and the request to switch it on (answered in onActivityResult with
 * request code 2001).
 */
public final class BleSetup {
    public static final int REQUEST_ENABLE_BLUETOOTH = 2001;

    private BleSetup() {}

    public static BluetoothAdapter getAdapter(Context context, boolean required) {
        // getSystemService can return null where there is no Bluetooth service, so the adapter
        // comes back null in that case and callers must check it.
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        return manager == null ? null : manager.getAdapter();
    }

    public static boolean isBluetoothEnabled(Context context) {
        BluetoothAdapter adapter = getAdapter(context, false);
        // With no adapter, Bluetooth counts as off rather than throwing.
        return adapter != null && adapter.isEnabled();
    }

    @SuppressWarnings("MissingPermission")
    public static void requestBluetooth(Activity activity) {
        activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BLUETOOTH);
    }
}
