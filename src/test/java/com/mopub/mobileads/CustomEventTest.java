/*
 * Checks that CustomEventBanner and CustomEventInterstitial build the extras from AdData when
 * loaded and pass listener callbacks on. Anonymous subclasses capture the listener and both extras
 * maps when load calls them; the test then fires callbacks and compares the events log inherited
 * from MopubTestBase, where each forwarded event appears as a name followed by a semicolon.
 */
package com.mopub.mobileads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.View;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomEventTest extends MopubTestBase {
    /**
     * Written by the anonymous subclasses during load, so each new load replaces what the
     * assertions read.
     */
    Map<String, Object> local;
    Map<String, String> server;

    @Test
    public void customEventBannerLoadPassesExtrasAndForwardsEvents() throws Exception {
        // A one-slot array so the anonymous class can hand its listener back to the test.
        final CustomEventBanner.CustomEventBannerListener[] listener = {null};
        CustomEventBanner banner = listen(new CustomEventBanner() {
            @Override
            public void loadBanner(Context context, CustomEventBannerListener l, Map<String, Object> localExtras, Map<String, String> serverExtras) {
                listener[0] = l;
                local = localExtras;
                server = serverExtras;
            }
        });
        AdData adData = adData("sId", "slot");
        adData.adUnit = "unit-1";
        adData.adWidth = 320;
        adData.adHeight = 50;
        banner.load(activity, adData);
        assertEquals("unit-1", local.get("com_mopub_ad_unit_id"));
        // The report string joins a fixed label with the unit id.
        assertEquals("ad_unit_id : unit-1", local.get("mopub-intent-ad-report"));
        // Width and height are stored as boxed integers, so they compare equal to 320 and 50.
        assertEquals(320, local.get("com_mopub_ad_width"));
        assertEquals(50, local.get("com_mopub_ad_height"));
        // The server extras are the AdData's own map, passed through without a copy.
        assertSame(adData.extras, server);

        View view = new View(activity);
        listener[0].onBannerLoaded(view);
        listener[0].onBannerClicked();
        listener[0].onBannerFailed(MoPubErrorCode.NETWORK_TIMEOUT);
        assertSame(view, banner.getAdView());
        assertEquals("loaded;clicked;NETWORK_TIMEOUT;", events.toString());
    }

    @Test
    public void customEventInterstitialLoadPassesExtrasAndForwardsEvents() throws Exception {
        final CustomEventInterstitial.CustomEventInterstitialListener[] listener = {null};
        CustomEventInterstitial interstitial = listen(new CustomEventInterstitial() {
            @Override
            public void loadInterstitial(Context context, CustomEventInterstitialListener l, Map<String, Object> localExtras, Map<String, String> serverExtras) {
                listener[0] = l;
                local = localExtras;
                server = serverExtras;
            }

            @Override
            public void showInterstitial() {
                events.append("show;");
            }
        });
        // without an ad unit the id comes from the clickthrough URL
        interstitial.load(activity, adData("clickthrough-url", "https://ads.example/c?id=unit-2"));
        assertEquals("unit-2", local.get("com_mopub_ad_unit_id"));
        // Automatic impression and click tracking is off for this interstitial.
        assertFalse(interstitial.mAutomaticImpressionAndClickTracking);

        listener[0].onInterstitialLoaded();
        interstitial.show();
        listener[0].onInterstitialShown();
        listener[0].onInterstitialClicked();
        listener[0].onInterstitialDismissed();
        listener[0].onInterstitialFailed(MoPubErrorCode.NO_FILL);
        // A single onInterstitialShown logs both shown and impression.
        assertEquals("loaded;show;shown;impression;clicked;dismissed;NO_FILL;", events.toString());

        // a clickthrough URL of another scheme names no ad unit
        interstitial.load(activity, adData("clickthrough-url", "market://details?id=unit-3"));
        // Nothing is put under the ad-unit key at all, not even an empty value.
        assertFalse(local.containsKey("com_mopub_ad_unit_id"));
    }
}
