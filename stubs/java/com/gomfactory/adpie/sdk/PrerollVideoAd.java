// Stand-in: AdPie's preroll video ad. A load answers no fill (error 100) on the main thread, unless
// a test's own fill() answers loaded first; show() starts the video, which ends (COMPLETED) on the
// main thread.
package com.gomfactory.adpie.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.gomfactory.adpie.sdk.videoads.FinishState;
import com.gomfactory.adpie.sdk.videoads.VideoAdPlaybackListener;
import com.gomfactory.adpie.sdk.videoads.VideoAdView;

public class PrerollVideoAd {
    public interface AdListener {
        void onAdLoaded();

        void onAdFailedToLoad(int errorCode);

        void onAdClicked();
    }

    public final String slotId;
    public final VideoAdView videoAdView;
    public AdListener listener;
    public VideoAdPlaybackListener playbackListener;
    public boolean loaded;
    public boolean destroyed;

    public PrerollVideoAd(Context context, String slotId, VideoAdView videoAdView) {
        this.slotId = slotId;
        this.videoAdView = videoAdView;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void setVideoAdPlaybackListener(VideoAdPlaybackListener playbackListener) {
        this.playbackListener = playbackListener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!loaded && !destroyed && listener != null) {
                listener.onAdFailedToLoad(100);
            }
        });
    }

    /** A test's call: the pending load answers loaded. */
    public void fill() {
        loaded = true;
        listener.onAdLoaded();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (playbackListener != null) {
            playbackListener.onVideoAdStarted();
            new Handler(Looper.getMainLooper()).post(() -> {
                if (!destroyed) {
                    playbackListener.onVideoFinished(FinishState.COMPLETED);
                }
            });
        }
    }

    public void destroy() {
        destroyed = true;
    }
}
