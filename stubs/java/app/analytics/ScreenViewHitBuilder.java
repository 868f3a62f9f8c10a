// Stand-in: the analytics tracker's screen view hit builder.
package app.analytics;

import java.util.HashMap;
import java.util.Map;

public class ScreenViewHitBuilder {
    public Map<String, String> build() {
        Map<String, String> hit = new HashMap<>();
        hit.put("&t", "screenview");
        return hit;
    }
}
