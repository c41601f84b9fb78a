/*
 * Gathers what one scan result says about its sender. SmartDeviceUtils.isValid reads the attached
 * parsed record and sets the valid and DFU flags, the advertiser kind and the controller model
 * from the manufacturer data. A model is also passed to onDeviceFound and can be kept on a
 * SmartDevice.
 */
package com.zendeto.androidlelibrary.ble;

import android.bluetooth.le.ScanResult;

import sollatek.SollatekDeviceModel;

/**
 * What one advertisement says: whether it is a device the scan accepts, and what was decoded.
 */
public class SmartDeviceModel {
    private ScanResult scanResult;
    /**
     * isValid reads the manufacturer data from this, so it must be set first; when it is null, the
     * device is judged invalid.
     */
    private ScanRecordParser scanRecordParsing;
    /**
     * False until isValid runs, which sets it only when the record has smart device data and the
     * serial is non-empty.
     */
    private boolean validDevice;
    /**
     * True when the serial starts with the prefix of the DFU kind.
     */
    private boolean dfuMode;
    /**
     * Stays UNKNOWN unless isValid accepts the device and sets SMART_DEVICE.
     */
    private SmartDevice.BLETYPE bletype = SmartDevice.BLETYPE.UNKNOWN;
    private String eddyStoneInstance;
    private String eddyStoneNameSpace;
    /**
     * Null unless isValid accepted the device.
     */
    private SollatekDeviceModel sollatekDeviceModel;

    public void setScanResult(ScanResult scanResult) { this.scanResult = scanResult; }

    public ScanRecordParser getScanRecordParsing() { return scanRecordParsing; }

    public void setScanRecordParsing(ScanRecordParser scanRecordParsing) { this.scanRecordParsing = scanRecordParsing; }

    public boolean isValidDevice() { return validDevice; }

    public void setValidDevice(boolean validDevice) { this.validDevice = validDevice; }

    public boolean isDFUMode() { return dfuMode; }

    public void setDFUMode(boolean dfuMode) { this.dfuMode = dfuMode; }

    public SmartDevice.BLETYPE getBletype() { return bletype; }

    public void setBletype(SmartDevice.BLETYPE bletype) { this.bletype = bletype; }

    public String getEddyStoneInstance() { return eddyStoneInstance; }

    public void setEddyStoneInstance(String eddyStoneInstance) { this.eddyStoneInstance = eddyStoneInstance; }

    public String getEddyStoneNameSpace() { return eddyStoneNameSpace; }

    public void setEddyStoneNameSpace(String eddyStoneNameSpace) { this.eddyStoneNameSpace = eddyStoneNameSpace; }

    public SollatekDeviceModel getSollatekDeviceModel() { return sollatekDeviceModel; }

    public void setSollatekDeviceModel(SollatekDeviceModel sollatekDeviceModel) { this.sollatekDeviceModel = sollatekDeviceModel; }
}
