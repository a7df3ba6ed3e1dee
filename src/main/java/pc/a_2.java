package pc;

import android.os.Handler;
import android.os.Looper;

import com.nf.ad.AdInfo;

import sdk.SdkManager;

/**
 * The ad library's access to the registry of libraries, the analytics and the main thread.
 */
public final class a_2 {
    private static final Registry registry = new Registry();
    private static final MainThread mainThread = new MainThread();

    /** What receives ad revenue; registered as nf_statistic_lib. */
    public interface Analytics {
        void i(AdInfo adInfo);
    }

    public static Registry c() {
        return registry;
    }

    /** The analytics, or null until they are registered. */
    public static Analytics f() {
        return (Analytics) SdkManager.getServiceRegistry().getService("nf_statistic_lib");
    }

    public static MainThread i() {
        return mainThread;
    }

    /** The libraries by name: a registers, f looks up. */
    public static class Registry {
        public void a(String name, Object service) {
            SdkManager.getServiceRegistry().register(name, service);
        }

        public Object f(String name) {
            return SdkManager.getServiceRegistry().getService(name);
        }
    }

    /** a runs a task on the main thread, at once when called there; c posts it. */
    public static class MainThread {
        private final Handler handler = new Handler(Looper.getMainLooper());

        public void a(Runnable task) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                task.run();
            } else {
                handler.post(task);
            }
        }

        public void c(Runnable task) {
            handler.post(task);
        }
    }
}
