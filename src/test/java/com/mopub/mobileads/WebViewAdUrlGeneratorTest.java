/*
 * Checks the ad request URL that WebViewAdUrlGenerator builds on a 320 by 480 dp screen at density
 * 1. The generator helper installs a consent manager with GDPR applying and fixed policy and
 * vendor list versions, then sets the ad unit, keywords and requested size, and the tests look for
 * fragments of the result. forgetConsent clears the static manager after each test so consent does
 * not carry over.
 */
package com.mopub.mobileads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Insets;
import android.graphics.Point;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import com.mopub.common.MoPub;
import com.mopub.common.privacy.ConsentStatus;
import com.mopub.common.privacy.PersonalInfoManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h480dp-mdpi")
public class WebViewAdUrlGeneratorTest extends MopubTestBase {
    @After
    public void forgetConsent() {
        MoPub.personalInfoManager = null;
    }

    /**
     * Height is always 50; only the width changes, which lets the cutout test ask for more than
     * the screen holds.
     */
    public WebViewAdUrlGenerator generator(ConsentStatus consent, int width) {
        PersonalInfoManager manager = new PersonalInfoManager();
        manager.gdprApplies = true;
        manager.consentStatus = consent;
        manager.consentData.consentedPrivacyPolicyVersion = "1.0";
        manager.consentData.consentedVendorListVersion = "12";
        MoPub.personalInfoManager = manager;
        WebViewAdUrlGenerator generator = new WebViewAdUrlGenerator(activity);
        generator.mAdUnitId = "unit-7";
        generator.mKeywords = "m_age:30";
        generator.mUserDataKeywords = "m_gender:f";
        generator.mRequestedAdSize = new Point(width, 50);
        return generator;
    }

    @Test
    public void urlCarriesAdUnitKeywordsSizeDeviceAndConsent() {
        String url = generator(ConsentStatus.EXPLICIT_YES, 320).generateUrlString("ads.example");
        assertTrue(url, url.startsWith("https://ads.example/m/ad?v=6&id=unit-7&nv="));
        // Each fragment must appear: keywords are URL-encoded so the colon becomes %3A, cw and ch
        // echo the requested size, and w and h give the 320 by 480 screen at scale 1.0.
        for (String param : new String[] {"&dn=" + Build.MANUFACTURER, "&bundle=com.velbemex.obvotix", "&q=m_age%3A30",
                "&user_data_q=m_gender%3Af", "&o=p", "&cw=320&ch=50&w=320&h=480&sc=1.0", "&gdpr_applies=true",
                "&force_gdpr_applies=false&current_consent_status=explicit_yes&consented_privacy_policy_version=1.0"
                        + "&consented_vendor_list_version=12&vv=4&vver=1.3.4-Mopub&mr=1"}) {
            assertTrue(param + " in " + url, url.contains(param));
        }

        // without consent the user data keywords stay out
        url = generator(ConsentStatus.EXPLICIT_NO, 320).generateUrlString("ads.example");
        assertFalse(url, url.contains("user_data_q"));
        // q is followed directly by z, so nothing was put between them.
        assertTrue(url, url.contains("&q=m_age%3A30&z="));
    }

    @Test
    public void requestedSizeIsClippedToTheDisplayCutout() {
        WebViewAdUrlGenerator generator = generator(ConsentStatus.UNKNOWN, 480);
        // Worked: an 80-pixel left cutout leaves 320 minus 80, so cw is expected as 240 instead of
        // the 480 asked for, while w and h still report the full screen.
        generator.mWindowInsets = new WindowInsets.Builder()
                .setDisplayCutout(new DisplayCutout(Insets.of(80, 0, 0, 0), null, null, null, null)).build();
        String url = generator.generateUrlString("ads.example");
        assertTrue(url, url.contains("&cw=240&ch=50&w=320&h=480"));
    }
}
