/*
 * Mirrors the banner base for full-screen ads. load turns AdData into local and server extras maps
 * and calls the loadInterstitial hook with a fresh CustomEventInterstitialListener, while show
 * delegates to showInterstitial. Subclasses override both hooks, and loading must finish before
 * showInterstitial has anything to display. The listener forwards load results to mLoadListener,
 * and shown, impression, click and dismiss events to mInteractionListener, ignoring any event
 * whose target is null.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;

import com.mopub.common.LifecycleListener;

import java.util.HashMap;
import java.util.Map;

public class CustomEventInterstitial extends BaseAd {

    /**
     * Empty hook; a subclass starts its request here and reports the result through the given
     * listener.
     */
    public void loadInterstitial(
            @NonNull final Context context,
            @NonNull final CustomEventInterstitialListener customEventInterstitialListener,
            @NonNull final Map<String, Object> localExtras,
            @NonNull final Map<String, String> serverExtras) {
    }

    @Override
    public String getAdNetworkId() {
        return null;
    }

    @Override
    public LifecycleListener getLifecycleListener() {
        return null;
    }

    @Override
    public void onInvalidate() {
    }

    @Override
    public boolean checkAndInitializeSdk(
            @NonNull Activity launcherActivity,
            @NonNull AdData extrasAreValid) throws Exception {
        return false;
    }

    @Override
    public void show() {
        // show only forwards, so all display behaviour lives in the showInterstitial override.
        showInterstitial();
    }

    public void showInterstitial() {
    }

    @Override
    public void load(@NonNull Context context, @NonNull AdData adData) throws Exception {
        // Cleared before anything else in load. With it off, the impression is reported explicitly
        // by onInterstitialShown through onAdImpression.
        mAutomaticImpressionAndClickTracking = false;
        // loading custom HashMap
        Map<String, Object> yourLocalExtras;
        yourLocalExtras = new HashMap<String, Object>();
        Map<String, String> yourServerExtras = adData.getExtras();

        // COMMENT : default local extras if external ad unit id is null
        try {
            if (adData.getAdUnit() != null) {
                yourLocalExtras.put("mopub-intent-ad-report", "ad_unit_id : " + adData.getAdUnit());
                yourLocalExtras.put("com_mopub_ad_unit_id", adData.getAdUnit());
            } else if (adData.getExtras().containsKey("clickthrough-url")){
                String url = adData.getExtras().get("clickthrough-url");
                if (url != null && url.matches("^https?://.*$")) {
                    final Uri uri = Uri.parse(url);
                    final String id = uri.getQueryParameter("id");
                    if (id != null) {
                        yourLocalExtras.put("mopub-intent-ad-report", "ad_unit_id : " + id);
                        yourLocalExtras.put("com_mopub_ad_unit_id", id);
                    }
                }
            }
            // COMMENT : if needed, put width and height information
            if (adData.getAdWidth() != null) {
                yourLocalExtras.put("com_mopub_ad_width", adData.getAdWidth());
            }
            if (adData.getAdHeight() != null) {
                yourLocalExtras.put("com_mopub_ad_height", adData.getAdHeight());
            }
        } catch (Exception ignore) {
            // A failure while building extras is swallowed, and the load still proceeds with the
            // partial map.
            Log.getStackTraceString(ignore);
        }

        loadInterstitial(context, new CustomEventInterstitialListener(), yourLocalExtras, yourServerExtras);
    }

    public class CustomEventInterstitialListener {

        public void onInterstitialLoaded() {
            if (mLoadListener != null) mLoadListener.onAdLoaded();
        }

        /**
         * Shown and impression are reported together in that order, so each call yields one
         * impression event.
         */
        public void onInterstitialShown() {
            if (mInteractionListener != null) {
                mInteractionListener.onAdShown();
                mInteractionListener.onAdImpression();
            }
        }

        /**
         * Load failures go to the load listener; every other event goes to the interaction
         * listener.
         */
        public void onInterstitialFailed(MoPubErrorCode errorCode) {
            if (mLoadListener != null) mLoadListener.onAdLoadFailed(errorCode);
        }

        public void onInterstitialDismissed() {
            if (mInteractionListener != null) mInteractionListener.onAdDismissed();
        }

        public void onInterstitialClicked() {
            if (mInteractionListener != null) mInteractionListener.onAdClicked();
        }

    }
}
