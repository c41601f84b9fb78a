/*
 * Carries the reply to an add-association request, mapped from JSON by Gson via the
 * @SerializedName keys into a success flag, message, error code and gateway flag, each with a
 * getter and setter.
 */
package com.selberex.technicianapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddAssociationModel {
    @Expose
    @SerializedName("isGateway")
    boolean isGateway;

    @Expose
    @SerializedName("success")
    boolean isSuccess;

    @Expose
    @SerializedName("message")
    String message;

    /**
     * Stays 0 when the reply has no "errorCode" key, since Gson leaves an absent primitive at its
     * default.
     */
    @Expose
    @SerializedName("errorCode")
    int errorCode;

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public boolean isGateway() {
        return isGateway;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setGateway(boolean isGateway) {
        this.isGateway = isGateway;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }
}
