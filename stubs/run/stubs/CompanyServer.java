/*
 * Stand-in for the company server: a small HTTPS server on loopback that serves the endpoints the
 * app calls, from the users, coolers and free controllers in stubs/data/company-server.json,
 * keeping its state in memory while it runs. Its certificate is made with the JDK's keytool and trusted by
 * the host (javax.net.ssl.trustStore), not by the app.
 */
package stubs;

import app.device.BluetoothUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Serves a small HTTPS API on loopback from the JSON data file, holding its users, coolers, cooler
 * models and free controllers in memory, so changes last only while it runs and are never written
 * back to the file. The constructor loads the data, makes the keytool key pair on first use,
 * points the JVM's trust-store properties at its certificate, then starts serving. Each form body
 * is parsed and dispatched by lowercased path under the instance lock. Login maps a random token
 * to the user, and most other endpoints refuse a token not in that map. Adding an association
 * moves a free controller onto a cooler, and deleting one moves it back. Parameter uploads are
 * decrypted with the app's AES key file and kept per serial for the public query methods.
 */
public class CompanyServer {
    private static final String STORE_PASSWORD = "stub-server";
    private final JsonObject data;
    private final Map<String, JsonObject> sessions = new HashMap<>();
    private final HttpsServer server;

    /** The data file the server starts from: users, coolers with their controllers, and free controllers. */
    public static JsonObject dataFile() throws IOException {
        return new Gson().fromJson(new String(Files.readAllBytes(Paths.get("stubs/data/company-server.json")), StandardCharsets.UTF_8), JsonObject.class);
    }

    public CompanyServer(int port) throws Exception {
        data = dataFile();
        File keyStore = certificate();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            store.load(in, STORE_PASSWORD.toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, STORE_PASSWORD.toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", this::handle);
        server.start();
    }

    /** The base URL the app's server list points at. */
    public String url() {
        return "https://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The host's part: a key pair for 127.0.0.1, and a trust store holding its certificate. */
    private static synchronized File certificate() throws Exception {
        File dir = new File("target/stub-tls");
        File keyStore = new File(dir, "server.p12");
        File trustStore = new File(dir, "trust.p12");
        if (!trustStore.exists()) {
            dir.mkdirs();
            String keytool = System.getProperty("java.home") + "/bin/keytool";
            run(keytool, "-genkeypair", "-alias", "server", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1,dns:localhost", "-storetype", "PKCS12",
                    "-keystore", keyStore.getPath(), "-storepass", STORE_PASSWORD, "-keypass", STORE_PASSWORD);
            File cert = new File(dir, "server.cer");
            run(keytool, "-exportcert", "-alias", "server", "-keystore", keyStore.getPath(), "-storepass", STORE_PASSWORD, "-file", cert.getPath());
            run(keytool, "-importcert", "-noprompt", "-alias", "server", "-file", cert.getPath(), "-storetype", "PKCS12",
                    "-keystore", trustStore.getPath(), "-storepass", STORE_PASSWORD);
        }
        System.setProperty("javax.net.ssl.trustStore", trustStore.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", STORE_PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        return keyStore;
    }

    private static void run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (process.waitFor() != 0) throw new IOException(String.join(" ", command) + ": " + output);
    }

    private void handle(HttpExchange exchange) throws IOException {
        JsonElement reply;
        int status = 200;
        synchronized (this) {
            Map<String, String> form = form(exchange);
            String path = exchange.getRequestURI().getPath().toLowerCase(Locale.ROOT);
            switch (path) {
                case "/controllers/mobilev2/bd/login2":
                    reply = login(form);
                    break;
                case "/controllers/mobilev2/bd/logout":
                    reply = result(sessions.remove(form.getOrDefault("bdToken", "")) != null, "Logged out", "Session not found");
                    break;
                case "/controllers/mobilev2/get/coolerdetailsv6":
                    reply = coolerDetails(form);
                    break;
                case "/controllers/mobilev2/update/parameter":
                    reply = updateParameter(form);
                    if (reply == null) status = 401;
                    break;
                case "/controllers/mobilev2/get/coolermodel":
                case "/controllers/mobilev2/get/coolermodelparameter":
                    reply = coolerModels(form, path.endsWith("parameter"));
                    if (reply == null) status = 401;
                    break;
                case "/controllers/mobilev2/info/unassigneddevice3":
                    reply = unassignedDevices(form);
                    if (reply == null) status = 401;
                    break;
                case "/controllers/mobilev2/association/addv4":
                    reply = addAssociation(form);
                    if (reply == null) status = 401;
                    break;
                case "/controllers/mobilev2/association/delete":
                    JsonObject removed = deleteAssociation(form);
                    reply = removed;
                    if (removed == null) status = 401;
                    else if (removed.has("code")) status = removed.remove("code").getAsInt();
                    break;
                case "/controllers/logincontroller.ashx":
                    reply = "recoverpassword".equals(form.get("action")) ? recoverPassword(form) : null;
                    if (reply == null) status = 400;
                    break;
                default:
                    reply = null;
                    status = 404;
            }
        }
        byte[] body = (reply == null ? "{}" : reply.toString()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return form;
    }

    private static JsonObject result(boolean success, String ok, String failure) {
        return result(success, ok, failure, "info");
    }

    /** A reply with its text under the key that the app's model of it reads. */
    private static JsonObject result(boolean success, String ok, String failure, String textKey) {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", success);
        reply.addProperty(textKey, success ? ok : failure);
        return reply;
    }

    private JsonObject user(String key, String value) {
        for (JsonElement element : data.getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            if (value != null && value.equalsIgnoreCase(user.get(key).getAsString())) return user;
        }
        return null;
    }

    private JsonObject login(Map<String, String> form) {
        JsonObject user = user("userName", form.get("userName"));
        if (user == null || !user.get("password").getAsString().equals(form.get("password"))) {
            return result(false, null, "Invalid username or password");
        }
        String token = UUID.randomUUID().toString();
        sessions.put(token, user);
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.addProperty("bdToken", token);
        for (String key : new String[]{"userId", "userName", "firstName", "lastName", "primaryEmail", "roleName"}) {
            reply.add(key, user.get(key));
        }
        reply.add("ClientCode", user.get("clientCode"));
        reply.addProperty("isLimitLocation", false);
        reply.add("smartDeviceTypeConfig", new JsonArray());
        return reply;
    }

    private JsonObject recoverPassword(Map<String, String> form) {
        JsonObject user = form.containsKey("Username") ? user("userName", form.get("Username")) : user("primaryEmail", form.get("Email"));
        return user == null ? result(false, null, "No user found with these details")
                : result(true, "Password reset instructions were sent to " + user.get("primaryEmail").getAsString(), null);
    }

    /** The cooler with the equipment number or cooler serial asked for, with its controller. */
    private JsonObject coolerDetails(Map<String, String> form) {
        JsonObject reply = new JsonObject();
        JsonArray devices = new JsonArray();
        if (sessions.get(form.getOrDefault("bdToken", "")) == null) {
            reply.addProperty("code", 401);
            reply.addProperty("message", "Session expired, please log in again");
        } else {
            for (JsonElement element : data.getAsJsonArray("coolers")) {
                JsonObject cooler = element.getAsJsonObject();
                for (String key : new String[]{"EquipmentNumber", "CoolerSerialNumber"}) {
                    if (form.containsKey(key) && form.get(key).equalsIgnoreCase(cooler.get(key).getAsString())) devices.add(cooler);
                }
            }
            reply.addProperty("code", devices.size() == 0 ? 404 : 200);
            reply.addProperty("message", devices.size() == 0 ? "No cooler found with this number" : "");
        }
        reply.addProperty("success", devices.size() > 0);
        reply.add("devices", devices);
        return reply;
    }

    /**
     * The cooler models of a device type, or one model's default parameters. Null when the token
     * is unknown.
     */
    private JsonObject coolerModels(Map<String, String> form, boolean parameters) {
        if (sessions.get(form.getOrDefault("bdToken", "")) == null) return null;
        JsonObject reply = new JsonObject();
        JsonArray names = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("coolerModels")) {
            JsonObject model = element.getAsJsonObject();
            if (!model.get("DeviceType").getAsString().equals(form.get("DeviceType"))) continue;
            if (!parameters) {
                names.add(model.get("CoolerModel"));
            } else if (model.get("CoolerModel").getAsString().equals(form.get("CoolerModel"))) {
                reply.addProperty("success", true);
                reply.add("Parameters", model.get("Parameters"));
                reply.add("DefaultValues", model.get("DefaultValues"));
                return reply;
            }
        }
        reply.addProperty("success", !parameters && names.size() > 0);
        if (!parameters) reply.add("CoolerModels", names);
        return reply;
    }

    /** The entry of a data-file list whose key holds that value, or null. */
    private JsonObject find(String list, String key, String value) {
        for (JsonElement element : data.getAsJsonArray(list)) {
            if (element.getAsJsonObject().get(key).getAsString().equals(value)) return element.getAsJsonObject();
        }
        return null;
    }

    /** The numeric serial a controller's MAC address carries. */
    private static String serialOf(String mac) {
        return String.valueOf(Long.parseLong(mac.replace(":", ""), 16));
    }

    /** The controller's MAC address: the 6 big-endian bytes of its numeric serial. */
    private static String macOf(String serial) {
        return BluetoothUtils.formatMacAddress(BluetoothUtils.longToBytes(Long.parseLong(serial)));
    }

    /** The controllers on no cooler, as rows of the app's UnassignedDevice table with the fields it holds. Null when the token is unknown. */
    private JsonArray unassignedDevices(Map<String, String> form) {
        JsonObject user = sessions.get(form.getOrDefault("bdToken", ""));
        if (user == null) return null;
        JsonArray rows = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("freeControllers")) {
            JsonObject controller = element.getAsJsonObject();
            String serial = controller.get("SmartDeviceSerialNumber").getAsString();
            JsonObject row = new JsonObject();
            row.addProperty("smartDeviceId", Long.parseLong(serial));
            row.add("smartDeviceTypeId", controller.get("smartDeviceTypeId"));
            row.addProperty("serialNumber", serial);
            row.addProperty("macAddress", macOf(serial));
            row.addProperty("staticMac", macOf(serial));
            row.add("userId", user.get("userId"));
            for (String key : new String[]{"defaultPassword", "passwordGroup1", "passwordGroup2", "passwordGroup3", "passwordGroup4", "passwordGroup5"}) {
                row.add(key, controller.get(key));
            }
            rows.add(row);
        }
        return rows;
    }

    /**
     * Associates the controller with the MAC to the cooler, which takes over the controller's type,
     * passwords and values; refuses an unknown cooler, a controller another cooler has and one that
     * is not free.
     */
    private JsonObject addAssociation(Map<String, String> form) {
        if (sessions.get(form.getOrDefault("bdToken", "")) == null) return null;
        String mac = form.getOrDefault("MacAddress", "");
        JsonObject reply = new JsonObject();
        reply.addProperty("smartDeviceSerialnumber", mac.isEmpty() ? "" : serialOf(mac));
        reply.addProperty("assetSerialnumber", form.get("CoolerId"));
        reply.addProperty("client", form.getOrDefault("ClientCode", ""));
        reply.addProperty("isGateway", false);
        JsonObject cooler = find("coolers", "CoolerSerialNumber", form.get("CoolerId"));
        for (JsonElement element : data.getAsJsonArray("coolers")) {
            JsonObject other = element.getAsJsonObject();
            if (!mac.isEmpty() && other.get("SmartDeviceMacAddress").getAsString().equalsIgnoreCase(mac)) {
                reply.addProperty("success", false);
                reply.addProperty("errorCode", 1);
                reply.addProperty("assetSerialnumber", other.get("CoolerSerialNumber").getAsString());
                reply.addProperty("assetAssociationTime", other.get("LastCommunicationDate").getAsString());
                reply.addProperty("message", "The controller is already associated");
                return reply;
            }
        }
        JsonObject controller = mac.isEmpty() ? null : find("freeControllers", "SmartDeviceSerialNumber", serialOf(mac));
        if (cooler == null || controller == null) {
            reply.addProperty("success", false);
            reply.addProperty("errorCode", cooler == null ? 2 : 3);
            reply.addProperty("message", cooler == null ? "Cooler not found" : "Controller not found");
            return reply;
        }
        data.getAsJsonArray("freeControllers").remove(controller);
        for (Map.Entry<String, JsonElement> detail : controller.entrySet()) cooler.add(detail.getKey(), detail.getValue());
        cooler.addProperty("SmartDeviceMacAddress", mac);
        cooler.addProperty("StaticMac", mac);
        reply.addProperty("success", true);
        reply.addProperty("errorCode", 0);
        reply.addProperty("assetAssociationTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US).format(new java.util.Date()));
        return reply;
    }

    /** Removes the cooler's controller, which goes back to the free controllers; a request naming another controller gets 422. */
    private JsonObject deleteAssociation(Map<String, String> form) {
        if (sessions.get(form.getOrDefault("bdToken", "")) == null) return null;
        JsonObject cooler = find("coolers", "CoolerSerialNumber", form.get("CoolerId"));
        if (cooler == null) return result(false, null, "Cooler not found", "message");
        boolean named = form.containsKey("SerialNumber") ? cooler.get("SmartDeviceSerialNumber").getAsString().equals(form.get("SerialNumber"))
                : !cooler.get("SmartDeviceMacAddress").getAsString().isEmpty() && cooler.get("SmartDeviceMacAddress").getAsString().equalsIgnoreCase(form.getOrDefault("MacAddress", ""));
        if (!named) {
            JsonObject reply = result(false, null, "Invalid Tag Id or Mac Address or Serial Number", "message");
            reply.addProperty("code", 422);
            return reply;
        }
        JsonObject freed = new JsonObject();
        for (String key : new String[]{"SmartDeviceSerialNumber", "smartDeviceTypeId", "SmartDeviceType", "defaultPassword", "passwordGroup1",
                "passwordGroup2", "passwordGroup3", "passwordGroup4", "passwordGroup5", "controllerValues", "status"}) {
            if (cooler.has(key)) freed.add(key, cooler.get(key));
        }
        data.getAsJsonArray("freeControllers").add(freed);
        cooler.addProperty("SmartDeviceSerialNumber", "");
        cooler.addProperty("SmartDeviceMacAddress", "");
        cooler.addProperty("StaticMac", "");
        return result(true, "The association was removed", null, "message");
    }

    /** The cooler with this equipment number, as coolerDetailsV6 returns it. */
    public synchronized JsonObject cooler(String equipmentNumber) {
        return find("coolers", "EquipmentNumber", equipmentNumber);
    }

    /** The serial of the controller a cooler has now, or "". */
    public synchronized String controllerOf(String coolerSerial) {
        return find("coolers", "CoolerSerialNumber", coolerSerial).get("SmartDeviceSerialNumber").getAsString();
    }

    /** Values uploaded per controller serial: the decrypted JSON of the last upload. */
    private final Map<String, String> parameters = new HashMap<>();

    /** Decrypts the upload with the key the app holds (AES/CBC, IV first, Base64). Null when the token is unknown. */
    private JsonObject updateParameter(Map<String, String> form) {
        if (sessions.get(form.getOrDefault("bdToken", "")) == null) return null;
        String serial = form.getOrDefault("SmartDeviceSerial", "");
        boolean known = false;
        for (JsonElement cooler : data.getAsJsonArray("coolers")) {
            known |= serial.equals(cooler.getAsJsonObject().get("SmartDeviceSerialNumber").getAsString());
        }
        if (!known) return result(false, null, "Unknown smart device serial", "message");
        try {
            byte[] key = java.util.Base64.getDecoder().decode(new String(Files.readAllBytes(Paths.get("src/main/assets/aes_key.txt")), StandardCharsets.US_ASCII).trim());
            byte[] in = java.util.Base64.getDecoder().decode(form.getOrDefault("data", ""));
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(javax.crypto.Cipher.DECRYPT_MODE, new javax.crypto.spec.SecretKeySpec(key, "AES"), new javax.crypto.spec.IvParameterSpec(in, 0, 16));
            String json = new String(cipher.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
            new Gson().fromJson(json, JsonArray.class);
            parameters.put(serial, json);
            return result(true, "Parameters updated", null, "message");
        } catch (Exception e) {
            return result(false, null, "The parameters could not be read", "message");
        }
    }

    /** The values last uploaded for a controller, as JSON, or null. */
    public synchronized String uploadedParameters(String serial) {
        return parameters.get(serial);
    }

    /** The user that owns a session token, or null. */
    public synchronized JsonObject session(String token) {
        return sessions.get(token);
    }
}
