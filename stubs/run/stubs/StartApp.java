/*
 * The start command: runs the app in Robolectric from its launcher, with the company server
 * stand-in on the port that the app's server list names, and plays a scenario file of user steps,
 * printing the visible screen after each one. Run it as the README says:
 *   mvn -q test -Dtest=StartApp -Dscenario=scenarios/login.txt
 * Steps, one a line (# starts a comment): type <view> <text> | tap <view or text> | menu <title> |
 * back | wait <ms> | dialog <button text> | camera <barcode text> | screenshot <file.png> |
 * start <activity class> [equipment number] (the host starts a screen, as Android does for an
 * explicit intent; with an equipment number, for that cooler)
 */
package stubs;

import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void play() throws Exception {
        JsonObject servers = new Gson().fromJson(new String(Files.readAllBytes(Paths.get("src/main/assets/serverlist.json")), StandardCharsets.UTF_8), JsonObject.class);
        URL url = new URL(servers.getAsJsonArray("server").get(0).getAsJsonObject().get("Url").getAsString());
        CompanyServer server = new CompanyServer(url.getPort());
        try {
            Host host = new Host();
            // The controllers of the server's coolers, and the free ones, are near the technician.
            JsonObject data = CompanyServer.dataFile();
            for (com.google.gson.JsonElement cooler : data.getAsJsonArray("coolers")) {
                if (!cooler.getAsJsonObject().get("SmartDeviceSerialNumber").getAsString().isEmpty()) ControllerStandIn.forCooler(cooler.getAsJsonObject()).install();
            }
            for (com.google.gson.JsonElement controller : data.getAsJsonArray("freeControllers")) {
                ControllerStandIn.forCooler(controller.getAsJsonObject()).install();
            }
            host.launch();
            System.out.println(host.screen());
            List<String> steps = Files.readAllLines(Paths.get(System.getProperty("scenario", "scenarios/login.txt")));
            for (String step : steps) {
                step = step.trim();
                if (step.isEmpty() || step.startsWith("#")) continue;
                System.out.println("> " + step);
                String[] words = step.split("\\s+", 3);
                String rest = step.substring(words[0].length()).trim();
                switch (words[0]) {
                    case "type": host.type(words[1], words.length > 2 ? words[2] : ""); break;
                    case "tap": case "dialog": host.tap(rest); break;
                    case "menu": host.menu(rest); break;
                    case "back": host.back(); break;
                    case "wait": host.waitFor(Long.parseLong(rest)); break;
                    case "screenshot": host.screenshot(new File(rest)); break;
                    case "camera": host.camera(rest); break;
                    case "start":
                        if (words.length > 2) host.start(words[1], server.cooler(words[2]));
                        else host.start(new Intent().setClassName(RuntimeEnvironment.getApplication(), rest));
                        break;
                    default: throw new IllegalArgumentException("unknown step: " + step);
                }
                System.out.println(host.screen());
            }
        } finally {
            server.stop();
        }
    }
}
