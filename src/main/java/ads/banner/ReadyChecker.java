/*
 * Asks AdIdManager for the limit flag and sends message 0 to the player's readyHandler only when
 * it is exactly "1"; null or any other value sends nothing.
 */
package ads.banner;

import ads.tracking.AdIdManager;

public class ReadyChecker implements Runnable {

    public final VideoAdPlayer adView;

    public ReadyChecker(VideoAdPlayer view) {
        adView = view;
    }

    @Override
    public void run() {
        String flag = AdIdManager.getInstance().getLimitFlag(adView.context);
        if ("1".equals(flag)) {
            adView.readyHandler.sendEmptyMessage(0);
        }
    }
}
