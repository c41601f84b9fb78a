package com.selberex.technicianapp.model;

import P2.a_2;
import P2.c_2;

/**
 * Result of an association call. The boolean fields default to false and errorCode to 0 when never
 * set, so an absent value cannot be told apart from false or 0.
 */
public class AddAssociationModel {
    @a_2
    @c_2("isGateway")
    boolean isGateway;

    @a_2
    @c_2("success")
    boolean isSuccess;

    @a_2
    @c_2("message")
    String message;

    @a_2
    @c_2("errorCode")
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
