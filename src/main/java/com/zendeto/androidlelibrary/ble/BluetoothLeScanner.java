/*
 * Runs an LE scan on the platform scanner with low-latency settings. Each result is handed,
 * together with the current filter mode and address restriction, to a fresh ScanResultTask that
 * shares this scanner's device store. A scan ends in one of three ways: the timeout posted on a
 * main-looper handler, a call to stopScanDevice, or a failure. The timeout and stopScanDevice
 * report onScanFinished, and a failure reports onScanFailed. The scanner field is non-null only
 * while a scan runs, so stopping again does not call the platform scanner a second time.
 */
package com.zendeto.androidlelibrary.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.device2.UnassignedDevice;
import app.device2.WhiteListDevice;

import com.bugfender.sdk.MyBugfender;

/**
 * Scans for smart devices: each LE scan result goes through a ScanResultTask, which reports the
 * devices the filter mode accepts. A timeout or stopScanDevice ends the scan with onScanFinished.
 */
public class BluetoothLeScanner {
    private final String tag;
    private final ScannerCallback callback;
    private final Context context;
    private final boolean useWhitelist;
    private final boolean autoAssociate;
    /**
     * Not final, because setSpecificMacAddressForScanning can switch it on after construction.
     */
    private boolean restrictToAddresses;
    /**
     * Null until setSpecificMacAddressForScanning is called, after which it holds exactly one
     * address.
     */
    private String[] allowedAddresses;
    /**
     * Devices found so far. They are kept across scans unless startScanDevice is told to clear
     * them, and the store is passed to every callback.
     */
    private final BluetoothLeDeviceStore store = new BluetoothLeDeviceStore();
    private final UnassignedDevice unassignedDeviceTable = new UnassignedDevice();
    private final WhiteListDevice whiteListTable = new WhiteListDevice();
    /**
     * Bound to the main looper, so the timeout, and the onScanFinished it leads to, runs on the UI
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Firing the timeout is the same as a caller's stopScanDevice: stop, then report
     * onScanFinished.
     */
    private final Runnable timeoutTask = this::stopScanDevice;
    /**
     * Set at each start and read by every result of that scan.
     */
    private ScanFilterMode mode;
    private android.bluetooth.le.BluetoothLeScanner scanner;

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            // A result may carry no scan record, in which case the task gets null bytes.
            byte[] record = result.getScanRecord() == null ? null : result.getScanRecord().getBytes();
            // Runs synchronously on the callback's thread. The mode and address fields are read at
            // this moment, so changing them during a scan affects later results.
            new ScanResultTask(tag, BluetoothLeScanner.this, store, callback, context, mode, useWhitelist, autoAssociate, result,
                    result.getDevice(), result.getRssi(), record, unassignedDeviceTable, whiteListTable, restrictToAddresses, allowedAddresses).run();
        }

        @Override
        public void onScanFailed(int errorCode) {
            // Dropping the scanner and the pending timeout means the timeout can no longer report
            // onScanFinished after this failure, and a later stop skips stopScan.
            scanner = null;
            handler.removeCallbacks(timeoutTask);
            callback.onScanFailed(BluetoothLeScanner.this, store, context, autoAssociate, errorCode);
        }
    };

    /**
     * @param restrictToAddresses report only the addresses given to setSpecificMacAddressForScanning
     * @param reserved passed by callers, with no effect here
     */
    public BluetoothLeScanner(String tag, ScannerCallback callback, Context context, boolean useWhitelist, boolean autoAssociate, boolean restrictToAddresses, boolean reserved) {
        this(tag, callback, context, useWhitelist, autoAssociate);
        // Assigned after delegation because the five-argument constructor leaves it false;
        // allowedAddresses stays null until the setter is called.
        this.restrictToAddresses = restrictToAddresses;
    }

    public BluetoothLeScanner(String tag, ScannerCallback callback, Context context, boolean useWhitelist, boolean autoAssociate) {
        this.tag = tag;
        this.callback = callback;
        this.context = context;
        this.useWhitelist = useWhitelist;
        this.autoAssociate = autoAssociate;
    }

    public void setSpecificMacAddressForScanning(String macAddress) {
        // Replaces any earlier address, so only the last one set is allowed.
        allowedAddresses = new String[]{macAddress};
        restrictToAddresses = true;
    }

    /**
     * @param timeoutMs the scan ends after this long; -1 scans until stopped
     * @param clearStore forget the devices found before
     */
    @SuppressWarnings("MissingPermission")
    public void startScanDevice(int timeoutMs, boolean clearStore, ScanFilterMode mode) {
        // Stored before any failure path, so the mode is updated even when the scan cannot start.
        this.mode = mode;
        if (clearStore) store.clear();
        // With no adapter or no LE scanner, the scan fails at once with
        // SCAN_FAILED_INTERNAL_ERROR, and no timeout is posted.
        BluetoothAdapter adapter = BleSetup.getAdapter(context, true);
        scanner = adapter == null ? null : adapter.getBluetoothLeScanner();
        if (scanner == null) {
            callback.onScanFailed(this, store, context, autoAssociate, ScanCallback.SCAN_FAILED_INTERNAL_ERROR);
            return;
        }
        // The timeout is set first, so that a result delivered within startScan can stop it.
        handler.removeCallbacks(timeoutTask);
        // Zero or a negative value, such as -1, posts nothing, so the scan runs until stopped;
        // 10000 stops it after ten seconds.
        if (timeoutMs > 0) handler.postDelayed(timeoutTask, timeoutMs);
        try {
            // A null filter list delivers every advertisement, and acceptance is left to
            // ScanResultTask.
            scanner.startScan(null, new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build(), scanCallback);
        } catch (RuntimeException e) {
            MyBugfender.Log.e(tag, e);
            // A thrown start error is logged and then goes through the same path as a platform
            // failure, which clears the scanner and the timeout before reporting.
            scanCallback.onScanFailed(ScanCallback.SCAN_FAILED_INTERNAL_ERROR);
        }
    }

    public void stopScanDevice() {
        // Stopping comes before the report, so a callback that starts a new scan does not have its
        // fresh scanner or timeout cleared afterwards.
        stopScanDeviceWithoutCallback();
        callback.onScanFinished(this, store, context, autoAssociate);
    }

    @SuppressWarnings("MissingPermission")
    public void stopScanDeviceWithoutCallback() {
        // Removing the timeout keeps it from firing a second stop and report later.
        handler.removeCallbacks(timeoutTask);
        if (scanner != null) {
            try {
                // An exception from stopScan is logged and swallowed, and the scanner is still
                // cleared.
                scanner.stopScan(scanCallback);
            } catch (RuntimeException e) {
                MyBugfender.Log.e(tag, e);
            }
            scanner = null;
        }
    }

    public void onDestroy() {
        // Stops without reporting, so no onScanFinished reaches the callback.
        stopScanDeviceWithoutCallback();
    }

    /**
     * The four named codes map to fixed text; any other code, for example 5, gives "Scan failed
     * (5)".
     */
    public static String scanFailureToString(int errorCode) {
        switch (errorCode) {
            case ScanCallback.SCAN_FAILED_ALREADY_STARTED: return "Scan already started";
            case ScanCallback.SCAN_FAILED_APPLICATION_REGISTRATION_FAILED: return "Application registration failed";
            case ScanCallback.SCAN_FAILED_FEATURE_UNSUPPORTED: return "Scanning is not supported";
            case ScanCallback.SCAN_FAILED_INTERNAL_ERROR: return "Internal error";
            default: return "Scan failed (" + errorCode + ")";
        }
    }
}
