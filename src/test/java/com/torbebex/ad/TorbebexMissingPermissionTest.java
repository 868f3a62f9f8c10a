/*
 * Denies INTERNET, which the base class had granted, and checks that both view types refuse to
 * load. The banner reports the permission error through the failed listener while setContentView
 * runs, creates no controller and shows an alert whose message is part of ERROR. The native view
 * reports code 1006. Neither sends a request.
 */
package com.torbebex.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class TorbebexMissingPermissionTest extends TorbebexTestBase {
    static final String ERROR = "AD_DOWNLOAD_ERROR_PERMISSION_DENIED:Ensure that you add the INTERNET, ACCESS_NETWORK_STATE and ACCESS_WIFI_STATE permissions in your AndroidManifest.xml;";

    @Test
    public void viewsWithoutInternetReportThePermissionError() {
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.INTERNET);
        TorbebexAdView adView = new TorbebexAdView(activity);
        adView.setOnAdFailedListener(failed);
        activity.setContentView(adView);
        // The assertion comes right after setContentView with no await, so the check and the
        // report happen synchronously when the view is attached.
        assertEquals(ERROR, events.toString());
        assertNull(adView.controller);
        assertTrue(ERROR.contains(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));

        // Cleared so that only the native listener's code is compared next.
        events.setLength(0);
        TorbebexNativeAdView nativeAdView = new TorbebexNativeAdView(activity);
        nativeAdView.setAdViewListener(new TorbebexNativeAdViewListener() {
            public void onNativeAdLoaded() { }
            public void onNativeAdError(int code, String message) { events.append(code); }
            public void onNativeAdClicked() { }
        });
        nativeAdView.loadAd();
        assertEquals("1006", events.toString());
        assertEquals(0, server.requests.size());
    }
}
