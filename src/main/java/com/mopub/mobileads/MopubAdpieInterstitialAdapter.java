/*
 * Interstitial adapter over the AdPie SDK. loadInterstitial checks for the "mId" and "sId" server
 * extras, initializes the SDK once with mId, then creates and loads an InterstitialAd for slot
 * sId. Load, failure, click and dismiss events are relayed through the base listener.
 * showInterstitial later displays the loaded ad and reports it as shown, and onInvalidate releases
 * nothing.
 */
package com.mopub.mobileads;

import android.content.Context;

import com.gomfactory.adpie.sdk.AdPieSDK;
import com.gomfactory.adpie.sdk.InterstitialAd;

import java.util.Map;

public class MopubAdpieInterstitialAdapter extends CustomEventInterstitial {
    public CustomEventInterstitialListener mInterstitialListener;
    public InterstitialAd interstitialAd;

    @Override
    public void loadInterstitial(Context context, final CustomEventInterstitialListener interstitialListener, Map<String, Object> localExtras, Map<String, String> serverExtras) {
        mInterstitialListener = interstitialListener;

        try {
            // Missing ids fail with NETWORK_NO_FILL. This adapter has no time-based request limit.
            if (!(serverExtras.containsKey("mId") && serverExtras.containsKey("sId"))) {
                mInterstitialListener.onInterstitialFailed(MoPubErrorCode.NETWORK_NO_FILL);
                return;
            }

            String mId = serverExtras.get("mId");
            String sId = serverExtras.get("sId");

            if (!AdPieSDK.getInstance().isInitialized()) {
                AdPieSDK.getInstance().initialize(context.getApplicationContext(), mId);
            }

            interstitialAd = new InterstitialAd(context, sId);
            interstitialAd.setAdListener(new InterstitialAd.InterstitialAdListener() {
                public void onAdLoaded() {
                    mInterstitialListener.onInterstitialLoaded();
                }

                // Left empty because the shown event is reported by showInterstitial, so it is not
                // reported twice.
                public void onAdShown() {
                }

                public void onAdFailedToLoad(int errorCode) {
                    // Every SDK error code becomes NETWORK_NO_FILL.
                    mInterstitialListener.onInterstitialFailed(MoPubErrorCode.NETWORK_NO_FILL);
                }

                public void onAdClicked() {
                    mInterstitialListener.onInterstitialClicked();
                }

                public void onAdDismissed() {
                    mInterstitialListener.onInterstitialDismissed();
                }
            });
            interstitialAd.load();
        } catch (Exception e) {
            mInterstitialListener.onInterstitialFailed(MoPubErrorCode.NETWORK_NO_FILL);
        }
    }

    @Override
    public void showInterstitial() {
        // Requires a prior loadInterstitial, since interstitialAd is only assigned there. Nothing
        // is shown or reported until the SDK says the ad is loaded.
        if (interstitialAd.isLoaded()) {
            try {
                interstitialAd.show();
            } catch (Exception e) {
            }
            // Runs after the show attempt even when show threw, giving one shown event and one
            // impression per loaded show.
            mInterstitialListener.onInterstitialShown();
        }
    }

    @Override
    public void onInvalidate() {
    }
}
