package com.selberex.technicianapp.model;

import P2.a_2;
import P2.c_2;

/**
 * Extends the AddAssociationModel fields with association time, serial numbers and client. Only
 * client, message and success have setters; the other fields are only read.
 */
public class AddAssociationV4Model {
    @a_2
    @c_2("assetAssociationTime")
    String assetAssociationTime;

    @a_2
    @c_2("assetSerialnumber")
    String assetSerialnumber;

    @a_2
    @c_2("smartDeviceSerialnumber")
    String smartDeviceSerialnumber;

    @a_2
    @c_2("isGateway")
    boolean isGateway;

    @a_2
    @c_2("client")
    String client;

    @a_2
    @c_2("success")
    boolean isSuccess;

    @a_2
    @c_2("message")
    String message;

    @a_2
    @c_2("errorCode")
    int errorCode;

    /**
     * The time is kept as a raw String; nothing here parses or validates it.
     */
    public String getAssetAssociationTime() {
        return assetAssociationTime;
    }

    public String getAssetSerialnumber() {
        return assetSerialnumber;
    }

    public String getClient() {
        return client;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public String getSmartDeviceSerialnumber() {
        return smartDeviceSerialnumber;
    }

    public boolean isGateway() {
        return isGateway;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }
}
