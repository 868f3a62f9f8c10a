/*
 * Opens the click URL from BannerView.clickUrlOf(bannerView, 1) through MarketLauncher. If
 * anything throws, the error is swallowed and the banner's clicked flag is reset to false.
 */
package ads.banner;

import app.ad.support.MarketLauncher;

import ads.banner.BannerView.BannerSlot;

public class ExternalOpenRunnable implements Runnable {
    public final BannerSlot holder;

    public ExternalOpenRunnable(BannerSlot slot) {
        this.holder = slot;
    }

    public void run() {
        try {
            MarketLauncher.openUrl(holder.getContext(), false,
                    BannerView.clickUrlOf(holder.bannerView, 1));
        } catch (Exception ignored) {
            holder.bannerView.clicked = false;
        }
    }
}
