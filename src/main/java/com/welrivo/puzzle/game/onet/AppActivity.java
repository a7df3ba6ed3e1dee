/*
 * Game activity on a Cocos2d-x base that, when it is the root of its task, starts the app's
 * services and forwards their callbacks to the script side. onCreate runs the set-up in a fixed
 * order: OcService, remote config, the SDK helper, payments, the JNI bridge, deep links, ad
 * loading and statistics. It then starts a timer whose message id makes myHandleMessage start the
 * ad manager. Callbacks become named events sent through JniService or JavaToJsService, with
 * payloads turned to JSON and double quotes swapped for single quotes. Pause and resume are passed
 * on to the script side, and destroy ends the process.
 */
package com.welrivo.puzzle.game.onet;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.WindowManager;

import ads.AdMgr;

import com.nf.ad.AdInfo;
import com.nf.ad.AdListener;
import com.nf.pay.GooglePayService;
import com.nf.pay.NFPayData;
import com.nf.pay.NFPayList;
import com.nf.singular.SingularMgr;
import com.sdk.StatisticService;
import com.wogame.service.JavaToJsService;

import model.ConfigData;
import model.ConfigResult;
import model.DeepLinkInfo;

import paybase.PayCallback;

import log.Logger;

import listener.ConfigListener;
import listener.DeepLinkListener;
import listener.OcCallback;

import startup.OcService;

import org.cocos2dx.javascript.base.BaseAppActivity;
import org.cocos2dx.javascript.service.JniService;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;

import json.JsonUtil;

import sdk.SdkHelper;

import timer.TimerMgr;

import config.RemoteConfig;

import adloader.AdLoader;

import abtest.AbTest;

public class AppActivity extends BaseAppActivity {

    /**
     * Set in onCreate before any set-up call, since the listeners and init calls pass this field
     * rather than this.
     */
    static AppActivity instance;
    /**
     * Holds the text of the last remote config result, which is also sent to the script side as
     * NotifyABTest.
     */
    public static String abTestConfig = "";

    /**
     * Assigned in onCreate before initDeepLink, whose listener and delayed runnable send through
     * it when they fire.
     */
    private JniService jniService;

    /**
     * A message needs this id for myHandleMessage to run initAds; onCreate starts a timer with the
     * same id and the value 1000.
     */
    private final int messageId = 10000;

    private void initRemoteConfig() {
        try {
            RemoteConfig.init(instance, R.xml.remote_config_defaults, new ConfigListener() {
                @Override
                public void onConfigResult(ConfigResult<ConfigData> result) {
                    // The result text is saved, sent to the script side and only then followed by
                    // AbTest set-up, so the script receives the config before AbTest starts.
                    String log = result.toString();
                    Log.i("CommonLib", "onCallBack: >>>" + log);
                    abTestConfig = log;
                    jniService.JniJavaToJs("NotifyABTest", log);

                    AbTest.getInstance().Init(instance);
                }
            });
            // Ads are asked to load right after the listener is registered, without waiting for
            // the config result.
            AdLoader.loadAds(instance, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initGooglePay(){
        GooglePayService.setCallback(new PayCallback() {
            @Override
            public void onPayList(NFPayList skuDetailsBeans) {
                // Example: a payload such as {"id":"x"} reaches the script side as {'id':'x'}.
                String result = JsonUtil.toJson(skuDetailsBeans).replace("\"", "'");
                JavaToJsService.getInstance().SendSkuDetails(result);
            }

            @Override
            public void onPayResult(NFPayData payData) {
                Log.i("CommonLib", "payData.mStatus: >>>" + payData.mStatus);
                // Status 1 counts as success: an analytics event with the product id and
                // OnPayCallBack are sent from the GL thread. Any other status logs gp_waitpay and
                // sends OnPayCallBackFail from the calling thread.
                if (payData.mStatus == 1) {
                    Cocos2dxHelper.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Bundle bundle = new Bundle();
                            bundle.putString("id",payData.mProductId);
                            RemoteConfig.getAnalytics().logEvent("gp_buy_success", bundle);
                            String data_json = JsonUtil.toJson(payData).replace("\"", "'");
                            JavaToJsService.getInstance().JniJavaToJs("OnPayCallBack", data_json);
                        }
                    });
                } else {
                    Bundle bundle = new Bundle();
                    RemoteConfig.getAnalytics().logEvent("gp_waitpay", bundle);
                    String data_json = JsonUtil.toJson(payData).replace("\"", "'");
                    JavaToJsService.getInstance().JniJavaToJs("OnPayCallBackFail", data_json);
                }
            }

            @Override
            public void onOwnedPurchase(NFPayData payData) {
                String data_json = JsonUtil.toJson(payData).replace("\"", "'");
                JavaToJsService.getInstance().JniJavaToJs("OnSubInit", data_json);
                Logger.logData(payData.toString());
            }
        });
        GooglePayService.initialize(this);
    }

    private void initAds() {
        AdMgr.setAdListener(new AdListener() {
            @Override
            public void AdStatusListen(AdInfo adInfo) {
                // Errors while forwarding the ad status are swallowed, so they do not propagate
                // back to whoever called the listener.
                try {
                    JavaToJsService.getInstance().AdStatusListen(adInfo.mType, adInfo.mStatus, adInfo.mPlaceId, adInfo.adUnitId, adInfo.mErrorCode, adInfo.mErrorMessage);
                } catch (Exception e) {

                }

            }

            @Override
            public void OnVideoAdReward(AdInfo adInfo) {
                JavaToJsService.getInstance().OnVideoAdReward(adInfo.mStatus, adInfo.mType, adInfo.mPlaceId, adInfo.adUnitId, adInfo.mErrorCode, adInfo.mErrorMessage);
            }
        });
        AdMgr.init(this);
    }

    private void initDeepLink(){
        SingularMgr.init(instance, new DeepLinkListener() {
            @Override
            public void onDeepLink(DeepLinkInfo deepLinkInfo) {
                String referralDeepLink = deepLinkInfo.toString();
                // Both branches send reciveDeepLinkInfo; only the payload differs.
                if(referralDeepLink.length()>0){
                    jniService.JniJavaToJs("reciveDeepLinkInfo", referralDeepLink);
                }
                else{
                    jniService.JniJavaToJs("reciveDeepLinkInfo", "");
                }
            }
        });

        // Three seconds after set-up, an empty reciveDeepLinkInfo is sent from the GL thread, so
        // the script side gets one such event even when no deep link is found.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                instance.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        jniService.JniJavaToJs("reciveDeepLinkInfo", "");
                    }
                });
            }
        }, 3000);
    }

    @Override
    public void myHandleMessage(Message msg) {
        super.myHandleMessage(msg);
        // Base handling runs first, and every message with messageId runs initAds again.
        if (msg.what == messageId) {
            initAds();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The keep-screen-on flag and focus request apply even when the set-up below is skipped.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        instance = this;
        try {
            if (getGLSurfaceView() != null) {
                getGLSurfaceView().requestFocus();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // When this activity is not the root of its task, every service set-up below is skipped.
        if (!isTaskRoot()) {
            return;
        }

        initOcService();
        initRemoteConfig();
        SdkHelper.init(this);
        initGooglePay();
        // jniService has to be set here, before initDeepLink, whose callbacks send through it.
        jniService = JniService.getInstance();
        jniService.Init(instance);
        initDeepLink();

        //各种广告初始化开始。
        AdMgr.loadAds(this, false);
        // AdLoader.loadAds is also called from initRemoteConfig, so it runs twice during onCreate.
        AdLoader.loadAds(this,false);

        StatisticService.getInstance().Init(instance);
        TimerMgr.getInstance().startTimer(messageId, 1000);
    }

    /**
     * 自定义 GLSurfaceView。
     *
     * @return Cocos2dxGLSurfaceView
     */
    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);

        // Requests RGB565 colour with no alpha, a 16-bit depth buffer and an 8-bit stencil buffer.
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        return glSurfaceView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // finish followed by System.exit(0) ends the whole process, so static state such as
        // instance and abTestConfig starts fresh on the next launch.
        this.finish();
        System.exit(0);
    }

    @Override
    public void onPause() {
        super.onPause();
        JavaToJsService.getInstance().onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        JavaToJsService.getInstance().onResume();
    }


    @Override
    protected void onStart() {
        super.onStart();
        // A start with mIsAdClose set only clears the flag; otherwise nothing is done here beyond
        // the base call.
        if (mIsAdClose) {
            mIsAdClose = false;
            return;
        }

    }

    private void initOcService() {
        // Initialised with 0 and a callback that ignores every state and message.
        OcService.getInstance().init(this, 0, new OcCallback() {
            @Override
            public void onCallBack(int state, String msg) {
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }
    @Override
    protected void onRestart() {
        super.onRestart();
    }
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
    @Override
    public void onStop() {
        super.onStop();
    }
}
