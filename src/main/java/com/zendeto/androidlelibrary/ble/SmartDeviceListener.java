/*
 * The callbacks made for one connected device: readiness and reset, status text, connection
 * changes, progress counters for command and image transfers, image data, replies as records plus
 * raw bytes, the end of a command, and signal updates.
 */
package com.zendeto.androidlelibrary.ble;

import app.device.Command;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import transaction.CommandRecord;

/**
 * What SmartDeviceManager reports about the connected device.
 */
public interface SmartDeviceListener {
    void onReady(SmartDevice device);

    void onReset(SmartDevice device);

    void onStatus(SmartDevice device, String status);

    /**
     * disconnectAfter is a boxed Boolean, so it may be null as well as true or false.
     */
    void onConnectionChanged(SmartDevice device, String message, Boolean disconnectAfter);

    void onProgress(SmartDevice device, int done, int total);

    void onImageProgress(SmartDevice device, int chunk, int chunks);

    void onImageData(SmartDevice device, boolean success, ByteArrayOutputStream data);

    /**
     * Both onResponse and onCommandComplete carry the decoded records and the raw reply bytes, so
     * a listener can use either form.
     */
    void onResponse(SmartDevice device, ArrayList<CommandRecord> records, ByteArrayOutputStream raw);

    void onCommandComplete(SmartDevice device, Command command, ArrayList<CommandRecord> records, ByteArrayOutputStream raw);

    void onRssiUpdate(SmartDevice device, int rssi, int status, double distance, String range);
}
