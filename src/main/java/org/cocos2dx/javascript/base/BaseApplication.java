/*
 * Application class that runs DexLoader.install right after the base context is attached, which is
 * before onCreate. sActivity is a public static slot for the Cocos activity.
 */
package org.cocos2dx.javascript.base;

import android.content.Context;

import com.nf.base.BaseLibApplication;

import dex.DexLoader;

import org.cocos2dx.lib.Cocos2dxActivity;

public class BaseApplication extends BaseLibApplication {

    public static Cocos2dxActivity sActivity;

    @Override
    protected void attachBaseContext(Context paramContext) {
        super.attachBaseContext(paramContext);
        DexLoader.install(this);
    }
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
