package com.selberex.technicianapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Describes one smart device type. The numeric fields are boxed and start null, so assigning
 * getClientId(), getHwMajor(), getHwMinor() or getSmartDeviceTypeId() to an int throws
 * NullPointerException until the matching setter has stored a value.
 */
public class SmartDeviceTypeConfigModel {

    @Expose
    @SerializedName("Client")
    private String client;

    @Expose
    @SerializedName("ClientId")
    private Integer clientId;

    @Expose
    @SerializedName("HwMajor")
    private Integer hwMajor;

    @Expose
    @SerializedName("HwMinor")
    private Integer hwMinor;

    /**
     * Kept as a Float, so versions written 1.10 and 1.1 are the same value and cannot be told
     * apart. Values such as 1.3 are also not exact in binary, so compare them with care.
     */
    @Expose
    @SerializedName("LatestFirmware")
    private Float latestFirmware;

    @Expose
    @SerializedName("Reference")
    private String reference;

    @Expose
    @SerializedName("SerialNumberPrefix")
    private String serialNumberPrefix;

    @Expose
    @SerializedName("SmartDeviceType")
    private String smartDeviceType;

    @Expose
    @SerializedName("SmartDeviceTypeId")
    private Integer smartDeviceTypeId;


    /**
     * @return The client
     */
    public String getClient() {
        return client;
    }

    /**
     * @return The clientId
     */
    public Integer getClientId() {
        return clientId;
    }

    /**
     * @return The hwMajor
     */
    public Integer getHwMajor() {
        return hwMajor;
    }

    /**
     * @return The hwMinor
     */
    public Integer getHwMinor() {
        return hwMinor;
    }

    /**
     * @return The latestFirmware
     */
    public Float getLatestFirmware() {
        return latestFirmware;
    }

    /**
     * @return The reference
     */
    public String getReference() {
        return reference;
    }

    /**
     * @return The serialNumberPrefix
     */
    public String getSerialNumberPrefix() {
        return serialNumberPrefix;
    }

    /**
     * @return The smartDeviceType
     */
    public String getSmartDeviceType() {
        return smartDeviceType;
    }

    /**
     * @return The smartDeviceTypeId
     */
    public Integer getSmartDeviceTypeId() {
        return smartDeviceTypeId;
    }

    /**
     * @param client The Client
     */
    public void setClient(String client) {
        this.client = client;
    }

    /**
     * @param clientId The ClientId
     */
    public void setClientId(Integer clientId) {
        this.clientId = clientId;
    }

    /**
     * @param hwMajor The HwMajor
     */
    public void setHwMajor(Integer hwMajor) {
        this.hwMajor = hwMajor;
    }

    /**
     * @param hwMinor The HwMinor
     */
    public void setHwMinor(Integer hwMinor) {
        this.hwMinor = hwMinor;
    }

    /**
     * @param latestFirmware The LatestFirmware
     */
    public void setLatestFirmware(Float latestFirmware) {
        this.latestFirmware = latestFirmware;
    }

    /**
     * @param reference The Reference
     */
    public void setReference(String reference) {
        this.reference = reference;
    }

    /**
     * @param serialNumberPrefix The SerialNumberPrefix
     */
    public void setSerialNumberPrefix(String serialNumberPrefix) {
        this.serialNumberPrefix = serialNumberPrefix;
    }

    /**
     * @param smartDeviceType The SmartDeviceType
     */
    public void setSmartDeviceType(String smartDeviceType) {
        this.smartDeviceType = smartDeviceType;
    }

    /**
     * @param smartDeviceTypeId The SmartDeviceTypeId
     */
    public void setSmartDeviceTypeId(Integer smartDeviceTypeId) {
        this.smartDeviceTypeId = smartDeviceTypeId;
    }


}
