/*
 * Stand-in for the camera: hands the scan screen's camera a preview frame (NV21) holding a
 * Code 128 barcode of the given text, as a real camera would when pointed at one.
 */
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;

import java.util.Arrays;

import org.robolectric.util.ReflectionHelpers;

public final class CameraStandIn {
    private CameraStandIn() {}

    public static void show(Activity scanScreen, String text) {
        Camera camera = ReflectionHelpers.getField(scanScreen, "camera");
        if (camera == null) throw new IllegalStateException("the screen has no open camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        int width = size.width, height = size.height;
        byte[] frame = new byte[width * height * 3 / 2];
        Arrays.fill(frame, 0, width * height, (byte) 255);
        Arrays.fill(frame, width * height, frame.length, (byte) 128);
        BitMatrix code = new Code128Writer().encode(text, BarcodeFormat.CODE_128, width * 9 / 10, height / 3);
        int left = (width - code.getWidth()) / 2, top = (height - code.getHeight()) / 2;
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                if (code.get(x, y)) frame[(top + y) * width + left + x] = 0;
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
    }
}
