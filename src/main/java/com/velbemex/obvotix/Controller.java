/*
 * Multidex Application subclass that holds an interstitial shared across activities and lazily
 * creates one analytics Tracker.
 */
package com.velbemex.obvotix;

import com.mopub.mobileads.MoPubInterstitial;

import androidx.multidex.MultiDexApplication;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class Controller extends MultiDexApplication {
    public MoPubInterstitial interstitial;
    public Tracker tracker;

    /**
     * Synchronized, so concurrent first calls create a single tracker; advertising ID collection
     * is switched on only when it is created.
     */
    public synchronized Tracker getTracker() {
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(this).newTracker("UA-00000000-0");
            tracker.enableAdvertisingIdCollection(true);
        }
        return tracker;
    }
}
