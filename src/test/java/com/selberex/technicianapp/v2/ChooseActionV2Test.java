/*
 * Checks the V2 cooler chooser reached from the equipment-number search after login. A typed or
 * scanned number fetches the server's cooler and shows it in the title, and the cooler's
 * controller is connected once the Bluetooth permission is granted. A refused permission, a
 * refused password or a lost link leaves the controller's action buttons hidden. Controllers are
 * ControllerStandIn objects built from CompanyServer's data file and installed per test.
 */
package com.selberex.technicianapp.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.iot.codescanner.CodeScannerActivity;
import com.selberex.technicianapp.TechnicianApp;
import com.selberex.technicianapp.v2.controllersetting.ChangeFFASettingV2;

import java.time.Duration;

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
        // Every test starts on ScanEquipmentNumber, reached by logging in and tapping through the
        // action chooser.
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
        // The title joins the cooler's "CS-" code and its equipment number, then shows its serial
        // with the device type in brackets.
        assertTrue(text("title_text"), text("title_text").contains("CS-1002 / EQ-1002"));
        assertTrue(text("title_text"), text("title_text").contains("23456789 (SollatekFFM2BB)"));
    }

    @Test
    public void anUnknownNumberShowsTheServersMessage() {
        host.type("name_text", "EQ-9999");
        host.tap("save_button");
        assertTrue(host.current() instanceof ScanEquipmentNumber);
        assertEquals("No cooler found with this number", host.dialogMessage());
    }

    @Test
    public void aScannedBarcodeComesBackThroughTheScanScreen() {
        // This button opens the code scanner, and Host.camera feeds it the barcode text, which is
        // then looked up just as a typed number would be.
        host.tap("settings_close_button");
        assertTrue(host.current() instanceof CodeScannerActivity);
        host.camera("EQ-1001");
        assertTrue(host.current() instanceof ChooseActionV2);
        assertTrue(text("title_text"), text("title_text").contains("CS-1001 / EQ-1001"));
    }

    /** The controller of the data file's cooler at that index is near the technician. */
    private ControllerStandIn controllerNear(int cooler) throws Exception {
        // Takes the cooler at that index of the data file's "coolers" array, for example 0 for
        // EQ-1001 and 1 for EQ-1002, and installs its controller before the search connects.
        JsonObject data = CompanyServer.dataFile();
        return ControllerStandIn.forCooler(data.getAsJsonArray("coolers").get(cooler).getAsJsonObject()).install();
    }

    @Test
    public void theCoolersControllerIsConnectedOnTheSharedManagerOnceBluetoothIsAllowed() throws Exception {
        controllerNear(0);
        // Bluetooth connect starts out denied, so reaching "Connected" shows that the screen asked
        // for the permission and Host granted it.
        assertEquals(PackageManager.PERMISSION_DENIED, context.checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT));
        host.type("name_text", "EQ-1001");
        host.tap("save_button");
        assertEquals("Connected: 12345678", text("status_text"));
        // The connection must be made on the application-wide BLE service, which is ready
        // afterwards.
        assertTrue(((TechnicianApp) context).getBleService().isReady());
    }

    @Test
    public void refusedBluetoothPermissionsAreNamedAndNothingIsScanned() throws Exception {
        controllerNear(0);
        // With allow set to false, Host refuses the permission request.
        host.allow = false;
        host.type("name_text", "EQ-1001");
        host.tap("save_button");
        String message = host.dialogMessage();
        assertTrue(message, message.startsWith("These permissions are needed:") && message.contains("Bluetooth Connect"));
        // No LE scan may be running after the refusal.
        assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getActiveScans().isEmpty());
    }

    @Test
    public void aControllerThatRefusesTheServersPasswordShowsTheLibrarysStatus() throws Exception {
        // Cooler 4's controller does not accept the password the server supplies, so button_two,
        // which leads to the controller settings, stays hidden.
        controllerNear(4);
        host.type("name_text", "EQ-1005");
        host.tap("save_button");
        assertEquals("Password Wrong", text("status_text"));
        assertEquals(View.GONE, host.current().findViewById(app.R.id.button_two).getVisibility());
    }

    @Test
    public void aLinkLostOnAV2ScreenBringsTheUserBackWithTheControllersActionsHidden() throws Exception {
        ControllerStandIn controller = controllerNear(1);
        host.type("name_text", "EQ-1002");
        host.tap("save_button");
        host.tap("button_two");
        assertTrue(host.current() instanceof ChangeFFASettingV2);
        controller.drop();
        // Advances the main looper by two minutes, running every task due by then, before Host
        // settles.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
        host.settle();
        assertTrue(host.current() instanceof ChooseActionV2);
        assertEquals("Disconnected", text("status_text"));
        assertEquals(View.GONE, host.current().findViewById(app.R.id.button_two).getVisibility());
        assertEquals(View.GONE, host.current().findViewById(app.R.id.button_six).getVisibility());
    }
}
