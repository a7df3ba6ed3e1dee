/*
 * Collects an analytics event's string, int and float values in an Android Bundle. create builds
 * one from a single pair, and recycle clears it for the next event.
 */
package com.nf.util;

import android.os.Bundle;

/**
 * The values of an analytics event.
 */
public class NFBundle {
    private final Bundle bundle = new Bundle();

    public static NFBundle create(String key, String value) {
        NFBundle data = new NFBundle();
        data.putString(key, value);
        return data;
    }

    public void putString(String key, String value) {
        bundle.putString(key, value);
    }

    public void putInt(String key, int value) {
        bundle.putInt(key, value);
    }

    public void putFloat(String key, float value) {
        bundle.putFloat(key, value);
    }

    /**
     * Returns the wrapped field itself, so later puts or recycle change the bundle the caller
     * holds.
     */
    public Bundle getBundle() {
        return bundle;
    }

    /**
     * Empties it once the event is sent.
     */
    public void recycle() {
        bundle.clear();
    }
}
