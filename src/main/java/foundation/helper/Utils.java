package foundation.helper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Utils {

    /**
     * Lenient string read: null when the key is absent or JSON null, numbers as their text.
     */
    public static String getString(JSONObject object, String key) {
        if (object == null || object.isNull(key)) {
            return null;
        }
        return object.optString(key);
    }

    /**
     * Turns a request's JSON into form parameters. Nested arrays and objects go as their JSON
     * text, JSON nulls are left out. The map is mutable, so callers can add files.
     */
    public static Map<String, Object> transformJsonToMap(JSONObject json) throws JSONException {
        Map<String, Object> params = new HashMap<String, Object>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = json.get(key);
            if (value == JSONObject.NULL) {
                continue;
            }
            if (value instanceof JSONObject || value instanceof JSONArray) {
                value = value.toString();
            }
            params.put(key, value);
        }
        return params;
    }
}
