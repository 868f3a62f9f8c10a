/*
 * Shared helpers for the JSON parsers. Each opt method returns a fixed default when a key is
 * missing or JSON null: -1 for int, 0 for long, "" for string, and null for objects and arrays.
 * Otherwise it reads the typed value. A present value of the wrong type still raises
 * JSONException, which sneakyThrow rethrows unchecked so the helpers need no throws clause.
 */
package app.ads.parser;

import app.ad.data.BaseResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonParser extends ResponseParser {

    public int optInt(JSONObject json, String key) {
        try {
            return json.has(key) && !json.isNull(key) ? json.getInt(key) : -1;
        } catch(JSONException e) {
            throw sneakyThrow(e);
        }
    }

    public JSONArray optJSONArray(JSONObject json, String key) {
        try {
            return (json.has(key) && !json.isNull(key))? json.getJSONArray(key) : null;
        } catch(JSONException e) {
            throw sneakyThrow(e);
        }
    }

    public long optLong(JSONObject json, String key) {
        try {
            return json.has(key) && !json.isNull(key) ? json.getInt(key) : 0L;
        } catch(JSONException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Returns null only when the index is at or past the array length; an element that is not an
     * object throws.
     */
    public JSONObject optJSONObjectAt(JSONArray jsonArray, int jsonIndex) {
        try {
            return jsonArray.length() > jsonIndex ? jsonArray.getJSONObject(jsonIndex) : null;
        } catch(JSONException e) {
            throw sneakyThrow(e);
        }
    }

    public JSONObject optJSONObject(JSONObject json, String name) {
        try {
            return (json.has(name) && !json.isNull(name))? json.getJSONObject(name) : null;
        } catch(JSONException e) {
            throw sneakyThrow(e);
        }
    }


    /**
     * Clears the header through resetHeader before filling version and error_code. It returns true
     * in every case.
     */
    public boolean parseBaseInfo(JSONObject json, BaseResponse base) throws JSONException {
        base.resetHeader();
        base.version = optString(json, "version");
        base.errorCode = optString(json, "error_code");
        return true;
    }

    public String optString(JSONObject json, String name) {
        try {
            return (json.has(name) && !json.isNull(name) ) ? json.getString(name) : "";
        } catch(JSONException e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because of erasure the cast to T is not checked at runtime, so the original exception is
        // thrown unchanged. Callers write throw sneakyThrow(e) only so the compiler sees that
        // branch end.
        throw (T) thrown;
    }

}
