// Stand-in: Kakao AdFit's banner view. A load answers no fill, on the main thread.
package com.kakao.adfit.ads.ba;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.kakao.adfit.ads.AdListener;
import com.kakao.adfit.ads.n;

public class BannerAdView extends FrameLayout {
    public static final int NO_AD = 302;

    public final e_3 e_3 = new e_3();
    public final a a = new a();
    public AdListener listener;
    public String clientId;
    public boolean destroyed;

    public BannerAdView(Context context) {
        this(context, null);
    }

    public BannerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        a.b = new n(context);
        addView(a.b);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    /**
     * Only reports no ad, on the main thread, and sends no request, unlike AdFit, which requests
     * an ad from its server.
     */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onAdFailed(NO_AD);
                }
            }
        });
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
