// Stand-in: Google Analytics' tracker (com.google.android.gms.analytics.Tracker). Nothing is sent
// anywhere: it keeps the values it was set and the hits it was given, so the app's screen views
// can be read back.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
    public final String trackingId;
    public final Map<String, String> values = new HashMap<>();
    public final List<Map<String, String>> sent = new ArrayList<>();
    public boolean advertisingIdCollection;

    public Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
        advertisingIdCollection = enabled;
    }

    public void set(String key, String value) {
        values.put(key, value);
    }

    public void send(Map<String, String> hit) {
        Map<String, String> all = new HashMap<>(values);
        all.putAll(hit);
        sent.add(all);
    }
}
