/*
 * The banner's WebView, passed to TorbebexBannerAdView.setLayer when created; the bannerView
 * argument is not stored.
 */
package app.ad.web;

import android.content.Context;

import com.torbebex.ad.TorbebexBannerAdView;

public class BannerWebView extends SizedWebView {
    public BannerWebView(TorbebexBannerAdView bannerView, Context context) {
        super(context);
        TorbebexBannerAdView.setLayer(this);
    }
}
