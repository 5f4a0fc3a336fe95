package analytics.solberen.com.analytics.Utils;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * One background thread for the analytics file work; tasks run one at a time in the order posted.
 */
public class AsyncHandler {

    private static Handler handler;

    private static synchronized Handler getHandler() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("AnalyticsAsyncHandler");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }

    public static void post(Runnable runnable) {
        getHandler().post(runnable);
    }
}
