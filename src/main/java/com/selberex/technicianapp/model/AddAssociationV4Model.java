/*
 * Carries the reply to a newer add-association request, mapped from JSON by Gson. Beyond the
 * success flag, message, error code and gateway flag, it returns the association time, the asset
 * and smart device serial numbers and a client value. The time and serial numbers can only be
 * read, while the client, message and success flag also have setters.
 */
package com.selberex.technicianapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddAssociationV4Model {
    /**
     * Kept as the raw JSON string; nothing here parses it into a date.
     */
    @Expose
    @SerializedName("assetAssociationTime")
    String assetAssociationTime;

    @Expose
    @SerializedName("assetSerialnumber")
    String assetSerialnumber;

    @Expose
    @SerializedName("smartDeviceSerialnumber")
    String smartDeviceSerialnumber;

    @Expose
    @SerializedName("isGateway")
    boolean isGateway;

    @Expose
    @SerializedName("client")
    String client;

    @Expose
    @SerializedName("success")
    boolean isSuccess;

    @Expose
    @SerializedName("message")
    String message;

    @Expose
    @SerializedName("errorCode")
    int errorCode;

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
