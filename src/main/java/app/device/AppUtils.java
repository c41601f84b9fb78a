/*
 * Reads a whole asset file into memory and decodes it as UTF-8 text. I/O errors reach the caller.
 */
package app.device;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public abstract class AppUtils {
    /**
     * Returns the text of the given asset file.
     */
    public static String readJsonFile(Context context, String assetName) throws IOException {
        // The stream is closed even when a read throws.
        try (InputStream stream = context.getAssets().open(assetName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = stream.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            // Decoding once, after all chunks are joined, keeps a multi-byte character that was
            // split across two reads intact.
            return out.toString(StandardCharsets.UTF_8.name());
        }
    }
}
