/*
 * Resolves the context's cache directory to its canonical path on a worker thread. It sends that
 * path as msg.obj to InitCallback, which writes it into the banner.
 */
package ads.banner;

import android.content.Context;
import android.os.Message;

/**
 * Finds the folder under which the banner caches its images and hands its canonical path to the
 * callback. Resolving a canonical path touches the file system, so this runs on its own thread.
 */
public class InitTask implements Runnable {
    public final BannerView adView;
    public final Context context;
    public final InitCallback callback;

    public InitTask(BannerView view, Context context, InitCallback callback) {
        this.adView = view;
        this.context = context;
        this.callback = callback;
    }

    /**
     * On failure nothing is sent and canonicalPath keeps its empty default.
     */
    public void run() {
        try {
            Message msg = new Message();
            msg.obj = context.getCacheDir().getCanonicalPath();
            // The path is queued to the callback's thread rather than written into the view from
            // this worker thread.
            callback.sendMessage(msg);
        } catch (Exception ignored) {
        }
    }
}
