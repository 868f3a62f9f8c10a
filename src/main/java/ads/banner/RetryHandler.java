/*
 * Every message to this handler starts a new banner load through BannerView.loadAd, so sending a
 * delayed message schedules a later reload.
 */
package ads.banner;

import android.os.Handler;
import android.os.Message;

public class RetryHandler extends Handler {
    public final BannerView adView;

    public RetryHandler(BannerView view) {
        this.adView = view;
    }

    public void dispatchMessage(Message msg) {
        BannerView.loadAd(adView);
        super.dispatchMessage(msg);
    }
}
