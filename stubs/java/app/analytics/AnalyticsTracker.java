// Stand-in: the analytics tracker. Nothing is sent anywhere: it keeps the values it was set and
// the hits it was given, so the app's screen views can be read back.
package app.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnalyticsTracker {
    public final String trackingId;
    public final Map<String, String> values = new HashMap<>();
    public final List<Map<String, String>> sent = new ArrayList<>();
    public boolean advertisingIdCollection;

    public AnalyticsTracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setValue(String key, String value) {
        values.put(key, value);
    }

    public void send(Map<String, String> hit) {
        Map<String, String> all = new HashMap<>(values);
        all.putAll(hit);
        sent.add(all);
    }
}
