/*
 * Shared base for custom-event tests: each test gets a fresh Robolectric activity, attaches
 * recording listeners with listen, builds AdData from key-value pairs, and reads the log with
 * take. Every callback appends a fixed word and a semicolon to events, so a whole run of reports
 * compares as one string.
 */
package com.mopub.mobileads;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Before;
import org.robolectric.Robolectric;

/** Does MoPub's part for a custom event: gives it the extras and writes down what it reports. */
public abstract class MopubTestBase {
    public Activity activity;
    public final StringBuilder events = new StringBuilder();

    @Before
    public void startActivity() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Returns the ad it was given, so creating and listening fit in one expression.
     */
    public <T extends BaseAd> T listen(T ad) {
        ad.mLoadListener = new AdLifecycleListener.LoadListener() {
            public void onAdLoaded() { events.append("loaded;"); }
            public void onAdLoadFailed(MoPubErrorCode errorCode) { events.append(errorCode).append(';'); }
        };
        ad.mInteractionListener = new AdLifecycleListener.InteractionListener() {
            public void onAdShown() { events.append("shown;"); }
            public void onAdImpression() { events.append("impression;"); }
            public void onAdClicked() { events.append("clicked;"); }
            public void onAdDismissed() { events.append("dismissed;"); }
        };
        return ad;
    }

    /** Server extras as key, value, key, value... */
    public static AdData adData(String... extras) {
        AdData adData = new AdData();
        for (int i = 0; i < extras.length; i += 2) {
            adData.extras.put(extras[i], extras[i + 1]);
        }
        return adData;
    }

    /** Takes the events so far and starts a new list. */
    public String take() {
        String taken = events.toString();
        events.setLength(0);
        return taken;
    }

    /**
     * Runs every task waiting on the main looper, so posted callbacks report before the next
     * assertion.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
