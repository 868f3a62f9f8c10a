/*
 * A tracker start listener that ignores the reported result and asks the banner to load the ad's
 * cached image. The image name comes from the ad, the media type is read from the view when the
 * callback fires, and the image type is fixed when the listener is built.
 */
package ads.banner;

import app.ad.data.BannerAd;
import app.cylalix.tracker.OmAdTracker;

public class CachedImageStartListener implements OmAdTracker.StartListener {

    public final BannerView adView;
    public final BannerAd adData;
    public final int type;

    public CachedImageStartListener(BannerView view, BannerAd data, int type) {
        adView = view;
        adData = data;
        this.type = type;
    }

    /**
     * The code is ignored; the image loads whatever result the tracker reports.
     */
    @Override
    public void onResult(int code) {
        adView.loadCachedImage(adData.imgName, adView.getMedia_type(), type);
    }
}
