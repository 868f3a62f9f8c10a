// Stand-in: the measurement SDK's bridge to the session's web view; INSTANCE is its instance;
// publishEvent publishes an event and publishErrorEvent an error event, which the stand-in keeps
// in published ("event" or "event:errorType:message").
package f.d.a.a.a.e;

import android.webkit.WebView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class OmidBridge {
    public static final OmidBridge INSTANCE = new OmidBridge();
    public final List<String> published = Collections.synchronizedList(new ArrayList<String>());

    public void publishErrorEvent(WebView webView, String event, String errorType, String message) {
        published.add(event + ":" + errorType + ":" + message);
    }

    public void publishEvent(WebView webView, String event, JSONObject data) {
        published.add(event);
    }
}
