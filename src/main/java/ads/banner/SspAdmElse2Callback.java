package ads.banner;

import app.ad.data.PdAd;

/**
 * Exposure goes through sendPdImpression with this variant's log label; clicks open the ad;
 * other sources are ignored.
 */
public class SspAdmElse2Callback implements BannerView.ClickListener {

    public final BannerView adView;
    public final PdAd adData;

    public SspAdmElse2Callback(BannerView view, PdAd data) {
        adView = view;
        adData = data;
    }

    @Override
    public void onAction(BannerView.ClickSource source) {
        if (source == BannerView.ClickSource.VIEW) {
            BannerView.sendPdImpression(adView, adData, "TYPE_SSP_ADM ELSE 2 ssp imp");
        } else if (source == BannerView.ClickSource.CLICK) {
            BannerView.sendPdClick(adView, adData);
        }
    }
}
