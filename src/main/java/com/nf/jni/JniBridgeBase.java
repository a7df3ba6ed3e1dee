package com.nf.jni;

import android.app.Activity;

/**
 * Base of the bridge that the game's JS calls.
 */
public class JniBridgeBase {
    protected Object mDelegate;
    protected Activity mDelegateActivity;

    public void setDelegate(Object delegate, Activity activity) {
        mDelegate = delegate;
        mDelegateActivity = activity;
    }

    public void InitSdk(int versionCode) {
    }
}
