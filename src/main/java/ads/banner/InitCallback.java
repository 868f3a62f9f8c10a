/*
 * Receives the cache folder's canonical path from InitTask and stores it in the banner's
 * canonicalPath. The field is therefore written only on this handler's thread, never on the
 * worker.
 */
package ads.banner;

import android.os.Handler;
import android.os.Message;

/**
 * Made on the thread that builds the view, so the path from InitTask is stored on that thread.
 */
public class InitCallback extends Handler {
    public final BannerView adView;

    public InitCallback(BannerView view) {
        this.adView = view;
    }

    /**
     * msg.obj must be the cache folder's path as a String.
     */
    public void dispatchMessage(Message msg) {
        adView.canonicalPath = (String) msg.obj;
        super.dispatchMessage(msg);
    }
}
