// Stand-in for the InMobi Ads SDK (no registry this build reaches serves it): written from the
// calls in com.tellevel.advertisementlib, public names only. The stand-in ad network has no ads.
package com.inmobi.ads;

/**
 * Why an InMobi request failed.
 */
public class InMobiAdRequestStatus {
    public enum StatusCode {
        NO_FILL
    }

    private final String message;

    public InMobiAdRequestStatus(StatusCode statusCode) {
        this.message = statusCode == StatusCode.NO_FILL
                ? "Ad request successful but no ad was served." : String.valueOf(statusCode);
    }

    public String getMessage() {
        return message;
    }
}
