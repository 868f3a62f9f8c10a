/*
 * Plays the caller's side of the interstitial end to end and prints each step rather than
 * asserting. A receiver registered for the four interstitial actions logs each broadcast with its
 * error or finish value. The start intent is captured and built into the activity, which is
 * awaited until it is chargeable and showing its close button and image with two impressions
 * served. The screen is then saved, and the activity closed and torn down.
 */
package com.dorretec.android.view;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import adserver.AdServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The caller's part of the banner SDK's interstitial, which the app itself does not start: it listens to the
 * interstitial's broadcasts, starts it with an image ad and its extras, shows it (logo and close button from
 * the ad-server stand-in, screenshot target/screen-interstitial.png) and closes it, printing what happens.
 * Run: mvn -q -o test -Dtest=InterstitialExample
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InterstitialExample {
    /**
     * The rule serves what the interstitial fetches and records each request, which the count
     * check and the closing printout read.
     */
    @Rule public final AdServer server = new AdServer();

    void say(String text) {
        System.out.println("[interstitial example] " + text);
    }

    @Test
    public void run() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        IntentFilter filter = new IntentFilter();
        // Every action shares one prefix. The receiver is registered as not exported, so only
        // broadcasts from within the app reach it.
        for (String action : new String[] {"CHARGEABLE", "ADCLICK", "ADERROR", "FINISH"}) {
            filter.addAction("com.dorretec.android.action." + action);
        }
        caller.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Each extra is printed only when present, so a missing value never shows up as 0.
                say("broadcast " + intent.getAction() + (intent.hasExtra("aderror_type") ? " aderror_type=" + intent.getIntExtra("aderror_type", 0) : "")
                        + (intent.hasExtra("adfinish_value") ? " adfinish_value=" + intent.getIntExtra("adfinish_value", 0) : ""));
            }
        }, filter, Context.RECEIVER_NOT_EXPORTED);

        // an image ad the caller holds as a file, its size, where the close button goes, its trackers and landing
        caller.startActivity(new Intent(caller, InterstitialView.class)
                .putExtra("mediatype", 1)
                .putExtra("viewinfo", new File(AdServer.DIR, "data/interstitial/ad.png").getAbsolutePath())
                .putExtra("width", 320).putExtra("height", 480).putExtra("closePostion", 3).putExtra("logoposition", "1")
                .putExtra("sspimp", "https://tracker.adserver.example/ssp/imp?i_request_key=example")
                .putExtra("dspimp", "https://tracker.adserver.example/dsp/imp")
                .putExtra("landingurl", "https://landing.example/"));
        // Robolectric records the start instead of launching it, so the captured intent is used to
        // build the activity with the same extras.
        Intent started = shadowOf(caller).getNextStartedActivity();
        say("started " + started.getComponent().getClassName());
        ActivityController<InterstitialView> controller = Robolectric.buildActivity(InterstitialView.class, started).setup();
        InterstitialView view = controller.get();
        // The wait lasts until the ad is chargeable, its close button and image are visible, and
        // the server has seen two impression hits, one for each tracker given in the extras.
        InterstitialViewTest.await(() -> view.chargeable && view.closeImage.getVisibility() == View.VISIBLE
                && view.placeholderImage.getDrawable() != null && view.placeholderImage.getVisibility() == View.VISIBLE
                && server.count("/imp") == 2);

        View screen = view.getWindow().getDecorView();
        // The decor view is drawn into a bitmap of its own size and written as PNG, a lossless
        // format.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        File file = new File("target/screen-interstitial.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        say("shown: the " + view.adBitmap.getWidth() + "x" + view.adBitmap.getHeight() + " ad in a "
                + view.contentLayout.getWidth() + "x" + view.contentLayout.getHeight() + " box with logo and close button, screenshot " + file);

        // Close is clicked first, then the activity goes through pause, stop and destroy.
        // advance(0) runs anything posted meanwhile before the server's requests are printed.
        view.closeImage.performClick();
        controller.pause().stop().destroy();
        InterstitialViewTest.advance(0);
        server.requests.forEach(request -> say("the stand-in answered " + request));
    }
}
