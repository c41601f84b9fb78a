/*
 * Immutable holder of the nine text values a controller status screen shows, passed between
 * Android components as a Parcelable. writeToParcel packs the fields into one string array in
 * constructor order. CREATOR reads that array back and feeds its elements to the constructor by
 * index. The array order and the constructor's parameter order therefore have to stay the same.
 */
package model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the status screens show of a cooler's controller: identifiers, firmware and GPRS state.
 */
public class ControllerStatusModel implements Parcelable {
    /**
     * Any field may be null, because writeStringArray and createStringArray carry null elements.
     */
    private final String coolerSn;
    private final String coolerEqn;
    private final String smartDeviceSn;
    private final String macAddress;
    private final String smartDeviceType;
    private final String firmwareVersion;
    private final String lastSuccessfulGprs;
    private final String lastAttemptedGprs;
    private final String gprsStatus;

    public ControllerStatusModel(String coolerSn, String coolerEqn, String smartDeviceSn, String macAddress, String smartDeviceType,
                                 String firmwareVersion, String lastSuccessfulGprs, String lastAttemptedGprs, String gprsStatus) {
        this.coolerSn = coolerSn;
        this.coolerEqn = coolerEqn;
        this.smartDeviceSn = smartDeviceSn;
        this.macAddress = macAddress;
        this.smartDeviceType = smartDeviceType;
        this.firmwareVersion = firmwareVersion;
        this.lastSuccessfulGprs = lastSuccessfulGprs;
        this.lastAttemptedGprs = lastAttemptedGprs;
        this.gprsStatus = gprsStatus;
    }

    public String getCoolerSn() { return coolerSn; }

    public String getCoolerEqn() { return coolerEqn; }

    public String getSmartDeviceSn() { return smartDeviceSn; }

    public String getMacAddress() { return macAddress; }

    public String getSmartDeviceType() { return smartDeviceType; }

    public String getFirmwareVersion() { return firmwareVersion; }

    public String getLastSuccessfulGprs() { return lastSuccessfulGprs; }

    public String getLastAttemptedGprs() { return lastAttemptedGprs; }

    public String getGprsStatus() { return gprsStatus; }

    @Override
    public int describeContents() {
        // The parcel holds no file descriptors, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the contract: index 0 is coolerSn and index 8 is gprsStatus. A new field
        // has to be added here, to the constructor and to the constructor call in createFromParcel
        // at the same position.
        dest.writeStringArray(new String[]{coolerSn, coolerEqn, smartDeviceSn, macAddress, smartDeviceType, firmwareVersion, lastSuccessfulGprs, lastAttemptedGprs, gprsStatus});
    }

    public static final Creator<ControllerStatusModel> CREATOR = new Creator<ControllerStatusModel>() {
        @Override
        public ControllerStatusModel createFromParcel(Parcel in) {
            // Expects nine elements; a shorter array makes the index reads below throw
            // ArrayIndexOutOfBoundsException.
            String[] v = in.createStringArray();
            return new ControllerStatusModel(v[0], v[1], v[2], v[3], v[4], v[5], v[6], v[7], v[8]);
        }

        @Override
        public ControllerStatusModel[] newArray(int size) {
            return new ControllerStatusModel[size];
        }
    };
}
