package com.zendeto.androidlelibrary.model;

/**
 * The outcome of one server call: the URL, the HTTP status, the body text and any exception.
 */
public class HttpModel {
    private String url;
    private int statusCode;
    private String response;
    private Exception exception;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public Exception getException() {
        return exception;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }

    /**
     * True when the call completed without an exception and the status is 2xx.
     */
    public boolean isSuccess() {
        return exception == null && statusCode >= 200 && statusCode < 300;
    }
}
