/*
 * Covers the V2 controller-settings screens end to end. After login, open() installs a cooler's
 * controller, finds the cooler and taps button_two, which leads to the FFA screen for EQ-1002 or,
 * after confirm_button, to the FDE screen for EQ-1001. The tests read the controller's values,
 * change them by typing or with plus taps, and apply them. They check both the value the
 * controller stores and what the server received, plus the range, refusal, Fahrenheit stepping and
 * unsupported-parameter cases.
 */
package com.selberex.technicianapp.v2.controllersetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import com.google.gson.Gson;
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
public class ChangeSettingsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private CompanyServer server;
    private Host host;
    private ControllerStandIn fde;
    private ControllerStandIn ffa;

    @Before
    public void setUp() throws Exception {
        server = new CompanyServer(0);
        Host.useServer(server);
        JsonObject data = CompanyServer.dataFile();
        // Both controllers are built here but not installed, so each test can change values or
        // flags first and then install only the one it opens.
        fde = ControllerStandIn.forCooler(data.getAsJsonArray("coolers").get(0).getAsJsonObject());
        ffa = ControllerStandIn.forCooler(data.getAsJsonArray("coolers").get(1).getAsJsonObject());
        host = new Host();
        host.logIn("tech1", "Secret#1");
        host.tap("action_button");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void open(ControllerStandIn controller, String equipmentNumber) {
        controller.install();
        host.tap("button_one");
        host.type("name_text", equipmentNumber);
        host.tap("save_button");
        host.tap("button_two");
    }

    private String text(String id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    @Test
    public void ffaValuesAreReadChangedWrittenAndUploaded() {
        open(ffa, "EQ-1002");
        assertTrue(host.current() instanceof ChangeFFASettingV2);
        assertEquals("4.0", text("dayCutInValue"));
        assertEquals("2.0", text("dayCutOutValue"));
        host.tap("dayCutInValue");
        host.type("value_input", "4.5");
        host.tap("set_button");
        host.tap("applyButton");
        assertEquals("Values are successfully updated.", host.dialogMessage());
        // "2D" is hex for 45, ten times the 4.5 entered, while the upload carries the decimal 4.5
        // under the same "dnI" key.
        assertEquals("2D", ffa.ffaValues.get("dnI"));
        // uploadedParameters is keyed by the controller's serial, here 23456789 for cooler
        // EQ-1002.
        String uploaded = server.uploadedParameters("23456789");
        assertNotNull(uploaded);
        assertTrue(uploaded, uploaded.contains("\"dnI\":4.5"));
    }

    @Test
    public void anFfaValueOutOfRangeIsRefused() {
        open(ffa, "EQ-1002");
        host.tap("dayCutInValue");
        host.type("value_input", "45");
        host.tap("set_button");
        assertTrue(org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), org.robolectric.shadows.ShadowToast.getTextOfLatestToast().contains("-40"));
        host.type("value_input", "-");
        host.tap("set_button");
        assertEquals("Value cannot be blank", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // Backing out of the refused edits leaves the screen showing the controller's 4.0.
        host.back();
        assertEquals("4.0", text("dayCutInValue"));
    }

    @Test
    public void fdeValuesAreReadSteppedAndSubmitted() {
        open(fde, "EQ-1001");
        host.tap("confirm_button");
        assertTrue(host.current() instanceof ChangeFDESettingV2);
        assertEquals("4.0", text("cut_in_normal_value"));
        assertEquals("0.0", text("offset_value"));
        // Each plus tap adds 0.1 here, so 4.0 becomes 4.2, which is stored as 42 at index 15 and
        // uploaded as CIn 4.2 in the first object of a JSON array.
        host.tap("cutInNormalPlus");
        host.tap("cutInNormalPlus");
        assertEquals("4.2", text("cut_in_normal_value"));
        host.tap("applyButton");
        assertEquals("Values are successfully updated.", host.dialogMessage());
        assertEquals(Integer.valueOf(42), fde.fdeValues.get(15));
        String uploaded = server.uploadedParameters("12345678");
        assertNotNull(uploaded);
        assertEquals(4.2f, new Gson().fromJson(uploaded, com.google.gson.JsonArray.class).get(0).getAsJsonObject().get("CIn").getAsFloat(), 0.001f);
    }

    @Test
    public void fahrenheitStepsReachTheirTargetAcrossAPowerOfTwo() {
        // Measured step 1.0; -17.8 + 2 steps is -15.8, whose float differs from -16.8f + 1.
        fde.flags |= 0x02;
        // Index 15 holds the normal cut-in in tenths, so -178 is -17.8 and the expected -15.8 is
        // stored as -158.
        fde.fdeValues.put(15, -178);
        open(fde, "EQ-1001");
        host.tap("confirm_button");
        host.tap("cutInNormalPlus");
        host.tap("cutInNormalPlus");
        assertEquals("-15.8", text("cut_in_normal_value"));
        host.tap("applyButton");
        assertEquals("Values are successfully updated.", host.dialogMessage());
        assertEquals(Integer.valueOf(-158), fde.fdeValues.get(15));
    }

    @Test
    public void withoutACutInToProbeTheFirstFahrenheitWriteIsAnEdit() {
        fde.flags |= 0x02;
        // With index 15 removed the controller has no cut-in value, and one offsetPlus tap from
        // 0.0 still writes 5 to index 5.
        fde.fdeValues.remove(15);
        open(fde, "EQ-1001");
        host.tap("confirm_button");
        host.tap("offsetPlus");
        host.tap("applyButton");
        assertEquals("Values are successfully updated.", host.dialogMessage());
        assertEquals(Integer.valueOf(5), fde.fdeValues.get(5));
    }

    @Test
    public void aWriteTheControllerRefusesShowsTheFailure() {
        // The controller refuses writes, so index 15 keeps its 40 and the failure dialog is shown.
        fde.refusesWrites = true;
        open(fde, "EQ-1001");
        host.tap("confirm_button");
        host.tap("cutInNormalPlus");
        host.tap("applyButton");
        assertEquals("Failed to change the parameters. Please retry again.", host.dialogMessage());
        assertEquals(Integer.valueOf(40), fde.fdeValues.get(15));
    }

    @Test
    public void anUnsupportedFdeParameterShowsNaWithItsButtonsDisabled() {
        // Index 5 backs the offset row, and without it the row shows N/A and both of its buttons
        // are disabled.
        fde.fdeValues.remove(5);
        open(fde, "EQ-1001");
        host.tap("confirm_button");
        assertEquals("N/A", text("offset_value"));
        assertFalse(host.find("offsetPlus").isEnabled());
        assertFalse(host.find("offsetMinus").isEnabled());
    }
}
