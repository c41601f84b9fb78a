/*
 * Holds a single sign-on login reply mapped from JSON by Gson, covering the result flag, code and
 * message plus user, token, language and outlet details, and can travel as Serializable or
 * Parcelable. writeToParcel and the Parcel constructor write and read the twelve fields in the
 * same order, and CREATOR rebuilds instances from that stream. success, code and message are
 * public fields, so they can also be set directly.
 */
package com.selberex.technicianapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class SSOLoginModel implements Serializable, Parcelable {

    /**
     * Starts as false, so a reply with no "success" key reads as false; an explicit JSON null or
     * setSuccess(null) makes it null, and writeToParcel unboxes it, so it must be non-null when
     * parcelled.
     */
    @Expose
    @SerializedName("success")
    public Boolean success = false;

    /**
     * Primitive, so a missing "code" key leaves 0.
     */
    @Expose
    @SerializedName("code")
    public int code;

    @Expose
    @SerializedName("userId")
    private String userId;

    @Expose
    @SerializedName("message")
    public String message;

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
    @SerializedName("authToken")
    private String authToken;

    @Expose
    @SerializedName("language")
    private String language;

    @Expose
    @SerializedName("outletCode")
    private String outletCode;

    @Expose
    @SerializedName("outletId")
    private String outletId;

    public SSOLoginModel() {
    }

    /**
     * Reads the fields in the order writeToParcel wrote them; any nonzero first byte gives true,
     * so a parcelled object never comes back with a null success.
     */
    protected SSOLoginModel(Parcel in) {
        success = in.readByte() != 0;
        code = in.readInt();
        userId = in.readString();
        message = in.readString();
        userName = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        primaryEmail = in.readString();
        authToken = in.readString();
        language = in.readString();
        outletCode = in.readString();
        outletId = in.readString();
    }

    /**
     * Android reads this public static field to recreate SSOLoginModel objects and arrays from a
     * Parcel.
     */
    public static final Creator<SSOLoginModel> CREATOR = new Creator<SSOLoginModel>() {
        @Override
        public SSOLoginModel createFromParcel(Parcel in) {
            return new SSOLoginModel(in);
        }

        @Override
        public SSOLoginModel[] newArray(int size) {
            return new SSOLoginModel[size];
        }
    };

    public String getAuthToken() {
        return authToken;
    }

    public int getCode() {
        return code;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLanguage() {
        return language;
    }

    public String getLastName() {
        return lastName;
    }

    public String getMessage() {
        return message;
    }

    public String getOutletCode() {
        return outletCode;
    }

    public String getOutletId() {
        return outletId;
    }

    public String getPrimaryEmail() {
        return primaryEmail;
    }

    public Boolean getSuccess() {
        return success;
    }

    /**
     * Held as a String, so a numeric userId in the reply is read as its text form.
     */
    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOutletCode(String outletCode) {
        this.outletCode = outletCode;
    }

    public void setOutletId(String outletId) {
        this.outletId = outletId;
    }

    public void setPrimaryEmail(String primaryEmail) {
        this.primaryEmail = primaryEmail;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * 0 says the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes success as 1 or 0, then code, then the ten strings in the order the Parcel
     * constructor reads them; changing one side without the other misaligns every field after it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (success ? 1 : 0));
        dest.writeInt(code);
        dest.writeString(userId);
        dest.writeString(message);
        dest.writeString(userName);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(primaryEmail);
        dest.writeString(authToken);
        dest.writeString(language);
        dest.writeString(outletCode);
        dest.writeString(outletId);
    }
}
