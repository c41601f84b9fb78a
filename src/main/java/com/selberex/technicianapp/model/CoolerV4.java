/*
 * Holds a device-list reply mapped from JSON by Gson: a success flag, a numeric code, a message
 * and the DeviceModel entries under "devices".
 */
package com.selberex.technicianapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CoolerV4 {
    @Expose
    @SerializedName("success")
    private boolean success;

    @Expose
    @SerializedName("code")
    private int code;

    @Expose
    @SerializedName("message")
    private String message;

    /**
     * Starts as an empty list, so it stays empty rather than null when the reply has no "devices"
     * key; an explicit JSON null or setDevices(null) still leaves it null.
     */
    @Expose
    @SerializedName("devices")
    private List<DeviceModel> devices = new ArrayList<>();

    public int getCode() {
        return code;
    }

    public List<DeviceModel> getDevices() {
        return devices;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setDevices(List<DeviceModel> devices) {
        this.devices = devices;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
