package com.selberex.technicianapp.networkUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zendeto.androidlelibrary.model.HttpModel;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private MockWebServer server;
    private String baseUrl;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        baseUrl = server.url("/").toString();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private ApiClient client(String url) throws Exception {
        return new ApiClient(url, RuntimeEnvironment.getApplication());
    }

    @Test
    public void formPostCarriesFieldsAndReturnsStatusAndBody() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(200).setBody("{\"success\":true}"));
        Map<String, String> fields = new HashMap<>();
        fields.put("action", "recoverpassword");
        fields.put("Username", "tech one");

        HttpModel model = client(baseUrl).login(baseUrl, fields);

        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        assertEquals("/Controllers/LoginController.ashx", request.getPath());
        String body = request.getBody().readUtf8();
        assertTrue(body, body.contains("action=recoverpassword"));
        assertTrue(body, body.contains("Username=tech%20one"));
        // The timeout headers are applied by the client and not sent to the server.
        assertNull(request.getHeader("X-Read-Timeout"));
        assertEquals(200, model.getStatusCode());
        assertEquals("{\"success\":true}", model.getResponse());
        assertTrue(model.isSuccess());
    }

    @Test
    public void refusedConnectionComesBackAsException() throws Exception {
        server.shutdown();
        HttpModel model = client(baseUrl).logout(baseUrl, new HashMap<>());
        assertNotNull(model.getException());
        assertFalse(model.isSuccess());
    }

    @Test
    public void downloadFileWritesBodyAndRefusesNon200() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(200).setBody("firmware-bytes"));
        server.enqueue(new MockResponse().setResponseCode(404).setBody("missing"));
        File target = new File(folder.getRoot(), "Firmware/fw.zip");

        assertTrue(client(baseUrl).downloadFile(baseUrl + "Firmware/fw.zip", target.getPath()));
        assertEquals("firmware-bytes", new String(Files.readAllBytes(target.toPath())));

        File missing = new File(folder.getRoot(), "Firmware/none.zip");
        assertFalse(client(baseUrl).downloadFile(baseUrl + "Firmware/none.zip", missing.getPath()));
        assertFalse(missing.exists());
    }
}
