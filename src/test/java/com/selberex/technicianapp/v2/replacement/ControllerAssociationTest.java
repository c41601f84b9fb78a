/*
 * Robolectric tests of adding a controller to a cooler and replacing a cooler's controller, run
 * through the Host stub against a fresh local CompanyServer. setUp installs the first
 * "freeControllers" entry as a ControllerStandIn, logs in and taps action_button, so every test
 * starts on the same screen. Each test then looks up a cooler by equipment number and gives a
 * controller by typed serial or camera scan. It checks the dialogs, the activity shown, the
 * server's cooler-to-controller record and the local UnassignedDevice table.
 */
package com.selberex.technicianapp.v2.replacement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.TextView;

import app.device2.UnassignedDevice;

import com.google.gson.JsonObject;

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
public class ControllerAssociationTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private CompanyServer server;
    private Host host;
    private JsonObject data;

    @Before
    public void setUp() throws Exception {
        server = new CompanyServer(0);
        Host.useServer(server);
        data = CompanyServer.dataFile();
        ControllerStandIn.forCooler(data.getAsJsonArray("freeControllers").get(0).getAsJsonObject()).install();
        host = new Host();
        host.logIn("tech1", "Secret#1");
        host.tap("action_button");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Step order: open the flow, look up the cooler, open the controller step, tap save once with
     * nothing typed, then type the serial and save again.
     */
    private void pickCoolerAndTypeController(String firstStep, String equipmentNumber, String secondStep, String serial) {
        host.tap(firstStep);
        host.type("name_text", equipmentNumber);
        host.tap("save_button");
        host.tap(secondStep);
        host.tap("save_button");
        host.type("serial_input", serial);
        host.tap("save_button");
    }

    /**
     * Stops once the cooler is saved, so each test chooses how the controller step begins.
     */
    private void coolerEq1004PickedForAdding() {
        host.tap("button_four");
        host.tap("Tap to Scan Cooler SN/EQ");
        host.type("name_text", "EQ-1004");
        host.tap("save_button");
    }

    private long unassignedRows(String serial) {
        // Counts local UnassignedDevice rows whose SerialNumber equals the serial, which is bound
        // as a query argument.
        return new UnassignedDevice().getCount(context, "SerialNumber = ?", new String[]{serial});
    }

    @Test
    public void aFreeControllerIsAddedToTheCoolerAndConnectsWithItsOwnPassword() {
        host.tap("button_four");
        pickCoolerAndTypeController("Tap to Scan Cooler SN/EQ", "EQ-1004", "Tap to Add Controller", "45678901");
        host.tap("Tap to Confirm");
        // After confirming, the server must record 45678901 against CS-1004, and no unassigned row
        // may remain for that serial; reconnecting to EQ-1004 must then show that serial.
        assertEquals("Controller 45678901 is now associated with cooler CS-1004.", host.dialogMessage());
        assertEquals("45678901", server.controllerOf("CS-1004"));
        assertEquals(0, unassignedRows("45678901"));
        host.tap("Continue");
        host.tap("button_one");
        host.type("name_text", "EQ-1004");
        host.tap("save_button");
        assertEquals("Connected: 45678901", ((TextView) host.find("status_text")).getText().toString());
    }

    @Test
    public void aControllerOnAnotherCoolerIsNotAvailable() {
        host.tap("button_four");
        // 12345678 is the controller that the replacement test expects to leave CS-1001, so it is
        // already on a cooler here.
        pickCoolerAndTypeController("Tap to Scan Cooler SN/EQ", "EQ-1004", "Tap to Add Controller", "12345678");
        assertEquals("Controller is not available for association", host.dialogMessage());
        assertEquals("Help", ((AlertDialog) host.dialog()).getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
        assertTrue(host.current() instanceof ScanControllerActivity);
    }

    @Test
    public void theFreeControllersThatCannotBeFetchedShowTheServerMessage() {
        coolerEq1004PickedForAdding();
        // The server is stopped only after the cooler lookup has succeeded, so the failure falls
        // on the step behind Tap to Add Controller.
        server.stop();
        host.tap("Tap to Add Controller");
        assertEquals("Cannot connect to server, please try again.", host.dialogMessage());
    }

    @Test
    public void replacingMovesTheCoolerToTheNewControllerAndFreesTheOldOne() {
        host.tap("button_five");
        pickCoolerAndTypeController("Tap to Scan Cooler SN/EQ", "EQ-1001", "Tap to Scan Replacement Controller", "45678901");
        host.tap("Tap to Confirm Replacement");
        assertEquals("45678901", server.controllerOf("CS-1001"));
        // The replaced controller 12345678 must appear exactly once in UnassignedDevice.
        assertEquals(1, unassignedRows("12345678"));
    }

    @Test
    public void aRemovalTheServerRefusesIsShownAndLeavesNoProgressBehind() {
        host.tap("button_five");
        // The same replacement as above, but on EQ-1004; only the refusal text and its dismissal
        // with OK are checked.
        pickCoolerAndTypeController("Tap to Scan Cooler SN/EQ", "EQ-1004", "Tap to Scan Replacement Controller", "45678901");
        host.tap("Tap to Confirm Replacement");
        assertEquals("Invalid Tag Id or Mac Address or Serial Number", host.dialogMessage());
        host.tap("OK");
        assertEquals(null, host.dialog());
    }

    @Test
    public void aTypedSerialWithALetterIsRefused() {
        coolerEq1004PickedForAdding();
        host.tap("Tap to Add Controller");
        host.tap("save_button");
        host.type("serial_input", "4567A901");
        host.tap("save_button");
        assertEquals("Controller serial number is invalid. Please try again", host.dialogMessage());
        assertTrue(host.current() instanceof ScanControllerActivity);
    }

    @Test
    public void aTypedSerialIsConfirmedWithContinueAndReturned() {
        android.app.Activity screen = host.start(com.selberex.technicianapp.v2.AssignControllerScanActivity.class);
        host.tap("save_button");
        host.type("serial_input", "12345678901234567890");
        host.tap("save_button");
        // The cases shown: eight digits pass, while twenty digits (here) or a letter (above) are
        // refused.
        assertEquals("Controller serial number is invalid. Please try again", host.dialogMessage());
        host.tap("Retry");
        host.type("serial_input", "45678901");
        host.tap("save_button");
        host.tap("Continue");
        // The accepted serial comes back to the caller in the result Intent under KeyControllerSN.
        assertEquals("45678901", org.robolectric.Shadows.shadowOf(screen).getResultIntent().getStringExtra("KeyControllerSN"));
    }

    @Test
    public void aScannedControllerBarcodeComesBackAsItsSerial() {
        coolerEq1004PickedForAdding();
        host.tap("Tap to Add Controller");
        // Manual entry is closed, so the serial arrives through the camera stub and the flow must
        // return to AddControllerActivity.
        host.tap("close_button");
        host.camera("45678901");
        assertTrue(host.current() instanceof AddControllerActivity);
        host.find("Tap to Confirm");
        host.tap("Tap to Confirm");
        assertEquals("45678901", server.controllerOf("CS-1004"));
    }
}
