// Stand-in for the app's ECAPI server, used by the tests and the start command.
package stubs.ecapi;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The server's in-memory data, seeded from ecapi-seed.json on the class path. Callers hold the
 * lock on this object (the server wraps every endpoint call in synchronized (state)).
 *
 * User records are the seed objects: the USER keys plus password, balance (string, 2 decimals),
 * rule, acount and acount_bank.
 */
final class EcapiState {
    /** Keys of a user record that go out as USER (as brarilia.protocol.USER reads them). */
    private static final String[] USER_KEYS = {"id", "age", "rank", "gender", "username", "nickname", "email",
            "mobile", "avatar", "mobile_binded", "joined_at", "is_auth", "is_completed", "supplier_status",
            "supplier_id", "is_postman", "status"};

    final Map<String, JSONObject> users = new LinkedHashMap<String, JSONObject>();
    /** Token -> user id. */
    final Map<String, String> tokens = new HashMap<String, String>();
    /** User id -> balance history rows, newest first. */
    final Map<String, List<JSONObject>> history = new HashMap<String, List<JSONObject>>();
    final List<JSONObject> categories = new ArrayList<JSONObject>();
    /** REGION {id, name}. */
    final List<JSONObject> regions = new ArrayList<JSONObject>();
    /** Shop id (= supplier id) -> SHOP. */
    final Map<String, JSONObject> shops = new LinkedHashMap<String, JSONObject>();
    /** Uploaded files served at /files/NAME. */
    final Map<String, Call.Upload> files = new HashMap<String, Call.Upload>();
    private int nextId = 1000;

    static EcapiState load(String resource) throws IOException, JSONException {
        InputStream in = EcapiState.class.getResourceAsStream(resource);
        if (in == null) {
            throw new IOException("Seed not on the class path: " + resource);
        }
        JSONObject seed;
        try {
            seed = new JSONObject(new String(readAll(in), "UTF-8"));
        } finally {
            in.close();
        }
        EcapiState state = new EcapiState();
        for (JSONObject user : list(seed, "users")) {
            state.users.put(user.getString("id"), user);
            state.history.put(user.getString("id"), new ArrayList<JSONObject>());
        }
        for (JSONObject row : list(seed, "balance_history")) {
            state.history.get((String) row.remove("user_id")).add(row);
        }
        state.categories.addAll(list(seed, "categories"));
        state.regions.addAll(list(seed, "regions"));
        for (JSONObject shop : list(seed, "shops")) {
            state.shops.put(shop.getString("id"), shop);
        }
        return state;
    }

    String nextId() {
        return String.valueOf(nextId++);
    }

    JSONObject userByName(String username) {
        for (JSONObject user : users.values()) {
            if (user.optString("username").equals(username)) {
                return user;
            }
        }
        return null;
    }

    /** The user of a known token, else null. */
    JSONObject userByToken(String token) {
        String id = token == null ? null : tokens.get(token);
        return id == null ? null : users.get(id);
    }

    String newToken(JSONObject user) throws JSONException {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.getString("id"));
        return token;
    }

    /** The USER JSON of a user record. */
    static JSONObject userJson(JSONObject user) throws JSONException {
        JSONObject json = new JSONObject();
        for (String key : USER_KEYS) {
            if (user.has(key)) {
                json.put(key, user.get(key));
            }
        }
        return json;
    }

    static BigDecimal balance(JSONObject user) {
        return new BigDecimal(user.optString("balance", "0"));
    }

    /** Money as a plain string with 2 decimals, e.g. "150.00". */
    static String money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static List<JSONObject> list(JSONObject seed, String key) throws JSONException {
        List<JSONObject> items = new ArrayList<JSONObject>();
        JSONArray array = seed.optJSONArray(key);
        for (int i = 0; array != null && i < array.length(); i++) {
            items.add(array.getJSONObject(i));
        }
        return items;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
