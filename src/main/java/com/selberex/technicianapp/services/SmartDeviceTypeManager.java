/*
 * Syncs smart device type records from the server into the local database and downloads their
 * firmware files into the technician directory, all inside run(). run optionally clears the
 * SmartDeviceType table, builds the ApiClient, and when Bluetooth is on fetches the type list,
 * requiring HTTP 200 before calling parseDeviceTypes. parseDeviceTypes keeps only three controller
 * types, inserts or updates each by serial number prefix, collects file URLs and downloads them
 * through downloadFile. run must set networkClient before fetchDeviceTypes or downloadFile use it,
 * and isStopped is checked along the way so a stop request cuts the work short.
 */
package com.selberex.technicianapp.services;

import app.device.AppPreferences;
import app.device.BluetoothUtils;
import app.device.FileUtils;
import app.device.ServerUrlLookup;

import com.google.gson.Gson;

import data.SmartDeviceDatabase;
import app.device2.SmartDeviceType2;

import android.content.Context;
import android.text.TextUtils;

import com.bugfender.sdk.MyBugfender;
import com.selberex.technicianapp.networkUtil.ApiClient;
import com.zendeto.androidlelibrary.ble.SmartDeviceType;
import com.zendeto.androidlelibrary.model.HttpModel;

import java.io.File;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.google.gson.reflect.TypeToken;

import app.technician.util.TechnicianUtils;

/**
 * run() reads the flags set at construction; fetch, parse and download are synchronized on the
 * instance, and parseDeviceTypes calls downloadFile while already holding that same reentrant
 * lock.
 */
public class SmartDeviceTypeManager implements Runnable {

    private static final String TAG = "com.selberex.technicianapp.services.a";

    /**
     * When this and syncRemote are both true, run deletes every SmartDeviceType row before
     * fetching, so the fetched list is inserted fresh instead of merged with old rows.
     */
    private boolean clearExisting;
    /**
     * When false, run skips all database and network work and only checks the stop state.
     */
    private boolean syncRemote;
    private Context context;
    /**
     * Index handed to ServerUrlLookup for the API base URL used by run and fetchDeviceTypes;
     * firmware URLs in parseDeviceTypes use the stored prefix index instead.
     */
    private int environment;
    private boolean cancelled;

    /**
     * Stays null until run creates it, so fetchDeviceTypes and downloadFile must only be reached
     * from run after that point.
     */
    private ApiClient networkClient = null;

    /**
     * Package-private; only stores the four values and logs, touching neither network nor database
     * until run is called.
     */
    SmartDeviceTypeManager(Context context,
                           int environment,
                           boolean clearExisting,
                           boolean syncRemote) {
        MyBugfender.Log.d(TAG, "SmartDeviceTypeManager onCreate!", 4);

        this.context = context;
        this.environment = environment;
        this.clearExisting = clearExisting;
        this.syncRemote = syncRemote;

    }

    /**
     * True when this manager's cancelled flag is set or AppPreferences.isStop reports a stop for
     * this context.
     */
    private boolean isStopped() {
        return cancelled || AppPreferences.isStop(context);
    }

    /**
     * Deletes the local file of the previous controller zip when the zip name changes, using the
     * same toSafeFileName mapping as downloadFile so the path matches the one it was saved under.
     * An empty old name or an identical new name leaves the file alone, and any failure is only
     * logged.
     */
    private void removeOldFirmware(String oldFirmware, String newFirmware) {
        try {
            if (!TextUtils.isEmpty(oldFirmware)) {
                if (!oldFirmware.equals(newFirmware)) {
                    // Makes sure the technician directory exists before building the path inside
                    // it.
                    File dir = TechnicianUtils.getTechnicianDir(context);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    FileUtils.deleteFile(new File(TechnicianUtils.getTechnicianDir(context) + File.separator + BluetoothUtils.toSafeFileName(oldFirmware, true)), null);
                }
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Saves the file at fileUrl into the technician directory under its last path segment, made
     * safe by toSafeFileName; e.g. base/Firmware/abc.zip is saved under the safe form of abc.zip.
     * A URL ending in '/' yields an empty name and is skipped, and a URL with no '/' uses the
     * whole string, since lastIndexOf returns -1 and the substring starts at 0. Returns at once
     * when stopped, and the download result is only logged.
     */
    private synchronized void downloadFile(String fileUrl) {
        if (isStopped()) {
            return;
        }
        String fileName = fileUrl.substring(fileUrl.lastIndexOf('/') + 1);
        if (!TextUtils.isEmpty(fileName)) {
            String srcPath = TechnicianUtils.getTechnicianDir(context) + File.separator;
            String filePath = srcPath + BluetoothUtils.toSafeFileName(fileName, true);
            boolean isFileDownloaded = networkClient.downloadFile(fileUrl, filePath);
            MyBugfender.Log.d(TAG,
                    "isFileDownloaded => " + isFileDownloaded + " path => " + filePath + " URL => " + fileUrl);
        } else {
            MyBugfender.Log.d(TAG, "File name is blank No need to download file");
        }
    }

    /**
     * Requests the device type list from the SmartDeviceType handler under the environment's base
     * URL, sending action=list and AsArray=0 as one map and start=0, limit=1000,
     * isFirmwareAvailable=true as the query string map. Returns null when Bluetooth is off or the
     * call throws, which run treats the same as a failed request.
     */
    private synchronized HttpModel fetchDeviceTypes() {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("AsArray", "0");// NO I18N
            params.put("action", "list");// NO I18N

            Map<String, String> querystring = new HashMap<>();// NO I18N
            querystring.put("start", "0");// NO I18N
            querystring.put("limit", "1000");// NO I18N
            querystring.put("isFirmwareAvailable", "true");// NO I18N

            String strBaseUrl = ServerUrlLookup.getServerUrl(context, environment);
            String serviceUrl = strBaseUrl + "Controllers/SmartDeviceType.ashx?";// NO I18N

            // Bluetooth is checked again here, so a call made while it is off returns null without
            // any request.
            if (BluetoothUtils.isBluetoothEnabled(context)) {
                return networkClient.querySmartDevice(serviceUrl, querystring, params);
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
        return null;
    }

    /**
     * Parses the response body, stores or refreshes each matching controller type, then downloads
     * the collected files. Returns false when stopped, when the model or its body is missing, or
     * when the body is not JSON or lacks a records key. Returns true whenever records is present,
     * even if it is null or the inner conversion or downloads throw, because those errors are
     * caught and logged inside. An exception carried by the model is logged, but a non-empty body
     * is still parsed.
     */
    private synchronized boolean parseDeviceTypes(HttpModel model) {
        if (isStopped()) {
            return false;
        }
        try {
            if (model != null && model.getException() != null) {
                MyBugfender.Log.e(TAG, model.getException());
            }
            if (model != null && !TextUtils.isEmpty(model.getResponse())) {
                JSONObject jsonObject = new JSONObject(model.getResponse());
                if (jsonObject.has("records")) {// NO I18N
                    if (!jsonObject.isNull("records")) {// NO I18N
                        JSONArray jsonArray = jsonObject.getJSONArray("records");// NO I18N

                        try {

                            // Convert the records json to smart device type entities
                            Gson gson = new Gson();
                            // Gson needs the parameterized List<SmartDeviceType2> type because the
                            // generic type is erased at runtime; the records array is turned back
                            // into a string and mapped in one pass.
                            Type listType = TypeToken.getParameterized(List.class, SmartDeviceType2.class).getType();
                            // urlFilePath gathers controller zip URLs and, for updated types, boot
                            // code URLs too; pendingUrl gathers boot code URLs of newly inserted
                            // types and is downloaded after urlFilePath.
                            List<String> urlFilePath = new ArrayList<String>();
                            List<String> pendingUrl = new ArrayList<String>();
                            List<SmartDeviceType2> smartDeviceTypeList = gson.fromJson(jsonArray.toString(), listType);

                            if (smartDeviceTypeList != null) {
                                for (int i = 0; i < smartDeviceTypeList.size(); i++) {
                                    SmartDeviceType2 deviceType = smartDeviceTypeList.get(i);
                                        // Only types whose id equals one of the three
                                        // SmartDeviceType constants checked here are stored; every
                                        // other record in the response is ignored.
                                        if ((deviceType.getSmartDeviceTypeId() == SmartDeviceType.SollatekFDE.getSmartDeviceTypeId()
                                                || deviceType.getSmartDeviceTypeId() == SmartDeviceType.SollatekFDEx2_V2.getSmartDeviceTypeId()
                                                || deviceType.getSmartDeviceTypeId() == SmartDeviceType.SollatekFFM2BB.getSmartDeviceTypeId())) {


                                        int id = deviceType.getSmartDeviceTypeId();
                                        String updatedOn = deviceType.getUpdatedOn();
                                        String name = deviceType.getName();
                                        boolean hasCabinetHealth = deviceType.getHasCabinetHealth();
                                        boolean hasInternalBattery = deviceType.getHasInternalBattery();
                                        boolean hasGPS = deviceType.getHasGPS();
                                        boolean hasVisionCamera = deviceType.getHasVisionCamera();
                                        String namePattern = deviceType.getNamePattern();
                                        String serialNumberPrefix = deviceType.getSerialNumberPrefix();
                                        int technicalMajorVersion = deviceType.getTechnicalMajorVersion();
                                        int technicalMinorVersion = deviceType.getTechnicalMinorVersion();
                                        float controllerFirmwareVersion = deviceType.getControllerFirmwareVersion();
                                        String controllerFirmwareFileName = deviceType.getControllerFirmwareFileName();
                                        String controllerFirmwareZIPName = deviceType.getControllerFirmwareZIPName();
                                        String createdOn = deviceType.getCreatedOn();
                                        String bootCodeVersion = deviceType.getBootCodeVersion();

                                        float visionFirmwareVersion = deviceType.getVisionFirmwareVersion();
                                        String visionFirmwareFileName = deviceType.getVisionFirmwareFileName();
                                        String sourceMACAddress = deviceType.getSourceMACAddress();
                                        String destinationMACAddress = deviceType.getDestinationMACAddress();

                                        // A file URL is the server base for the stored prefix
                                        // index plus Firmware/ plus the name, e.g. zip name
                                        // abc.zip gives base + Firmware/abc.zip; an empty name
                                        // leaves the URL empty so nothing is queued for it.
                                        String url = "";
                                        if (!TextUtils.isEmpty(controllerFirmwareZIPName)) {
                                            url = ServerUrlLookup.getServerUrl(context, AppPreferences.getPrefixIndex(context)) +
                                                    "Firmware/" +
                                                    controllerFirmwareZIPName;
                                        }
                                        // The boot code version string itself is used as the file
                                        // name under Firmware/.
                                        String bootCodeUrl = "";
                                        if (!TextUtils.isEmpty(bootCodeVersion)) {
                                            bootCodeUrl = ServerUrlLookup.getServerUrl(context, AppPreferences.getPrefixIndex(context)) +
                                                    "Firmware/" +
                                                    bootCodeVersion;
                                        }
                                        SmartDeviceType2 entity = new SmartDeviceType2();
                                        // Existing rows are matched by SerialNumberPrefix, not by
                                        // id, and only the first match is used below.
                                        List<SmartDeviceType2> smartDeviceTypes = entity.findWhere(context,
                                                " SerialNumberPrefix = ?", new String[]{serialNumberPrefix});
                                        // New prefix: the row takes the server id as both its id
                                        // and its type id, and its controller URL and boot code
                                        // URL are queued in separate lists.
                                        if (smartDeviceTypes.isEmpty()) {
                                            entity.setId(id);
                                            entity.setSmartDeviceTypeId(id);
                                            entity.setName(name);
                                            entity.setHasCabinetHealth(hasCabinetHealth);
                                            entity.setHasInternalBattery(hasInternalBattery);
                                            entity.setHasGPS(hasGPS);
                                            entity.setHasVisionCamera(hasVisionCamera);
                                            entity.setNamePattern(namePattern);
                                            entity.setSerialNumberPrefix(serialNumberPrefix);

                                            entity.setTechnicalMajorVersion(technicalMajorVersion);
                                            entity.setTechnicalMinorVersion(technicalMinorVersion);
                                            entity.setControllerFirmwareVersion(controllerFirmwareVersion);
                                            entity.setCreatedOn(createdOn);
                                            entity.setUpdatedOn(updatedOn);
                                            entity.setControllerFirmwareFileName(controllerFirmwareFileName);

                                            // Without a vision camera the vision firmware fields
                                            // are stored as 0 and empty, whatever the server sent.
                                            entity.setVisionFirmwareVersion(hasVisionCamera ? visionFirmwareVersion : 0);
                                            entity.setVisionFirmwareFileName(hasVisionCamera ? visionFirmwareFileName : "");

                                            entity.setControllerFirmwareZIPName(controllerFirmwareZIPName);
                                            entity.setBootCodeVersion(bootCodeVersion);
                                            entity.save(context);

                                            if (!TextUtils.isEmpty(url))
                                                urlFilePath.add(url);
                                            if (!TextUtils.isEmpty(bootCodeUrl))
                                                pendingUrl.add(bootCodeUrl);
                                        } else {
                                            // Same UpdatedOn as stored: nothing is rewritten, and
                                            // a file is queued only when the stored and new names
                                            // match, are non-empty and the safe-named file is
                                            // missing from the technician directory, so a locally
                                            // missing file is fetched again.
                                            SmartDeviceType2 s = smartDeviceTypes.get(0);
                                            // A null stored UpdatedOn never matches, so such rows
                                            // always take the update path.
                                            if (s.getUpdatedOn() != null &&
                                                    s.getUpdatedOn().equals(updatedOn)) {
                                                String sZipName = s.getControllerFirmwareZIPName();
                                                String updatedZipName = controllerFirmwareZIPName;
                                                if (!TextUtils.isEmpty(sZipName) &&
                                                        sZipName.equals(updatedZipName) && !TextUtils.isEmpty(updatedZipName)) {
                                                    String srcPath = TechnicianUtils.getTechnicianDir(context) + File.separator;
                                                    File newFile = new File(srcPath + BluetoothUtils.toSafeFileName(updatedZipName, true));
                                                    if (!newFile.exists()) {
                                                        if (!TextUtils.isEmpty(url))
                                                            urlFilePath.add(url);
                                                    }
                                                }
                                                // Boot code is checked the same way and, when
                                                // missing locally, goes into urlFilePath, not
                                                // pendingUrl.
                                                String sBootCodeName = s.getBootCodeVersion();

                                                if (!TextUtils.isEmpty(sBootCodeName) &&
                                                        sBootCodeName.equals(bootCodeVersion) && !TextUtils.isEmpty(bootCodeVersion)) {
                                                    String srcPath = TechnicianUtils.getTechnicianDir(context) + File.separator;
                                                    File newFile = new File(srcPath + BluetoothUtils.toSafeFileName(bootCodeVersion, true));
                                                    if (!newFile.exists()) {
                                                        if (!TextUtils.isEmpty(bootCodeUrl))
                                                            urlFilePath.add(bootCodeUrl);
                                                    }
                                                }

                                            } else {

                                                // Changed UpdatedOn: every field, including the MAC
                                                // addresses, is overwritten from the server record,
                                                // so the row's id moves to the server id if they
                                                // differed.
                                                s.setId(id);
                                                s.setSmartDeviceTypeId(id);
                                                s.setName(name);
                                                s.setHasCabinetHealth(hasCabinetHealth);
                                                s.setHasInternalBattery(hasInternalBattery);
                                                s.setHasGPS(hasGPS);
                                                s.setHasVisionCamera(hasVisionCamera);
                                                s.setNamePattern(namePattern);
                                                s.setSerialNumberPrefix(serialNumberPrefix);

                                                s.setTechnicalMajorVersion(technicalMajorVersion);
                                                s.setTechnicalMinorVersion(technicalMinorVersion);
                                                s.setControllerFirmwareVersion(controllerFirmwareVersion);
                                                s.setCreatedOn(createdOn);
                                                s.setUpdatedOn(updatedOn);
                                                s.setControllerFirmwareFileName(controllerFirmwareFileName);

                                                s.setVisionFirmwareVersion(hasVisionCamera ? visionFirmwareVersion : 0);
                                                s.setVisionFirmwareFileName(hasVisionCamera ? visionFirmwareFileName : "");

                                                s.setSourceMACAddress(sourceMACAddress);
                                                s.setDestinationMACAddress(destinationMACAddress);

                                                // Runs before the zip name is overwritten because it
                                                // needs the stored old name; e.g. old a.zip and new
                                                // b.zip deletes the local a.zip, then b.zip is
                                                // queued below.
                                                removeOldFirmware(s.getControllerFirmwareZIPName(), controllerFirmwareZIPName);

                                                s.setControllerFirmwareZIPName(controllerFirmwareZIPName);
                                                s.setBootCodeVersion(bootCodeVersion);
                                                s.save(context);

                                                // Both URLs go into urlFilePath here, so on update
                                                // the boot code downloads together with the
                                                // controller files instead of after them.
                                                if (!TextUtils.isEmpty(url))
                                                    urlFilePath.add(url);
                                                if (!TextUtils.isEmpty(bootCodeUrl))
                                                    urlFilePath.add(bootCodeUrl);

                                            }
                                        }

                                    }
                                }
                            }

                            // Downloads run one after another on this thread after all rows are
                            // saved; each call checks isStopped, so a stop leaves the remaining
                            // URLs undone while the saved rows stay.
                            for (String u : urlFilePath) {
                                downloadFile(u);
                            }
                            for (String u : pendingUrl) {
                                downloadFile(u);
                            }
                        } catch (Exception e) {
                            MyBugfender.Log.e(TAG, e);
                        }
                    }
                    return true;
                }
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
        return false;
    }

    /**
     * Runs the sync in order: optional table clear, client creation, Bluetooth check, fetch,
     * status check, parse. A failing step returns early, which also skips the closing log, while
     * an exception is logged and then falls through to it. With syncRemote false only the stop
     * check and the log run.
     */
    @Override
    public void run() {

        try {
            if (syncRemote) {
                if (clearExisting) {
                    // Runs before any network call, so the table stays empty if Bluetooth is off
                    // or the fetch fails.
                    SmartDeviceDatabase.getDatabase(context).execSQL("DELETE FROM  SmartDeviceType");
                }
                networkClient = new ApiClient(ServerUrlLookup.getServerUrl(context, environment), context);

                if (!BluetoothUtils.isBluetoothEnabled(context)) {
                    return;
                }

                HttpModel model = fetchDeviceTypes();
                // Only a non-null model with status 200 is parsed; any other code or a null result
                // ends run without parsing.
                if (model != null &&
                        model.getStatusCode() == HttpURLConnection.HTTP_OK) {
                    if (!parseDeviceTypes(model)) {
                        return;
                    }
                } else {
                    return;
                }
            }

            // A stop requested during the sync ends run here, before the closing log.
            if (isStopped()) {
                return;
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }

        MyBugfender.Log.d(TAG, "SmartDeviceTypeManager Stopping!");
    }
}
