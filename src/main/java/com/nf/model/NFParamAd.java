package com.nf.model;

/**
 * One configured ad unit: the config key, the unit id, and the unit that low-end devices
 * initialise (the same unit here).
 */
public class NFParamAd {
    public final String Key;
    public final String Value;
    public final String LowValue;

    public NFParamAd(String key, String value) {
        Key = key;
        Value = value;
        LowValue = value;
    }
}
