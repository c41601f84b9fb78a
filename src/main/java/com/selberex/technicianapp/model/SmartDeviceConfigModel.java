/*
 * Carries a flat set of device settings as text, which Gson reads from and writes to JSON through
 * the @SerializedName keys; other code reads and changes them only through the accessors. Every
 * field is a String, and its getter and setter pass the value through unchanged, so no parsing,
 * range check or default happens in this class. A key missing from the JSON leaves its field null,
 * and a JSON number is kept as its literal text, so 100 arrives as "100". The keys form one group
 * per frame kind (TLM, UID, URL, iBeacon) plus shared timing, power and identity values, and no
 * field is derived from another.
 */
package com.selberex.technicianapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SmartDeviceConfigModel {

    @Expose
    @SerializedName("AdvertisementInterval")
    private String advertisementInterval;

    /**
     * The TLM, UID, URL and iBeacon groups each use the same key pattern, and the energy-saving
     * keys spell "AdvertiseInterval" while the normal ones spell "AdvertisementInterval". Gson
     * matches these names character for character, so a typo or case change in any string makes
     * that value silently stay null.
     */
    @Expose
    @SerializedName("EddyStoneTLMAdvertisementInterval")
    private String eddyStoneTLMAdvertisementInterval;

    @Expose
    @SerializedName("EddyStoneTLMEnergySavingAdvertiseInterval")
    private String eddyStoneTLMEnergySavingAdvertiseInterval;

    @Expose
    @SerializedName("EddyStoneTLMEnergySavingTXPower")
    private String eddyStoneTLMEnergySavingTXPower;

    @Expose
    @SerializedName("EddyStoneTLMTXPower")
    private String eddyStoneTLMTXPower;

    /**
     * The SerializedName string here starts lowercase and ends in "energySaving", unlike the
     * capitalised TLM entries around it; the UID and URL counterparts follow the same pattern. The
     * field name and the string are independent, so renaming the field must leave the string
     * exactly as written.
     */
    @Expose
    @SerializedName("eddyStoneTLMenergySaving")
    private String eddyStoneTLMenergySaving;

    /**
     * The UID group mirrors the TLM group key for key, so a change to one group's keys usually has
     * a matching key in the other two Eddystone groups that needs the same treatment.
     */
    @Expose
    @SerializedName("EddyStoneUIDAdvertisementInterval")
    private String eddyStoneUIDAdvertisementInterval;

    @Expose
    @SerializedName("EddyStoneUIDEnergySavingAdvertiseInterval")
    private String eddyStoneUIDEnergySavingAdvertiseInterval;

    @Expose
    @SerializedName("EddyStoneUIDEnergySavingTXPower")
    private String eddyStoneUIDEnergySavingTXPower;

    @Expose
    @SerializedName("EddyStoneUIDTXPower")
    private String eddyStoneUIDTXPower;

    @Expose
    @SerializedName("eddyStoneUIDenergySaving")
    private String eddyStoneUIDenergySaving;

    @Expose
    @SerializedName("EddyStoneURLAdvertisementInterval")
    private String eddyStoneURLAdvertisementInterval;

    @Expose
    @SerializedName("EddyStoneURLEnergySavingAdvertiseInterval")
    private String eddyStoneURLEnergySavingAdvertiseInterval;

    @Expose
    @SerializedName("EddyStoneURLEnergySavingTXPower")
    private String eddyStoneURLEnergySavingTXPower;

    @Expose
    @SerializedName("EddyStoneURLTXPower")
    private String eddyStoneURLTXPower;

    @Expose
    @SerializedName("eddyStoneURLenergySaving")
    private String eddyStoneURLenergySaving;

    /**
     * EndTime and StartTime are kept as raw strings: nothing here parses them or checks that the
     * start comes before the end, so any format the JSON carries passes through unchanged.
     */
    @Expose
    @SerializedName("EndTime")
    private String endTime;

    /**
     * GlobalTXPower sits beside the per-frame TXPower fields, but nothing in this class picks one
     * over the other or copies between them; each key is read and written on its own.
     */
    @Expose
    @SerializedName("GlobalTXPower")
    private String globalTXPower;

    @Expose
    @SerializedName("HealthEventInterval")
    private String healthEventInterval;


    /**
     * The iBeacon settings follow the Eddystone pattern, but their energy-saving switch is the
     * separate iBeaconframeEnergySaving key rather than an iBeacon...energySaving key.
     */
    @Expose
    @SerializedName("IBeaconAdvertisementInterval")
    private String iBeaconAdvertisementInterval;

    @Expose
    @SerializedName("IBeaconEnergySavingAdvertiseInterval")
    private String iBeaconEnergySavingAdvertiseInterval;

    @Expose
    @SerializedName("IBeaconEnergySavingTXPower")
    private String iBeaconEnergySavingTXPower;

    @Expose
    @SerializedName("IBeaconTXPower")
    private String iBeaconTXPower;

    /**
     * These three keys start with a lowercase "i", unlike the capitalised IBeacon keys just above,
     * and must stay that way for Gson to find them.
     */
    @Expose
    @SerializedName("iBeaconUUID")
    private String iBeaconUUID;

    @Expose
    @SerializedName("iBeaconframe")
    private String iBeaconframe;

    @Expose
    @SerializedName("iBeaconframeEnergySaving")
    private String iBeaconframeEnergySaving;

    /**
     * The version numbers are strings, so comparing them as text puts "10" before "9"; a numeric
     * comparison has to parse them first.
     */
    @Expose
    @SerializedName("MajorVersion")
    private String majorVersion;

    @Expose
    @SerializedName("MinorVersion")
    private String minorVersion;

    /**
     * The getter and setter for this field are getRSSIat1meter and setRSSIat1meter, while the
     * field itself starts with a lowercase "r"; Gson uses only the field and its key, so the
     * accessor names play no part in mapping.
     */
    @Expose
    @SerializedName("RSSIat1meter")
    private String rSSIat1meter;

    @Expose
    @SerializedName("StartTime")
    private String startTime;

    /**
     * The frame fields (TLMFrame, UIDFrame, URLframe, iBeaconframe) are strings as well, so any
     * on/off meaning is carried as text and never converted to a boolean here.
     */
    @Expose
    @SerializedName("TLMFrame")
    private String tLMFrame;

    @Expose
    @SerializedName("UIDFrame")
    private String uIDFrame;

    /**
     * The instance id and namespace are stored exactly as received; no length or character check
     * happens before they are handed to callers.
     */
    @Expose
    @SerializedName("UIDInstanceId")
    private String uIDInstanceId;

    @Expose
    @SerializedName("UIDNameSpace")
    private String uIDNameSpace;

    @Expose
    @SerializedName("URLframe")
    private String uRLframe;

    /**
     * The "URLstring" and "URLframe" keys mix upper and lower case differently from the other URL
     * keys, and each must stay as written.
     */
    @Expose
    @SerializedName("URLstring")
    private String uRLstring;

    /**
     * @return The advertisementInterval
     */
    public String getAdvertisementInterval() {
        // Getters return the stored reference directly, which may be null whenever the key was
        // absent or explicitly null in the JSON, so callers need their own null handling.
        return advertisementInterval;
    }

    /**
     * @return The eddyStoneTLMAdvertisementInterval
     */
    public String getEddyStoneTLMAdvertisementInterval() {
        return eddyStoneTLMAdvertisementInterval;
    }

    /**
     * @return The eddyStoneTLMEnergySavingAdvertiseInterval
     */
    public String getEddyStoneTLMEnergySavingAdvertiseInterval() {
        return eddyStoneTLMEnergySavingAdvertiseInterval;
    }
    /**
     * @return The eddyStoneTLMEnergySavingTXPower
     */
    public String getEddyStoneTLMEnergySavingTXPower() {
        return eddyStoneTLMEnergySavingTXPower;
    }

    /**
     * @return The eddyStoneTLMTXPower
     */
    public String getEddyStoneTLMTXPower() {
        return eddyStoneTLMTXPower;
    }

    /**
     * The getters and setters for the lowercase "energySaving" keys keep the field's casing, so
     * getEddyStoneTLMenergySaving and getEddyStoneTLMEnergySavingTXPower differ only in the case
     * of one letter.
     */
    public String getEddyStoneTLMenergySaving() {
        return eddyStoneTLMenergySaving;
    }

    public String getEddyStoneUIDAdvertisementInterval() {
        return eddyStoneUIDAdvertisementInterval;
    }

    public String getEddyStoneUIDEnergySavingAdvertiseInterval() {
        return eddyStoneUIDEnergySavingAdvertiseInterval;
    }

    public String getEddyStoneUIDEnergySavingTXPower() {
        return eddyStoneUIDEnergySavingTXPower;
    }

    public String getEddyStoneUIDTXPower() {
        return eddyStoneUIDTXPower;
    }

    public String getEddyStoneUIDenergySaving() {
        return eddyStoneUIDenergySaving;
    }

    public String getEddyStoneURLAdvertisementInterval() {
        return eddyStoneURLAdvertisementInterval;
    }

    public String getEddyStoneURLEnergySavingAdvertiseInterval() {
        return eddyStoneURLEnergySavingAdvertiseInterval;
    }

    public String getEddyStoneURLEnergySavingTXPower() {
        return eddyStoneURLEnergySavingTXPower;
    }

    public String getEddyStoneURLTXPower() {
        return eddyStoneURLTXPower;
    }

    public String getEddyStoneURLenergySaving() {
        return eddyStoneURLenergySaving;
    }

    /**
     * Returns the end time text untouched, with no trimming or conversion.
     */
    public String getEndTime() {
        return endTime;
    }

    public String getGlobalTXPower() {
        return globalTXPower;
    }

    public String getHealthEventInterval() {
        return healthEventInterval;
    }

    public String getIBeaconAdvertisementInterval() {
        return iBeaconAdvertisementInterval;
    }

    public String getIBeaconEnergySavingAdvertiseInterval() {
        return iBeaconEnergySavingAdvertiseInterval;
    }

    public String getIBeaconEnergySavingTXPower() {
        return iBeaconEnergySavingTXPower;
    }

    public String getIBeaconTXPower() {
        return iBeaconTXPower;
    }

    /**
     * @return The MajorVersion
     */
    public String getMajorVersion() {
        return majorVersion;
    }

    /**
     * @return The MinorVersion
     */
    public String getMinorVersion() {
        return minorVersion;
    }

    /**
     * A value set through the matching setter is what Gson serialises under the "RSSIat1meter"
     * key.
     */
    public String getRSSIat1meter() {
        return rSSIat1meter;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getTLMFrame() {
        return tLMFrame;
    }

    public String getUIDFrame() {
        return uIDFrame;
    }

    public String getUIDInstanceId() {
        return uIDInstanceId;
    }

    public String getUIDNameSpace() {
        return uIDNameSpace;
    }

    /**
     * @return The URLframe
     */
    public String getURLframe() {
        return uRLframe;
    }

    /**
     * @return The URLstring
     */
    public String getURLstring() {
        return uRLstring;
    }

    /**
     * This accessor uses a lowercase "i" after "get", while the IBeacon...TXPower accessors use an
     * uppercase "I"; callers must use the exact name.
     */
    public String getiBeaconUUID() {
        return iBeaconUUID;
    }

    public String getiBeaconframe() {
        return iBeaconframe;
    }

    public String getiBeaconframeEnergySaving() {
        return iBeaconframeEnergySaving;
    }

    /**
     * Setters store the argument as given, null included; when Gson serialises with its default
     * settings, a null field is left out of the JSON instead of being written as null.
     */
    public void setAdvertisementInterval(String advertisementInterval){
        this.advertisementInterval = advertisementInterval;
    }

    public void setEddyStoneTLMAdvertisementInterval(String eddyStoneTLMAdvertisementInterval){
        this.eddyStoneTLMAdvertisementInterval = eddyStoneTLMAdvertisementInterval;
    }

    public void setEddyStoneTLMEnergySavingAdvertiseInterval(String eddyStoneTLMEnergySavingAdvertiseInterval){
        this.eddyStoneTLMEnergySavingAdvertiseInterval = eddyStoneTLMEnergySavingAdvertiseInterval;
    }

    public void setEddyStoneTLMEnergySavingTXPower(String eddyStoneTLMEnergySavingTXPower){
        this.eddyStoneTLMEnergySavingTXPower = eddyStoneTLMEnergySavingTXPower;
    }
    public void setEddyStoneTLMTXPower(String eddyStoneTLMTXPower){
        this.eddyStoneTLMTXPower = eddyStoneTLMTXPower;
    }
    public void setEddyStoneTLMenergySaving(String eddyStoneTLMenergySaving){
        this.eddyStoneTLMenergySaving = eddyStoneTLMenergySaving;
    }

    public void setEddyStoneUIDAdvertisementInterval(String eddyStoneUIDAdvertisementInterval){
        this.eddyStoneUIDAdvertisementInterval = eddyStoneUIDAdvertisementInterval;
    }

    public void setEddyStoneUIDEnergySavingAdvertiseInterval(String eddyStoneUIDEnergySavingAdvertiseInterval){
        this.eddyStoneUIDEnergySavingAdvertiseInterval = eddyStoneUIDEnergySavingAdvertiseInterval;
    }

    public void setEddyStoneUIDEnergySavingTXPower(String eddyStoneUIDEnergySavingTXPower){
        this.eddyStoneUIDEnergySavingTXPower = eddyStoneUIDEnergySavingTXPower;
    }

    public void setEddyStoneUIDTXPower(String eddyStoneUIDTXPower){
        this.eddyStoneUIDTXPower = eddyStoneUIDTXPower;
    }

    public void setEddyStoneUIDenergySaving(String eddyStoneUIDenergySaving){
        this.eddyStoneUIDenergySaving = eddyStoneUIDenergySaving;
    }

    public void setEddyStoneURLAdvertisementInterval(String eddyStoneURLAdvertisementInterval){
        this.eddyStoneURLAdvertisementInterval = eddyStoneURLAdvertisementInterval;
    }

    public void setEddyStoneURLEnergySavingAdvertiseInterval(String eddyStoneURLEnergySavingAdvertiseInterval){
        this.eddyStoneURLEnergySavingAdvertiseInterval = eddyStoneURLEnergySavingAdvertiseInterval;
    }

    public void setEddyStoneURLEnergySavingTXPower(String eddyStoneURLEnergySavingTXPower){
        this.eddyStoneURLEnergySavingTXPower = eddyStoneURLEnergySavingTXPower;
    }

    public void setEddyStoneURLTXPower(String eddyStoneURLTXPower){
        this.eddyStoneURLTXPower = eddyStoneURLTXPower;
    }

    public void setEddyStoneURLenergySaving(String eddyStoneURLenergySaving){
        this.eddyStoneURLenergySaving = eddyStoneURLenergySaving;
    }

    /**
     * Stores the end time as given, with no check against the start time.
     */
    public void setEndTime(String endTime){
        this.endTime = endTime;
    }

    public void setGlobalTXPower(String globalTXPower){
        this.globalTXPower = globalTXPower;
    }

    public void setHealthEventInterval(String healthEventInterval){
        this.healthEventInterval = healthEventInterval;
    }

    public void setIBeaconAdvertisementInterval(String iBeaconAdvertisementInterval){
        this.iBeaconAdvertisementInterval = iBeaconAdvertisementInterval;
    }

    public void setIBeaconEnergySavingAdvertiseInterval(String iBeaconEnergySavingAdvertiseInterval){
        this.iBeaconEnergySavingAdvertiseInterval = iBeaconEnergySavingAdvertiseInterval;
    }

    public void setIBeaconEnergySavingTXPower(String iBeaconEnergySavingTXPower){
        this.iBeaconEnergySavingTXPower = iBeaconEnergySavingTXPower;
    }

    public void setIBeaconTXPower(String iBeaconTXPower){
        this.iBeaconTXPower = iBeaconTXPower;
    }


    /**
     * @param majorVersion The MajorVersion
     */
    public void setMajorVersion(String majorVersion) {
        this.majorVersion = majorVersion;
    }

    /**
     * @param minorVersion The MinorVersion
     */
    public void setMinorVersion(String minorVersion) {
        this.minorVersion = minorVersion;
    }

    public void setRSSIat1meter(String rSSIat1meter){
        this.rSSIat1meter = rSSIat1meter;
    }

    /**
     * Stores the start time as given; passing null makes the StartTime key disappear from default
     * Gson output.
     */
    public void setStartTime(String startTime){
        this.startTime = startTime;
    }

    public void setTLMFrame(String tLMFrame){
        this.tLMFrame = tLMFrame;
    }

    public void setUIDFrame(String uIDFrame){
        this.uIDFrame = uIDFrame;
    }

    public void setUIDInstanceId(String uIDInstanceId){
        this.uIDInstanceId = uIDInstanceId;
    }

    public void setUIDNameSpace(String uIDNameSpace) {
        this.uIDNameSpace = uIDNameSpace;
    }

    /**
     * @param uRLframe The URLframe
     */
    public void setURLframe(String uRLframe) {
        this.uRLframe = uRLframe;
    }

    /**
     * @param uRLstring The URLstring
     */
    public void setURLstring(String uRLstring) {
        this.uRLstring = uRLstring;
    }

    /**
     * Replaces the value under the "iBeaconUUID" key as given, with no format check.
     */
    public void setiBeaconUUID(String iBeaconUUID) {
        this.iBeaconUUID = iBeaconUUID;
    }

    public void setiBeaconframe(String iBeaconframe) {
        this.iBeaconframe = iBeaconframe;
    }

    public void setiBeaconframeEnergySaving(String iBeaconframeEnergySaving) {
        // Stores the iBeacon energy-saving value as given, including null.
        this.iBeaconframeEnergySaving = iBeaconframeEnergySaving;
    }
}
