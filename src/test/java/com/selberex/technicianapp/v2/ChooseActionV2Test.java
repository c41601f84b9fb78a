package com.selberex.technicianapp.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.iot.codescanner.CodeScannerActivity;
import com.selberex.technicianapp.TechnicianApp;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.CompanyServer;
import stubs.ControllerStandIn;
import stubs.Host;

@RunWith(RobolectricTestRunner.class)
public class ChooseActionV2Test {
    private final Context context = RuntimeEnvironment.getApplication();
    private CompanyServer server;
    private Host host;

    @Before
    public void setUp() throws Exception {
        server = new CompanyServer(0);
        Host.useServer(server);
        host = new Host();
        host.logIn("tech1", "Secret#1");
        host.tap("action_button");
        host.tap("button_one");
        assertTrue(host.current() instanceof ScanEquipmentNumber);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String text(String id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    @Test
    public void aTypedEquipmentNumberReturnsTheServersCooler() {
        host.type("name_text", "EQ-1002");
        host.tap("save_button");
        assertTrue(host.current() instanceof ChooseActionV2);
        assertTrue(text("title_text"), text("title_text").contains("CS-1002 / EQ-1002"));
        assertTrue(text("title_text"), text("title_text").contains("23456789 (SollatekFFM2BB)"));
    }

    @Test
    public void anUnknownNumberShowsTheServersMessage() {
        host.type("name_text", "EQ-9999");
        host.tap("save_button");
        assertTrue(host.current() instanceof ScanEquipmentNumber);
        assertEquals("No cooler found with this number", ((TextView) host.dialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void aScannedBarcodeComesBackThroughTheScanScreen() {
        host.tap("settings_close_button");
        assertTrue(host.current() instanceof CodeScannerActivity);
        host.camera("EQ-1001");
        assertTrue(host.current() instanceof ChooseActionV2);
        assertTrue(text("title_text"), text("title_text").contains("CS-1001 / EQ-1001"));
    }

    private void controllerOfEq1001IsNear() throws Exception {
        JsonObject data = new Gson().fromJson(new String(Files.readAllBytes(Paths.get("stubs/data/company-server.json")), StandardCharsets.UTF_8), JsonObject.class);
        ControllerStandIn.forCooler(data.getAsJsonArray("coolers").get(0).getAsJsonObject()).install();
    }

    @Test
    public void theCoolersControllerIsConnectedOnTheSharedManagerOnceBluetoothIsAllowed() throws Exception {
        controllerOfEq1001IsNear();
        assertEquals(PackageManager.PERMISSION_DENIED, context.checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT));
        host.type("name_text", "EQ-1001");
        host.tap("save_button");
        assertEquals("Connected: 12345678", text("status_text"));
        assertTrue(((TechnicianApp) context).getBleService().isReady());
    }

    @Test
    public void refusedBluetoothPermissionsAreNamedAndNothingIsScanned() throws Exception {
        controllerOfEq1001IsNear();
        host.allow = false;
        host.type("name_text", "EQ-1001");
        host.tap("save_button");
        String message = ((TextView) host.dialog().findViewById(android.R.id.message)).getText().toString();
        assertTrue(message, message.startsWith("These permissions are needed:") && message.contains("Bluetooth Connect"));
        assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getActiveScans().isEmpty());
    }
}
