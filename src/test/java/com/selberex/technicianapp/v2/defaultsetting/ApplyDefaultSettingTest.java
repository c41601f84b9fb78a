/*
 * Exercises Apply Default Setting for three controller types. After login, open() installs a
 * cooler's controller, searches for its equipment number from the data file and taps button_three.
 * The FDE screen steps each parameter toward the chosen model's defaults and the FFM2BB screen
 * sends the defaults in frames. A type with no cooler models only gets a message. The tests also
 * cover a controller already at the defaults, a refused frame, and receiver cleanup on leaving the
 * screen.
 */
package com.selberex.technicianapp.v2.defaultsetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import com.google.gson.JsonArray;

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
public class ApplyDefaultSettingTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private CompanyServer server;
    private Host host;
    private JsonArray coolers;

    @Before
    public void setUp() throws Exception {
        server = new CompanyServer(0);
        Host.useServer(server);
        coolers = CompanyServer.dataFile().getAsJsonArray("coolers");
        host = new Host();
        host.logIn("tech1", "Secret#1");
        host.tap("action_button");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private ControllerStandIn open(int cooler) {
        // The one-argument form uses the cooler's controller unchanged, and the two-argument form
        // takes a controller the test has altered first.
        return open(cooler, ControllerStandIn.forCooler(coolers.get(cooler).getAsJsonObject()));
    }

    /** Installs the cooler's controller as the test set it up, finds the cooler and opens Apply Default Setting. */
    private ControllerStandIn open(int cooler, ControllerStandIn controller) {
        controller.install();
        host.tap("button_one");
        host.type("name_text", coolers.get(cooler).getAsJsonObject().get("EquipmentNumber").getAsString());
        host.tap("save_button");
        host.tap("button_three");
        return controller;
    }

    @Test
    public void fdeStepsEveryParameterToTheModelsDefaults() {
        ControllerStandIn controller = open(0);
        assertTrue(host.current() instanceof FDEApplyDefaultSetting);
        host.tap("Tap to Select Cooler Model");
        host.tap("VISI-400");
        host.tap("Tap to Load Default Parameters");
        assertEquals("Values are successfully updated.", host.dialogMessage());
        // The expected values are the controller's raw stored integers, by parameter index, after
        // VISI-400's defaults are applied.
        assertEquals(Integer.valueOf(5), controller.fdeValues.get(5));
        assertEquals(Integer.valueOf(40), controller.fdeValues.get(6));
        assertEquals(Integer.valueOf(43), controller.fdeValues.get(15));
        assertEquals(Integer.valueOf(21), controller.fdeValues.get(16));
        assertEquals(Integer.valueOf(30), controller.fdeValues.get(14));
    }

    @Test
    public void aValueOffTheDefaultsStepGridStopsAtTheFirstStepPastIt() {
        ControllerStandIn controller = ControllerStandIn.forCooler(coolers.get(0).getAsJsonObject());
        // Under VISI-400 index 6 ends at 40, so starting it at 45 puts it off the step grid, and
        // the walk ends at 35, the first step past 40, rather than on 40.
        controller.fdeValues.put(6, 45);
        open(0, controller);
        host.tap("Tap to Select Cooler Model");
        host.tap("VISI-400");
        host.tap("Tap to Load Default Parameters");
        assertEquals("Values are successfully updated.", host.dialogMessage());
        assertEquals(Integer.valueOf(35), controller.fdeValues.get(6));
    }

    @Test
    public void aControllerAlreadyAtTheDefaultsIsTold() {
        open(0);
        host.tap("Tap to Select Cooler Model");
        // Cooler 0's controller already holds VISI-700's defaults, so nothing changes and the user
        // is told so.
        host.tap("VISI-700");
        host.tap("Tap to Load Default Parameters");
        assertEquals("The controller has already have the default settings.", host.dialogMessage());
    }

    @Test
    public void ffm2bbSendsTheDefaultsInFrames() {
        ControllerStandIn controller = open(1);
        assertTrue(host.current() instanceof FFM2BBApplyDefaultSetting);
        host.tap("Tap to Select Cooler Model");
        host.tap("BB-200");
        host.tap("Tap to Load Default Parameters");
        assertEquals("Default values are updated successfully.", host.dialogMessage());
        // The frames leave the values as four-digit hex text, where "0023" is 35 and "0037" is 55.
        assertEquals("0023", controller.ffaValues.get("dnI"));
        assertEquals("0037", controller.ffaValues.get("nnI"));
        // Leaving the screen releases its Bluetooth state receiver.
        host.dialog().dismiss();
        host.back();
        for (org.robolectric.shadows.ShadowApplication.Wrapper receiver : org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            // Matching on the name prefix also catches the screen's nested and anonymous receiver
            // classes, whose names start with the screen's class name.
            assertTrue(receiver.broadcastReceiver.getClass().getName(), !receiver.broadcastReceiver.getClass().getName().startsWith(FFM2BBApplyDefaultSetting.class.getName()));
        }
    }

    @Test
    public void aRefusedFrameOffersARetry() {
        ControllerStandIn controller = ControllerStandIn.forCooler(coolers.get(1).getAsJsonObject());
        controller.refusesWrites = true;
        open(1, controller);
        host.tap("Tap to Select Cooler Model");
        host.tap("BB-200");
        host.tap("Tap to Load Default Parameters");
        assertEquals("Failed to change the parameters. Please retry again.", host.dialogMessage());
        // Retry drops the link and offers to connect again; the batches are applied anew.
        host.tap("Retry");
        assertEquals("Cannot connect to the Smart Device. Please retry", host.dialogMessage());
        // The second Retry reconnects even though writes are still refused, and the test stops at
        // the connection status.
        host.tap("Retry");
        assertEquals("Connected", ((TextView) host.find("connection_status")).getText().toString());
    }

    @Test
    public void aTypeWithoutCoolerModelsIsTold() {
        // Cooler 2's controller is of the FDEx2_V2 type, which has no cooler models, so the screen
        // only shows the message.
        open(2);
        assertEquals("No cooler models are available for SOLLATEKFDEX2_V2 device.", host.dialogMessage());
    }
}
