// Stand-in for the Amazon Mobile Ads SDK (not served here): why an ad or a bid failed.
package com.amazon.device.ads;

public class AdError {
    public enum ErrorCode {
        INTERNAL_ERROR,
        REQUEST_ERROR,
        NETWORK_ERROR,
        NO_FILL,
        NETWORK_TIMEOUT
    }

    private final ErrorCode code;
    private final String message;

    public AdError(ErrorCode code, String message) {
        this.code = code;
        this.message = message;
    }

    public ErrorCode getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
