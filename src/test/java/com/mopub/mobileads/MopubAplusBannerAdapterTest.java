/*
 * Drives the Aplus banner adapter as the ad SDK would: load sets recording listeners on the
 * adapter's fields, builds extras p, m and s from its arguments by position, and calls load. The
 * single test takes one adapter through loading, two touch-and-click rounds and invalidation. It
 * then uses the server stub for an error answer, a load missing s, and a load refused by the
 * one-second limit, checking the whole log at the end.
 */
package com.mopub.mobileads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.webkit.WebView;

import ads.banner.BannerTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MopubAplusBannerAdapterTest extends BannerTestBase {
    /**
     * Reports are appended in call order and never cleared, so the final assertion sees every
     * report of the test.
     */
    final StringBuffer mopub = new StringBuffer();

    /** Does MoPub's part: sets the adapter's listeners and loads it with the server extras p, m, s. */
    MopubAplusBannerAdapter load(boolean secondLater, String... pms) throws Exception {
        // Passing false keeps the previous request's timestamp, so that load falls inside the
        // one-second window.
        if (secondLater) {
            MopubAplusBannerAdapter.last_banner_request = 0;
        }
        MopubAplusBannerAdapter adapter = new MopubAplusBannerAdapter();
        adapter.mLoadListener = new AdLifecycleListener.LoadListener() {
            @Override
            public void onAdLoaded() {
                mopub.append("loaded;");
            }

            @Override
            public void onAdLoadFailed(MoPubErrorCode errorCode) {
                mopub.append(errorCode).append(';');
            }
        };
        adapter.mInteractionListener = new AdLifecycleListener.InteractionListener() {
            public void onAdShown() {}

            public void onAdImpression() {}

            public void onAdClicked() {
                mopub.append("clicked;");
            }

            public void onAdDismissed() {}
        };
        AdData adData = new AdData();
        // Keys are taken from the characters of "pms" by position: two arguments give only p and
        // m, which is how the test leaves out s.
        for (int i = 0; i < pms.length; i++) {
            adData.extras.put("pms".substring(i, i + 1), pms[i]);
        }
        adapter.load(activity, adData);
        return adapter;
    }

    @Test
    public void adapterLoadsTheBannerAndReportsLoadedClickedOrFailed() throws Exception {
        MopubAplusBannerAdapter adapter = load(true, "p", "m", "s");
        await(() -> mopub.length() > 0);
        assertEquals("loaded;", mopub.toString());
        assertSame(adapter.m_adView, adapter.getAdView());
        assertFalse(adapter.m_adView.active);
        WebView webView = adapter.m_adView.webBanner.webView;
        // Two rounds of touch then click, each after 3 seconds of idling, yet the log must gain
        // only one clicked, so a banner reports its click once.
        for (int click = 0; click < 2; click++) {
            idle(3000);
            webView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
            shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://landing.example/html");
        }
        assertEquals("loaded;clicked;", mopub.toString());
        adapter.onInvalidate();
        assertNull(adapter.m_adView);

        // From here the stub answers with an error body, which the adapter is expected to report
        // as NO_FILL.
        server.answer("tag.adnetwork.example", "/msdk/", "banner/error_1.json");
        load(true, "p", "m", "s");
        await(() -> mopub.toString().endsWith("NO_FILL;"));
        // Without s the report is NETWORK_NO_FILL, not the NO_FILL of an empty answer.
        load(true, "p", "m");
        // a request within a second of the last is refused
        assertNull(load(false, "p", "m", "s").m_adView);
        // Worked order: the first load, one click, the error answer, the load missing s, then the
        // refused request.
        assertEquals("loaded;clicked;NO_FILL;NETWORK_NO_FILL;NO_FILL;", mopub.toString());
    }
}
