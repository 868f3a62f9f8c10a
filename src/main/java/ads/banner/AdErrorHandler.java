/*
 * Every message sent here, whatever it holds, reports code -200 on the banner through
 * BannerView.fail before normal dispatch continues.
 */
package ads.banner;

import android.os.Handler;
import android.os.Message;

public class AdErrorHandler extends Handler {
	public final BannerView adView;

	public AdErrorHandler(BannerView view) {
		this.adView = view;
	}

	public void dispatchMessage(Message msg) {
		BannerView.fail(adView, -200);
		super.dispatchMessage(msg);
	}
}
