/*
 * Robolectric UI tests that drive the technician app through the Host stub against a local
 * CompanyServer, and check what the live-status, fault-list and field-tech error screens show.
 * Most tests install a ControllerStandIn built from one "coolers" entry of the server's data file
 * and log in. They then look up a cooler by equipment number and open one screen through open().
 * The last two tests start an activity directly instead. Assertions read view text by id, or by a
 * row's label.
 */
package com.selberex.technicianapp.v2.error;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selberex.technicianapp.v2.DemoActivity;
import com.selberex.technicianapp.v2.controllersetting.ftech.ParameterField;
import com.selberex.technicianapp.v2.controllerstatus.v2.ControllerStatusV2;
import com.zendeto.androidlelibrary.ble.SmartDeviceType;

import errors.ErrorMessage;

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
public class ControllerStatusAndFaultsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private CompanyServer server;
    private Host host;
    private JsonObject data;

    @Before
    public void setUp() throws Exception {
        // Port 0 is passed to the stub server, and the server is handed to Host before the Host is
        // built; tearDown stops it after every test.
        server = new CompanyServer(0);
        Host.useServer(server);
        data = CompanyServer.dataFile();
        host = new Host();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private ControllerStandIn connect(int cooler) {
        // The index selects an entry of the data file's "coolers" array, and an index past its end
        // throws; these tests pair index 0 with EQ-1001 and index 1 with EQ-1002.
        ControllerStandIn controller = ControllerStandIn.forCooler(data.getAsJsonArray("coolers").get(cooler).getAsJsonObject());
        return controller;
    }

    private void open(ControllerStandIn controller, String equipmentNumber, String action) {
        controller.install();
        host.logIn("tech1", "Secret#1");
        host.tap("action_button");
        host.tap("button_one");
        host.type("name_text", equipmentNumber);
        host.tap("save_button");
        host.tap(action);
    }

    private String text(String id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    @Test
    public void statusShowsTheControllersLiveState() {
        open(connect(0), "EQ-1001", "button_six");
        assertTrue(host.current() instanceof ControllerStatusV2);
        assertEquals("Compressor: On", text("time_text"));
        assertEquals("Door: Open", text("label_text"));
        assertEquals("Evaporator Fan: On", text("unit_text"));
        assertEquals("Light: Off", text("value_text"));
        assertEquals("4 ℃", text("code_text"));
    }

    @Test
    public void anFdeControllerInFahrenheitShowsTheConvertedTemperature() {
        ControllerStandIn controller = connect(0);
        controller.flags |= 0x02;
        open(controller, "EQ-1001", "button_eight");
        assertEquals("40.1 °F", text("temperature_text"));
    }

    @Test
    public void ffm2bbFaultFlagsAreListedWithYesAndNo() {
        open(connect(1), "EQ-1002", "button_seven");
        assertTrue(host.current() instanceof ErrorActivity);
        assertEquals("Yes", ((TextView) rowValue("Regulation Temp Faulty")).getText().toString());
        assertEquals("No", ((TextView) rowValue("Defrost Temp Faulty")).getText().toString());
        assertEquals("Yes", ((TextView) rowValue("Door Alarm")).getText().toString());
    }

    private android.view.View rowValue(String label) {
        // The label is looked up by its text, and the value is taken as the second child (index 1)
        // of the label's parent, so each row must hold its label before its value.
        android.view.ViewGroup row = (android.view.ViewGroup) host.find(label).getParent();
        return row.getChildAt(1);
    }

    @Test
    public void aFaultyTemperatureIsShownAsFaulty() {
        open(connect(1), "EQ-1002", "button_eight");
        assertTrue(host.current() instanceof ErrorFieldTechActivity);
        assertEquals("Faulty", text("temperature_text"));
    }

    @Test
    public void aBlankMacAddressIsRefused() {
        // Starts the screen directly, with no login and no controller, giving it an ErrorMessage
        // extra under key_error_message whose first argument is empty.
        host.start(new Intent(context, ErrorFieldTechActivity.class)
                .putExtra("key_error_message", new ErrorMessage("", SmartDeviceType.SollatekFDE.getSmartDeviceTypeId(), 0)));
        assertEquals("Mac Address cannot be blank", text("status_text"));
    }

    @Test
    public void theDemoShowsTheParameterFields() {
        host.start(DemoActivity.class);
        ParameterField field = (ParameterField) host.find("first_field");
        assertEquals("dnI", ((TextView) field.findViewById(res.IdRes.keyText)).getText().toString());
    }
}
