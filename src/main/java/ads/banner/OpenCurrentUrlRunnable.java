package ads.banner;

import app.ad.support.MarketLauncher;

import ads.banner.BannerView.BannerSlot;

public class OpenCurrentUrlRunnable implements Runnable {
    public final BannerSlot holder;

    public OpenCurrentUrlRunnable(BannerSlot slot) {
        this.holder = slot;
    }

    /**
     * On any failure, including a null pdAd, clicked is reset to false.
     */
    public void run() {
        try {
            MarketLauncher.openUrl(holder.getContext(), false, holder.bannerView.pdAd.landingUrl);
        } catch (Exception ignored) {
            holder.bannerView.clicked = false;
        }
    }
}
