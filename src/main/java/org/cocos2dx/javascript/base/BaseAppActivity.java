/*
 * Base game activity. In onCreate it initialises the JavaToJsService and JniService singletons
 * with itself, stores itself in a static field, and registers a receiver for connectivity-change
 * broadcasts that onDestroy unregisters. It keeps the screen immersive by re-hiding the system
 * bars each time the window regains focus. It also consumes the back key after moving focus to the
 * GL view, and hands permission results to PermissionHelper. InitSdk, toPay and login are empty
 * hooks here, and isShowLogo and mIsAdClose are changed through public setters.
 */
package org.cocos2dx.javascript.base;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;

import com.wogame.base.GameBaseActivity;
import com.wogame.service.JavaToJsService;

import org.cocos2dx.javascript.service.JniService;
import org.cocos2dx.lib.Cocos2dxActivity;

import permission.PermissionHelper;

public class BaseAppActivity extends GameBaseActivity {
    /**
     * Assigned in onCreate, so it holds the most recently created instance.
     */
    private static BaseAppActivity instance;
    public boolean isShowLogo = true;
    /**
     * Starts true; JniService.MoreGame sets it to true again through SetIsAdClose.
     */
    protected boolean mIsAdClose = true;
    private BaseAppActivity.NetworkChangeReceiver networkChangeReceiver;
    private IntentFilter intentFilter;

    /**
     * Empty hook that JniService.InitSdk calls on the registered activity; a subclass can override
     * it to start its SDKs.
     */
    public void InitSdk() {
    }

    @Override
    protected void myHandleMessage(Message msg) {
        super.myHandleMessage(msg);
    }

    public void SetIsAdClose(boolean isAdClose) {
        this.mIsAdClose = isAdClose;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.v("imageLoaded", " imageLoaded > onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }


    @SuppressLint({"InvalidWakeLockTag"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // JniService.Init stores this activity as the bridge's static activity and delegate, so
        // script calls made after this point reach this instance.
        JavaToJsService.getInstance().Init(this);

        JniService.getInstance().Init(this);
        instance = this;
        intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        networkChangeReceiver = new NetworkChangeReceiver();
        // Each onCreate registers one receiver, and onDestroy unregisters that same object.
        registerReceiver(networkChangeReceiver, intentFilter);
    }

    /**
     * An inner class rather than a static one, so onReceive can call the enclosing activity's
     * getSystemService.
     */
    class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            //网络变化
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(networkChangeReceiver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the superclass never handles it. Focus moves to
        // the Cocos GL surface view when a Cocos context exists, and all other keys go to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Cocos2dxActivity context = (Cocos2dxActivity) Cocos2dxActivity.getContext();
            if (null != context) {
                context.getGLSurfaceView().requestFocus();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        Log.v("imageLoaded", " imageLoaded > onResume");
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, @NonNull int[] grantResults) {
        // Does not call super; every result goes to PermissionHelper together with this activity.
        PermissionHelper.handleResult(this, requestCode, permissions, grantResults);
    }

    @SuppressLint({"InvalidWakeLockTag"})
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @SuppressLint({"NewApi"})
    @Override
    public void hideVirtualButtons() {
        // Sticky immersive mode combined with the layout flags lays content out as if both bars
        // were hidden. A swipe reveals the bars only briefly before they hide again.
        int option_fullscreen = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                | View.SYSTEM_UI_FLAG_FULLSCREEN; // hide status bar;
        this.getWindow().getDecorView().setSystemUiVisibility(option_fullscreen);//下面状态栏
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        Log.v("imageLoaded", " imageLoaded > onWindowFocusChanged" + hasFocus);
        super.onWindowFocusChanged(hasFocus);
        // Losing focus to a dialog or ad can bring the bars back, so the flags are reapplied each
        // time focus returns.
        if (hasFocus) {
            hideVirtualButtons();
        }

    }

    public void toPay(int tagId) {

    }

    public void setShowLogo(boolean isShow) {
        this.isShowLogo = isShow;
    }

    public void login(int tag) {

    }
}
