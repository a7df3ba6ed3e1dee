/*
 * Stand-in for the AppLovin MAX SDK: loads answer on the main looper, no network.
 */
package com.applovin.mediation;

/** A load or display error; there is no waterfall here. */
public class MaxError {
    private final int code;
    private final String message;

    public MaxError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public MaxAdWaterfallInfo getWaterfall() {
        return null;
    }
}
