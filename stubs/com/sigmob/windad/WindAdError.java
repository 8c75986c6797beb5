// Stand-in for the Sigmob ad SDK's WindAdError (not served here).
package com.sigmob.windad;

public class WindAdError {
    /** No ad for the request. */
    public static final WindAdError NO_FILL = new WindAdError(500422, "no ad");

    private final int errorCode;
    private final String message;

    public WindAdError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "WindAdError{" + errorCode + ", " + message + "}";
    }
}
