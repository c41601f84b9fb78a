/*
 * Holds a reply with a success flag ("Success", with a capital S) and a message ("msg"), and can
 * travel both as Serializable and as Parcelable. The Boolean is kept boxed so a missing flag stays
 * null, and the parcel code preserves that three-way state.
 */
package com.selberex.technicianapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class HistoricalDataModel implements Serializable, Parcelable {

    @Expose
    @SerializedName("Success")
    Boolean success;

    @Expose
    @SerializedName("msg")
    String msg;

    public HistoricalDataModel() {
    }

    public String getMsg() {
        return msg;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Encodes the three states in one byte: null as 0, true as 1, false as 2.
        dest.writeByte(this.success == null ? (byte) 0 : this.success ? (byte) 1 : (byte) 2);
        dest.writeString(this.msg);
    }

    protected HistoricalDataModel(Parcel in) {
        byte success = in.readByte();
        // Decodes that byte: 0 gives null, 1 gives true, and 2 (or any other value) gives false.
        this.success = success == 0 ? null : success == 1;
        this.msg = in.readString();
    }

    public static final Parcelable.Creator<HistoricalDataModel> CREATOR = new Parcelable.Creator<HistoricalDataModel>() {
        @Override
        public HistoricalDataModel createFromParcel(Parcel source) {
            return new HistoricalDataModel(source);
        }

        @Override
        public HistoricalDataModel[] newArray(int size) {
            return new HistoricalDataModel[size];
        }
    };
}
