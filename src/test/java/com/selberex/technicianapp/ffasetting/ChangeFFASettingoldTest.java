/*
 * Exercises the older FFA settings screen against a CompanyServer and a ControllerStandIn
 * installed for cooler EQ-1002. Each test first logs in and searches for that cooler, so the host
 * holds the found cooler. The tests cover a full connect and read, refusal of the main password or
 * of one grouped password, scans that end without a usable controller, the on-screen value checks,
 * and navigation back and home.
 */
package com.selberex.technicianapp.ffasetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.selberex.technicianapp.ChooseActionActivity;
import com.selberex.technicianapp.v2.ScanEquipmentNumber;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.CompanyServer;
import stubs.ControllerStandIn;
import stubs.Host;

/** The older FFA screen, started by the host for the FFM2BB cooler that the chooser has found. */
@RunWith(RobolectricTestRunner.class)
public class ChangeFFASettingoldTest {
    private CompanyServer server;
    private Host host;
    private ControllerStandIn controller;

    @Before
    public void setUp() throws Exception {
        server = new CompanyServer(0);
        Host.useServer(server);
        // The controller is installed before the search, so it is present for every test that
        // starts the screen for EQ-1002.
        controller = ControllerStandIn.forCooler(server.cooler("EQ-1002")).install();
        host = new Host();
        host.logIn("tech1", "Secret#1");
        host.tap("action_button");
        host.tap("button_one");
        host.type("name_text", "EQ-1002");
        host.tap("save_button");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Starts the screen directly with the server's cooler record and requires that screen to be in
     * front.
     */
    private void start() {
        host.start(ChangeFFASettingold.class.getName(), server.cooler("EQ-1002"));
        assertTrue(host.current() instanceof ChangeFFASettingold);
    }

    private String text(String id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    @Test
    public void itConnectsWithSeveralPasswordsAndShowsTheControllersValues() {
        start();
        assertEquals("Connected", text("device_status_value"));
        assertEquals("00:00:01:65:EC:15", text("mac_address_value"));
        assertEquals("4.0", text("dayCutInValue"));
        assertEquals("6", text("defrostIntervalValue"));
        assertEquals("30", text("doorThresholdValue"));
    }

    @Test
    public void aControllerThatRefusesOneOfThePasswordsIsNotRead() {
        // Changing the grouped password at index 2 makes one of the several password checks fail,
        // so the controller is not read and the retry dialog appears.
        controller.passwordGroups[2] = "00000";
        start();
        assertEquals("Disconnected", text("device_status_value"));
        assertEquals("Cannot connect to the Smart Device. Please retry", host.dialogMessage());
    }

    @Test
    public void aControllerThatRefusesTheMainPasswordIsNotReadWithTheOthers() {
        // A refused main password ends on the status text, not on the retry dialog that a refused
        // grouped password brings up.
        controller.password = "00000";
        start();
        assertEquals("Password Wrong", text("status_text"));
        assertEquals("Disconnected", text("device_status_value"));
    }

    @Test
    public void withNoControllerInRangeTheScanEndsInNotFoundWithRetry() {
        // EQ-1001's controller is not near in this test; the host waits out the two-minute scan.
        host.start(ChangeFFASettingold.class.getName(), server.cooler("EQ-1001"));
        // Host has already waited out the scan, so only the timer's prefix is checked, and the
        // assert message prints the actual text when it differs.
        assertTrue(text("status_text"), text("status_text").startsWith("Scanning Timer - 01:"));
        assertEquals("Smart Device not found, please try to wake up the Smart Device and try again", host.dialogMessage());
        assertEquals("Retry", text("button1"));
    }

    @Test
    public void aControllerSeenWithoutCommunicationEndsInNotFoundWithRetry() {
        ControllerStandIn silent = ControllerStandIn.forCooler(server.cooler("EQ-1001"));
        // With flags 0, the controller is seen but does not communicate, as the test name has it,
        // and the screen treats it like a missing controller.
        silent.flags = 0;
        silent.install();
        host.start(ChangeFFASettingold.class.getName(), server.cooler("EQ-1001"));
        assertEquals("Smart Device not found, please try to wake up the Smart Device and try again", host.dialogMessage());
    }

    @Test
    public void aValueIsSetOnScreenOnlyWhenGivenAndInRange() {
        start();
        host.tap("dayCutInValue");
        // Every input passes the same check on set_button: empty or a lone "-" counts as blank, 45
        // is outside -40 to 40, and 4.5 is accepted and shown.
        host.type("value_input", "");
        host.tap("set_button");
        assertEquals("Value cannot be blank", ShadowToast.getTextOfLatestToast());
        host.type("value_input", "45");
        host.tap("set_button");
        assertEquals("DNI values are must be between -40 and 40", ShadowToast.getTextOfLatestToast());
        host.type("value_input", "-");
        host.tap("set_button");
        assertEquals("Value cannot be blank", ShadowToast.getTextOfLatestToast());
        host.type("value_input", "4.5");
        host.tap("set_button");
        assertEquals("4.5", text("dayCutInValue"));
        host.tap("defrostIntervalValue");
        // The not-applicable box sets the value to "N/A" without any number being typed.
        host.tap("not_applicable_check");
        host.tap("set_button");
        assertEquals("N/A", text("defrostIntervalValue"));
    }

    @Test
    public void backAsksAndReturnsToTheCoolerSearchWhileHomeOpensChooseAction() {
        start();
        host.back();
        // Back asks for confirmation first, and "Yes" returns to the cooler search, while the Home
        // menu below goes to ChooseActionActivity.
        host.tap("Yes");
        assertTrue(host.current() instanceof ScanEquipmentNumber);
        host.back();
        start();
        host.menu("Home");
        assertTrue(host.current() instanceof ChooseActionActivity);
    }
}
