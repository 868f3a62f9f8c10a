/*
 * Adapts the BaseAd load contract to a banner-style hook. load builds a map of local extras from
 * the AdData, takes the server extras straight from it, and passes both to loadBanner together
 * with a new CustomEventBannerListener. Subclasses override loadBanner to start their request and
 * report back through that listener. Its onBannerLoaded stores the view in mBannerView so
 * getAdView can return it. The listener forwards events to mLoadListener and mInteractionListener,
 * both inherited from BaseAd, and drops any event whose target listener is null.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import com.mopub.common.LifecycleListener;

import java.util.HashMap;
import java.util.Map;

public class CustomEventBanner extends BaseAd {

    /**
     * Set only by CustomEventBannerListener.onBannerLoaded, so getAdView returns null until a load
     * has succeeded.
     */
    public View mBannerView = null;

    @Override
    public View getAdView() {
        return mBannerView;
    }

    /**
     * Empty hook for subclasses. load calls it once per load with a fresh listener, and a subclass
     * ends each request by calling one of that listener's success or failure methods.
     */
    public void loadBanner(
            @NonNull final Context context,
            @NonNull final CustomEventBannerListener customEventBannerListener,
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
        // Returns false, so this base class reports no SDK initialization of its own.
        return false;
    }

    @Override
    public void load(@NonNull Context context, @NonNull AdData adData) throws Exception {

        // loading custom HashMap
        Map<String, Object> yourLocalExtras;
        yourLocalExtras = new HashMap<String, Object>();
        // The server extras map is handed on as the same object, and adapters read their
        // identifiers from it.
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
            // Any exception while filling the map is swallowed, and loading continues with
            // whatever entries were added before the failure.
            Log.getStackTraceString(ignore);
        }

        // A new listener is made per load, but every listener writes to the same mBannerView and
        // forwards to the same inherited listeners.
        loadBanner(context, new CustomEventBannerListener(), yourLocalExtras, yourServerExtras);
    }

    // This class is for allowing you to easily forward the callbacks produced by the third-party SDK you are
    // implementing this custom event in. Check out the methods defined below and make sure
    // they are called at appropriate times in our code.
    public class CustomEventBannerListener {
        public CustomEventBannerListener() {
        }

        /**
         * The view is stored before notifying, so getAdView already returns it when onAdLoaded
         * runs. If mLoadListener is null, the view is not stored at all.
         */
        public void onBannerLoaded(@NonNull View bannerView) {
            if (mLoadListener != null) {
                mBannerView = bannerView;
                mLoadListener.onAdLoaded();
            }
        }

        public void onBannerFailed(@NonNull MoPubErrorCode errorCode) {
            if (mLoadListener != null) {
                mLoadListener.onAdLoadFailed(errorCode);
            }
        }

        /**
         * Clicks go to the interaction listener, not to the load listener.
         */
        public void onBannerClicked() {
            if (mInteractionListener != null) {
                mInteractionListener.onAdClicked();
            }
        }
    }
}
