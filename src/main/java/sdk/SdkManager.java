/*
 * Gathers the helpers that the game's libraries share into one lazily made instance, so every
 * static getter returns parts of the same object. Libraries register under a name, and those that
 * are pay services receive the activity's handler messages. Timers and other callers reach that
 * handler through the activity that SdkHelper.init sets. Config is read from assets on first use,
 * and analytics events go to each registered receiver.
 */
package sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.nf.util.NFBundle;
import com.wogame.base.GameBaseActivity;

import org.cocos2dx.lib.Cocos2dxActivity;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import analytics.AnalyticsPlatform;
import json.JsonData;
import json.JsonTool;
import paybase.BasePayService;

/**
 * The services that the game's libraries share: the app's config, the activity's messages, a task
 * runner, the registry of libraries by name, the analytics events and the purchase tracker.
 */
public class SdkManager {
    static final String TAG = "SdkManager";
    private static SdkManager instance;
    private final ConfigManager configManager = new ConfigManager();
    private final ActivityHelper activityHelper = new ActivityHelper();
    private final TaskRunner taskRunner = new TaskRunner();
    private final ServiceRegistry serviceRegistry = new ServiceRegistry();
    private final EventManager eventManager = new EventManager();
    private final PurchaseTracker purchaseTracker = new PurchaseTracker();

    private static SdkManager get() {
        if (instance == null) {
            instance = new SdkManager();
        }
        return instance;
    }

    public static ConfigManager getConfigManager() {
        return get().configManager;
    }

    public static ActivityHelper getActivityHelper() {
        return get().activityHelper;
    }

    public static TaskRunner getTaskRunner() {
        return get().taskRunner;
    }

    public static ServiceRegistry getServiceRegistry() {
        return get().serviceRegistry;
    }

    public static EventManager getEventManager() {
        return get().eventManager;
    }

    public static PurchaseTracker getPurchaseTracker() {
        return get().purchaseTracker;
    }

    /**
     * The app's config, the asset config.json, read on first use.
     */
    public static class ConfigManager {
        /**
         * Stays null until a read succeeds. A failed read or a null context leaves it null, so the
         * next call tries again.
         */
        private JsonData config;

        public JsonData getConfig() {
            Context context = Cocos2dxActivity.getContext();
            if (config == null && context != null) {
                try (InputStream in = context.getAssets().open("config.json")) {
                    // The buffer is sized from available(). Math.max turns a read of -1 into empty
                    // text. Any text that is not a JSON object makes JsonTool.parse throw a
                    // RuntimeException, which is caught and logged below.
                    byte[] bytes = new byte[in.available()];
                    int read = in.read(bytes);
                    config = JsonTool.parse(new String(bytes, 0, Math.max(read, 0), StandardCharsets.UTF_8));
                } catch (IOException | RuntimeException e) {
                    Log.e(TAG, "config.json: " + e);
                }
            }
            return config;
        }
    }

    /**
     * Sends messages to the activity's handler, whose myHandleMessage hands them on to the
     * registered services.
     */
    public static class ActivityHelper {
        private Activity activity;

        /**
         * Package-private; SdkHelper.init sets it. Until then every message is dropped with a
         * warning.
         */
        void setActivity(Activity activity) {
            this.activity = activity;
        }

        public void sendMessageDelayed(Message msg, long delayMillis) {
            // Only a GameBaseActivity supplies the handler used here. With any other activity, or
            // none, the message is dropped after its what is logged.
            if (activity instanceof GameBaseActivity) {
                ((GameBaseActivity) activity).getHandler().sendMessageDelayed(msg, delayMillis);
            } else {
                Log.w(TAG, "no activity for message " + msg.what);
            }
        }

        public void sendWhatDelayed(int what, Bundle data, long delayMillis) {
            // Message.obtain takes a pooled message. The bundle is attached only when given, so
            // TimerMgr's null leaves the message without data.
            Message msg = Message.obtain();
            msg.what = what;
            if (data != null) {
                msg.setData(data);
            }
            sendMessageDelayed(msg, delayMillis);
        }

        /**
         * Whether an interstitial may show when the game comes back from the background.
         */
        public void setBackgroundAdEnabled(boolean enabled) {
            Log.i(TAG, "background ads " + (enabled ? "enabled" : "disabled"));
        }
    }

    /**
     * Runs tasks later on the main looper, off the caller's stack.
     */
    public static class TaskRunner {
        private final Handler handler = new Handler(Looper.getMainLooper());

        /**
         * Always posts, even from the main thread, so the task runs after the current work returns
         * rather than inside it.
         */
        public void run(Runnable task) {
            handler.post(task);
        }
    }

    /**
     * The libraries by name.
     */
    public static class ServiceRegistry {
        /**
         * Insertion-ordered, so dispatch visits services in the order they first registered.
         * Registering a name again replaces its service but keeps its place.
         */
        private final Map<String, Object> services = new LinkedHashMap<>();

        public void register(String name, Object service) {
            services.put(name, service);
        }

        public Object getService(String name) {
            return services.get(name);
        }

        /**
         * Hands an activity message to each registered pay service.
         */
        public void dispatch(Message msg) {
            // Iterates a copy, so a service that registers another from inside myHandleMessage
            // does not disturb the loop. Services that are not a BasePayService never see
            // messages.
            for (Object service : new ArrayList<>(services.values())) {
                if (service instanceof BasePayService) {
                    ((BasePayService) service).myHandleMessage(msg);
                }
            }
        }
    }

    /**
     * Hands analytics events to the receivers that registered.
     */
    public static class EventManager {
        public interface Receiver {
            void onEvent(AnalyticsPlatform platform, String method, String event, Bundle data);
        }

        private final List<Receiver> receivers = new ArrayList<>();

        public void register(Receiver receiver) {
            // A receiver already present, compared by equals, is not added again, so it gets each
            // event once.
            if (!receivers.contains(receiver)) {
                receivers.add(receiver);
            }
        }

        public void dispatch(AnalyticsPlatform platform, String method, String event, NFBundle data) {
            // With no receivers the event is only logged.
            if (receivers.isEmpty()) {
                Log.i(TAG, "no receiver for " + platform + " " + event);
            }
            for (Receiver receiver : receivers) {
                receiver.onEvent(platform, method, event, data.getBundle());
            }
        }
    }

    public static class PurchaseTracker {
        public void onPurchased(String productId) {
            Log.i(TAG, "purchased " + productId);
        }
    }
}
