package base;

import android.content.Context;
import android.text.TextUtils;

import app.device.AppPreferences;

import com.bugfender.sdk.MyBugfender;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONObject;

/**
 * The screen texts: the language file that AppPreferences names (a JSON object of key to text),
 * or the caller's fallback where there is no file or no entry for the key.
 */
public class LocalizedStrings {
    private final JSONObject texts;

    public LocalizedStrings(Context context) {
        JSONObject loaded = null;
        String path = AppPreferences.getLanguagePath(context);
        if (!TextUtils.isEmpty(path) && new File(path).isFile()) {
            try {
                loaded = new JSONObject(new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
            } catch (Exception e) {
                MyBugfender.Log.e("LocalizedStrings", e);
            }
        }
        texts = loaded;
    }

    public String get(String key, String fallback) {
        if (texts == null) return fallback;
        String text = texts.optString(key, "");
        return TextUtils.isEmpty(text) ? fallback : text;
    }
}
