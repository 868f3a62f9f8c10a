/*
 * Tests TorbebexNativeAdView and TorbebexNativeAdHelper against the AdServer rule. nativeAdView
 * maps every field of TorbebexNativeAdInfo to a view id in the native_ad layout, and showNativeAd
 * inflates and fills that layout. The publisher id picks the answer: pub5 gets a full ad, and
 * nofill gets one that the view rejects. A load reports through the listener after it finishes,
 * while showNativeAd reports its errors at once.
 */
package com.torbebex.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbemex.obvotix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TorbebexNativeAdViewTest extends TorbebexTestBase {

    /**
     * Builds the view but does not load it; errors are appended as code:message; rather than the
     * base class's enum-name format.
     */
    public TorbebexNativeAdView nativeAdView(String publisherId) {
        TorbebexNativeAdView view = new TorbebexNativeAdView(activity);
        view.setInventoryId("inv5");
        view.setPublisherId(publisherId);
        TorbebexNativeAdInfo info = new TorbebexNativeAdInfo();
        info.setLayout_id(R.layout.native_ad);
        info.setIcon_id(R.id.native_icon);
        info.setImg_id(R.id.native_image);
        info.setTitle_id(R.id.native_title);
        info.setDesc_id(R.id.native_desc);
        info.setCta_id(R.id.native_cta);
        info.setRating_id(R.id.native_rating);
        info.setAdvertiser_id(R.id.native_advertiser);
        view.setTorbebexNativeAdInfo(info);
        view.setAdViewListener(new TorbebexNativeAdViewListener() {
            public void onNativeAdLoaded() { events.append("loaded;"); }
            public void onNativeAdError(int code, String message) { events.append(code).append(':').append(message).append(';'); }
            public void onNativeAdClicked() { events.append("clicked;"); }
        });
        return view;
    }

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if the group
     * has no view with that id.
     */
    static String text(FrameLayout group, int id) {
        return ((TextView) group.findViewById(id)).getText().toString();
    }

    @Test
    public void loadAdThenShowNativeAdBindsTheCallersLayout() {
        TorbebexNativeAdView view = nativeAdView("pub5");
        view.loadAd();
        await(() -> events.length() > 0);
        assertEquals("loaded;", events.toString());

        FrameLayout group = new FrameLayout(activity);
        view.showNativeAd(group);
        // Each TextView must get the field of the server's answer that matches the id set in
        // TorbebexNativeAdInfo, so a wrong mapping shows up as swapped text.
        assertEquals("Stand-in native ad", text(group, R.id.native_title));
        assertEquals("A native ad answered by the ad-server stand-in", text(group, R.id.native_desc));
        assertEquals("Install", text(group, R.id.native_cta));
        assertEquals("4.5", text(group, R.id.native_rating));
        assertEquals("Stand-in advertiser", text(group, R.id.native_advertiser));
        ImageView icon = group.findViewById(R.id.native_icon);
        // The widths differ between the icon (40) and the main image (320), so swapped icon and
        // image ids would fail here.
        assertEquals(40, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());
        ImageView image = group.findViewById(R.id.native_image);
        assertEquals(320, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        // The two impression requests under this path arrive after the show, so they are awaited
        // rather than counted at once.
        await(() -> server.count("ad.adserver.example/imp/native?n=") == 2);

        // A click on the call-to-action view reports clicked and opens the ad's click URL through
        // a started activity.
        group.findViewById(R.id.native_cta).performClick();
        assertEquals("loaded;clicked;", events.toString());
        assertEquals("http://ad.adserver.example/click/native", shadowOf(activity).getNextStartedActivity().getDataString());
        view.destroy();
    }

    @Test
    public void aHeadlineOfOneCharacterIsNoFill() {
        // The nofill answer's headline is a single character, which the view reports as code 1000,
        // "No fill".
        TorbebexNativeAdView view = nativeAdView("nofill");
        view.loadAd();
        await(() -> events.length() > 0);
        // Called without a group after no fill, showNativeAd reports 3000 instead of inflating
        // anything.
        view.showNativeAd();
        assertEquals("1000:No fill;3000:The ads hasn't been loaded.;", events.toString());
        // loading again after no fill, then one destroy, lets the view go
        view.loadAd();
        await(() -> events.toString().endsWith("1000:No fill;"));
        view.destroy();
        // activeViews is static, so a view left in it would outlive its test; one destroy must
        // remove the view even after two loads.
        assertFalse(TorbebexNativeAdView.activeViews.contains(view));
        // showing into a group before any load only reports it
        nativeAdView("pub5").showNativeAd(new FrameLayout(activity));
        assertTrue(events.toString().endsWith("3000:The ads hasn't been loaded.;"));
    }

    @Test
    public void theHelperKeepsAdsByParentAndPosition() {
        // The helper keys ads by parent ViewGroup and position: here a shown ad at 3 and a pending
        // one at 7 in the same list.
        TorbebexNativeAdHelper helper = TorbebexNativeAdHelper.newInstance();
        FrameLayout list = new FrameLayout(activity);
        TorbebexNativeAdView ad = nativeAdView("pub5");
        ad.loadAd();
        await(() -> events.length() > 0);
        ad.showNativeAd();
        helper.add(activity, list, 3, ad);

        TorbebexNativeAdView pending = nativeAdView("pub5");
        // isPending is set directly to mark an ad that is not ready; its slot then yields an empty
        // layout.
        pending.isPending = true;
        helper.add(activity, list, 7, pending);

        // The slot is found by list and position: at 3 the layout wraps ad.inflatedView as its
        // first child, while at 7 the same ad argument still gives the pending slot's empty
        // layout.
        ViewGroup adLayout = (ViewGroup) helper.getAdView(list, 3, null, ad);
        assertSame(ad.inflatedView, adLayout.getChildAt(0));
        assertEquals(0, ((ViewGroup) helper.getAdView(list, 7, null, ad)).getChildCount());
        // An unknown parent gives null, and isAdPlacement is true only for positions added under
        // that parent.
        assertNull(helper.getAdView(new FrameLayout(activity), 3, null, ad));
        assertEquals(true, helper.isAdPlacement(list, 7));
        assertEquals(false, helper.isAdPlacement(list, 5));
        // getImage fetches the bitmap by URL, which gives the icon's 40-pixel width, and returns
        // null when the server has no image at that URL.
        assertEquals(40, helper.getImage("https://ad.adserver.example/images/native_icon.png").getWidth());
        assertNull(helper.getImage("https://ad.adserver.example/images/none.png"));
        ad.destroy();
    }
}
