/*
 * Holds the login reply mapped from JSON by Gson: a success flag, a token, user and role details,
 * a client code and a list of SmartDeviceTypeConfigModel entries. All fields are boxed or
 * reference types, so any key missing from the reply leaves its field null. The success flag is
 * the only field with a setter; the rest can only be read.
 */
package com.selberex.technicianapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LoginModel {

    /**
     * getSuccess returns null when "success" is absent, so unboxing it in a condition would throw
     * NullPointerException.
     */
    @Expose
    @SerializedName("success")
    private Boolean success;

    @Expose
    @SerializedName("bdToken")
    private String bdToken;

    @Expose
    @SerializedName("userId")
    private Integer userId;

    @Expose
    @SerializedName("userName")
    private String userName;

    @Expose
    @SerializedName("firstName")
    private String firstName;

    @Expose
    @SerializedName("lastName")
    private String lastName;

    @Expose
    @SerializedName("primaryEmail")
    private String primaryEmail;

    @Expose
    @SerializedName("isClientRole")
    private Boolean isClientRole;

    @Expose
    @SerializedName("isLimitLocation")
    private Boolean isLimitLocation;

    @Expose
    @SerializedName("roleName")
    private String roleName;

    @Expose
    @SerializedName("ClientCode")
    private String clientCode;

    /**
     * Has no initial value, so it is null rather than empty when the reply lacks
     * "smartDeviceTypeConfig".
     */
    @Expose
    @SerializedName("smartDeviceTypeConfig")
    private List<SmartDeviceTypeConfigModel> smartDeviceTypeConfig;

    public String getBdToken() {
        return bdToken;
    }

    public String getClientCode() {
        return clientCode;
    }

    public Boolean getIsLimitLocation() {
        return isLimitLocation;
    }

    public String getLastName() {
        return lastName;
    }

    public String getPrimaryEmail() {
        return primaryEmail;
    }

    public String getRoleName() {
        return roleName;
    }

    public List<SmartDeviceTypeConfigModel> getSmartDeviceTypeConfig() {
        return smartDeviceTypeConfig;
    }

    @SerializedName("VisionConfig")
    public Boolean getSuccess() {
        return success;
    }

    public Integer getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }
}
