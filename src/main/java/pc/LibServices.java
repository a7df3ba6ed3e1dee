package pc;

import android.os.Handler;
import android.os.Looper;

import com.nf.ad.AdInfo;

import sdk.SdkManager;

/**
 * The ad library's access to the registry of libraries, the analytics and the main thread.
 */
public final class LibServices {
    private static final Registry registry = new Registry();
    private static final MainThread mainThread = new MainThread();

    /** What receives ad revenue; registered as nf_statistic_lib. */
    public interface Analytics {
        void onAdRevenue(AdInfo adInfo);
    }

    public static Registry registry() {
        return registry;
    }

    /** The analytics, or null until they are registered. */
    public static Analytics analytics() {
        return (Analytics) SdkManager.getServiceRegistry().getService("nf_statistic_lib");
    }

    public static MainThread mainThread() {
        return mainThread;
    }

    /** The libraries by name. */
    public static class Registry {
        public void register(String name, Object service) {
            SdkManager.getServiceRegistry().register(name, service);
        }

        public Object getService(String name) {
            return SdkManager.getServiceRegistry().getService(name);
        }
    }

    /** run runs a task on the main thread, at once when called there; post posts it. */
    public static class MainThread {
        private final Handler handler = new Handler(Looper.getMainLooper());

        public void run(Runnable task) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                task.run();
            } else {
                handler.post(task);
            }
        }

        public void post(Runnable task) {
            handler.post(task);
        }
    }
}
