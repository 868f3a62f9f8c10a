/*
 * Runs MarketLauncher.openUrl for the URL clicked in the interstitial. A false return and an
 * exception are treated alike: both clear clickedFlag. The flag therefore stays set only after a
 * successful open.
 */
package ads.banner;

import app.ad.support.MarketLauncher;

/**
 * Opens the URL clicked in the interstitial's WebView. This runs on its own thread.
 */
public class ClickCallRunnable implements Runnable {
    public final InterstitialWebViewClient.ClickTask holder;

    public ClickCallRunnable(InterstitialWebViewClient.ClickTask clickTask) {
        this.holder = clickTask;
    }

    /**
     * If the URL cannot be opened, clickedFlag is cleared so a later click can try again.
     */
    public void run() {
        try {
            if (!MarketLauncher.openUrl(holder.client.interstitial, false, holder.targetUrl)) {
                holder.client.interstitial.clickedFlag = false;
            }
        } catch (Exception ignored) {
            holder.client.interstitial.clickedFlag = false;
        }
    }
}
