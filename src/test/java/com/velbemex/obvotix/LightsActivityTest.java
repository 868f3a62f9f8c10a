/*
 * Tests the main light-board activity through the settings dialog it shows on start. Each test
 * starts from a freshly set-up activity with system brightness 100. Seek bars are moved through
 * the activity's own tracking callbacks. Tests then read the board colours, window brightness,
 * strobe thread, the intent sent to the banner screen, the ad views and the last analytics hit.
 * Strobe tests idle the main looper while the blink thread posts colour changes.
 */
package com.velbemex.obvotix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.kakao.adfit.ads.ba.BannerAdView;
import com.mopub.mobileads.MoPubErrorCode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LightsActivityTest {

    /**
     * Rebuilt in setUp for every test; tests use it to pause, resume or destroy the same activity.
     */
    private ActivityController<LightsActivity> controller;
    private LightsActivity activity;

    @Before
    public void setUp() {
        // Sets system brightness before the activity is created, because the screen-brightness bar
        // reads its start value from it, as the first assertion of the screen test shows.
        Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 100);
        controller = Robolectric.buildActivity(LightsActivity.class).setup();
        activity = controller.get();
        // Runs posted work so the settings dialog and its views are in place before a test touches
        // them.
        ShadowLooper.idleMainLooper();
    }

    /** Drags a bar as a user would: touch, move, release. */
    private void drag(SeekBar bar, int progress) {
        // Calls the activity's start and stop tracking callbacks around setProgress, the same
        // order a real drag produces, so logic tied to either end of a drag runs.
        activity.onStartTrackingTouch(bar);
        bar.setProgress(progress);
        activity.onStopTrackingTouch(bar);
    }

    private SeekBar bar(int id) {
        return (SeekBar) activity.dialogView.findViewById(id);
    }

    private int color(View v) {
        return ((ColorDrawable) v.getBackground()).getColor();
    }

    /** Lets the blink task's messages through until the board shows the colour asked for. */
    private boolean boardTurns(int colour) throws InterruptedException {
        // Waits up to 300 rounds of 10 ms, about 3 s, idling the main looper each time so colour
        // changes posted by the blink thread are applied.
        for (int i = 0; i < 300 && color(activity.lightBoard) != colour; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        return color(activity.lightBoard) == colour;
    }

    /**
     * Selecting the background radio puts the activity into mode 0 with the colour panel showing.
     */
    private void backgroundMode() {
        ((RadioGroup) activity.dialogView.findViewById(R.id.light_radiogroup)).check(R.id.radio_back);
    }

    @Test
    public void modeRadioSwitchesPanels() {
        backgroundMode();
        assertEquals(0, activity.mode);
        assertEquals(View.VISIBLE, activity.settingPopup.getVisibility());
        assertEquals(View.GONE, activity.settingTxtPopup.getVisibility());
        assertEquals(activity.getString(R.string.txt_lights), activity.popupTitle.getText().toString());

        ((RadioGroup) activity.dialogView.findViewById(R.id.light_radiogroup)).check(R.id.radio_txt);
        assertEquals(1, activity.mode);
        assertEquals(View.GONE, activity.settingPopup.getVisibility());
        assertEquals(View.VISIBLE, activity.settingTxtPopup.getVisibility());
        assertEquals(activity.getString(R.string.txt_banner), activity.popupTitle.getText().toString());
    }

    @Test
    public void backgroundColourBarsPaintBoardAndSetBrightness() {
        backgroundMode();
        drag(activity.seekBarRed, 200);
        drag(activity.seekBarGreen, 10);
        drag(activity.seekBarBlue, 30);
        // The colour is applied both to the board and to the status strip in the dialog.
        assertEquals(Color.rgb(200, 10, 30), color(activity.lightBoard));
        assertEquals(Color.rgb(200, 10, 30), color(activity.backStatusLayout));
        // The brightness bar tracks the sum of the channels: 200 + 10 + 30 = 240.
        assertEquals(240, activity.seekBarColorBright.getProgress());
    }

    @Test
    public void backgroundBrightnessSpreadsOverChannelsBothWaysAndAtTheEnds() {
        backgroundMode();
        // A brightness of 153 is split evenly across the three channels, 51 each, and the channel
        // bars follow.
        drag(activity.seekBarColorBright, 153);
        assertEquals(51, activity.colorRedBack);
        assertEquals(51, activity.colorGreenBack);
        assertEquals(51, activity.colorBlueBack);
        assertEquals(51, activity.seekBarRed.getProgress());

        // The maximum of 765 is 3 × 255, which gives white; 612 then gives 204 per channel.
        drag(activity.seekBarColorBright, 765);
        assertEquals(Color.WHITE, color(activity.lightBoard));
        drag(activity.seekBarColorBright, 612);
        assertEquals(Color.rgb(204, 204, 204), color(activity.lightBoard));
        assertEquals(204, activity.seekBarBlue.getProgress());

        // Brightness 0 zeroes every channel, giving black.
        drag(activity.seekBarColorBright, 0);
        assertEquals(Color.BLACK, color(activity.lightBoard));
        assertEquals(0, activity.seekBarGreen.getProgress());
    }

    @Test
    public void screenBrightnessBarSetsWindowBrightnessUntilPaused() {
        SeekBar screen = bar(R.id.seekBarScreenBright);
        // The screen bar starts at the system brightness of 100 set in setUp.
        assertEquals(100, screen.getProgress());
        backgroundMode();
        drag(screen, 51);
        // Window brightness is progress over 255: 51 / 255 = 0.2.
        assertEquals(0.2f, activity.getWindow().getAttributes().screenBrightness, 0.001f);

        // While paused, dragging the bar must leave the window brightness unchanged.
        controller.pause();
        drag(screen, 255);
        assertEquals(0.2f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
        controller.resume();
        drag(screen, 204);
        // After resume the bar works again: 204 / 255 = 0.8.
        assertEquals(0.8f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
    }

    @Test
    public void strobeBarBlinksBoardAndShowsPeriod() throws Exception {
        backgroundMode();
        drag(activity.seekBarRed, 255);
        // A strobe value of 50 starts the blink thread and shows a period of 0.50 s.
        drag(activity.seekBarStrobe, 50);
        assertTrue(activity.blinkThread.isAlive());
        assertEquals("0.50 s", activity.timeText.getText().toString());
        // The board alternates between black and the red set on the red channel.
        assertTrue(boardTurns(Color.BLACK));
        assertTrue(boardTurns(Color.RED));

        // Message 0 is handled first; turning the strobe down to 0 afterwards must still leave the
        // board red and end the thread.
        activity.handler.sendEmptyMessage(0);
        ShadowLooper.idleMainLooper();
        // The thread is kept in a local variable because a new strobe value can replace
        // blinkThread.
        Thread blinking = activity.blinkThread;
        drag(activity.seekBarStrobe, 0);
        assertEquals(Color.RED, color(activity.lightBoard));
        blinking.join(2000);
        assertFalse(blinking.isAlive());

        // the strobe starts again, and ends with the activity
        drag(activity.seekBarStrobe, 50);
        assertTrue(activity.blinkThread.isAlive());
        assertTrue(boardTurns(Color.BLACK));
        // Tearing down the activity must end a blink thread that is still running.
        controller.pause().stop().destroy();
        activity.blinkThread.join(2000);
        assertFalse(activity.blinkThread.isAlive());
    }

    @Test
    public void textColourAndSizeBars() {
        // Text colour starts at 0,255,255 after red is dragged to 0, so the text brightness bar
        // shows 0 + 255 + 255 = 510.
        drag(activity.seekBarRedTxt, 0);
        assertEquals(510, activity.seekBarColorBrightTxt.getProgress());
        assertEquals(Color.rgb(0, 255, 255), activity.textStatus.getCurrentTextColor());
        // A brightness of 153 is spread over green and blue with red held at 0; rounding lets the
        // sum miss by up to 3.
        drag(activity.seekBarColorBrightTxt, 153);
        assertEquals(0, activity.colorRed);
        assertEquals(153, activity.colorGreen + activity.colorBlue, 3);
        assertEquals(Color.rgb(0, activity.colorGreen, activity.colorBlue), activity.textStatus.getCurrentTextColor());
        // Size progress 80 gives a text size of 180, shown with a px suffix.
        drag(bar(R.id.seekBarSizeTxt), 80);
        assertEquals(180, activity.textSize);
        assertEquals("180px", activity.sizeText.getText().toString());
    }

    @Test
    public void startButtonSendsTextAndSettingsToBanner() {
        ((ToggleButton) activity.dialogView.findViewById(R.id.StrobeOnOff)).setChecked(true);
        ((ToggleButton) activity.dialogView.findViewById(R.id.MovingOnOff)).setChecked(true);
        // Checking the toggles sets the strobe and motion flags through their listeners.
        assertTrue(activity.isStrobe);
        assertTrue(activity.isMoving);
        activity.textInput.setText("Go team");
        // Only green is dropped to 0; red stays at 255, as the extras checked below show.
        drag(activity.seekBarGreenTxt, 0);
        activity.dialogView.findViewById(R.id.BtnStartText).performClick();

        // The start button launches the banner activity with the typed text, an empty image extra
        // and the current settings.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(LightTextActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Go team", started.getStringExtra("stringTopLine"));
        assertEquals("", started.getStringExtra("SpanImage"));
        assertTrue(started.getBooleanExtra("isStrobe", false));
        assertTrue(started.getBooleanExtra("isMoving", false));
        // The size bar is never moved here, so the extra carries the starting text size of 150.
        assertEquals(150, started.getIntExtra("textSize", 0));
        assertEquals(0, started.getIntExtra("colorGreen", -1));
        assertEquals(255, started.getIntExtra("colorRed", -1));
        assertEquals(0, started.getIntExtra("colorRedBack", -1));
    }

    @Test
    public void adsLoadWithAdFitFallbackPausedWithActivityAndScreenViewSent() {
        Controller app = (Controller) activity.getApplication();
        // One interstitial load is requested during setup.
        assertEquals(1, app.interstitial.loadCount);
        BannerAdView adfit = activity.adfitBanner;
        // After setup the AdFit fallback banner already sits in the ad container, using the client
        // id from resources.
        assertSame(activity.adContainer, adfit.getParent());
        assertEquals(View.VISIBLE, activity.adContainer.getVisibility());
        assertEquals(activity.getString(R.string.adfit_bid), adfit.clientId);
        // a further failure replaces the fallback banner in the container
        activity.bannerListener.onBannerFailed(activity.mopubBanner, MoPubErrorCode.NO_FILL);
        // The old fallback is detached and the container holds exactly one child, the new
        // fallback, which is read again for the pause checks.
        assertEquals(null, adfit.getParent());
        assertEquals(1, activity.adContainer.getChildCount());
        adfit = activity.adfitBanner;

        // Pausing the activity sets the paused flag on the banner and resuming clears it.
        controller.pause();
        assertTrue(adfit.e_3.e_3.paused);
        controller.resume();
        assertFalse(adfit.e_3.e_3.paused);

        // The last analytics hit carries the screen name under the "&cd" key.
        Map<String, String> hit = app.getTracker().sent.get(app.getTracker().sent.size() - 1);
        assertEquals("LightsActivity", hit.get("&cd"));
    }

    @Test
    public void boardTapReopensDialogAndBackFinishes() {
        // The dialog is dismissed first so the tap on the board has to show it again.
        activity.popupDialog.dismiss();
        activity.lightBoard.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Back pressed inside the dialog finishes the activity, not just the dialog.
        activity.popupDialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }
}
