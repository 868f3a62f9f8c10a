// Stand-in: the measurement SDK's JSON helper under its short name; g puts a value under a key.
package f.d.a.a.a.i;

import org.json.JSONObject;

public class a {
    public static void g(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (Exception ignored) {
        }
    }
}
