package com.wogame.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nf.ad.base.AdSimpleBase;
import com.welrivo.puzzle.game.onet.R;

import core.SdkManager;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity base: lays the ad containers and the splash over the GL view, and hands the
 * messages of its main-looper handler to myHandleMessage.
 */
public class GameBaseActivity extends Cocos2dxActivity {
    private final Handler mHandler = new Handler(Looper.getMainLooper(), msg -> {
        myHandleMessage(msg);
        return true;
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View overlay = LayoutInflater.from(this).inflate(R.layout.ad_containers, null);
        addContentView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * The handler whose messages reach myHandleMessage.
     */
    public Handler getHandler() {
        return mHandler;
    }

    /**
     * Hands the message on to the registered services.
     */
    protected void myHandleMessage(Message msg) {
        sdk.SdkManager.getServiceRegistry().dispatch(msg);
    }

    public void hideVirtualButtons() {
    }

    /**
     * Removes the splash that covers the game at start.
     */
    public void hideSplash() {
        runOnUiThread(() -> {
            View splash = findViewById(R.id.splash);
            if (splash != null) {
                ((ViewGroup) splash.getParent()).removeView(splash);
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        AdSimpleBase adLib = SdkManager.getInstance().getAdLib("nf_ad_lib");
        if (adLib != null) {
            adLib.onStop();
        }
    }
}
