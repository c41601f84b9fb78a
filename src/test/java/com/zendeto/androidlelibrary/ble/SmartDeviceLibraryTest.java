package com.zendeto.androidlelibrary.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import app.device.Command;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.ControllerStandIn;

import transaction.CommandRecord;

@RunWith(RobolectricTestRunner.class)
public class SmartDeviceLibraryTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();
    /**
     * This is null until onDeviceFound fires, and JUnit builds a new instance for each test. A
     * scan that finds nothing therefore leaves it null, and connect() then fails at setPassword
     * with a NullPointerException.
     */
    private SmartDevice found;

    private final SmartDeviceListener listener = new SmartDeviceListener() {
        public void onReady(SmartDevice d) { events.add("ready"); }
        public void onReset(SmartDevice d) { events.add("reset"); }
        public void onStatus(SmartDevice d, String s) { events.add(s); }
        public void onConnectionChanged(SmartDevice d, String m, Boolean b) { }
        public void onProgress(SmartDevice d, int a, int b) { }
        public void onImageProgress(SmartDevice d, int a, int b) { }
        public void onImageData(SmartDevice d, boolean ok, ByteArrayOutputStream s) { }
        public void onResponse(SmartDevice d, ArrayList<CommandRecord> r, ByteArrayOutputStream s) { }
        public void onCommandComplete(SmartDevice d, Command c, ArrayList<CommandRecord> r, ByteArrayOutputStream s) { }
        public void onRssiUpdate(SmartDevice d, int a, int b, double c, String e) { }
    };

    private static void run(int seconds) {
        // Runs every task posted to the main looper within the given seconds of simulated time,
        // advancing the clock as it goes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Scans for the controller in the filter mode; the user allows what the scan and connection need. */
    private void scan(ControllerStandIn controller, ScanFilterMode mode) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.BLUETOOTH_SCAN,
                android.Manifest.permission.BLUETOOTH_CONNECT, android.Manifest.permission.ACCESS_FINE_LOCATION);
        controller.install();
        BluetoothLeScanner scanner = new BluetoothLeScanner("test", new ScannerCallback() {
            public void onDeviceFound(BluetoothLeScanner s, BluetoothLeDeviceStore store, SmartDevice d, Context c, boolean a, SmartDeviceModel m) { found = d; }
            public void onScanFailed(BluetoothLeScanner s, BluetoothLeDeviceStore store, Context c, boolean a, int code) { }
            public void onScanFinished(BluetoothLeScanner s, BluetoothLeDeviceStore store, Context c, boolean a) { }
        }, context, false, false, true, false);
        scanner.setSpecificMacAddressForScanning(controller.mac);
        // Only one second of looper time passes before the scan is stopped, so the device must be
        // reported within that second.
        scanner.startScanDevice(120000, true, mode);
        run(1);
        scanner.stopScanDevice();
    }

    /** Finds the controller and connects with the password, for two minutes. */
    private SmartDeviceManager connect(ControllerStandIn controller, String password) {
        scan(controller, ScanFilterMode.SmartDevices);
        found.setPassword(password);
        SmartDeviceManager manager = new SmartDeviceManager(context, listener, true);
        manager.connect(found);
        // 125 seconds of looper time let the connection, and any retries or resets posted in that
        // window, run before the test reads events.
        run(125);
        return manager;
    }

    @Test
    public void aLinkThatKeepsDroppingEndsInReset() {
        ControllerStandIn controller = new ControllerStandIn(SmartDeviceType.SollatekFDE, 12345678L, "1234");
        controller.linkDrops = true;
        SmartDeviceManager manager = connect(controller, "1234");
        // events is the failure message, so a failing run prints every recorded event.
        assertTrue(events.toString(), events.contains("reset"));
        assertFalse(manager.isReady());
    }

    @Test
    public void aFailedServiceDiscoveryIsRetriedAndEndsInReset() {
        ControllerStandIn controller = new ControllerStandIn(SmartDeviceType.SollatekFDE, 12345678L, "1234");
        controller.discoveryFails = true;
        SmartDeviceManager manager = connect(controller, "1234");
        // Both a retry status and a reset must appear; contains() checks only that they are
        // present, not their order.
        assertTrue(events.toString(), events.contains("Connection Retry 1 Time"));
        assertTrue(events.toString(), events.contains("reset"));
        assertFalse(manager.isReady());
    }

    @Test
    public void aSollatekScanFindsAControllerListedAsFree() {
        ControllerStandIn controller = new ControllerStandIn(SmartDeviceType.SollatekFDE, 12345678L, "1234");
        android.content.ContentValues row = new android.content.ContentValues();
        row.put("MacAddress", controller.mac);
        row.put("SmartDeviceTypeId", SmartDeviceType.SollatekFDE.getSmartDeviceTypeId());
        data.SmartDeviceDatabase.getDatabase(context).insert("UnassignedDevice", null, row);
        scan(controller, ScanFilterMode.SollatekDevices);
        assertEquals(controller.mac, found.getAddress());
    }
}
