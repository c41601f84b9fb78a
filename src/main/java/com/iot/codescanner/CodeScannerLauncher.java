package com.iot.codescanner;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the scan screen for a result. The result's "SCAN_RESULT" extra holds the decoded text
 * (RESULT_OK), or "Camera initialization error: …" when the camera could not be opened
 * (RESULT_CANCELED).
 */
public final class CodeScannerLauncher {
    private CodeScannerLauncher() {}

    /**
     * @param cameraId camera to open (0 = back)
     * @param mode "ONE_D_MODE" for 1D barcodes, "QR_CODE_MODE" for QR codes, anything else for all formats
     * @param beep accepted from callers; the scan screen makes no sound
     * @param flash switch the torch on while scanning
     * @param timeoutMs give up after this long; -1 scans until a code is read or the user goes back
     */
    public static void startScan(Activity activity, int requestCode, int cameraId, int frameHeight, int frameWidth, String mode,
                                 boolean beep, boolean flash, ScanMode scanMode, int timeoutMs, String prompt) {
        Intent intent = new Intent(activity, CodeScannerActivity.class)
                .putExtra(CodeScannerActivity.EXTRA_CAMERA_ID, cameraId)
                .putExtra(CodeScannerActivity.EXTRA_FRAME_HEIGHT, frameHeight)
                .putExtra(CodeScannerActivity.EXTRA_FRAME_WIDTH, frameWidth)
                .putExtra(CodeScannerActivity.EXTRA_MODE, mode)
                .putExtra(CodeScannerActivity.EXTRA_FLASH, flash)
                .putExtra(CodeScannerActivity.EXTRA_SCAN_MODE, scanMode.name())
                .putExtra(CodeScannerActivity.EXTRA_TIMEOUT, timeoutMs)
                .putExtra(CodeScannerActivity.EXTRA_PROMPT, prompt);
        activity.startActivityForResult(intent, requestCode);
    }
}
