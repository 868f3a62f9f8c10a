// Stand-in: Google Analytics' entry point (com.google.android.gms.analytics.GoogleAnalytics, of
// play-services-analytics, which the registry does not serve); it hands out one tracker per
// tracking id, for each application.
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;
    private Context application;
    private final Map<String, Tracker> trackers = new HashMap<>();

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null || instance.application != context.getApplicationContext()) {
            instance = new GoogleAnalytics();
            instance.application = context.getApplicationContext();
        }
        return instance;
    }

    public synchronized Tracker newTracker(String trackingId) {
        Tracker tracker = trackers.get(trackingId);
        // Google Analytics makes a new tracker on each call; this stub returns the same one per
        // id.
        if (tracker == null) {
            tracker = new Tracker(trackingId);
            trackers.put(trackingId, tracker);
        }
        return tracker;
    }
}
