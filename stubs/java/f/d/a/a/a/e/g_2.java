// Stand-in: the measurement SDK's bridge to the session's web view under its short name; a_5 is
// its instance; a publishes an event and b an error event, which the stand-in keeps in published
// ("event" or "event:errorType:message").
package f.d.a.a.a.e;

import android.webkit.WebView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class g_2 {
    public static final g_2 a_5 = new g_2();
    public final List<String> published = Collections.synchronizedList(new ArrayList<String>());

    public void b(WebView webView, String event, String errorType, String message) {
        published.add(event + ":" + errorType + ":" + message);
    }

    public void a(WebView webView, String event, JSONObject data) {
        published.add(event);
    }
}
