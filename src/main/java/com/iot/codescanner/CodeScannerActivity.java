/*
 * Configured by intent extras, the screen builds its views in code: a camera preview surface, the
 * scan frame overlay and a prompt at the bottom. onCreate sets the reader's format hints and opens
 * the camera with this class as the preview callback. surfaceCreated then attaches the preview to
 * the surface. onPreviewFrame decodes every frame and, on the first success, returns the text as
 * SCAN_RESULT with RESULT_OK; failed decodes reset the reader. Camera errors return
 * RESULT_CANCELED with the error text in SCAN_RESULT. A timeout closes the screen with no result
 * set. onDestroy cancels the timeout and releases the camera.
 */
package com.iot.codescanner;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

/**
 * The scan screen: the camera preview under the scan frame, decoding each preview frame until a
 * code of the requested formats reads, which it returns as "SCAN_RESULT".
 */
public class CodeScannerActivity extends Activity implements Camera.PreviewCallback, SurfaceHolder.Callback {
    /**
     * Extra keys are package-private, so only code in this package names them.
     */
    static final String EXTRA_CAMERA_ID = "camera_id";
    static final String EXTRA_FRAME_HEIGHT = "frame_height";
    static final String EXTRA_FRAME_WIDTH = "frame_width";
    static final String EXTRA_MODE = "mode";
    static final String EXTRA_FLASH = "flash";
    static final String EXTRA_SCAN_MODE = "scan_mode";
    static final String EXTRA_TIMEOUT = "timeout";
    static final String EXTRA_PROMPT = "prompt";
    public static final String SCAN_RESULT = "SCAN_RESULT";

    private final MultiFormatReader reader = new MultiFormatReader();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Camera camera;
    private ScanMode scanMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A missing mode means SINGLE; a name that is not a ScanMode constant makes valueOf throw
        // and creation fail.
        scanMode = ScanMode.valueOf(intent.getStringExtra(EXTRA_SCAN_MODE) == null ? ScanMode.SINGLE.name() : intent.getStringExtra(EXTRA_SCAN_MODE));
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // ONE_D_MODE limits decoding to nine 1D formats, QR_CODE_MODE to QR codes, and any other
        // value, null included, to every format.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats(intent.getStringExtra(EXTRA_MODE)));
        // TRY_HARDER spends more time per frame to find codes that are harder to read.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        reader.setHints(hints);

        FrameLayout root = new FrameLayout(this);
        SurfaceView preview = new SurfaceView(this);
        // Registering the callback is what lets surfaceCreated attach the camera to this surface.
        preview.getHolder().addCallback(this);
        root.addView(preview);
        ScanFrameOverlay overlay = new ScanFrameOverlay(this);
        // ARGB colour: black at partial alpha, so the preview stays visible around the frame.
        overlay.setMaskColor(0x77000000);
        overlay.setBorderColor(Color.WHITE);
        overlay.setBorderWidth(6);
        overlay.setCornerLength(60);
        // Without the extras the frame is 600 by 300.
        overlay.setFixedSize(intent.getIntExtra(EXTRA_FRAME_WIDTH, 600), intent.getIntExtra(EXTRA_FRAME_HEIGHT, 300));
        root.addView(overlay);
        TextView prompt = new TextView(this);
        prompt.setText(intent.getStringExtra(EXTRA_PROMPT));
        prompt.setTextColor(Color.WHITE);
        prompt.setGravity(Gravity.CENTER);
        // Full width at the bottom; a null prompt shows no text.
        root.addView(prompt, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setContentView(root);

        try {
            // Camera 0 unless the extra says otherwise; open throws a RuntimeException when the
            // camera cannot be opened, which the catch turns into a cancelled result.
            camera = Camera.open(intent.getIntExtra(EXTRA_CAMERA_ID, 0));
            if (intent.getBooleanExtra(EXTRA_FLASH, false)) {
                Camera.Parameters parameters = camera.getParameters();
                // Torch mode keeps the light on for the whole preview.
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(parameters);
            }
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (RuntimeException e) {
            setResult(RESULT_CANCELED, new Intent().putExtra(SCAN_RESULT, "Camera initialization error: " + e.getMessage()));
            finish();
            // Returning here skips the timeout, as the screen is already finishing.
            return;
        }
        int timeout = intent.getIntExtra(EXTRA_TIMEOUT, -1);
        // Milliseconds: 10000 closes the screen after 10 s with RESULT_CANCELED and no data; zero,
        // negative or missing sets no timeout.
        if (timeout > 0) handler.postDelayed(this::finish, timeout);
    }

    private static EnumSet<BarcodeFormat> formats(String mode) {
        if ("ONE_D_MODE".equals(mode)) {
            return EnumSet.copyOf(Arrays.asList(BarcodeFormat.CODE_128, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.CODABAR,
                    BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.ITF, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E));
        }
        if ("QR_CODE_MODE".equals(mode)) return EnumSet.of(BarcodeFormat.QR_CODE);
        return EnumSet.allOf(BarcodeFormat.class);
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // PREVIEW mode shows the camera without decoding, and once finishing no more frames are
        // decoded, so one result is set.
        if (scanMode == ScanMode.PREVIEW || isFinishing()) return;
        Camera.Size size = camera.getParameters().getPreviewSize();
        try {
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(
                    new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false))));
            setResult(RESULT_OK, new Intent().putExtra(SCAN_RESULT, result.getText()));
            finish();
        } catch (Exception notFound) {
            // No code in a frame is the usual case; reset clears reader state before the next
            // frame.
            reader.reset();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            if (camera != null) {
                // The preview display needs a live surface, so it is set here and not in onCreate.
                camera.setPreviewDisplay(holder);
                camera.startPreview();
            }
        } catch (Exception e) {
            setResult(RESULT_CANCELED, new Intent().putExtra(SCAN_RESULT, "Camera initialization error: " + e.getMessage()));
            finish();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    protected void onDestroy() {
        // Removes a pending timeout, so finish is not posted after destruction.
        handler.removeCallbacksAndMessages(null);
        if (camera != null) {
            // The callback is cleared before stopping, so no frame is delivered while the camera
            // is released.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        super.onDestroy();
    }
}
