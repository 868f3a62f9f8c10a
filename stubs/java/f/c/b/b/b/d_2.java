// Stand-in: the analytics tracker under its short name (k0 turns on ad-id collection, m0 sets a
// value, l0 sends a hit); it is the AnalyticsTracker stand-in.
package f.c.b.b.b;

import app.analytics.AnalyticsTracker;

import java.util.Map;

public class d_2 extends AnalyticsTracker {
    public d_2(String trackingId) {
        super(trackingId);
    }

    public void k0(boolean enabled) {
        advertisingIdCollection = enabled;
    }

    public void m0(String key, String value) {
        setValue(key, value);
    }

    public void l0(Map<String, String> hit) {
        send(hit);
    }
}
