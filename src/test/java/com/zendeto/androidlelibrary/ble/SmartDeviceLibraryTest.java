package com.zendeto.androidlelibrary.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import app.device.Command;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.ControllerStandIn;

import transaction.CommandRecord;

@RunWith(RobolectricTestRunner.class)
public class SmartDeviceLibraryTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private ControllerStandIn controller;
    private final List<String> events = new ArrayList<>();
    private final List<CommandRecord> records = new ArrayList<>();
    private ByteArrayOutputStream raw;
    private SmartDevice found;

    private final SmartDeviceListener listener = new SmartDeviceListener() {
        public void onReady(SmartDevice d) { events.add("ready"); }
        public void onReset(SmartDevice d) { events.add("reset"); }
        public void onStatus(SmartDevice d, String s) { events.add(s); }
        public void onConnectionChanged(SmartDevice d, String m, Boolean b) { }
        public void onProgress(SmartDevice d, int a, int b) { events.add("progress " + a + "/" + b); }
        public void onImageProgress(SmartDevice d, int a, int b) { }
        public void onImageData(SmartDevice d, boolean ok, ByteArrayOutputStream s) { }
        public void onResponse(SmartDevice d, ArrayList<CommandRecord> r, ByteArrayOutputStream s) { records.addAll(r); raw = s; }
        public void onCommandComplete(SmartDevice d, Command c, ArrayList<CommandRecord> r, ByteArrayOutputStream s) { }
        public void onRssiUpdate(SmartDevice d, int a, int b, double c, String e) { }
    };

    @Before
    public void setUp() {
        // The user allows what the Bluetooth scan and connection need.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.BLUETOOTH_SCAN,
                android.Manifest.permission.BLUETOOTH_CONNECT, android.Manifest.permission.ACCESS_FINE_LOCATION);
        controller = new ControllerStandIn(SmartDeviceType.SollatekFDE, 12345678L, "1234");
        controller.fdeValues.put(15, 40);
        controller.statusBits = 0x01;
        controller.temperature = 45;
    }

    private static void run(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private SmartDevice scan() {
        controller.install();
        BluetoothLeScanner scanner = new BluetoothLeScanner("test", new ScannerCallback() {
            public void onDeviceFound(BluetoothLeScanner s, BluetoothLeDeviceStore store, SmartDevice d, Context c, boolean a, SmartDeviceModel m) { found = d; }
            public void onScanFailed(BluetoothLeScanner s, BluetoothLeDeviceStore store, Context c, boolean a, int code) { }
            public void onScanFinished(BluetoothLeScanner s, BluetoothLeDeviceStore store, Context c, boolean a) { }
        }, context, false, false, true, false);
        scanner.setSpecificMacAddressForScanning(controller.mac);
        scanner.startScanDevice(120000, true, ScanFilterMode.SmartDevices);
        run(1);
        scanner.stopScanDevice();
        return found;
    }

    private SmartDeviceManager connect(String password) {
        SmartDevice device = scan();
        device.setPassword(password);
        SmartDeviceManager manager = new SmartDeviceManager(context, listener, true);
        manager.connect(device);
        run(5);
        return manager;
    }

    private void send(SmartDeviceManager manager, Command command, byte... payload) {
        records.clear();
        manager.sendCommand(command, payload);
        run(2);
    }

    @Test
    public void scanByMacFindsTheControllerWithItsTypeAndStatus() {
        SmartDevice device = scan();
        assertNotNull(device);
        assertEquals(controller.mac, device.getAddress());
        assertEquals("12345678", device.getSerialNumber());
        assertEquals(SmartDeviceType.SollatekFDE, device.getSmartDeviceType());
        assertTrue(device.isCommunicationOkay());
        assertTrue(device.getSmartDeviceModel().getSollatekDeviceModel().getFdeModel().isCompressorOn());
        assertEquals(45, device.getSmartDeviceModel().getSollatekDeviceModel().getFdeModel().getTemperature());
    }

    @Test
    public void theRightPasswordMakesTheLinkReady() {
        SmartDeviceManager manager = connect("1234");
        assertTrue(events.contains("ready"));
        assertTrue(manager.isReady());
    }

    @Test
    public void aWrongPasswordIsNotReady() {
        SmartDeviceManager manager = connect("9999");
        assertTrue(events.contains("Password Wrong"));
        assertFalse(events.contains("ready"));
        assertFalse(manager.isReady());
    }

    @Test
    public void fdeParametersAreReadAndStepped() {
        SmartDeviceManager manager = connect("1234");
        send(manager, Command.READ_FCR_PARAMETERS, (byte) 1, (byte) 15);
        assertEquals(1, records.size());
        assertEquals("Cut-in Value in Normal Mode", records.get(0).Title);
        assertEquals("4.0", records.get(0).Data);
        assertEquals(1, records.get(0).StatusId);
        assertEquals(Command.READ_FCR_PARAMETERS, records.get(0).metadata);

        send(manager, Command.READ_FCR_PARAMETERS, (byte) 1, (byte) 5);
        assertEquals(4, records.get(0).StatusId);

        send(manager, Command.SET_FDE_PARAMETERS, (byte) 1, (byte) 15, (byte) 0);
        assertEquals(1, records.get(0).StatusId);
        send(manager, Command.READ_FCR_PARAMETERS, (byte) 1, (byte) 15);
        assertEquals("4.1", records.get(0).Data);
    }

    @Test
    public void aMultiPacketFfaReplyIsReassembled() {
        controller = new ControllerStandIn(SmartDeviceType.SollatekFFM2BB, 23456789L, "1234");
        for (String key : new String[]{"dnI", "dnO", "nnI", "nnO"}) controller.ffaValues.put(key, "FFCE");
        controller.ffaValues.put("dF3", "0006");
        SmartDeviceManager manager = connect("1234");
        send(manager, Command.READ_FFA_PARAMETER);
        assertEquals(Command.READ_FFA_PARAMETER, records.get(0).metadata);
        String text = new String(raw.toByteArray(), 3, raw.size() - 3).replace("\0", "");
        assertTrue(text, text.startsWith("dnI=FFCE&dnO=FFCE&nnI=FFCE&nnO=FFCE&dF3=0006"));
        assertTrue(events.toString(), events.contains("progress 3/3"));
    }

    @Test
    public void aLinkThatKeepsDroppingEndsInReset() {
        controller.linkDrops = true;
        SmartDeviceManager manager = connect("1234");
        run(120);
        assertTrue(events.toString(), events.contains("reset"));
        assertFalse(manager.isReady());
    }
}
