package com.nf.singular;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import listener.DeepLinkListener;
import model.DeepLinkInfo;
import sdk.SdkManager;
import singular.SingularService;

/**
 * Attribution: registers the tracking library and hands the link that opened the app to the
 * listener (an empty one when there is none), later on the main looper.
 */
public class SingularMgr {
    public static void init(Activity activity, DeepLinkListener listener) {
        SdkManager.getServiceRegistry().register("nf_singular_lib", new SingularService());
        Uri data = activity.getIntent() == null ? null : activity.getIntent().getData();
        DeepLinkInfo info = new DeepLinkInfo(data == null ? "" : data.toString());
        new Handler(Looper.getMainLooper()).post(() -> listener.onDeepLink(info));
    }
}
