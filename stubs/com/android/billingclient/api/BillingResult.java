/*
 * Stand-in for the Play billing library (obfuscated member names, as the game calls them).
 */
package com.android.billingclient.api;

/** A response code (b) and its message (a). */
public class BillingResult {
    private final int code;
    private final String message;

    BillingResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int b() {
        return code;
    }

    public String a() {
        return message;
    }

    @Override
    public String toString() {
        return "Response Code: " + code + ", Debug Message: " + message;
    }
}
