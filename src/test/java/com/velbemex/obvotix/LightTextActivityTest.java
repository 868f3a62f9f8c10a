/*
 * Tests the full-screen banner activity with intents carrying text, image, motion, strobe, size
 * and colour extras. Assertions read the text views, the window attributes and the HTML last
 * loaded into the web view through its Robolectric shadow. The strobe test pumps the main looper
 * while the activity's background thread posts visibility changes. The last test shares the
 * Application's interstitial across two activity instances to check its load and show behaviour on
 * destroy.
 */
package com.velbemex.obvotix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;

import com.mopub.mobileads.MoPubInterstitial;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LightTextActivityTest {

    /**
     * Every banner uses text size 120, text colour (255,10,0) and background (0,0,255), so tests
     * only vary text, image, motion and strobe.
     */
    private static Intent banner(String text, String spanImage, boolean moving, boolean strobe) {
        return new Intent(RuntimeEnvironment.getApplication(), LightTextActivity.class)
                .putExtra("stringTopLine", text).putExtra("SpanImage", spanImage)
                .putExtra("isMoving", moving).putExtra("isStrobe", strobe).putExtra("textSize", 120)
                .putExtra("colorRed", 255).putExtra("colorGreen", 10).putExtra("colorBlue", 0)
                .putExtra("colorRedBack", 0).putExtra("colorGreenBack", 0).putExtra("colorBlueBack", 255);
    }

    /**
     * Returns the HTML string given to the web view's last loadDataWithBaseURL call, which is
     * where the banner page is built.
     */
    private static String page(LightTextActivity activity) {
        return shadowOf(activity.webView).getLastLoadDataWithBaseURL().data;
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void bannerShowsMovingTextInColoursAtFullBrightness() {
        LightTextActivity activity = Robolectric.buildActivity(LightTextActivity.class,
                banner("Go <team>", "", true, false)).setup().get();
        assertEquals("Go <team>", activity.oneLineText.getText().toString());
        assertEquals(Color.rgb(255, 10, 0), activity.oneLineText.getCurrentTextColor());
        // At xhdpi the density is 2, so 120 dip gives 240 px, and all three line views must share
        // that size.
        float size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, activity.getResources().getDisplayMetrics());
        assertEquals(size, activity.oneLineText.getTextSize(), 0.01f);
        assertEquals(size, activity.twoLineText.getTextSize(), 0.01f);
        assertEquals(size, activity.threeLineText.getTextSize(), 0.01f);
        assertEquals(Color.BLUE, ((ColorDrawable) activity.backLayout.getBackground()).getColor());
        // A screenBrightness of 1 means full brightness, which the banner sets regardless of the
        // system setting.
        assertEquals(1f, activity.getWindow().getAttributes().screenBrightness, 0f);
        String html = page(activity);
        assertTrue(html.contains("<marquee"));
        // The text is HTML-escaped inside the bold tag, so "<team>" arrives as entities instead of
        // markup.
        assertTrue(html.contains("<b>Go &lt;team&gt;</b>"));
        // The colour 255,10,0 becomes the hex string ff0a00 in the page's CSS.
        assertTrue(html.contains("color: #ff0a00"));
        assertTrue(html.contains("background-color:#0000ff"));
        // Without the strobe extra, no strobe thread is ever created.
        assertEquals(null, activity.strobeThread);
    }

    @Test
    public void emptyTextFallsBackToGreetingAndStillTextStaysPut() {
        LightTextActivity activity = Robolectric.buildActivity(LightTextActivity.class,
                banner("", "", false, false)).setup().get();
        String hello = activity.getString(R.string.hellos);
        assertEquals(hello, activity.oneLineText.getText().toString());
        assertFalse(page(activity).contains("<marquee"));
        assertTrue(page(activity).contains("<b>" + hello + "</b>"));

        // started without extras, or without the text and image extras
        Intent noText = banner("", "", false, false);
        noText.removeExtra("stringTopLine");
        noText.removeExtra("SpanImage");
        // Both a null intent and an intent missing the text and image extras must end up showing
        // the greeting.
        for (Intent intent : new Intent[] {null, noText}) {
            activity = Robolectric.buildActivity(LightTextActivity.class, intent).setup().get();
            assertTrue(page(activity).contains("<b>" + hello + "</b>"));
        }
    }

    @Test
    public void imageBannerShowsTheImage() {
        LightTextActivity activity = Robolectric.buildActivity(LightTextActivity.class,
                banner("", "file:///sdcard/.obvotix/banner.png", false, false)).setup().get();
        // The image URL is followed by a "?" in the src attribute, and no bold text element is
        // emitted for an image banner.
        assertTrue(page(activity).contains("<img src='file:///sdcard/.obvotix/banner.png?"));
        assertFalse(page(activity).contains("<b>"));
        // the page's width rule ends before the border rule
        assertTrue(page(activity).matches("(?s).*width:\\d+px;border:none;.*"));
    }

    @Test
    public void strobeBlinksTheWebView() throws Exception {
        ActivityController<LightTextActivity> controller = Robolectric.buildActivity(LightTextActivity.class,
                banner("Hi", "", false, true)).setup();
        LightTextActivity activity = controller.get();
        assertTrue(activity.strobeThread.isAlive());
        // Seeing the view go invisible and then visible again proves the strobe is toggling, not
        // merely hiding the view once.
        assertTrue(waitFor(activity, android.view.View.INVISIBLE));
        assertTrue(waitFor(activity, android.view.View.VISIBLE));
        // Tearing down the activity must end the strobe thread; the join waits at most 2 s before
        // the thread is checked.
        controller.pause().stop().destroy();
        activity.strobeThread.join(2000);
        assertFalse(activity.strobeThread.isAlive());
    }

    /** Lets the blink task's messages through until the web view has the visibility asked for. */
    private static boolean waitFor(LightTextActivity activity, int visibility) throws InterruptedException {
        // Up to 200 rounds of 10 ms, about 2 s. Each round idles the main looper so visibility
        // changes posted by the strobe thread take effect.
        for (int i = 0; i < 200 && activity.webView.getVisibility() != visibility; i++) {
            Thread.sleep(10);
            shadowOf(activity.getMainLooper()).idle();
        }
        return activity.webView.getVisibility() == visibility;
    }

    @Test
    public void leavingShowsReadyInterstitialElseLoadsOne() {
        Controller app = (Controller) RuntimeEnvironment.getApplication();
        ActivityController<LightTextActivity> first = Robolectric.buildActivity(LightTextActivity.class,
                banner("Hi", "", false, false)).setup();
        // The interstitial is installed after setup. Destroying with a not-ready interstitial asks
        // it to load, so loadCount becomes 1.
        app.interstitial = new MoPubInterstitial(first.get(), "unit");
        first.destroy();
        assertEquals(1, app.interstitial.loadCount);

        // Once the interstitial is marked ready, the next destroy shows it, so isReady turns
        // false. It does not load again, so loadCount stays at 1.
        app.interstitial.ready = true;
        Robolectric.buildActivity(LightTextActivity.class, banner("Hi", "", false, false)).setup().destroy();
        assertFalse(app.interstitial.isReady());
        assertEquals(1, app.interstitial.loadCount);
    }
}
