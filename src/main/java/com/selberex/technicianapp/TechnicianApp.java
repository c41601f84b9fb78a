package com.selberex.technicianapp;

import android.app.Application;

import com.zendeto.androidlelibrary.ble.SmartDeviceManager;

/**
 * The application object: holds the one SmartDeviceManager the screens share.
 */
public class TechnicianApp extends Application {
    private SmartDeviceManager bleService;

    /** The shared connection to a controller; the screens attach themselves with setListener. */
    public synchronized SmartDeviceManager getBleService() {
        if (bleService == null) bleService = new SmartDeviceManager(this, null, true);
        return bleService;
    }
}
