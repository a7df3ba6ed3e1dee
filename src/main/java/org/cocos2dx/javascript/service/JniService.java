/*
 * Static bridge between the game's script side and Android services. The activity registers itself
 * through Init into the static mActivity, and the static entry points use it. Ad display, ad
 * checks and closing go to the "nf_ad_lib" ad library from SdkManager, and payments and
 * subscription checks go to its PurchaseCore. String queries such as channel, locale, device id
 * and screen size go through customMethodGetString, and image collection goes through ImageSaver,
 * with results posted back through JavaToJsService. JniJavaToJs works in the other direction,
 * running a PlatformMgr call on the GL thread.
 */
package org.cocos2dx.javascript.service;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;

import com.nf.ad.base.AdSimpleBase;
import com.nf.jni.JniBridgeBase;
import com.nf.notification.NFNotification;
import com.wogame.service.JavaToJsService;

import core.SdkManager;

import device.DeviceIdProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import app.media.ImageSaver;

import org.cocos2dx.javascript.base.BaseAppActivity;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

import purchase.PurchaseCore;

import store.StoreHelper;

import util.ChannelUtil;
import util.LocaleUtil;
import util.Logger;
import util.ScreenUtil;

public class JniService extends JniBridgeBase {
    /**
     * Set by Init. Methods that test it return "" or do nothing while it is null.
     */
    private static BaseAppActivity mActivity;
    private static JniService instance;
    /**
     * Fetched on the first GetNetwork call and reused after that.
     */
    private static ConnectivityManager connectivityManager = null;
    /**
     * Set to true by InitGame once the script side reports that initialisation is done; nothing
     * here resets it.
     */
    public static boolean InitGameFished = false;

    /**
     * Unknown subName values match no case and have no effect.
     */
    public static void CustomMethodHan(String subName, String value) {
        if (mActivity != null) {
            switch(subName) {
                case "ExitGame":
                    if (mActivity != null) {
                        mActivity.finish();
                    }
                    break;
                case "OpenGPStore":
                    StoreHelper.getInstance().openStore(mActivity);
                    break;
            }
        }
    }

    public static String GetChannel() {
        if (null != mActivity) {
            return ChannelUtil.getChannel();
        }
        return "";
    }

    /**
     * Returns the active network's type name, e.g. "WIFI" or "MOBILE", while it is connected.
     * Returns "none" when there is no active network or it is not connected.
     */
    public static String GetNetwork() {
        if (null == connectivityManager) {
            connectivityManager = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (null != networkInfo && networkInfo.isConnected()) {
            return networkInfo.getTypeName();
        } else {
            return "none";
        }

    }

    //初始化游戏完成
    public static void InitGame() {
        InitGameFished = true;
        Logger.log("nf_common_lib", "InitGame");
    }

    /**
     * Does nothing when SdkManager has no PurchaseCore; JniPay behaves the same way.
     */
    public static void JniCheckSubs() {
        PurchaseCore purchaseCore = SdkManager.getInstance().getPurchaseCore();
        if (purchaseCore != null) {
            purchaseCore.checkSubscriptions();
        }
    }

    public static void JniPay(int type) {
        PurchaseCore purchaseCore = SdkManager.getInstance().getPurchaseCore();
        if (purchaseCore != null) {
            purchaseCore.pay(type);
        }
    }

    /**
     * Pushes a "MoreGame" notification on "HPMutual" and then marks the ad as closed. Any
     * exception from SetIsAdClose is printed and swallowed.
     */
    public static void MoreGame() {
        NFNotification.PushData("HPMutual", "MoreGame");
        try {
            mActivity.SetIsAdClose(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false when the ad library is not registered.
     */
    public static boolean checkAd(int adType, String adInfo) {
        Log.i("CommonLib", "onCallBack: >>>" + adInfo);
        AdSimpleBase adSimpleBase = SdkManager.getInstance().getAdLib("nf_ad_lib");
        boolean result = false;
        if (adSimpleBase != null) {
            result = adSimpleBase.checkAD(adType, adInfo);
        }
        return result;
    }

    public static void closeAd(int adType) {
        AdSimpleBase adSimpleBase = SdkManager.getInstance().getAdLib("nf_ad_lib");
        if (adSimpleBase != null) {
            adSimpleBase.closeAd(adType);
        }
    }

    /**
     * Returns "" for an unknown subName or when no activity is set. The resolution is
     * width*height, e.g. 1080 by 2340 gives "1080*2340", and the Android version is the API level
     * as text, e.g. "33".
     */
    public static String customMethodGetString(String subName, String value) {
        if (mActivity != null) {
            switch (subName) {
                case "GetChannel":
                    return ChannelUtil.getChannel();
                case "GetLanguage": {
                    String language = LocaleUtil.getLanguage();
                    Log.d("jswrapper", language);
                    return language;
                }
                case "getCountryCode":
                    return LocaleUtil.getCountryCode();
                case "getMyDeviceId":
                    return DeviceIdProvider.getInstance().getDeviceId(mActivity);
                case "getScreenResolution": {
                    int height = ScreenUtil.getScreenHeight(mActivity);
                    int width = ScreenUtil.getScreenWidth(mActivity);
                    String support = width + "*" + height;
                    Log.d("jswrapper", support);
                    return support;
                }
                case "getAndroidVersion":
                    return String.valueOf(Build.VERSION.SDK_INT);
            }
        }
        return "";
    }

    /**
     * Created on the first call and reused after that; Init relies on this object already
     * existing.
     */
    public static JniService getInstance() {
        if (instance == null) {
            instance = new JniService();
        }
        return instance;
    }

    /**
     * Returns 0, leaving the file as it is, when it cannot be decoded. Otherwise returns 1 when the
     * PNG was written and 0 when opening or writing the file threw; the gallery insert and the scan
     * broadcast run either way.
     */
    private static int invokeSaveToLocal(String pathToSave) {
        Log.d("save", pathToSave);
        // Starts at 1 and drops to 0 only when opening or writing the file throws.
        int SAVE_PIC_FLAG = 1;
        Bitmap img = mydecode(pathToSave);
        if (img == null) {
            return 0;
        }
        String displayPicName = pathToSave.substring(0, pathToSave.length() - 1);
        if (displayPicName == null || displayPicName.length() <= 0) {
            displayPicName = "diffImg";
        }
        // The decoded bitmap is written back to the same path, so a file carrying the marker is
        // replaced by its plain PNG form. PNG is lossless, so the quality value of 100 has no
        // effect.
        File file = new File(pathToSave);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            img.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            Log.d("saved", pathToSave);
        } catch (FileNotFoundException e) {
            Log.d("save e 1", e.toString());
            SAVE_PIC_FLAG = 0;
            e.printStackTrace();
        } catch (IOException e) {
            Log.d("save e 2", e.toString());
            SAVE_PIC_FLAG = 0;
            e.printStackTrace();
        }
        try {
            // A FileNotFoundException from the gallery insert is only printed and does not change
            // the returned flag.
            MediaStore.Images.Media.insertImage(Cocos2dxActivity.getContext().getApplicationContext()
                            .getContentResolver(), file.getAbsolutePath(),
                    displayPicName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // Asks the media scanner to index the file so it appears in gallery apps.
        Cocos2dxActivity.getContext().getApplicationContext().sendBroadcast(new Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(file.getAbsolutePath())));

        return SAVE_PIC_FLAG;
    }

    /**
     * Reads the whole file into memory, sized by available(). Any exception, including a missing
     * file, ends in a null return.
     */
    private static Bitmap mydecode(String pathname) {
        final byte[] key = "6b6d559e-0088-43".getBytes();
        int keyLen = key.length;
        try {
            FileInputStream fis = null;
            fis = new FileInputStream(pathname);
            int bufLen = fis.available();
            byte[] buf = new byte[bufLen];
            fis.read(buf);
            fis.close();
            String imgName = new String(buf);
            // A file is treated as encoded when it starts with the marker text, read through the
            // default charset.
            if (imgName.startsWith("6b6d559e-0088-43")) {//如果是加密图片，解密
                // The marker bytes are dropped and the rest are XORed with the key, repeating it.
                // (i + keyLen) % keyLen equals i % keyLen. With a 16-byte key and a 1016-byte
                // file, 1000 bytes come out, and byte i is key[i % 16] ^ buf[i + 16].
                byte[] decoded = new byte[bufLen - keyLen];
                for (int i = 0; i < decoded.length; i++) {
                    decoded[i] = (byte) (key[(i + keyLen) % keyLen] ^ buf[i + keyLen]);
                }
                return BitmapFactory.decodeByteArray(decoded, 0, decoded.length);
            }
            // Files without the marker are decoded directly from the path; a file that is not an
            // image gives null.
            return BitmapFactory.decodeFile(pathname);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void showAd(int adType, String adInfo) {
        AdSimpleBase adSimpleBase = SdkManager.getInstance().getAdLib("nf_ad_lib");
        if (adSimpleBase != null) {
            Log.i("nf_admob_lib", "showAd: :::" + adType + ">>>> ::" + adInfo);
            adSimpleBase.showAd(adType, adInfo);
        }
    }

    /**
     * Returns 1 on every path. When checkStoragePermission returns true the image is saved at
     * once; otherwise the lambda receives a status, and only status 1 leads to a save. The reply
     * is callback plus two flags. The first is 1 only when saveImageToGallery returned true; the
     * second is 0 only when the status is not 1. For example, "cb7" with a successful save sends
     * "cb7##1##1".
     */
    public static int verifyStoragePermissions(String fileName, String callback) {
        if (ImageSaver.checkStoragePermission(mActivity, status -> {
            if (status == 1) {
                if (ImageSaver.saveImageToGallery(mActivity, fileName, "6b6d559e-0088-43")) {
                    JavaToJsService.getInstance().JniJavaToJs("PlatformMgr", "CollectImageCallBack", callback + "##1##1");
                } else {
                    JavaToJsService.getInstance().JniJavaToJs("PlatformMgr", "CollectImageCallBack", callback + "##0##1");
                }
            } else {
                JavaToJsService.getInstance().JniJavaToJs("PlatformMgr", "CollectImageCallBack", callback + "##0##0");
            }
        })) {
            if (ImageSaver.saveImageToGallery(mActivity, fileName, "6b6d559e-0088-43")) {
                JavaToJsService.getInstance().JniJavaToJs("PlatformMgr", "CollectImageCallBack", callback + "##1##1");
            } else {
                JavaToJsService.getInstance().JniJavaToJs("PlatformMgr", "CollectImageCallBack", callback + "##0##1");
            }

            return 1;
        } else {
            return 1;
        }
    }

    public static void hideSplash() {
        SdkManager.getHost().hideSplash();
    }

    /**
     * Called from BaseAppActivity.onCreate on the object from getInstance, so instance is already
     * non-null when it is passed to setDelegate.
     */
    public void Init(final BaseAppActivity activity) {
        mActivity = activity;
        setDelegate(instance, activity);
        mActivity = activity;
    }

    /**
     * Passes the call to the activity's InitSdk hook and ignores versionCode; it does nothing
     * before Init.
     */
    @Override
    public void InitSdk(int versionCode) {
        if (null != mActivity) {
            mActivity.InitSdk();
        }
    }

    /**
     * Queued onto the GL thread with runOnGLThread instead of running on the caller's thread. For
     * fun "onPay" and data "a`b", the evaluated text is PlatformMgr.onPay(`a\`b`);. Null data is
     * formatted by %s as the literal null.
     */
    public void JniJavaToJs(String fun, String data) {
        if (mActivity != null) {
            mActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    // Escape the data so it stays inside the JS template literal.
                    String escaped = data == null ? null
                            : data.replace("\\", "\\\\").replace("`", "\\`").replace("$", "\\$");
                    // Backslashes are escaped first; if "$" became "\$" first, the backslash pass
                    // would turn it into "\\$" and break the literal.
                    String remoteMsg = String.format("PlatformMgr.%s(`%s`);", fun, escaped);
                    Log.d("RemoteMsg", remoteMsg);
                    Cocos2dxJavascriptJavaBridge.evalString(remoteMsg);
                }
            });
        } else {
            Logger.logError("JniService", new Exception("JniJavaToJs this.appActivity is null"));
        }
    }

    //CheckStoragePermissions,CollectImage
    public static int CheckStoragePermissions() {
        return 1;
    }

    /**
     * Returns whatever verifyStoragePermissions returns, which is 1; the real outcome reaches the
     * script through the CollectImageCallBack reply.
     */
    public static int CollectImage(String fileName, String callback) {
        return verifyStoragePermissions(fileName, callback);
    }
}
