/*
 * Describes one smart device as returned by the server, mapped from JSON by Gson and passed
 * between Android components as a Parcelable. Gson fills the fields by their @SerializedName keys,
 * whose case differs from field to field and must match the JSON exactly. writeToParcel and the
 * Parcel constructor form a pair: they write and read the same fields in the same order, with the
 * type id preceded by a presence byte, and CREATOR is how Android rebuilds an instance from that
 * stream. Any field added to one of the two methods must be added to the other at the same
 * position.
 */
package com.selberex.technicianapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceModel implements Parcelable {
    /**
     * Stored as a primitive, so 0 stands both for an absent JSON key and for a real id of 0; the
     * parcel format treats 0 as "no id".
     */
    @Expose
    @SerializedName("smartDeviceTypeId")
    private int smartDeviceTypeId;

    /**
     * Gson matches keys case-sensitively, so capitalised keys such as this one must appear in the
     * JSON exactly as written.
     */
    @Expose
    @SerializedName("SmartDeviceSerialNumber")
    private String smartDeviceSerialNumber;

    @Expose
    @SerializedName("SmartDeviceMacAddress")
    private String smartDeviceMacAddress;

    @Expose
    @SerializedName("SmartDeviceType")
    private String smartDeviceType;

    @Expose
    @SerializedName("TechnicalIdentificationNumber")
    private String technicalIdentificationNumber;

    @Expose
    @SerializedName("CoolerSerialNumber")
    private String coolerSerialNumber;

    @Expose
    @SerializedName("defaultPassword")
    private String defaultPassword;

    @Expose
    @SerializedName("passwordGroup1")
    private String passwordGroup1;

    @Expose
    @SerializedName("passwordGroup2")
    private String passwordGroup2;

    @Expose
    @SerializedName("passwordGroup3")
    private String passwordGroup3;

    @Expose
    @SerializedName("passwordGroup4")
    private String passwordGroup4;

    @Expose
    @SerializedName("passwordGroup5")
    private String passwordGroup5;

    @Expose
    @SerializedName("StaticMac")
    private String staticMac;

    @Expose
    @SerializedName("EquipmentNumber")
    private String equipmentNumber;

    /**
     * Read as a float from "LatestFWversion", so a missing key leaves 0.0 and a value such as 2.10
     * is held and printed as 2.1.
     */
    @Expose
    @SerializedName("LatestFWversion")
    private float latestFirmware;

    @Expose
    @SerializedName("LastCommunicationDate")
    private String lastCommunicationDate;

    /**
     * Gson constructs instances through this no-argument constructor before it sets the fields.
     */
    public DeviceModel() {
    }

    public String getCoolerSerialNumber() {
        return coolerSerialNumber;
    }

    public String getDefaultPassword() {
        return defaultPassword;
    }

    public String getEquipmentNumber() {
        return equipmentNumber;
    }

    public String getLastCommunicationDate() {
        return lastCommunicationDate;
    }

    public float getLatestFirmware() {
        return latestFirmware;
    }

    public String getPasswordGroup1() {
        return passwordGroup1;
    }

    public String getPasswordGroup2() {
        return passwordGroup2;
    }

    public String getPasswordGroup3() {
        return passwordGroup3;
    }

    public String getPasswordGroup4() {
        return passwordGroup4;
    }

    public String getPasswordGroup5() {
        return passwordGroup5;
    }

    public String getSmartDeviceMacAddress() {
        return smartDeviceMacAddress;
    }

    public String getSmartDeviceSerialNumber() {
        return smartDeviceSerialNumber;
    }

    public String getSmartDeviceType() {
        return smartDeviceType;
    }

    /**
     * Boxes the primitive field, so it never returns null; an absent id comes back as 0.
     */
    public Integer getSmartDeviceTypeId() {
        return smartDeviceTypeId;
    }

    public String getStaticMac() {
        return staticMac;
    }

    public String getTechnicalIdentificationNumber() {
        return technicalIdentificationNumber;
    }

    public void setCoolerSerialNumber(String coolerSerialNumber) {
        this.coolerSerialNumber = coolerSerialNumber;
    }

    public void setDefaultPassword(String defaultPassword) {
        this.defaultPassword = defaultPassword;
    }

    public void setEquipmentNumber(String equipmentNumber) {
        this.equipmentNumber = equipmentNumber;
    }

    public void setLastCommunicationDate(String lastCommunicationDate) {
        this.lastCommunicationDate = lastCommunicationDate;
    }

    public void setLatestFirmware(float latestFirmware) {
        this.latestFirmware = latestFirmware;
    }

    public void setPasswordGroup1(String passwordGroup1) {
        this.passwordGroup1 = passwordGroup1;
    }

    public void setPasswordGroup2(String passwordGroup2) {
        this.passwordGroup2 = passwordGroup2;
    }

    public void setPasswordGroup3(String passwordGroup3) {
        this.passwordGroup3 = passwordGroup3;
    }

    public void setPasswordGroup4(String passwordGroup4) {
        this.passwordGroup4 = passwordGroup4;
    }

    public void setPasswordGroup5(String passwordGroup5) {
        this.passwordGroup5 = passwordGroup5;
    }

    public void setSmartDeviceMacAddress(String smartDeviceMacAddress) {
        this.smartDeviceMacAddress = smartDeviceMacAddress;
    }

    public void setSmartDeviceSerialNumber(String smartDeviceSerialNumber) {
        this.smartDeviceSerialNumber = smartDeviceSerialNumber;
    }

    public void setSmartDeviceType(String smartDeviceType) {
        this.smartDeviceType = smartDeviceType;
    }

    /**
     * Unboxes its argument, so passing null throws NullPointerException.
     */
    public void setSmartDeviceTypeId(Integer smartDeviceTypeId) {
        this.smartDeviceTypeId = smartDeviceTypeId;
    }

    /**
     * Chosen for int arguments, so literals and primitive ids go through this overload without
     * boxing.
     */
    public void setSmartDeviceTypeId(int smartDeviceTypeId) {
        this.smartDeviceTypeId = smartDeviceTypeId;
    }

    public void setStaticMac(String staticMac) {
        this.staticMac = staticMac;
    }

    public void setTechnicalIdentificationNumber(String technicalIdentificationNumber) {
        this.technicalIdentificationNumber = technicalIdentificationNumber;
    }

    /**
     * Text only, listing the firmware and last-communication fields first; it plays no part in
     * parceling or JSON.
     */
    @Override
    public String toString() {
        return "DeviceModel{" +
                "latestFirmware='" + latestFirmware + '\'' +
                ", lastCommunicationDate='" + lastCommunicationDate + '\'' +
                ", smartDeviceTypeId=" + smartDeviceTypeId +
                ", smartDeviceSerialNumber='" + smartDeviceSerialNumber + '\'' +
                ", smartDeviceMacAddress='" + smartDeviceMacAddress + '\'' +
                ", smartDeviceType='" + smartDeviceType + '\'' +
                ", technicalIdentificationNumber='" + technicalIdentificationNumber + '\'' +
                ", coolerSerialNumber='" + coolerSerialNumber + '\'' +
                ", defaultPassword='" + defaultPassword + '\'' +
                ", passwordGroup1='" + passwordGroup1 + '\'' +
                ", passwordGroup2='" + passwordGroup2 + '\'' +
                ", passwordGroup3='" + passwordGroup3 + '\'' +
                ", passwordGroup4='" + passwordGroup4 + '\'' +
                ", passwordGroup5='" + passwordGroup5 + '\'' +
                ", staticMac='" + staticMac + '\'' +
                ", equipmentNumber='" + equipmentNumber + '\'' +
                '}';
    }

    /**
     * 0 says the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A type id of 0 is written as a lone 0 byte, and any other id as a 1 byte followed by the
        // int; for example, id 7 gives byte 1 then int 7, and the constructor reads it back as 7.
        if (smartDeviceTypeId == 0) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.smartDeviceTypeId);
        }
        // The strings follow in declaration order, with the float firmware value between
        // equipmentNumber and lastCommunicationDate; the constructor reads them in exactly this
        // order.
        dest.writeString(this.smartDeviceSerialNumber);
        dest.writeString(this.smartDeviceMacAddress);
        dest.writeString(this.smartDeviceType);
        dest.writeString(this.technicalIdentificationNumber);
        dest.writeString(this.coolerSerialNumber);
        dest.writeString(this.defaultPassword);
        dest.writeString(this.passwordGroup1);
        dest.writeString(this.passwordGroup2);
        dest.writeString(this.passwordGroup3);
        dest.writeString(this.passwordGroup4);
        dest.writeString(this.passwordGroup5);
        dest.writeString(this.staticMac);
        dest.writeString(this.equipmentNumber);
        dest.writeFloat(this.latestFirmware);
        dest.writeString(this.lastCommunicationDate);
    }

    protected DeviceModel(Parcel in) {
        // Mirrors the presence byte from writeToParcel: 0 means no int follows and the id is 0,
        // and anything else means the next int is the id. Reading in any order other than the one
        // writeToParcel used would hand each field its neighbour's data.
        if (in.readByte() == 0) {
            smartDeviceTypeId = 0;
        } else {
            smartDeviceTypeId = in.readInt();
        }
        this.smartDeviceSerialNumber = in.readString();
        this.smartDeviceMacAddress = in.readString();
        this.smartDeviceType = in.readString();
        this.technicalIdentificationNumber = in.readString();
        this.coolerSerialNumber = in.readString();
        this.defaultPassword = in.readString();
        this.passwordGroup1 = in.readString();
        this.passwordGroup2 = in.readString();
        this.passwordGroup3 = in.readString();
        this.passwordGroup4 = in.readString();
        this.passwordGroup5 = in.readString();
        this.staticMac = in.readString();
        this.equipmentNumber = in.readString();
        this.latestFirmware = in.readFloat();
        this.lastCommunicationDate = in.readString();
    }

    /**
     * Android looks up this public static field to rebuild DeviceModel objects and arrays from a
     * Parcel; createFromParcel delegates to the protected constructor.
     */
    public static final Creator<DeviceModel> CREATOR = new Creator<DeviceModel>() {
        @Override
        public DeviceModel createFromParcel(Parcel in) {
            return new DeviceModel(in);
        }

        @Override
        public DeviceModel[] newArray(int size) {
            return new DeviceModel[size];
        }
    };
}
