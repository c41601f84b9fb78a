/*
 * Checks that ServerUrlLookup.getServerUrl resolves a server id against the list stored under
 * InfoServerResponse, and returns the empty string for an id it does not find.
 */
package app.device;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServerSettingsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void serverUrlIsPickedById() {
        // Without a stored server response the bundled list is used.
        assertEquals("https://127.0.0.1:8443/", ServerUrlLookup.getServerUrl(context, 0));
        assertEquals("", ServerUrlLookup.getServerUrl(context, 7));

        // commit() writes synchronously, so the next lookup already sees the stored list.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("InfoServerResponse",
                "{\"success\":true,\"server\":[{\"Id\":3,\"Name\":\"A\",\"Url\":\"https://a/\"},"
                        + "{\"Id\":5,\"Name\":\"B\",\"Url\":\"https://b/\"}]}").commit();
        // Matching uses the "Id" field, not the position in the list: id 5 sits at index 1 yet
        // returns its own Url, and id 0 is absent from the stored list.
        assertEquals("https://b/", ServerUrlLookup.getServerUrl(context, 5));
        assertEquals("", ServerUrlLookup.getServerUrl(context, 0));
    }
}
