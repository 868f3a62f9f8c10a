// Stand-in: the measurement SDK's JSON helper; put puts a value under a key.
package f.d.a.a.a.i;

import org.json.JSONObject;

public class JsonUtils {
    public static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (Exception ignored) {
        }
    }
}
