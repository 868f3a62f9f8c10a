// Stand-in: the analytics screen view hit builder under its short name.
package f.c.b.b.b;

import app.analytics.ScreenViewHitBuilder;

import java.util.Map;

public class c extends ScreenViewHitBuilder {
    public Map<String, String> a() {
        return build();
    }
}
