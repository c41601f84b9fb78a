package com.iot.codescanner;

/**
 * SINGLE and CONTINUOUS decode preview frames until a code reads; PREVIEW only shows the camera.
 */
public enum ScanMode {
    SINGLE, CONTINUOUS, PREVIEW
}
