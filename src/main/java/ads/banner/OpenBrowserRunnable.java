/*
 * Opens the bridge URL built from the banner view's context through MarketLauncher. It uses the
 * slot's own context, reached through ClickHolder.clickListener.holder. It runs on the thread that
 * ClickHolder starts.
 */
package ads.banner;

import android.content.Context;

import ad.request.OptBridge;
import app.ad.support.MarketLauncher;

public class OpenBrowserRunnable implements Runnable {

    public final AdClickListener.ClickHolder holder;

    public OpenBrowserRunnable(AdClickListener.ClickHolder clickHolder) {
        this.holder = clickHolder;
    }

    public void run() {
        Context ctx = holder.clickListener.holder.getContext();
        MarketLauncher.openUrl(ctx, false,
                OptBridge.buildBridgeUrl(holder.clickListener.holder.bannerView.context));
    }
}
