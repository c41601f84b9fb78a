package com.selberex.technicianapp.model;

import P2.a_2;
import P2.c_2;

/**
 * Like AddAssociationModel but without an error code. Unset flags read false and message reads
 * null.
 */
public class RemoveAssociationModel {

    @a_2
    @c_2("isGateway")
    private boolean isGateway;

    @a_2
    @c_2("success")
    private boolean success;

    @a_2
    @c_2("message")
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
