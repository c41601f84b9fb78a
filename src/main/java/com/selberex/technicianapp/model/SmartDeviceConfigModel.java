package com.selberex.technicianapp.model;

import P2.a_2;
import P2.c_2;

/**
 * Holds one set of smart device settings. Every value is kept as a String, including intervals, TX
 * powers, times and versions, so a caller doing arithmetic or comparison must parse first and
 * handle text that is not a number. A new instance has every field null until a setter runs, and
 * no getter supplies a default.
 */
public class SmartDeviceConfigModel {

    @a_2
    @c_2("AdvertisementInterval")
    private String advertisementInterval;

    @a_2
    @c_2("EddyStoneTLMAdvertisementInterval")
    private String eddyStoneTLMAdvertisementInterval;

    @a_2
    @c_2("EddyStoneTLMEnergySavingAdvertiseInterval")
    private String eddyStoneTLMEnergySavingAdvertiseInterval;

    @a_2
    @c_2("EddyStoneTLMEnergySavingTXPower")
    private String eddyStoneTLMEnergySavingTXPower;

    @a_2
    @c_2("EddyStoneTLMTXPower")
    private String eddyStoneTLMTXPower;

    /**
     * The c_2 string here starts lowercase and ends in "energySaving", unlike the capitalised TLM
     * entries around it; the UID and URL counterparts follow the same pattern. The field name and
     * the string are independent, so renaming the field must leave the string exactly as written.
     */
    @a_2
    @c_2("eddyStoneTLMenergySaving")
    private String eddyStoneTLMenergySaving;

    @a_2
    @c_2("EddyStoneUIDAdvertisementInterval")
    private String eddyStoneUIDAdvertisementInterval;

    @a_2
    @c_2("EddyStoneUIDEnergySavingAdvertiseInterval")
    private String eddyStoneUIDEnergySavingAdvertiseInterval;

    @a_2
    @c_2("EddyStoneUIDEnergySavingTXPower")
    private String eddyStoneUIDEnergySavingTXPower;

    @a_2
    @c_2("EddyStoneUIDTXPower")
    private String eddyStoneUIDTXPower;

    @a_2
    @c_2("eddyStoneUIDenergySaving")
    private String eddyStoneUIDenergySaving;

    @a_2
    @c_2("EddyStoneURLAdvertisementInterval")
    private String eddyStoneURLAdvertisementInterval;

    @a_2
    @c_2("EddyStoneURLEnergySavingAdvertiseInterval")
    private String eddyStoneURLEnergySavingAdvertiseInterval;

    @a_2
    @c_2("EddyStoneURLEnergySavingTXPower")
    private String eddyStoneURLEnergySavingTXPower;

    @a_2
    @c_2("EddyStoneURLTXPower")
    private String eddyStoneURLTXPower;

    @a_2
    @c_2("eddyStoneURLenergySaving")
    private String eddyStoneURLenergySaving;

    /**
     * StartTime and EndTime are both plain strings; nothing here checks their format or that the
     * start comes before the end.
     */
    @a_2
    @c_2("EndTime")
    private String endTime;

    @a_2
    @c_2("GlobalTXPower")
    private String globalTXPower;

    @a_2
    @c_2("HealthEventInterval")
    private String healthEventInterval;


    /**
     * Each beacon kind has a normal and an energy saving pair of advertisement interval and TX
     * power, beside the single GlobalTXPower. No link between these values is kept, so setting one
     * never changes another.
     */
    @a_2
    @c_2("IBeaconAdvertisementInterval")
    private String iBeaconAdvertisementInterval;

    @a_2
    @c_2("IBeaconEnergySavingAdvertiseInterval")
    private String iBeaconEnergySavingAdvertiseInterval;

    @a_2
    @c_2("IBeaconEnergySavingTXPower")
    private String iBeaconEnergySavingTXPower;

    @a_2
    @c_2("IBeaconTXPower")
    private String iBeaconTXPower;

    @a_2
    @c_2("iBeaconUUID")
    private String iBeaconUUID;

    @a_2
    @c_2("iBeaconframe")
    private String iBeaconframe;

    @a_2
    @c_2("iBeaconframeEnergySaving")
    private String iBeaconframeEnergySaving;

    /**
     * MajorVersion and MinorVersion are strings, so comparing them as text puts "10" before "9";
     * parse them to numbers before ordering.
     */
    @a_2
    @c_2("MajorVersion")
    private String majorVersion;

    @a_2
    @c_2("MinorVersion")
    private String minorVersion;

    @a_2
    @c_2("RSSIat1meter")
    private String rSSIat1meter;

    @a_2
    @c_2("StartTime")
    private String startTime;

    @a_2
    @c_2("TLMFrame")
    private String tLMFrame;

    @a_2
    @c_2("UIDFrame")
    private String uIDFrame;

    @a_2
    @c_2("UIDInstanceId")
    private String uIDInstanceId;

    @a_2
    @c_2("UIDNameSpace")
    private String uIDNameSpace;

    @a_2
    @c_2("URLframe")
    private String uRLframe;

    @a_2
    @c_2("URLstring")
    private String uRLstring;

    /**
     * @return The advertisementInterval
     */
    public String getAdvertisementInterval() {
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
     * These three accessors keep a lowercase i after get or set, matching their field names. The
     * other iBeacon accessors use IBeacon, so callers and any name-based lookup must use each
     * spelling exactly.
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
     * Every setter stores its argument as given, with no trimming, validation or null check, so
     * passing null clears the value.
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

    public void setiBeaconUUID(String iBeaconUUID) {
        this.iBeaconUUID = iBeaconUUID;
    }

    public void setiBeaconframe(String iBeaconframe) {
        this.iBeaconframe = iBeaconframe;
    }

    public void setiBeaconframeEnergySaving(String iBeaconframeEnergySaving) {
        this.iBeaconframeEnergySaving = iBeaconframeEnergySaving;
    }
}
