// Stand-in: AdPie's interstitial. A load answers no fill (error 100) on the main thread, unless a
// test's own fill() answers loaded first; show() reports shown.
package com.gomfactory.adpie.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    public interface InterstitialAdListener {
        void onAdLoaded();

        void onAdShown();

        void onAdFailedToLoad(int errorCode);

        void onAdClicked();

        void onAdDismissed();
    }

    public final String slotId;
    public InterstitialAdListener listener;
    public boolean loaded;

    public InterstitialAd(Context context, String slotId) {
        this.slotId = slotId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!loaded && listener != null) {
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
        loaded = false;
        listener.onAdShown();
    }
}
