// Stand-in for the Facebook Audience Network SDK (com.facebook.ads): ads are not rebuilt here,
// so this plain stand-in shows a placeholder "Ad" view and reports it loaded. Only what the app calls.
package com.facebook.ads;

/** Why an ad failed to load. */
public class AdError {
    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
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
