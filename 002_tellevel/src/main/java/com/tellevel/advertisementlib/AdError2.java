package com.tellevel.advertisementlib;

/**
 * Why an AdPlatformView ad failed: the platform's error code and message, or -1 and a reason of
 * our own when no platform was asked.
 */
public class AdError2 {
    private final int errorCode;
    private final String errorMessage;

    public AdError2(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
