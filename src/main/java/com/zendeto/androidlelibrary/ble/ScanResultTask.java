/*
 * Decides, for one received BLE advertisement, whether the advertising device passes the active
 * scan filter, then records it in a shared device store and reports it to a callback. run parses
 * the raw scan record and takes a serial number from it, then builds a SmartDeviceModel. A switch
 * over ScanFilterMode marks that model valid or invalid in one of three ways: a direct rule on the
 * MAC address or serial, a count of matching rows in the unassigned-device or whitelist tables, or
 * a call to SmartDeviceUtils.isValid. A valid model creates or refreshes the stored SmartDevice,
 * while an invalid one only refreshes a device that is already stored and keeps its earlier model.
 * Every input arrives through the constructor, so each task carries one scan result together with
 * the tables and flags it is checked against.
 */
package com.zendeto.androidlelibrary.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.text.TextUtils;

import app.device.AppPreferences;
import app.device2.UnassignedDevice;
import app.device2.WhiteListDevice;
import com.bugfender.sdk.MyBugfender;
import serialnumber.SerialNumberParser;

import java.util.List;

final class ScanResultTask implements Runnable {
    /**
     * Tag passed with every exception this task logs, both in the cooler lookup and in run.
     */
    private static final String LOG_TAG = "com.zendeto.androidlelibrary.ble.k";
    private String sourceKey;
    /**
     * Scanner, store and callback are handed on to onDeviceFound; run also uses the store to look
     * up SmartDevice entries and add them.
     */
    private BluetoothLeScanner bleScanner;
    private BluetoothLeDeviceStore deviceStore;
    private ScannerCallback scanCallback;
    private Context context;
    /**
     * Selects which case of the switch in run decides validity; a mode with no case leaves the
     * model as constructed.
     */
    private ScanFilterMode filterMode;
    /**
     * Read only by the WhitelistDevices mode; when false, that mode skips the whitelist table
     * check and behaves like SmartDevices.
     */
    private boolean useWhitelist;
    /**
     * Passed to isValid by the general modes, and always passed to the store's key builder, the
     * SmartDevice constructor and addDevice; most table-backed installation modes pass false to
     * isValid instead of this flag.
     */
    private boolean autoAssociate;
    /**
     * Data of the single advertisement this task handles; the record bytes are parsed at the start
     * of run and the rssi goes into every device update.
     */
    private ScanResult scanResult;
    private BluetoothDevice bluetoothDevice;
    private int rssi;
    private byte[] scanRecordBytes;
    /**
     * Unassigned-device table; most installation modes accept a device only when at least one row
     * matches its MAC and an expected type id.
     */
    private UnassignedDevice unassignedDeviceTable;
    /**
     * Serial number read from the parsed scan record at the start of run; every filter case that
     * checks a serial reads it here, and it stays null until run sets it.
     */
    private String smartDeviceSerial=null;
    /**
     * Whitelist table, read by the WhitelistDevices mode, by the combined count in the
     * SollatekDevices mode and by the cooler id lookup.
     */
    private WhiteListDevice whiteListTable;
    /**
     * When true, a device must also appear in allowedAddresses after filtering, or nothing is
     * stored or reported for this advertisement.
     */
    private boolean restrictToAddresses;
    /**
     * Entries are compared with the advertised address ignoring case; if this is null while
     * restriction is on, every advertisement is dropped.
     */
    private String[] allowedAddresses;

    /**
     * Only stores its arguments; parsing and every database query wait until run.
     */
    public ScanResultTask(String sourceKey, BluetoothLeScanner bleScanner,
                          BluetoothLeDeviceStore deviceStore, ScannerCallback scanCallback,
                          Context context, ScanFilterMode filterMode,boolean useWhitelist,boolean autoAssociate,ScanResult scanResult,
                          BluetoothDevice bluetoothDevice,int rssi,byte[] scanRecordBytes,UnassignedDevice unassignedDeviceTable,
                          WhiteListDevice whiteListTable,boolean restrictToAddresses, String[] allowedAddresses) {
        this.sourceKey=sourceKey;
        this.bleScanner=bleScanner;
        this.deviceStore=deviceStore;
        this.scanCallback=scanCallback;
        this.context=context;
        this.filterMode=filterMode;
        this.useWhitelist=useWhitelist;
        this.autoAssociate=autoAssociate;
        this.scanResult=scanResult;
        this.bluetoothDevice=bluetoothDevice;
        this.rssi=rssi;
        this.scanRecordBytes=scanRecordBytes;
        this.unassignedDeviceTable=unassignedDeviceTable;
        this.whiteListTable=whiteListTable;
        this.restrictToAddresses = restrictToAddresses;
        this.allowedAddresses = allowedAddresses;
    }
    /**
     * Finds a cooler id by querying the whitelist for a row whose MacAddress equals the given
     * address or whose SerialNumber equals the given serial, then returning the cooler id of the
     * first row. Callers in run pass the device name joined to an empty string as the serial, so a
     * null name is searched as the text null.
     */
    private synchronized String lookupCoolerId(Context context,String macAddress,String serial){
        String coolerId=null;
        try{
            List<WhiteListDevice> records=whiteListTable.queryList(context,
                    String.format("MacAddress = '%s' OR SerialNumber = '%s'",macAddress,TextUtils.isEmpty(serial)? "NULL":serial.replace("'", "''")));
            // When several rows match, only the first in query order is used; a null or empty list
            // leaves the result null.
            if(records!=null && records.size()>0){
                coolerId= records.get(0).getCoolerId();
            }
        }catch(Exception ex){
            // The exception is only logged and null is returned, so the caller cannot tell a
            // failed query from a lookup with no match.
            MyBugfender.Log.e(LOG_TAG,ex);
        }
        return  coolerId;
    }

    /**
     * The whole body sits in one try block, so any exception ends the task after it is logged and
     * nothing is reported. Examples are a null device address in a filter case, or a non-numeric
     * stored coordinate while building the device.
     */
    @Override
    public synchronized void run() {
        try {
            //create my scan record object to parse the scan response information
            ScanRecordParser scanRecordParsing = ScanRecordParser.parse(this.scanRecordBytes);
            // The system-reported name, when it is not empty, is set on the parser before the
            // serial is read from it.
            if(!TextUtils.isEmpty(bluetoothDevice.getName()))
                scanRecordParsing.setDeviceName(bluetoothDevice.getName());
            //extract the serial number
            smartDeviceSerial=scanRecordParsing.getSerialNumber();
            // A fresh model is made for each advertisement. The cases below either set its
            // validity or replace it with the model SmartDeviceUtils.isValid returns, so any case
            // that calls isValid must assign the result back.
            SmartDeviceModel smartDeviceModel = new SmartDeviceModel();
            smartDeviceModel.setScanResult(this.scanResult);
            smartDeviceModel.setScanRecordParsing(scanRecordParsing);
            // On paths that call neither setValidDevice nor isValid, validity stays at whatever
            // the model's constructor gave it, and the code after the switch acts on that value.
            switch (filterMode){
                case All:{
                    // All accepts every advertisement with no further checks, not even a call to
                    // isValid.
                    smartDeviceModel.setValidDevice(true);
                    break;
                }
                case Production:{
                    // Production returns at once for addresses with either prefix. Nothing is then
                    // stored, updated or reported, not even for a device already in the store,
                    // because the refresh of invalid devices further down is never reached. Every
                    // other address is valid without consulting isValid.
                    if(bluetoothDevice.getAddress().startsWith("1C:CA:E3") ||
                            bluetoothDevice.getAddress().startsWith("48:E6:95")){
                        return;
                    }else{
                        smartDeviceModel.setValidDevice(true);
                    }
                    break;
                }
                case SmartDevices:{
                    // SmartDevices leaves the whole decision to SmartDeviceUtils.isValid, with no
                    // filter mode and with the task's autoAssociate flag.
                    smartDeviceModel=(new SmartDeviceUtils()).isValid(context,null,autoAssociate, this.scanResult,smartDeviceSerial,bluetoothDevice, rssi,smartDeviceModel);
                    break;
                }
                case DfuDevices:{
                    // A null or empty serial skips the check and leaves the model unchanged. The
                    // comparison uses only the first three characters against the DFU prefix but
                    // requires at least four characters, so a three-character serial equal to the
                    // prefix is still invalid.
                    if(!TextUtils.isEmpty(smartDeviceSerial)){
                        if(smartDeviceSerial.length()>=4) {
                            boolean isdfu=(SmartDeviceType.DFU.getSerialNumberPrefix().equalsIgnoreCase(smartDeviceSerial.substring(0, 3)));
                            // The DFU flag is set from the comparison and validity then copies it,
                            // so in this mode only DFU serials become valid.
                            smartDeviceModel.setDFUMode(isdfu);
                            smartDeviceModel.setValidDevice(smartDeviceModel.isDFUMode());
                        }else{
                            // Serials of one to three characters are rejected outright.
                            smartDeviceModel.setValidDevice(false);
                        }
                    }
                    break;
                }
                case SollatekFDEOnlyDevices:{
                    // Counts unassigned rows with the untrimmed MAC and the single FDE type id.
                    // Zero rows makes the model invalid; otherwise isValid decides, with
                    // autoAssociate forced to false.
                    long availableRecords = this.unassignedDeviceTable.getCount(this.context, " SmartDeviceTypeId = ? AND MacAddress = ?",
                            new String[]{SmartDeviceType.SollatekFDE.getSmartDeviceTypeId() + "",
                                    bluetoothDevice.getAddress()
                            });
                    if (availableRecords <= 0) {
                        smartDeviceModel.setValidDevice(false);
                    } else {
                        smartDeviceModel=(new SmartDeviceUtils()).isValid(context,null,false, this.scanResult,smartDeviceSerial,bluetoothDevice, rssi,smartDeviceModel);
                    }
                    break;
                }
                case WhitelistDevices:{
                    // With useWhitelist on, the device must first match a whitelist row by trimmed
                    // MAC or by serial, using the same quoting rule as the cooler lookup.
                    if(useWhitelist){
                        //only devices whose mac address or serial number is in the whitelist
                        long whitelistRecords = this.whiteListTable.getCountByQuery(this.context,
                                String.format("MacAddress = '%s' OR SerialNumber = '%s'", bluetoothDevice.getAddress().trim(),
                                        TextUtils.isEmpty(smartDeviceSerial) ? "NULL" : smartDeviceSerial.replace("'", "''")));
                        // A count of zero rejects the device before isValid is consulted, so
                        // isValid only ever sees whitelisted devices in this branch.
                        if (whitelistRecords <= 0) {
                            smartDeviceModel.setValidDevice(false);
                        } else {
                            smartDeviceModel=(new SmartDeviceUtils()).isValid(context,null,autoAssociate, this.scanResult,smartDeviceSerial,bluetoothDevice, rssi,smartDeviceModel);
                        }
                    }else{
                        // With the whitelist flag off, this branch gives the same result as
                        // SmartDevices.
                        smartDeviceModel=(new SmartDeviceUtils()).isValid(context,null,autoAssociate, this.scanResult,smartDeviceSerial,bluetoothDevice, rssi,smartDeviceModel);
                    }
                    break;
                }
                case SmartTagInstallation:{
                    // Needs an unassigned row with the trimmed MAC and any one of the listed tag
                    // type ids. The number of placeholders in the clause must equal the number of
                    // array entries, one for the MAC plus one per type id, or the query fails and
                    // the outer catch ends the task.
                    long availableRecords = this.unassignedDeviceTable.getCount(this.context,
                            " MacAddress = ? AND (SmartDeviceTypeId = ? OR SmartDeviceTypeId = ? OR SmartDeviceTypeId = ? OR SmartDeviceTypeId = ? OR SmartDeviceTypeId = ? OR SmartDeviceTypeId = ? OR SmartDeviceTypeId = ? OR SmartDeviceTypeId = ? OR SmartDeviceTypeId = ? OR SmartDeviceTypeId = ? OR SmartDeviceTypeId = ? OR SmartDeviceTypeId = ? OR SmartDeviceTypeId = ? OR SmartDeviceTypeId = ? OR SmartDeviceTypeId = ? OR SmartDeviceTypeId = ? OR SmartDeviceTypeId = ?)",
                            new String[]{bluetoothDevice.getAddress().trim(),
                                    SmartDeviceType.SmartTagV2R1.getSmartDeviceTypeId() + "",
                                    SmartDeviceType.SmartTagV3R3.getSmartDeviceTypeId() + "",
                                    SmartDeviceType.SmartTag2G.getSmartDeviceTypeId() + "",
                                    SmartDeviceType.SmartTagV3R1.getSmartDeviceTypeId() + "",
                                    SmartDeviceType.SmartTag3G.getSmartDeviceTypeId() + "",
                                    SmartDeviceType.SmartTag4G.getSmartDeviceTypeId() + "",
                                    SmartDeviceType.SmartTag4GV2.getSmartDeviceTypeId() + "",
                                    SmartDeviceType.SmartTag5GS.getSmartDeviceTypeId() + "",
                                    SmartDeviceType.SmartTag5G.getSmartDeviceTypeId() + "",
                                    SmartDeviceType.SmartTag3G_V3.getSmartDeviceTypeId() + "",
                                    SmartDeviceType.SmartTag4G_V3.getSmartDeviceTypeId() + "",
                                    SmartDeviceType.SmartTag4GS_V3.getSmartDeviceTypeId() + "",
                                    SmartDeviceType.SmartTag5GS_V3.getSmartDeviceTypeId() + "",
                                    SmartDeviceType.SmartTag5G_V3.getSmartDeviceTypeId() + "",
                                    SmartDeviceType.SmartTagM4G.getSmartDeviceTypeId() + "",
                                    SmartDeviceType.SmartTagLoRa.getSmartDeviceTypeId() + "",
                                    SmartDeviceType.SmartTagSwire.getSmartDeviceTypeId() + ""
                            });
                    // Zero rows rejects the device; otherwise isValid decides with autoAssociate
                    // false, as in most table-backed cases below.
                    if (availableRecords <= 0) {
                        smartDeviceModel.setValidDevice(false);
                    } else {
                        smartDeviceModel=(new SmartDeviceUtils()).isValid(context,null,false, this.scanResult,smartDeviceSerial,bluetoothDevice, rssi,smartDeviceModel);
                    }
                    break;
                }
                case SollatekDevices:{
                    // One argument array, the trimmed MAC followed by fifteen type ids, serves
                    // both counts. The two clauses must therefore keep the same placeholders in
                    // the same order.
                    String[] selectionArgs = new String[]{bluetoothDevice.getAddress().trim(),
                            SmartDeviceType.SollatekFFMB.getSmartDeviceTypeId() + "",
                            SmartDeviceType.SollatekFFM2BB.getSmartDeviceTypeId() + "",
                            SmartDeviceType.SollatekGBR1.getSmartDeviceTypeId() + "",
                            SmartDeviceType.SollatekGBR3.getSmartDeviceTypeId() + "",
                            SmartDeviceType.SollatekGBR4.getSmartDeviceTypeId() + "",
                            SmartDeviceType.SollatekFFX.getSmartDeviceTypeId() + "",
                            SmartDeviceType.SollatekFFXY.getSmartDeviceTypeId() + "",
                            SmartDeviceType.SollatekFFXV2.getSmartDeviceTypeId() + "",
                            SmartDeviceType.SollatekFFXYV2.getSmartDeviceTypeId() + "",
                            SmartDeviceType.SollatekFDE.getSmartDeviceTypeId() + "",
                            SmartDeviceType.SollatekFDEx2_V2.getSmartDeviceTypeId() + "",
                            SmartDeviceType.SollatekJEA.getSmartDeviceTypeId() + "",
                            SmartDeviceType.SollatekFCAx3BB.getSmartDeviceTypeId() + "",
                            SmartDeviceType.SollatekGMC4.getSmartDeviceTypeId() + "",
                            SmartDeviceType.SollatekGMC4V2.getSmartDeviceTypeId() + ""
                    };
                    //the device is accepted if it is found in either table
                    long availableRecords = this.unassignedDeviceTable.getCount(this.context,
                            " MacAddress = ? AND (SmartDeviceTypeId = ? OR SmartDeviceTypeId = ? OR SmartDeviceTypeId = ? OR SmartDeviceTypeId = ? OR SmartDeviceTypeId = ? OR SmartDeviceTypeId = ? OR SmartDeviceTypeId = ? OR SmartDeviceTypeId = ? OR SmartDeviceTypeId = ? OR SmartDeviceTypeId = ? OR SmartDeviceTypeId = ? OR SmartDeviceTypeId = ? OR SmartDeviceTypeId = ? OR SmartDeviceTypeId = ? OR SmartDeviceTypeId = ?)",
                            selectionArgs);
                    long whitelistRecords = this.whiteListTable.getCount(this.context,
                            " MacAddress = ? AND (SmartDeviceTypeId = ? OR SmartDeviceTypeId = ? OR SmartDeviceTypeId = ? OR SmartDeviceTypeId = ? OR SmartDeviceTypeId = ? OR SmartDeviceTypeId = ? OR SmartDeviceTypeId = ? OR SmartDeviceTypeId = ? OR SmartDeviceTypeId = ? OR SmartDeviceTypeId = ? OR SmartDeviceTypeId = ? OR SmartDeviceTypeId = ? OR SmartDeviceTypeId = ? OR SmartDeviceTypeId = ? OR SmartDeviceTypeId = ?)",
                            selectionArgs);
                    // The two counts are summed, so a row in either table is enough. For example,
                    // 0 unassigned rows plus 1 whitelist row gives 1, and the device goes on to
                    // isValid.
                    if (whitelistRecords + availableRecords <= 0) {
                        smartDeviceModel.setValidDevice(false);
                    } else {
                        smartDeviceModel=(new SmartDeviceUtils()).isValid(context,null,false, this.scanResult,smartDeviceSerial,bluetoothDevice, rssi,smartDeviceModel);
                    }
                    break;
                }
                case CoolerVendingOnly: {
                    // CoolerVendingOnly is the only case that passes its own filter mode to
                    // isValid instead of null, with autoAssociate false.
                    smartDeviceModel=(new SmartDeviceUtils()).isValid(context,ScanFilterMode.CoolerVendingOnly,false, this.scanResult,smartDeviceSerial,bluetoothDevice, rssi,smartDeviceModel);
                    break;
                }
                case NewDevices: {
                    //only scan this predefined mac address
                    if (!bluetoothDevice.getAddress().trim().equals("1C:CA:E3:20:00:01")) {
                        smartDeviceModel.setValidDevice(false);
                    }else{
                        smartDeviceModel=(new SmartDeviceUtils()).isValid(context,null,autoAssociate, this.scanResult,smartDeviceSerial,bluetoothDevice, rssi,smartDeviceModel);
                    }
                    break;
                }
                case StockSensorDevices: {
                    //only devices with a 1C:CA:E3 or 48:E6:95 mac address and a serial number starting with SBC-SS, SBC-SI or SBC-SG
                    String macAddress=bluetoothDevice.getAddress().trim();
                    // An address with neither prefix leaves the model untouched. For a matching
                    // address the serial must be longer than seven characters, so a serial of
                    // exactly seven characters is rejected before any prefix is compared.
                    if (macAddress.startsWith("1C:CA:E3") ||
                            macAddress.startsWith("48:E6:95")) {
                        if(TextUtils.isEmpty(smartDeviceSerial)){
                            smartDeviceModel.setValidDevice(false);
                        }else{
                            if(smartDeviceSerial.length()>7) {
                                // substring(0, 6) cannot go out of range because the length check
                                // above guarantees at least eight characters; trimming then
                                // removes spaces within those six before the case-insensitive
                                // comparison.
                                String serialPrefix = smartDeviceSerial.substring(0, 6).trim();
                                if (serialPrefix.equalsIgnoreCase("SBC-SS")
                                        || serialPrefix.equalsIgnoreCase("SBC-SI")
                                        || serialPrefix.equalsIgnoreCase("SBC-SG")) {
                                    smartDeviceModel.setValidDevice(true);
                                } else {
                                    smartDeviceModel.setValidDevice(false);
                                }
                            }else{
                                smartDeviceModel.setValidDevice(false);
                            }
                        }
                    }
                    break;
                }
                case SmartCameraVisionInstallation:{
                    // Follows the same unassigned-table pattern over six camera type ids; the
                    // trailing comma after the last id adds no array element.
                    long availableRecords = this.unassignedDeviceTable.getCount(this.context, " MacAddress = ? AND " +
                            "(SmartDeviceTypeId = ? OR SmartDeviceTypeId = ? OR SmartDeviceTypeId = ? OR " +
                            "SmartDeviceTypeId = ? OR SmartDeviceTypeId = ? OR SmartDeviceTypeId = ?)",
                            new String[]{bluetoothDevice.getAddress().trim(),
                                    SmartDeviceType.SmartVisionV2R1.getSmartDeviceTypeId() + "",
                                    SmartDeviceType.SmartVisionV5R1.getSmartDeviceTypeId() + "",
                                    SmartDeviceType.SmartVisionV6R2.getSmartDeviceTypeId() + "",
                                    SmartDeviceType.SmartVisionV7R1.getSmartDeviceTypeId() + "",
                                    SmartDeviceType.PencilSmartVision.getSmartDeviceTypeId() + "",
                                    SmartDeviceType.SingleCam.getSmartDeviceTypeId() + "",
                            });
                    if (availableRecords <= 0) {
                        smartDeviceModel.setValidDevice(false);
                    } else {
                        smartDeviceModel=(new SmartDeviceUtils()).isValid(context,null,false, this.scanResult,smartDeviceSerial,bluetoothDevice, rssi,smartDeviceModel);
                    }
                    break;
                }
                case FDEInstallation: {
                    // FDEInstallation and many cases after it share one pattern. Each counts
                    // unassigned rows with the trimmed MAC and one type id, rejects on zero, and
                    // otherwise lets isValid decide with autoAssociate false.
                    long availableRecords = this.unassignedDeviceTable.getCount(this.context, " MacAddress = ? AND " +
                            "SmartDeviceTypeId = ?",
                            new String[]{bluetoothDevice.getAddress().trim(),
                                    SmartDeviceType.SollatekFDE.getSmartDeviceTypeId() + ""
                            });
                    if (availableRecords <= 0) {
                        smartDeviceModel.setValidDevice(false);
                    } else {
                        smartDeviceModel = (new SmartDeviceUtils()).isValid(context, null, false, this.scanResult, smartDeviceSerial, bluetoothDevice, rssi, smartDeviceModel);
                    }
                    break;
                }
                case FDEx2V2Installation:{
                    long availableRecords = this.unassignedDeviceTable.getCount(this.context, " MacAddress = ? AND " +
                            "SmartDeviceTypeId = ?",
                            new String[]{bluetoothDevice.getAddress().trim(),
                                    SmartDeviceType.SollatekFDEx2_V2.getSmartDeviceTypeId() + ""
                            });
                    if (availableRecords <= 0) {
                        smartDeviceModel.setValidDevice(false);
                    } else {
                        smartDeviceModel=(new SmartDeviceUtils()).isValid(context,null,false, this.scanResult,smartDeviceSerial,bluetoothDevice, rssi,smartDeviceModel);
                    }
                    break;
                }
                case GMC43Installation:{
                    // GMC43Installation looks up the GMC43 type id, which is a different constant
                    // from the one GMC4Installation uses below.
                    long availableRecords = this.unassignedDeviceTable.getCount(this.context, " MacAddress = ? AND " +
                            "SmartDeviceTypeId = ?",
                            new String[]{bluetoothDevice.getAddress().trim(),
                                    SmartDeviceType.SollatekGMC43.getSmartDeviceTypeId() + ""
                            });
                    if (availableRecords <= 0) {
                        smartDeviceModel.setValidDevice(false);
                    } else {
                        smartDeviceModel=(new SmartDeviceUtils()).isValid(context,null,false, this.scanResult,smartDeviceSerial,bluetoothDevice, rssi,smartDeviceModel);
                    }
                    break;
                }
                case SmartAndDFUDevice:{
                    // Serials of four or more characters whose first three match the DFU prefix
                    // are accepted directly in DFU mode without isValid. Every other serial,
                    // including empty and shorter ones, goes to isValid with the task's
                    // autoAssociate flag.
                    if(!TextUtils.isEmpty(smartDeviceSerial)){
                        if(smartDeviceSerial.length()>=4) {
                            boolean isdfu=(SmartDeviceType.DFU.getSerialNumberPrefix().equalsIgnoreCase(smartDeviceSerial.substring(0, 3)));
                            if(isdfu){
                                smartDeviceModel.setDFUMode(true);
                                smartDeviceModel.setValidDevice(smartDeviceModel.isDFUMode());
                            }else{
                                smartDeviceModel=(new SmartDeviceUtils()).isValid(context,null,autoAssociate, this.scanResult,smartDeviceSerial,bluetoothDevice, rssi,smartDeviceModel);
                            }
                        }else{
                            smartDeviceModel=(new SmartDeviceUtils()).isValid(context,null,autoAssociate, this.scanResult,smartDeviceSerial,bluetoothDevice, rssi,smartDeviceModel);
                        }
                    }else{
                        smartDeviceModel=(new SmartDeviceUtils()).isValid(context,null,autoAssociate, this.scanResult,smartDeviceSerial,bluetoothDevice, rssi,smartDeviceModel);
                    }
                    break;
                }
                case IceCamVisionInstallation: {
                    long availableRecords = this.unassignedDeviceTable.getCount(this.context, " MacAddress = ? AND " +
                            "SmartDeviceTypeId = ?",
                            new String[]{bluetoothDevice.getAddress().trim(),
                                    SmartDeviceType.IceCamVision.getSmartDeviceTypeId() + ""
                            });
                    if (availableRecords <= 0) {
                        smartDeviceModel.setValidDevice(false);
                    } else {
                        smartDeviceModel=(new SmartDeviceUtils()).isValid(context,null,false, this.scanResult,smartDeviceSerial,bluetoothDevice, rssi,smartDeviceModel);
                    }
                    break;
                }
                case GBR1Installation: {
                    long availableRecords = this.unassignedDeviceTable.getCount(this.context, " MacAddress = ? AND " +
                            "SmartDeviceTypeId = ?",
                            new String[]{bluetoothDevice.getAddress().trim(),
                                    SmartDeviceType.SollatekGBR1.getSmartDeviceTypeId() + ""
                            });
                    if (availableRecords <= 0) {
                        smartDeviceModel.setValidDevice(false);
                    } else {
                        smartDeviceModel=(new SmartDeviceUtils()).isValid(context,null,false, this.scanResult,smartDeviceSerial,bluetoothDevice, rssi,smartDeviceModel);
                    }
                    break;
                }
                case GBR3Installation: {
                    long availableRecords = this.unassignedDeviceTable.getCount(this.context, " MacAddress = ? AND " +
                            "SmartDeviceTypeId = ?",
                            new String[]{bluetoothDevice.getAddress().trim(),
                                    SmartDeviceType.SollatekGBR3.getSmartDeviceTypeId() + ""
                            });
                    if (availableRecords <= 0) {
                        smartDeviceModel.setValidDevice(false);
                    } else {
                        smartDeviceModel=(new SmartDeviceUtils()).isValid(context,null,false, this.scanResult,smartDeviceSerial,bluetoothDevice, rssi,smartDeviceModel);
                    }
                    break;
                }
                case GBR4Installation: {
                    long availableRecords = this.unassignedDeviceTable.getCount(this.context, " MacAddress = ? AND " +
                            "SmartDeviceTypeId = ?",
                            new String[]{bluetoothDevice.getAddress().trim(),
                                    SmartDeviceType.SollatekGBR4.getSmartDeviceTypeId() + ""
                            });
                    if (availableRecords <= 0) {
                        smartDeviceModel.setValidDevice(false);
                    } else {
                        smartDeviceModel=(new SmartDeviceUtils()).isValid(context,null,false, this.scanResult,smartDeviceSerial,bluetoothDevice, rssi,smartDeviceModel);
                    }
                    break;
                }
                case GMC4Installation: {
                    // The clause starts with two spaces here; that whitespace does not change the
                    // query.
                    long availableRecords = this.unassignedDeviceTable.getCount(this.context, "  MacAddress = ? AND SmartDeviceTypeId = ?",
                            new String[]{bluetoothDevice.getAddress().trim(),
                                    SmartDeviceType.SollatekGMC4.getSmartDeviceTypeId() + ""
                            });
                    if (availableRecords <= 0) {
                        smartDeviceModel.setValidDevice(false);
                    } else {
                        smartDeviceModel=(new SmartDeviceUtils()).isValid(context,null,false, this.scanResult,smartDeviceSerial,bluetoothDevice, rssi,smartDeviceModel);
                    }
                    break;
                }
                case GMC4V2Installation: {
                    long availableRecords = this.unassignedDeviceTable.getCount(this.context, "  MacAddress = ? AND SmartDeviceTypeId = ?",
                            new String[]{bluetoothDevice.getAddress().trim(),
                                    SmartDeviceType.SollatekGMC4V2.getSmartDeviceTypeId() + ""
                            });
                    if (availableRecords <= 0) {
                        smartDeviceModel.setValidDevice(false);
                    } else {
                        smartDeviceModel=(new SmartDeviceUtils()).isValid(context,null,false, this.scanResult,smartDeviceSerial,bluetoothDevice, rssi,smartDeviceModel);
                    }
                    break;
                }
                case TemperatureTrackerInstallation:{
                    long availableRecords = this.unassignedDeviceTable.getCount(this.context, " MacAddress = ? AND " +
                                    "SmartDeviceTypeId = ? ",
                            new String[]{bluetoothDevice.getAddress().trim(),
                                    SmartDeviceType.TemperatureTracker.getSmartDeviceTypeId() + ""
                            });
                    if (availableRecords <= 0) {
                        smartDeviceModel.setValidDevice(false);
                    } else {
                        smartDeviceModel=(new SmartDeviceUtils()).isValid(context,null,false, this.scanResult,smartDeviceSerial,bluetoothDevice, rssi,smartDeviceModel);
                    }
                    break;
                }
                case TemperatureGatewayInstallation: {
                    long availableRecords = this.unassignedDeviceTable.getCount(this.context, " MacAddress = ? AND " +
                            "SmartDeviceTypeId = ? ",
                            new String[]{bluetoothDevice.getAddress().trim(),
                                    SmartDeviceType.TemperatureGateway.getSmartDeviceTypeId() + ""
                            });
                    if (availableRecords <= 0) {
                        smartDeviceModel.setValidDevice(false);
                    } else {
                        smartDeviceModel=(new SmartDeviceUtils()).isValid(context,null,false, this.scanResult,smartDeviceSerial,bluetoothDevice, rssi,smartDeviceModel);
                    }
                    break;
                }
                case JEAInstallation: {
                    long availableRecords = this.unassignedDeviceTable.getCount(this.context, " MacAddress = ? AND " +
                            "SmartDeviceTypeId = ?",
                            new String[]{bluetoothDevice.getAddress().trim(),
                                    SmartDeviceType.SollatekJEA.getSmartDeviceTypeId() + ""
                            });
                    if (availableRecords <= 0) {
                        smartDeviceModel.setValidDevice(false);
                    } else {
                        smartDeviceModel=(new SmartDeviceUtils()).isValid(context,null,false, this.scanResult,smartDeviceSerial,bluetoothDevice, rssi,smartDeviceModel);
                    }
                    break;
                }
                case ImberaInstallation: {
                    long availableRecords = this.unassignedDeviceTable.getCount(this.context, " MacAddress = ? AND " +
                            "SmartDeviceTypeId = ?",
                            new String[]{bluetoothDevice.getAddress().trim(),
                                    SmartDeviceType.ImberaCMD.getSmartDeviceTypeId() + ""
                            });
                    if (availableRecords <= 0) {
                        smartDeviceModel.setValidDevice(false);
                    } else {
                        smartDeviceModel=(new SmartDeviceUtils()).isValid(context,null,false, this.scanResult,smartDeviceSerial,bluetoothDevice, rssi,smartDeviceModel);
                    }
                    break;
                }
                case FFXInstallation: {
                    long availableRecords = this.unassignedDeviceTable.getCount(this.context, " MacAddress = ? AND " +
                            "SmartDeviceTypeId = ?",
                            new String[]{bluetoothDevice.getAddress().trim(),
                                    SmartDeviceType.SollatekFFX.getSmartDeviceTypeId() + ""
                            });
                    if (availableRecords <= 0) {
                        smartDeviceModel.setValidDevice(false);
                    } else {
                        smartDeviceModel=(new SmartDeviceUtils()).isValid(context,null,false, this.scanResult,smartDeviceSerial,bluetoothDevice, rssi,smartDeviceModel);
                    }
                    break;
                }
                case FFXYInstallation: {
                    long availableRecords = this.unassignedDeviceTable.getCount(this.context, " MacAddress = ? AND " +
                            "SmartDeviceTypeId = ?",
                            new String[]{bluetoothDevice.getAddress().trim(),
                                    SmartDeviceType.SollatekFFXY.getSmartDeviceTypeId() + ""
                            });
                    if (availableRecords <= 0) {
                        smartDeviceModel.setValidDevice(false);
                    } else {
                        smartDeviceModel=(new SmartDeviceUtils()).isValid(context,null,false, this.scanResult,smartDeviceSerial,bluetoothDevice, rssi,smartDeviceModel);
                    }
                    break;
                }
                case FFMBInstallation: {
                    long availableRecords = this.unassignedDeviceTable.getCount(this.context, " MacAddress = ? AND " +
                            "SmartDeviceTypeId = ?",
                            new String[]{bluetoothDevice.getAddress().trim(),
                                    SmartDeviceType.SollatekFFMB.getSmartDeviceTypeId() + ""
                            });
                    if (availableRecords <= 0) {
                        smartDeviceModel.setValidDevice(false);
                    } else {
                        smartDeviceModel=(new SmartDeviceUtils()).isValid(context,null,false, this.scanResult,smartDeviceSerial,bluetoothDevice, rssi,smartDeviceModel);
                    }
                    break;
                }
                case FFM2BBInstallation: {
                    long availableRecords = this.unassignedDeviceTable.getCount(this.context, " MacAddress = ? AND " +
                            "SmartDeviceTypeId = ?",
                            new String[]{bluetoothDevice.getAddress().trim(),
                                    SmartDeviceType.SollatekFFM2BB.getSmartDeviceTypeId() + ""
                            });
                    if (availableRecords <= 0) {
                        smartDeviceModel.setValidDevice(false);
                    } else {
                        smartDeviceModel=(new SmartDeviceUtils()).isValid(context,null,false, this.scanResult,smartDeviceSerial,bluetoothDevice, rssi,smartDeviceModel);
                    }
                    break;
                }
                case FFXV2Installation: {
                    long availableRecords = this.unassignedDeviceTable.getCount(this.context, " MacAddress = ? AND " +
                            "SmartDeviceTypeId = ?",
                            new String[]{bluetoothDevice.getAddress().trim(),
                                    SmartDeviceType.SollatekFFXV2.getSmartDeviceTypeId() + ""
                            });
                    if (availableRecords <= 0) {
                        smartDeviceModel.setValidDevice(false);
                    } else {
                        smartDeviceModel=(new SmartDeviceUtils()).isValid(context,null,false, this.scanResult,smartDeviceSerial,bluetoothDevice, rssi,smartDeviceModel);
                    }
                    break;
                }
                case FFXYV2Installation: {
                    long availableRecords = this.unassignedDeviceTable.getCount(this.context, " MacAddress = ? AND " +
                            "SmartDeviceTypeId = ?",
                            new String[]{bluetoothDevice.getAddress().trim(),
                                    SmartDeviceType.SollatekFFXYV2.getSmartDeviceTypeId() + ""
                            });
                    if (availableRecords <= 0) {
                        smartDeviceModel.setValidDevice(false);
                    } else {
                        smartDeviceModel=(new SmartDeviceUtils()).isValid(context,null,false, this.scanResult,smartDeviceSerial,bluetoothDevice, rssi,smartDeviceModel);
                    }
                    break;
                }
                case PencilVisionAssociation:{
                    // The association modes use the same count as the installation modes; this one
                    // checks only the pencil vision type id.
                    long availableRecords = this.unassignedDeviceTable.getCount(this.context, " MacAddress = ? AND " +
                            "SmartDeviceTypeId = ?",
                            new String[]{bluetoothDevice.getAddress().trim(),
                            SmartDeviceType.PencilSmartVision.getSmartDeviceTypeId() + ""
                    });
                    if (availableRecords <= 0) {
                        smartDeviceModel.setValidDevice(false);
                    } else {
                        smartDeviceModel=(new SmartDeviceUtils()).isValid(context,null,false, this.scanResult,smartDeviceSerial,bluetoothDevice, rssi,smartDeviceModel);
                    }
                    break;
                }
                case SingleCamVisionAssociation:{
                    long availableRecords = this.unassignedDeviceTable.getCount(this.context, " MacAddress = ? AND " +
                            "SmartDeviceTypeId = ?",
                            new String[]{bluetoothDevice.getAddress().trim(),
                                    SmartDeviceType.SingleCam.getSmartDeviceTypeId() + ""
                    });
                    if (availableRecords <= 0) {
                        smartDeviceModel.setValidDevice(false);
                    } else {
                        smartDeviceModel=(new SmartDeviceUtils()).isValid(context,null,false, this.scanResult,smartDeviceSerial,bluetoothDevice, rssi,smartDeviceModel);
                    }
                    break;
                }
                case SmartHubInstallation:{
                    // Any of six hub type ids is accepted; the trailing comma after the last id
                    // adds no array element.
                    long availableRecords = this.unassignedDeviceTable.getCount(this.context, " MacAddress = ? AND " +
                            "(SmartDeviceTypeId = ? OR " +
                            "SmartDeviceTypeId = ? OR " +
                            "SmartDeviceTypeId = ? OR "+
                            "SmartDeviceTypeId = ? OR "+
                            "SmartDeviceTypeId = ? OR "+
                            "SmartDeviceTypeId = ?)",
                            new String[]{bluetoothDevice.getAddress().trim(),
                                    SmartDeviceType.SmartHub.getSmartDeviceTypeId()+"",
                                    SmartDeviceType.SmartHub2G.getSmartDeviceTypeId()+"",
                                    SmartDeviceType.SmartHub3G.getSmartDeviceTypeId()+"",
                                    SmartDeviceType.SmartHub4G.getSmartDeviceTypeId()+"",
                                    SmartDeviceType.SmartHubCATM.getSmartDeviceTypeId()+"",
                                    SmartDeviceType.SmartHubWifi.getSmartDeviceTypeId()+"",
                            });
                    if (availableRecords <= 0) {
                        smartDeviceModel.setValidDevice(false);
                    } else {
                        smartDeviceModel=(new SmartDeviceUtils()).isValid(context,null,false, this.scanResult,smartDeviceSerial,bluetoothDevice, rssi,smartDeviceModel);
                    }
                    break;
                }
                case IceCam_AON:{
                    long availableRecords = this.unassignedDeviceTable.getCount(this.context, " MacAddress = ? AND " +
                            "SmartDeviceTypeId = ?",
                            new String[]{bluetoothDevice.getAddress().trim(),
                                    SmartDeviceType.IceCamAON.getSmartDeviceTypeId() + ""
                            });
                    if (availableRecords <= 0) {
                        smartDeviceModel.setValidDevice(false);
                    } else {
                        smartDeviceModel=(new SmartDeviceUtils()).isValid(context,null,false, this.scanResult,smartDeviceSerial,bluetoothDevice, rssi,smartDeviceModel);
                    }
                    break;
                }
                case SingleCamAONREInstallation:{
                    // Matches by serial instead of MAC, and runs isValid with the task's
                    // autoAssociate flag. An empty suffix skips every check and leaves the model
                    // untouched.
                    String serialNo= SerialNumberParser.getSerialSuffix(smartDeviceSerial);
                    //validate the last six character of serial number and device type
                    if(!TextUtils.isEmpty(serialNo)){
                        // SUBSTR with a start of -6 counts from the end, so a stored serial ending
                        // in ABC123 is compared as ABC123. Single quotes in the suffix are
                        // doubled, and the type id is joined into the SQL directly, which is why
                        // the argument array is empty.
                        String sqlWhereStatment=" SUBSTR(SerialNumber,-6, LENGTH(SerialNumber))= '"+serialNo.replace("'", "''")+"' AND SmartDeviceTypeId = "+ SmartDeviceType.SingleCamAONRE.getSmartDeviceTypeId();
                        long recordCount=this.unassignedDeviceTable.getCount(this.context,sqlWhereStatment
                                ,new String[]{});
                        if(recordCount<=0){
                            smartDeviceModel.setValidDevice(false);
                        }else{
                            smartDeviceModel=(new SmartDeviceUtils()).isValid(context,null,this.autoAssociate, this.scanResult,smartDeviceSerial,bluetoothDevice, rssi,smartDeviceModel);
                        }
                    }
                    break;
                }
                case SingleCamAONRE:{
                    // No table lookup is made here; only serials that SerialNumberParser
                    // recognises as single-cam reach isValid, and all others are rejected.
                    boolean isSingleCam = SerialNumberParser.isSingleCamSerial(smartDeviceSerial);
                    if(isSingleCam) {
                        smartDeviceModel = (new SmartDeviceUtils()).isValid(context, null, this.autoAssociate, this.scanResult, smartDeviceSerial, bluetoothDevice, rssi, smartDeviceModel);
                    }else{
                        smartDeviceModel.setValidDevice(false);
                    }
                    break;
                }
                case SmartTAG3G:{
                    // Accepts only a non-empty serial that starts with the 3G tag's serial prefix,
                    // checked case-sensitively, and then defers to isValid.
                    if(!TextUtils.isEmpty(smartDeviceSerial)){
                        if(smartDeviceSerial.startsWith(SmartDeviceType.SmartTag3G.getSerialNumberPrefix())){
                            smartDeviceModel=(new SmartDeviceUtils()).isValid(context,null,false, this.scanResult,smartDeviceSerial,bluetoothDevice, rssi,smartDeviceModel);
                        }else{
                            smartDeviceModel.setValidDevice(false);
                        }
                    }else {
                        smartDeviceModel.setValidDevice(false);
                    }
                    break;
                }
                case SmartTagAON:{
                    // SmartTagAON and SmartTagAONInstallation run the same query with the same
                    // type id and give the same result.
                    long availableRecords = this.unassignedDeviceTable.getCount(this.context, " MacAddress = ? AND " +
                            "SmartDeviceTypeId = ? ",
                            new String[]{bluetoothDevice.getAddress().trim(),
                                    SmartDeviceType.SmartTagAON.getSmartDeviceTypeId() + ""
                            });
                    if (availableRecords <= 0) {
                        smartDeviceModel.setValidDevice(false);
                    } else {
                        smartDeviceModel=(new SmartDeviceUtils()).isValid(context,null,false, this.scanResult,smartDeviceSerial,bluetoothDevice, rssi,smartDeviceModel);
                    }
                    break;
                }
                case SmartTagAONInstallation:{
                    long availableRecords = this.unassignedDeviceTable.getCount(this.context, " MacAddress = ? AND " +
                            "SmartDeviceTypeId = ? ",
                            new String[]{bluetoothDevice.getAddress().trim(),
                                    SmartDeviceType.SmartTagAON.getSmartDeviceTypeId() + ""
                            });
                    if (availableRecords <= 0) {
                        smartDeviceModel.setValidDevice(false);
                    } else {
                        smartDeviceModel=(new SmartDeviceUtils()).isValid(context,null,false, this.scanResult,smartDeviceSerial,bluetoothDevice, rssi,smartDeviceModel);
                    }
                    break;
                }
                case SmartBeaconInstallation:{
                    // The serial must first be recognised by SmartDeviceType.isSmartBeacon. After
                    // that, any unassigned row with this MAC counts unless its type id is one of
                    // the five hub ids listed here.
                    if(SmartDeviceType.isSmartBeacon(smartDeviceSerial)) {
                        long availableRecords = this.unassignedDeviceTable.getCount(this.context, " MacAddress = ? AND " +
                                        "SmartDeviceTypeId != ? AND SmartDeviceTypeId != ? AND SmartDeviceTypeId != ? AND SmartDeviceTypeId != ? AND SmartDeviceTypeId != ?",
                                new String[]{bluetoothDevice.getAddress().trim(),
                                        SmartDeviceType.SmartHub.getSmartDeviceTypeId() + "",
                                        SmartDeviceType.SmartHub2G.getSmartDeviceTypeId() + "",
                                        SmartDeviceType.SmartHub3G.getSmartDeviceTypeId() + "",
                                        SmartDeviceType.SmartHubCATM.getSmartDeviceTypeId() + "",
                                        SmartDeviceType.SmartHubWifi.getSmartDeviceTypeId() + ""
                                });
                        if (availableRecords <= 0) {
                            smartDeviceModel.setValidDevice(false);
                        } else {
                            smartDeviceModel = (new SmartDeviceUtils()).isValid(context, null, false, this.scanResult, smartDeviceSerial, bluetoothDevice, rssi, smartDeviceModel);
                        }
                    }else{
                        smartDeviceModel.setValidDevice(false);
                    }
                    break;
                }
                case SmartTrackAONInstallation: {
                    long availableRecords = this.unassignedDeviceTable.getCount(this.context, " MacAddress = ? AND " +
                                            "SmartDeviceTypeId = ?",
                                    new String[]{bluetoothDevice.getAddress().trim(),
                                            SmartDeviceType.SmartTrackAON.getSmartDeviceTypeId() + ""
                                    });
                    if (availableRecords <= 0) {
                        smartDeviceModel.setValidDevice(false);
                    } else {
                        smartDeviceModel=(new SmartDeviceUtils()).isValid(context,null,false, this.scanResult,smartDeviceSerial,bluetoothDevice, rssi,smartDeviceModel);
                    }
                    break;
                }
                case SmartTrackAON4GInstallation: {
                    long availableRecords = this.unassignedDeviceTable.getCount(this.context, " MacAddress = ? AND " +
                                            "SmartDeviceTypeId = ?",
                                    new String[]{bluetoothDevice.getAddress().trim(),
                                            SmartDeviceType.SmartTrackAON4G.getSmartDeviceTypeId() + ""
                                    });
                    if (availableRecords <= 0) {
                        smartDeviceModel.setValidDevice(false);
                    } else {
                        smartDeviceModel=(new SmartDeviceUtils()).isValid(context,null,false, this.scanResult,smartDeviceSerial,bluetoothDevice, rssi,smartDeviceModel);
                    }
                    break;
                }
                case SmartHubBat:{
                    // SmartHubBat counts only rows with the CATM hub type id.
                    long availableRecords = this.unassignedDeviceTable.getCount(this.context, " MacAddress = ? AND " +
                            "SmartDeviceTypeId = ? ",
                            new String[]{bluetoothDevice.getAddress().trim(),
                                    SmartDeviceType.SmartHubCATM.getSmartDeviceTypeId() + ""
                            });
                    if (availableRecords <= 0) {
                        smartDeviceModel.setValidDevice(false);
                    } else {
                        smartDeviceModel=(new SmartDeviceUtils()).isValid(context,null,false, this.scanResult,smartDeviceSerial,bluetoothDevice, rssi,smartDeviceModel);
                    }
                    break;
                }
                // Unlisted modes keep the freshly built model as constructed and continue to the
                // store update.
                default:
                    break;
            }
            // This check runs only after filtering, so a missing callback, store or context still
            // costs the database queries above but then stores and reports nothing.
            if(scanCallback==null || this.deviceStore==null || this.context==null){
                return;
            }
            // This library device object, built from the same address, rssi and parsed record,
            // supplies the address for the allow-list check and is passed to isThisAnIBeacon on
            // the stored device.
            uk.co.alt236.bluetoothlelib.device.BluetoothLeDevice mLeBeacon = new uk.co.alt236.bluetoothlelib.device.BluetoothLeDevice(bluetoothDevice,
                    rssi,scanRecordParsing.getScanRecord(), System.currentTimeMillis());
            // The allow-list applies to valid and invalid frames alike. With restriction on, a
            // null list drops every frame; otherwise the beacon address must equal one entry,
            // ignoring case.
            if(this.restrictToAddresses){
                if(this.allowedAddresses==null){
                    return;
                }
                boolean isRegistered = false;
                for (String allowedAddress : this.allowedAddresses) {
                    if (allowedAddress.equalsIgnoreCase( mLeBeacon.getAddress())) {
                        isRegistered = true;
                        break;
                    }
                }
                if(!isRegistered){
                    return;
                }
            }
            //add to the device store
            if (smartDeviceModel.isValidDevice()) {
                //check if the device exist
                String uniqueKey = this.deviceStore.getSmartDeviceUniqueId(this.autoAssociate,smartDeviceModel.getBletype(), bluetoothDevice.getAddress().trim(),bluetoothDevice.getName());
                SmartDevice device = this.deviceStore.getSmartDevice(uniqueKey);
                // On first sighting, a new SmartDevice is built with the current time and then
                // given a location from AppPreferences. Double.parseDouble throws on a null or
                // non-numeric stored value, which ends the task before the device is added.
                if (device == null) {
                    device = new SmartDevice(context, this.autoAssociate,bluetoothDevice, rssi, scanRecordParsing.getScanRecord(), System.currentTimeMillis(), smartDeviceModel);
                    device.setLatitude(Double.parseDouble(AppPreferences.getLatitude(context)));
                    device.setLongitude(Double.parseDouble(AppPreferences.getLongitude(context)));
                    device.setLocationAccuracy(Double.parseDouble(AppPreferences.getAccuracy(context)));
                    // The cooler id is looked up only when the new device has none, by trimmed
                    // address or by the device name used as the serial.
                    if(TextUtils.isEmpty(device.getCoolerId())){
                        device.setCoolerId(lookupCoolerId(context,device.getAddress().trim(),device.getName()+""));
                    }
                    device.setSmartDeviceModel(smartDeviceModel);
                    device.isThisAnIBeacon(mLeBeacon);
                    // The store receives true here, and the callback is told only after the device
                    // is in the store.
                    this.deviceStore.addDevice(this.context,autoAssociate,device,smartDeviceModel,true);
                    this.scanCallback.onDeviceFound(bleScanner,deviceStore,device,context,autoAssociate,smartDeviceModel);
                } else {
                    // For a device already stored, non-empty Eddystone values from the stored
                    // model overwrite those in the new model, so values learned from an earlier
                    // frame survive a frame that lacks them.
                    SmartDeviceModel deviceModel = device.getSmartDeviceModel();
                    // A stored device with no model is neither refreshed nor reported.
                    if(deviceModel!=null) {
                        if(!TextUtils.isEmpty(deviceModel.getEddyStoneInstance()))
                            smartDeviceModel.setEddyStoneInstance(deviceModel.getEddyStoneInstance());
                        if(!TextUtils.isEmpty(deviceModel.getEddyStoneNameSpace()))
                            smartDeviceModel.setEddyStoneNameSpace(deviceModel.getEddyStoneNameSpace());
                        device.isThisAnIBeacon(mLeBeacon);
                        device.setLatitude(Double.parseDouble(AppPreferences.getLatitude(context)));
                        device.setLongitude(Double.parseDouble(AppPreferences.getLongitude(context)));
                        device.setLocationAccuracy(Double.parseDouble(AppPreferences.getAccuracy(context)));
                        // For an existing device the new rssi is recorded with the current time
                        // here; a new device gets both through its constructor instead.
                        device.updateRssiReading(System.currentTimeMillis(), rssi);
                        
                        //check if the database contain the coolerID
                        if(TextUtils.isEmpty(device.getCoolerId())){
                            device.setCoolerId(lookupCoolerId(context,device.getAddress().trim(),device.getName()+""));
                        }
                        // The new model replaces the stored one, so validity and parsed fields
                        // follow the latest valid advertisement.
                        device.setSmartDeviceModel(smartDeviceModel);
                        this.deviceStore.addDevice(this.context,autoAssociate,device,smartDeviceModel,true);
                        this.scanCallback.onDeviceFound(bleScanner,deviceStore,device,context,autoAssociate,smartDeviceModel);
                    }
                }
                smartDeviceModel.isDFUMode();
            } else {
                // An invalid frame creates nothing new but still refreshes a device stored
                // earlier. Once a device has passed the filter, later failing frames keep updating
                // its signal, location and cooler id.
                String uniqueKey = this.deviceStore.getSmartDeviceUniqueId(this.autoAssociate,smartDeviceModel.getBletype(),bluetoothDevice.getAddress().trim(),bluetoothDevice.getName());
                SmartDevice device = this.deviceStore.getSmartDevice(uniqueKey);
                if(device!=null) {
                    SmartDeviceModel oldModel = device.getSmartDeviceModel();
                    if(oldModel!=null) {
                        // Here the copy runs the other way: non-empty Eddystone values from the
                        // rejected frame are written into the stored model, and the stored model
                        // stays in use.
                        if (!TextUtils.isEmpty(smartDeviceModel.getEddyStoneInstance()))
                            oldModel.setEddyStoneInstance(smartDeviceModel.getEddyStoneInstance());
                        if (!TextUtils.isEmpty(smartDeviceModel.getEddyStoneNameSpace()))
                            oldModel.setEddyStoneNameSpace(smartDeviceModel.getEddyStoneNameSpace());
                        device.isThisAnIBeacon(mLeBeacon);
                        device.setLatitude(Double.parseDouble(AppPreferences.getLatitude(context)));
                        device.setLongitude(Double.parseDouble(AppPreferences.getLongitude(context)));
                        device.setLocationAccuracy(Double.parseDouble(AppPreferences.getAccuracy(context)));
                        device.updateRssiReading(System.currentTimeMillis(), rssi);
                        //check if the database contain the coolerID
                        if(TextUtils.isEmpty(device.getCoolerId())){
                            device.setCoolerId(lookupCoolerId(context,device.getAddress().trim(),device.getName()+""));
                        }
                        device.setSmartDeviceModel(oldModel);
                        // The store receives false instead of the true used for valid frames, and
                        // the callback gets the stored model, not the rejected one.
                        this.deviceStore.addDevice(this.context,autoAssociate,device,oldModel,false);
                        this.scanCallback.onDeviceFound(bleScanner,deviceStore,device,context,autoAssociate,oldModel);
                    }
                }
            }

        } catch (Exception e) {
            // Any exception from parsing, the database queries or number conversion is logged with
            // the task's tag and swallowed, so run returns normally.
            MyBugfender.Log.e(LOG_TAG, e);
        }
    }

}
