/*
 * Holds the reply to a remove-association request, mapped from JSON by Gson into a gateway flag, a
 * success flag and a message, each with a getter and setter.
 */
package com.selberex.technicianapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RemoveAssociationModel {

    @Expose
    @SerializedName("isGateway")
    private boolean isGateway;

    /**
     * Primitive, so a reply without "success" reads as false.
     */
    @Expose
    @SerializedName("success")
    private boolean success;

    @Expose
    @SerializedName("message")
    private String message;

    public boolean isGateway() {
        return isGateway;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public void setGateway(boolean gateway) {
        isGateway = gateway;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
