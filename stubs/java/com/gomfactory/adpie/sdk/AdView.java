// Stand-in: AdPie's banner view. A load answers no fill (error 100) on the main thread, unless a
// test's own fill() answers loaded first.
package com.gomfactory.adpie.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public interface AdListener {
        void onAdLoaded();

        void onAdFailedToLoad(int errorCode);

        void onAdClicked();
    }

    public String slotId;
    public AdListener listener;
    public boolean loaded;
    public boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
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

    public void destroy() {
        destroyed = true;
    }
}
