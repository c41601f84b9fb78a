/*
 * Gson-mapped response holding a success flag and a list of cooler model names taken from the
 * "CoolerModels" JSON key.
 */
package com.selberex.technicianapp.v2.defaultsetting.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CoolerModel {
    @Expose
    @SerializedName("success")
    private Boolean success;

    /**
     * Starts as null and stays null when the JSON has no "CoolerModels" key, so callers must check
     * before iterating.
     */
    @Expose
    @SerializedName("CoolerModels")
    private List<String> coolerModels = null;

    public List<String> getCoolerModels() {
        return coolerModels;
    }

    public void setCoolerModels(List<String> coolerModels) {
        this.coolerModels = coolerModels;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }
}
