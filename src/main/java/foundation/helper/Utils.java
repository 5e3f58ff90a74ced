/*
 * Holds shared helpers: lenient JSON reads, JSON-to-form conversion, money formatting, dp-to-pixel
 * conversion and an email check. The protocol classes read every key through getString, so its
 * null rule decides what an absent key becomes.
 */
package foundation.helper;

import android.content.Context;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Utils {

    /**
     * The local part allows word characters, dots, %, + and -, the domain one or more labels, and
     * the last label at least two letters.
     */
    private static final Pattern EMAIL = Pattern.compile("^[\\w.%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

    /**
     * Lenient string read: null when the key is absent or JSON null, numbers as their text.
     */
    public static String getString(JSONObject object, String key) {
        if (object == null || object.isNull(key)) {
            return null;
        }
        // The key is known to be present here, so optString returns its value as text, e.g. 5
        // reads "5", and never its empty fallback.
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
                // A nested array is sent as its JSON text, e.g. [1,2] becomes the string "[1,2]".
                value = value.toString();
            }
            params.put(key, value);
        }
        return params;
    }

    /**
     * Money with two decimals (half up), e.g. "12.5" gives "12.50". Callers put the currency sign
     * in front. null, "" and "null" (from "" + a null field) give "0.00"; other text that is not a
     * number is returned unchanged.
     */
    public static String formatBalance(String balance) {
        if (balance == null || balance.trim().length() == 0 || "null".equals(balance.trim())) {
            return "0.00";
        }
        try {
            // setScale with HALF_UP rounds 12.345 to 12.35; toPlainString keeps very large or
            // small values out of exponent form.
            return new BigDecimal(balance.trim()).setScale(2, RoundingMode.HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            return balance;
        }
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 3dp at density 1.5 gives 4.5 +
        // 0.5 = 5 pixels.
        return (int) (dpValue * scale + 0.5f);
    }

    public static boolean isEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }
}
