/*
 * Reads key and value pairs from an XML resource into a ConfigData and posts the result to the
 * listener on the main looper, so the callback never runs inside init. It also keeps the
 * FirebaseAnalytics instance that getAnalytics returns, which is null before init.
 */
package config;

import android.app.Activity;
import android.content.res.XmlResourceParser;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

import listener.ConfigListener;
import model.ConfigData;
import model.ConfigResult;

/**
 * The remote config. There is no config server here: the values are the defaults of the XML
 * resource (a defaultsMap), handed to the listener later on the main looper, as a fetch would.
 */
public class RemoteConfig {
    private static FirebaseAnalytics analytics;

    public static void init(Activity activity, int defaultsResId, ConfigListener listener) {
        analytics = FirebaseAnalytics.getInstance(activity);
        ConfigData data = new ConfigData();
        try (XmlResourceParser parser = activity.getResources().getXml(defaultsResId)) {
            String tag = null;
            String key = null;
            // Remembers the open tag. Text under key sets the pending key, and text under value is
            // stored under the latest key, so <key>a</key><value>1</value> gives a=1.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.TEXT && "key".equals(tag)) {
                    key = parser.getText().trim();
                } else if (event == XmlPullParser.TEXT && "value".equals(tag)) {
                    data.values.put(key, parser.getText().trim());
                } else if (event == XmlPullParser.END_TAG) {
                    // Clearing the tag keeps whitespace between elements from being read as a key
                    // or value.
                    tag = null;
                }
            }
        } catch (XmlPullParserException | IOException e) {
            Log.e("RemoteConfig", "defaults: " + e);
        }
        // Posted even after a parse error, with the pairs read before it.
        new Handler(Looper.getMainLooper()).post(() -> listener.onConfigResult(new ConfigResult<>(data)));
    }

    public static FirebaseAnalytics getAnalytics() {
        return analytics;
    }
}
