/*
 * Banner adapter that plays an AdPie preroll video inside a VideoAdView and mutes the music stream
 * while it plays. loadBanner applies a one-second static rate limit and the "mId"/"sId" checks,
 * initializes the SDK once, records the current music volume, then loads a PrerollVideoAd bound to
 * the view. When the ad loads, it hands the view to the base listener and starts playback.
 * Playback start sets the volume to zero. The saved volume is written back on certain finish
 * states, on load failure and in onInvalidate, which also destroys the ad and detaches the view.
 */
package com.mopub.mobileads;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;
import android.view.ViewGroup;

import com.gomfactory.adpie.sdk.AdPieSDK;
import com.gomfactory.adpie.sdk.PrerollVideoAd;
import com.gomfactory.adpie.sdk.videoads.FinishState;
import com.gomfactory.adpie.sdk.videoads.VideoAdPlaybackListener;
import com.gomfactory.adpie.sdk.videoads.VideoAdView;
import com.mopub.common.util.Views;

import java.util.Map;

public class MopubAdpieVideoBannerAdapter extends CustomEventBanner {
    public CustomEventBannerListener mBannerListener;
    public VideoAdView m_adView = null;
    public AudioManager audioManager = null;
    /**
     * Music volume read at load time, and every restore writes this value. If the audio service
     * lookup throws, audioManager becomes null and all muting and restoring is skipped.
     */
    public int mCurrentVolume = 0;
    public PrerollVideoAd prerollVideoAd;
    /**
     * Separate from the plain banner adapter's timestamp, so the two adapters are gated
     * independently.
     */
    public static long last_banner_request = 0;

    @Override
    public void loadBanner(Context context, final CustomEventBannerListener bannerListener, Map<String, Object> localExtras, Map<String, String> serverExtras) {
        mBannerListener = bannerListener;

        try {
            long current_time = System.currentTimeMillis();
            if (current_time - last_banner_request < 1000) {
                if (mBannerListener != null) {
                    // Requests rejected inside the window fail with NO_FILL, whereas missing ids
                    // and exceptions fail with NETWORK_NO_FILL.
                    mBannerListener.onBannerFailed(MoPubErrorCode.NO_FILL);
                }
                return;
            }
            // Recorded before the extras check, so a request that fails for missing ids still
            // starts a new one-second window.
            last_banner_request = current_time;

            if (!(serverExtras.containsKey("mId") && serverExtras.containsKey("sId"))) {
                if (mBannerListener != null) {
                    mBannerListener.onBannerFailed(MoPubErrorCode.NETWORK_NO_FILL);
                }
                return;
            }

            String mId = serverExtras.get("mId");
            String sId = serverExtras.get("sId");

            if (!AdPieSDK.getInstance().isInitialized()) {
                AdPieSDK.getInstance().initialize(context.getApplicationContext(), mId);
            }

            m_adView = new VideoAdView(context);
            m_adView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            try {
                // Volume capture is optional; a failure here only disables muting and restoring,
                // and loading continues.
                audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                if (audioManager != null) {
                    mCurrentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                }
            } catch (Exception e) {
                audioManager = null;
            }

            prerollVideoAd = new PrerollVideoAd(context, sId, m_adView);

            prerollVideoAd.setAdListener(new PrerollVideoAd.AdListener() {
                public void onAdLoaded() {
                    // The loaded callback checks isLoaded again. If it is false, the saved volume
                    // is restored and the request is reported as no fill.
                    if (prerollVideoAd.isLoaded()) {
                        if (mBannerListener != null) {
                            try {
                                // The view goes to the base listener before show, so getAdView
                                // returns it by the time playback starts. If either call throws,
                                // the load is reported as failed with INTERNAL_ERROR.
                                mBannerListener.onBannerLoaded(m_adView);
                                prerollVideoAd.show();
                            } catch (Exception e) {
                                mBannerListener.onBannerFailed(MoPubErrorCode.INTERNAL_ERROR);
                            }
                        }
                    } else {
                        if (audioManager != null) {
                            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mCurrentVolume, 0);
                        }
                        if (mBannerListener != null) {
                            mBannerListener.onBannerFailed(MoPubErrorCode.NETWORK_NO_FILL);
                        }
                    }
                }

                public void onAdFailedToLoad(int errorCode) {
                    if (audioManager != null) {
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mCurrentVolume, 0);
                    }
                    if (mBannerListener != null) {
                        mBannerListener.onBannerFailed(MoPubErrorCode.NETWORK_NO_FILL);
                    }
                }

                public void onAdClicked() {
                    if (mBannerListener != null) {
                        mBannerListener.onBannerClicked();
                    }
                }
            });
            prerollVideoAd.setVideoAdPlaybackListener(new VideoAdPlaybackListener() {
                @Override
                public void onVideoAdStarted() {
                    // Passing 0 as the flags argument changes the volume without showing any
                    // system volume UI.
                    if (audioManager != null)
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
                }

                @Override
                public void onVideoFinished(FinishState finishState) {
                    // restore the saved volume for the finish states with ordinals 1 to 3
                    int ordinal = finishState.ordinal();
                    // Any other finish state leaves the stream muted until onInvalidate restores
                    // it.
                    if (ordinal == 1 || ordinal == 2 || ordinal == 3) {
                        if (audioManager != null) {
                            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mCurrentVolume, 0);
                        }
                    }
                }
            });
            prerollVideoAd.load();
        } catch (Exception e) {
            if (mBannerListener != null) {
                mBannerListener.onBannerFailed(MoPubErrorCode.NETWORK_NO_FILL);
            }
        }
    }

    // this method is used to release object created in loadBanner() method execution; you must release it here
    @Override
    public void onInvalidate() {
        try {
            // Each release step has its own try block, so a failure destroying the ad still lets
            // the view be detached and the volume restored.
            if (prerollVideoAd != null) {
                prerollVideoAd.destroy();
                prerollVideoAd = null;
            }
        } catch (Exception e) {
            Log.getStackTraceString(e);
            prerollVideoAd = null;
        }
        try {
            if (m_adView != null) {
                Views.removeFromParent(m_adView);
                // The view is only detached and dropped; the destroy call is made on the preroll
                // ad, not on the view.
                m_adView = null;
            }
        } catch (Exception e) {
            Log.getStackTraceString(e);
            m_adView = null;
        }

        if (audioManager != null) {
            // Writes the saved volume back on every invalidate, covering playback that ended in a
            // state that did not restore it.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mCurrentVolume, 0);
        }
    }
}
