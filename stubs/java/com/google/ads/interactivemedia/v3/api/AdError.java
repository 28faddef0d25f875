// Stand-in for the Google IMA SDK (com.google.ads.interactivemedia.v3.api.AdError): an error from
// loading or playing a video ad, with its type (load or play), error code number and message.
package com.google.ads.interactivemedia.v3.api;

public final class AdError extends Exception {
    private final AdErrorType errorType;
    private final int errorCodeNumber;

    public AdError(AdErrorType errorType, int errorCodeNumber, String message) {
        super(message);
        this.errorType = errorType;
        this.errorCodeNumber = errorCodeNumber;
    }

    public AdErrorType getErrorType() {
        return errorType;
    }

    public int getErrorCodeNumber() {
        return errorCodeNumber;
    }

    public enum AdErrorType {
        LOAD,
        PLAY
    }
}
