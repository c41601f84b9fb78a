/*
 * Gson-mapped response holding a success flag and two string lists, read from the "Parameters" and
 * "DefaultValues" JSON keys. It has plain getters and setters, plus a toString that prints all
 * three fields.
 */
package com.selberex.technicianapp.v2.defaultsetting.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DefaultParameterModel {

    @Expose
    @SerializedName("success")
    private Boolean success;

    /**
     * Both lists start as null and stay null when the JSON omits their key, so a caller reading
     * either one must check for null before iterating.
     */
    @Expose
    @SerializedName("Parameters")
    private List<String> parameters = null;

    @Expose
    @SerializedName("DefaultValues")
    private List<String> defaultValues = null;

    public List<String> getDefaultValues() {
        return defaultValues;
    }

    public void setDefaultValues(List<String> defaultValues) {
        this.defaultValues = defaultValues;
    }

    public List<String> getParameters() {
        return parameters;
    }

    public void setParameters(List<String> parameters) {
        this.parameters = parameters;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    /**
     * A null field prints as the word null, because string concatenation renders null references
     * that way.
     */
    @Override
    public String toString() {
        return "DefaultParameterModel{" +
                "success=" + success +
                ", parameters=" + parameters +
                ", defaultValues=" + defaultValues +
                '}';
    }
}
