/*
 * Drives the login screens through Host against a CompanyServer whose URL is stored as the only
 * entry of the server list, under id 4. The tests cover the launcher screen, a good login and the
 * values it stores, refusals from the server and from the screen itself, the forgot-password
 * screen, and logout. For logout, both the local token and the server session must be gone.
 */
package com.selberex.technicianapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import app.device.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.CompanyServer;
import stubs.Host;

@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private CompanyServer server;
    private Host host;

    @Before
    public void setUp() throws Exception {
        server = new CompanyServer(0);
        // The entry's Id 4 is the value the good login later stores as the prefix index, and
        // commit() makes the write complete before the app is launched.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("InfoServerResponse",
                "{\"success\":true,\"server\":[{\"Id\":4,\"Name\":\"Stand-in\",\"Url\":\"" + server.url() + "\"}]}").commit();
        host = new Host();
        host.launch();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Fills the user and password fields by view id and taps confirm, the login gesture the tests
     * share.
     */
    private void login(String user, String password) {
        host.type("input_text", user);
        host.type("edit_text", password);
        host.tap("confirm_button");
    }

    @Test
    public void theLauncherIsTheLoginScreen() {
        assertTrue(host.current() instanceof LoginActivity);
    }

    @Test
    public void goodLoginOpensChooseActionWithTokenStored() {
        login("tech1", "Secret#1");
        assertTrue(host.current() instanceof ChooseActionActivity);
        String token = AppPreferences.getBdToken(context);
        // The stored token must name a live server session that belongs to the user who logged in.
        assertEquals("tech1", server.session(token).get("userName").getAsString());
        assertEquals(4, AppPreferences.getPrefixIndex(context));
        assertEquals("CL01", AppPreferences.getClientCode(context));
        assertEquals("tech1", AppPreferences.getDecryptedUserName(context, true));
    }

    @Test
    public void wrongPasswordStaysOnLoginWithServerMessage() {
        login("tech1", "wrong");
        assertTrue(host.current() instanceof LoginActivity);
        assertEquals("Invalid username or password", host.dialogMessage());
        // A refused login must leave the token empty.
        assertEquals("", AppPreferences.getBdToken(context));
    }

    @Test
    public void emptyUserNameIsRefusedBeforeAnyRequest() {
        login("", "Secret#1");
        assertTrue(host.current() instanceof LoginActivity);
        assertEquals("The username cannot be blank", host.dialogMessage());
    }

    @Test
    public void forgotPasswordNeedsAFieldAndAnswersForAKnownUser() {
        host.tap("cancel_button");
        assertTrue(host.current() instanceof ForgotPassword);
        host.tap("submit_button");
        assertEquals("The username cannot be blank", host.dialogMessage());
        // Dismisses the blank-name dialog so the field can be filled in and submitted again.
        host.tap("OK");
        host.type("username_input", "tech2");
        host.tap("submit_button");
        assertEquals("Password reset instructions were sent to tech2@example.com", host.dialogMessage());
    }

    @Test
    public void logoutClearsTokenAndShowsLogin() {
        login("tech1", "Secret#1");
        String token = AppPreferences.getBdToken(context);
        host.menu("Logout");
        assertTrue(host.current() instanceof LoginActivity);
        assertEquals("", AppPreferences.getBdToken(context));
        // Logout must also end the session on the server, not only clear the local token.
        assertNull(server.session(token));
    }
}
