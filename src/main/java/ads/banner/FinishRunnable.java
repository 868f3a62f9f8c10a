/*
 * Wraps BannerView.handleAdResponse as a Runnable so it can be posted to a handler or run on a
 * chosen thread.
 */
package ads.banner;

public class FinishRunnable implements Runnable {
    public final BannerView adView;

    public FinishRunnable(BannerView view) {
        this.adView = view;
    }

    public void run() {
        adView.handleAdResponse();
    }
}
