/*
 * Handles a tap on a banner slot by queuing a ClickHolder through RequestThrottle.runThrottled.
 * ClickHolder reads the slot's bannerView. When useLinkListener is set, it hands linkTag and a
 * bridge URL built from the view's context to the link listener. Otherwise it starts a thread
 * running OpenBrowserRunnable, which gets back to the slot through clickListener.
 */
package ads.banner;

import android.view.View;

import java.util.concurrent.Callable;

import ad.request.OptBridge;
import ads.banner.BannerView.BannerSlot;
import ads.core.RequestThrottle;

public class AdClickListener implements View.OnClickListener {
    public final BannerSlot holder;
    public final BannerView adView;

    public AdClickListener(BannerSlot slot, BannerView view) {
        this.holder = slot;
        this.adView = view;
    }

    @Override
    public void onClick(View v) {
        RequestThrottle.runThrottled(new ClickHolder());
    }

    // Click task; the browser runnable reaches the slot through it
    public class ClickHolder implements Callable<Boolean> {
        /**
         * Outer-instance reference that lets OpenBrowserRunnable follow clickListener.holder to
         * the slot and its bannerView.
         */
        public final AdClickListener clickListener = AdClickListener.this;

        @Override
        public Boolean call() throws Exception {
            BannerView b = holder.bannerView;
            // If useLinkListener is set but no listener is registered, the click is dropped and no
            // browser is opened.
            if (b.useLinkListener) {
                if (b.getAdLinkListener() != null) {
                    holder.bannerView.getAdLinkListener().onClickUrl(
                            holder.bannerView.linkTag,
                            OptBridge.buildBridgeUrl(holder.bannerView.context)
                    );
                }
            } else {
                // call() returns true as soon as the thread starts, without waiting for the
                // browser to open.
                new Thread(new OpenBrowserRunnable(this)).start();
            }
            return true;
        }
    }
}
