/*
 * Banner adapter over the AdPie SDK. loadBanner rate-limits requests across all instances with a
 * static timestamp and requires the "mId" and "sId" server extras. It alternates between "sId" and
 * an optional "sId1" slot id using a static counter, initializes the SDK once with mId, then
 * creates an AdPieBannerView and loads it. The view's listener maps SDK results onto the base
 * class listener, and every failure path, including thrown exceptions, ends in onBannerFailed.
 * onInvalidate detaches and destroys the view.
 */
package com.mopub.mobileads;

import android.content.Context;

import com.gomfactory.adpie.sdk.AdPieSDK;
import com.gomfactory.adpie.sdk.AdView;
import com.mopub.common.util.Views;

import java.util.Map;

public class MopubAdpieBannerAdapter extends CustomEventBanner {
    public CustomEventBannerListener mBannerListener;
    public AdPieBannerView adView;
    /**
     * Shared by every instance; holds the time of the last request that passed the one-second
     * gate.
     */
    public static long last_banner_request = 0L;
    /**
     * Shared count of requests that got past both checks; its parity chooses the slot id.
     */
    public static long viewCount = 0;

    /**
     * The attach and detach overrides are empty and do not call super, so AdView's own handling of
     * those events never runs for this view.
     */
    public class AdPieBannerView extends AdView {

        public AdPieBannerView(Context context) {
            super(context);
        }

        @Override
        public void onAttachedToWindow() {
        }

        @Override
        public void onDetachedFromWindow() {
        }
    }

    @Override
    public void loadBanner(Context context, final CustomEventBannerListener bannerListener, Map<String, Object> localExtras, Map<String, String> serverExtras) {
        mBannerListener = bannerListener;

        try {
            long current_time = System.currentTimeMillis();
            // Example: a request at 1,000,500 ms after one accepted at 1,000,000 ms is 500 ms
            // apart and fails with NETWORK_NO_FILL. Rejected requests do not move the timestamp,
            // so the window counts from the last accepted request.
            if (current_time - last_banner_request < 1000) {
                if (mBannerListener != null) {
                    mBannerListener.onBannerFailed(MoPubErrorCode.NETWORK_NO_FILL);
                }
                return;
            }
            // Recorded before the extras check, so a request that then fails for missing ids still
            // blocks requests for the next second.
            last_banner_request = current_time;

            if (!(serverExtras.containsKey("mId") && serverExtras.containsKey("sId"))) {
                if (mBannerListener != null) {
                    mBannerListener.onBannerFailed(MoPubErrorCode.NETWORK_NO_FILL);
                }
                return;
            }

            String mId = serverExtras.get("mId");
            String sId = serverExtras.get("sId");
            // Example: counts 0, 2 and 4 use "sId", while counts 1 and 3 use "sId1" if it is
            // present. The count advances even when "sId1" is absent.
            if (viewCount % 2 == 1 && serverExtras.containsKey("sId1")) {
                sId = serverExtras.get("sId1");
            }
            viewCount++;

            // The SDK is initialized with the application context only while it is uninitialized,
            // so an mId from a later request is not applied.
            if (!AdPieSDK.getInstance().isInitialized()) {
                AdPieSDK.getInstance().initialize(context.getApplicationContext(), mId);
            }

            adView = new AdPieBannerView(context);

            // set desired publisher app slot id
            adView.setSlotId(sId);
            // The listener is attached before load so that no result is missed.
            adView.setAdListener(new AdView.AdListener() {
                @Override
                public void onAdLoaded() {
                    if (mBannerListener != null) {
                        // If forwarding the loaded view throws, the load is reported as failed
                        // with INTERNAL_ERROR instead.
                        try {
                            mBannerListener.onBannerLoaded(adView);
                        } catch (Exception e) {
                            mBannerListener.onBannerFailed(MoPubErrorCode.INTERNAL_ERROR);
                        }
                    }
                }

                @Override
                public void onAdClicked() {
                    if (mBannerListener != null) {
                        mBannerListener.onBannerClicked();
                    }
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    if (mBannerListener != null) {
                        // Translates the SDK's numeric error codes into MoPub codes; any code not
                        // listed falls back to UNSPECIFIED.
                        switch (errorCode) {
                            case 100:
                                mBannerListener.onBannerFailed(MoPubErrorCode.NETWORK_NO_FILL);
                                break;

                            case 101:
                                mBannerListener.onBannerFailed(MoPubErrorCode.UNSPECIFIED);
                                break;

                            case 104:
                                mBannerListener.onBannerFailed(MoPubErrorCode.SERVER_ERROR);
                                break;

                            case 105:
                                mBannerListener.onBannerFailed(MoPubErrorCode.INTERNAL_ERROR);
                                break;

                            case 109:
                                mBannerListener.onBannerFailed(MoPubErrorCode.UNSPECIFIED);
                                break;

                            case 110:
                                mBannerListener.onBannerFailed(MoPubErrorCode.NETWORK_TIMEOUT);
                                break;

                            default:
                                mBannerListener.onBannerFailed(MoPubErrorCode.UNSPECIFIED);
                                break;
                        }
                    }
                }
            });
            adView.load();
        } catch (Exception e) {
            // Any exception during setup, including SDK initialization, fails the request with
            // NETWORK_NO_FILL.
            if (mBannerListener != null) {
                mBannerListener.onBannerFailed(MoPubErrorCode.NETWORK_NO_FILL);
            }
        }
    }

    // this method is used to release object created in loadBanner() method execution; you must release it here
    @Override
    public void onInvalidate() {
        try {
            if (adView != null) {
                Views.removeFromParent(adView);
                adView.destroy();
                adView = null;
            }
        } catch (Exception e) {
            // If removal or destroy throws, the field is still cleared, so later calls do nothing.
            adView = null;
        }
    }
}
