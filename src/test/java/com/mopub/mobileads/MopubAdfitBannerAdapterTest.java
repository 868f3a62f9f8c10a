/*
 * Checks that the AdFit banner adapter takes its client id from the "appcode" extra and forwards
 * AdFit's callbacks, and that it fails with a configuration error when that exact key is missing.
 */
package com.mopub.mobileads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MopubAdfitBannerAdapterTest extends MopubTestBase {
    @Test
    public void adfitBannerLoadsWithAppcode() throws Exception {
        MopubAdfitBannerAdapter adapter = listen(new MopubAdfitBannerAdapter());
        adapter.load(activity, adData("appcode", "DAN-1"));
        assertEquals("DAN-1", adapter.adView.clientId);
        idle(); // the stand-in answers no fill; then AdFit's loaded and clicked, as the SDK calls them
        adapter.adView.listener.onAdLoaded();
        adapter.adView.listener.onAdClicked();
        assertSame(adapter.adView, adapter.getAdView());
        assertEquals("NETWORK_NO_FILL;loaded;clicked;", take());

        MopubAdfitBannerAdapter unset = listen(new MopubAdfitBannerAdapter());
        // The key is matched case-sensitively, so "appCode" counts as missing and no ad view is
        // created.
        unset.load(activity, adData("appCode", "DAN-1"));
        assertNull(unset.adView);
        assertEquals("ADAPTER_CONFIGURATION_ERROR;", take());
    }
}
