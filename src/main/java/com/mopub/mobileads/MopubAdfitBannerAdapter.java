/*
 * Banner adapter for the AdFit banner view. loadBanner reads the "appcode" server extra, creates a
 * BannerAdView with it as client id and starts a load. The view's listener translates load,
 * failure and click events into calls on the base class listener. onInvalidate detaches and
 * destroys the view created by the last load.
 */
package com.mopub.mobileads;

import android.content.Context;

import com.kakao.adfit.ads.AdListener;
import com.kakao.adfit.ads.ba.BannerAdView;
import com.mopub.common.util.Views;

import java.util.Map;

public class MopubAdfitBannerAdapter extends CustomEventBanner {
    
    public CustomEventBannerListener mBannerListener;
    public BannerAdView adView;

    @Override
    public void loadBanner(Context context, final CustomEventBannerListener bannerListener, Map<String, Object> localExtras, Map<String, String> serverExtras) {
        mBannerListener = bannerListener;

        // A missing "appcode" fails at once with ADAPTER_CONFIGURATION_ERROR, and no view is
        // created.
        boolean hasAppCode = serverExtras.get("appcode") != null;
        if (hasAppCode) {
            String appCode = serverExtras.get("appcode");
            adView = new BannerAdView(context);
            // The listener is attached before loadAd so that no callback from the load is missed.
            adView.setAdListener(new AdListener(){
                @Override
                public void onAdFailed(int errorCode) {
                    // Every SDK error code becomes NETWORK_NO_FILL; the numeric code is not passed
                    // on.
                    mBannerListener.onBannerFailed(MoPubErrorCode.NETWORK_NO_FILL);
                }

                @Override
                public void onAdLoaded() {
                    mBannerListener.onBannerLoaded(adView);
                }

                @Override
                public void onAdClicked() {
                    mBannerListener.onBannerClicked();
                }
            });
            adView.setClientId(appCode);
            adView.loadAd();
        }
        else {
            mBannerListener.onBannerFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
        }
    }

    // this method is used to release object created in loadBanner() method execution; you must release it here
    @Override
    public void onInvalidate() {
        if (adView != null) {
            // The view is removed from its parent before being destroyed. Clearing the field
            // afterwards makes a repeated call do nothing.
            Views.removeFromParent(adView);
            adView.destroy();
            adView = null;
        }
    }
}
