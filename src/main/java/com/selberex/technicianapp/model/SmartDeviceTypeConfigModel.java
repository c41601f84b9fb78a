package com.selberex.technicianapp.model;

import P2.a_2;
import P2.c_2;

/**
 * Describes one smart device type. The numeric fields are boxed and start null, so assigning
 * getClientId(), getHwMajor(), getHwMinor() or getSmartDeviceTypeId() to an int throws
 * NullPointerException until the matching setter has stored a value.
 */
public class SmartDeviceTypeConfigModel {

    @a_2
    @c_2("Client")
    private String client;

    @a_2
    @c_2("ClientId")
    private Integer clientId;

    @a_2
    @c_2("HwMajor")
    private Integer hwMajor;

    @a_2
    @c_2("HwMinor")
    private Integer hwMinor;

    /**
     * Kept as a Float, so versions written 1.10 and 1.1 are the same value and cannot be told
     * apart. Values such as 1.3 are also not exact in binary, so compare them with care.
     */
    @a_2
    @c_2("LatestFirmware")
    private Float latestFirmware;

    @a_2
    @c_2("Reference")
    private String reference;

    @a_2
    @c_2("SerialNumberPrefix")
    private String serialNumberPrefix;

    @a_2
    @c_2("SmartDeviceType")
    private String smartDeviceType;

    @a_2
    @c_2("SmartDeviceTypeId")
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
