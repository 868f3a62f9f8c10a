package ads.core;

import android.os.Handler;

import java.util.concurrent.Callable;

/**
 * Simple class that throttles the amount of requests that can be made to perform an action.
 */
public class RequestThrottle {

    private static final long RESET_DELAY_MS = 3000;
    public static boolean enabled = true;
    /**
     * Created when the class loads, so it posts to the looper of the thread that first uses this
     * class.
     */
    public static Handler handler = new Handler();

    /**
     * Runs a callable assuming that the throttle is enabled.
     * @param callable Callable to be run.
     */
    public static void runThrottled(Callable<Boolean> callable) {
        // The callable runs only while enabled; its result is ignored and exceptions are
        // discarded.
        if (enabled) {
            try {
                callable.call();
            } catch (Exception ex) {
                ex.getMessage();
            }
        }
        // Any call made while enabled closes the throttle for RESET_DELAY_MS (3000 ms); calls in
        // that window are dropped.
        if (enabled) {
            enabled = false;
            handler.postDelayed(resetRunnable, RESET_DELAY_MS);
        }
    }

    public static Runnable resetRunnable = new Runnable() {
        @Override
        public void run() {
            enabled = true;
        }
    };
}
