// Stand-in: the analytics library's entry point under its short name; it hands out one tracker
// per tracking id, for each application.
package f.c.b.b.b;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class a {
    private static a instance;
    private Context application;
    private final Map<String, d_2> trackers = new HashMap<>();

    public static synchronized a a(Context context) {
        if (instance == null || instance.application != context.getApplicationContext()) {
            instance = new a();
            instance.application = context.getApplicationContext();
        }
        return instance;
    }

    public synchronized d_2 b(String trackingId) {
        d_2 tracker = trackers.get(trackingId);
        if (tracker == null) {
            tracker = new d_2(trackingId);
            trackers.put(trackingId, tracker);
        }
        return tracker;
    }
}
