package com.selberex.technicianapp.model;

import P2.a_2;
import P2.c_2;

import java.util.List;

/**
 * Only success has a setter; the other fields are only read, and firstName and isClientRole have
 * no getter here.
 */
public class LoginModel {

    @a_2
    @c_2("success")
    private Boolean success;

    @a_2
    @c_2("bdToken")
    private String bdToken;

    @a_2
    @c_2("userId")
    private Integer userId;

    @a_2
    @c_2("userName")
    private String userName;

    @a_2
    @c_2("firstName")
    private String firstName;

    @a_2
    @c_2("lastName")
    private String lastName;

    @a_2
    @c_2("primaryEmail")
    private String primaryEmail;

    @a_2
    @c_2("isClientRole")
    private Boolean isClientRole;

    @a_2
    @c_2("isLimitLocation")
    private Boolean isLimitLocation;

    @a_2
    @c_2("roleName")
    private String roleName;

    @a_2
    @c_2("ClientCode")
    private String clientCode;

    @a_2
    @c_2("smartDeviceTypeConfig")
    private List<SmartDeviceTypeConfigModel> smartDeviceTypeConfig;

    public String getBdToken() {
        return bdToken;
    }

    public String getClientCode() {
        return clientCode;
    }

    /**
     * Boxed Boolean: returns null when the value was never set, and unboxing that in a condition
     * throws NullPointerException.
     */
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

    /**
     * Null, not an empty list, when nothing was set.
     */
    public List<SmartDeviceTypeConfigModel> getSmartDeviceTypeConfig() {
        return smartDeviceTypeConfig;
    }

    @c_2("VisionConfig")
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
