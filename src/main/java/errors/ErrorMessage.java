/*
 * Carries one controller's fault flags together with its MAC address and device type id, and lets
 * screens test each flag by its bit position. Every getter reads one bit of the int through bit,
 * so some bits are readable under two names. Bits 0 and 1 back both the FFM2BB getters and the FDE
 * probe getters, and the caller chooses which to use by device type. As a Parcelable it can pass
 * between screens, with the three fields written in a fixed order.
 */
package errors;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A controller's fault flags, as its advertisement carries them (SmartDeviceUtils). FFM2BB
 * controllers use bits 0-15 in the order of the getters below; FDE controllers use bit 0 for the
 * regulation probe and bit 1 for the door switch.
 */
public class ErrorMessage implements Parcelable {
    private final String macAddress;
    private final int smartDeviceTypeId;
    /**
     * The raw flag word. The getters read only bits 0 to 15.
     */
    private final int flags;

    public ErrorMessage(String macAddress, int smartDeviceTypeId, int flags) {
        this.macAddress = macAddress;
        this.smartDeviceTypeId = smartDeviceTypeId;
        this.flags = flags;
    }

    private boolean bit(int index) {
        // Example: flags 0x0011 sets bits 0 and 4. isRegulationTempFaulty, isProbeOneFaulty and
        // isDoorMalfunction are then true, and every other getter is false.
        return (flags & (1 << index)) != 0;
    }

    public String getMacAddress() { return macAddress; }

    public int getSmartDeviceTypeId() { return smartDeviceTypeId; }

    public boolean isRegulationTempFaulty() { return bit(0); }

    public boolean isDefrostTempFaulty() { return bit(1); }

    public boolean isCondenserTempFaulty() { return bit(2); }

    public boolean isAmbientTempFaulty() { return bit(3); }

    public boolean isDoorMalfunction() { return bit(4); }

    public boolean isInputVoltageHigh() { return bit(5); }

    public boolean isInputVoltageLow() { return bit(6); }

    public boolean isCondenserTempHigh() { return bit(7); }

    public boolean isCondenserTempLow() { return bit(8); }

    public boolean isRefrigerationFaulty() { return bit(9); }

    public boolean isDoorAlarm() { return bit(10); }

    public boolean isPowerCut() { return bit(11); }

    public boolean isCoolerDisabledLockedDownMode() { return bit(12); }

    public boolean isCoolerDisabledLockOutMode() { return bit(13); }

    public boolean isDefrost() { return bit(14); }

    public boolean isRemoteShutdownMode() { return bit(15); }

    /**
     * Same bit as isRegulationTempFaulty; this is the name that applies to FDE controllers.
     */
    public boolean isProbeOneFaulty() { return bit(0); }

    /**
     * Same bit as isDefrostTempFaulty; this is the name that applies to FDE controllers.
     */
    public boolean isProbeTwoFaulty() { return bit(1); }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int parcelFlags) {
        // The write order (string, int, int) must match the read order in createFromParcel.
        dest.writeString(macAddress);
        dest.writeInt(smartDeviceTypeId);
        dest.writeInt(flags);
    }

    public static final Creator<ErrorMessage> CREATOR = new Creator<ErrorMessage>() {
        @Override
        public ErrorMessage createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the reads happen in the same order as
            // writeToParcel's writes.
            return new ErrorMessage(in.readString(), in.readInt(), in.readInt());
        }

        @Override
        public ErrorMessage[] newArray(int size) {
            return new ErrorMessage[size];
        }
    };
}
