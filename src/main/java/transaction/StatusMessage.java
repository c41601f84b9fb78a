/*
 * Message and success flag that Gson maps from JSON and that also travel between components as a
 * Parcelable.
 */
package transaction;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

public class StatusMessage implements Parcelable {
    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("success")
    private boolean isSuccess;



    /**
     * Reads the flag before the message, matching writeToParcel. Any nonzero byte counts as
     * success.
     */
    protected StatusMessage(Parcel in) {
        isSuccess = in.readByte() != 0;
        message = in.readString();
    }

    /**
     * CREATOR rebuilds instances through the protected Parcel constructor.
     */
    public static final Creator<StatusMessage> CREATOR = new Creator<StatusMessage>() {
        @Override
        public StatusMessage createFromParcel(Parcel in) {
            return new StatusMessage(in);
        }

        @Override
        public StatusMessage[] newArray(int size) {
            return new StatusMessage[size];
        }
    };

    public boolean isSuccess() {
        return isSuccess;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the flag as one byte, 1 or 0, ahead of the message. This order must stay in step
        // with the Parcel constructor.
        dest.writeByte((byte) (isSuccess ? 1 : 0));
        dest.writeString(message);
    }
}
