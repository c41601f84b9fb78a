/*
 * Holds a version-check reply read from JSON by Gson, with three int codes in ACTION for comparing
 * against apiVersionResponse. The class itself never checks the reply against those codes.
 */
package com.selberex.technicianapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VersionCheckModel {

    /**
     * The codes run 0, 1, 2. A reply with no apiVersionResponse key leaves the primitive int at 0,
     * which equals NO_UPDATE.
     */
    public static final class ACTION {

        public static final int NO_UPDATE = 0;
        public static final int OPTIONAL_UPDATE = 1;
        public static final int FORCE_UPDATE = 2;
    }

    @Expose
    @SerializedName("apiVersionResponse")
    private int apiVersionResponse;

    @Expose
    @SerializedName("downloadLink")
    private String downloadLink;

    /**
     * As a primitive boolean, success reads false whenever the key is missing from the reply.
     */
    @Expose
    @SerializedName("success")
    private boolean success;

    @Expose
    @SerializedName("text")
    private String text;

    /**
     * @return The apiVersionResponse
     */
    public int getApiVersionResponse() {
        return apiVersionResponse;
    }

    /**
     * @return The downloadLink
     */
    public String getDownloadLink() {
        return downloadLink;
    }

    /**
     * @return The text
     */
    public String getText() {
        return text;
    }

    /**
     * @return The success
     */
    public boolean isSuccess() {
        return success;
    }

    /**
     * @param apiVersionResponse The apiVersionResponse
     */
    public void setApiVersionResponse(int apiVersionResponse) {
        this.apiVersionResponse = apiVersionResponse;
    }

    /**
     * @param downloadLink The downloadLink
     */
    public void setDownloadLink(String downloadLink) {
        this.downloadLink = downloadLink;
    }

    /**
     * @param success The success
     */
    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * @param text The text
     */
    public void setText(String text) {
        this.text = text;
    }
}
