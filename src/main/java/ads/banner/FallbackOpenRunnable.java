/*
 * Opens a web-slot click target through MarketLauncher, reaching the context through
 * ClickTask.outerTask.webSlot. On any exception, it first stops the banner with BannerView.stop
 * and then reports code -900 through notifyFailure.
 */
package ads.banner;

import ads.banner.BannerView.WebBannerSlot.SlotWebViewClient;
import app.ad.support.MarketLauncher;

public class FallbackOpenRunnable implements Runnable {

	public final SlotWebViewClient.ClickTask holder;

	public FallbackOpenRunnable(SlotWebViewClient.ClickTask clickHolder) {
		this.holder = clickHolder;
	}

	public void run() {
		try {
			MarketLauncher.openUrl(holder.outerTask.webSlot.getContext(), false, holder.targetUrl);
		} catch (Exception ignored) {
			BannerView.stop(holder.outerTask.webSlot.bannerView);
			holder.outerTask.webSlot.bannerView.notifyFailure(-900);
		}
	}
}
