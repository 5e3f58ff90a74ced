// Stand-in for the app's ECAPI server, used by the tests and the start command.
package stubs.ecapi;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The server's in-memory data, seeded from ecapi-seed.json on the class path. Callers hold the
 * lock on this object (the server wraps every endpoint call in synchronized (state)).
 *
 * User records are the seed objects: the USER keys plus password, balance (string, 2 decimals),
 * rule, acount and acount_bank. "{server}" in the seed text stands for the server's URL, and each
 * entry of the seed's "images" (name -> "#RRGGBB") becomes a one-colour PNG served at /files/NAME.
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
    /** PRODUCT_TYPE {id, name, properties:[{id, name, is_multiselect, attrs:[{id, attr_name, attr_price}]}]}. */
    final List<JSONObject> types = new ArrayList<JSONObject>();
    /** REGION {id, name}. */
    final List<JSONObject> regions = new ArrayList<JSONObject>();
    /** Shop id (= supplier id) -> SHOP. */
    final Map<String, JSONObject> shops = new LinkedHashMap<String, JSONObject>();
    /** BANNER {photo, link}. */
    final List<JSONObject> banners = new ArrayList<JSONObject>();
    /** Product id -> PRODUCT. */
    final Map<String, JSONObject> products = new LinkedHashMap<String, JSONObject>();
    /** Ids of the products the home page recommends. */
    final List<String> recommended = new ArrayList<String>();
    /** Demand id -> demand record (see DemandEndpoints). */
    final Map<String, JSONObject> demands = new LinkedHashMap<String, JSONObject>();
    /** Quotes on demands (see DemandEndpoints), oldest first. */
    final List<JSONObject> applies = new ArrayList<JSONObject>();
    /** Uploaded files served at /files/NAME. */
    final Map<String, Call.Upload> files = new HashMap<String, Call.Upload>();
    /** User id -> CONSIGNEE records (region = a region id), in the order added. */
    final Map<String, List<JSONObject>> consignees = new HashMap<String, List<JSONObject>>();
    /** Order id -> order record: ORDER keys plus user_id (the buyer). */
    final Map<String, JSONObject> orders = new LinkedHashMap<String, JSONObject>();
    /** SHIPPING_VENDOR offered for every shop's goods (see OrderEndpoints). */
    final List<JSONObject> shippingVendors = new ArrayList<JSONObject>();
    /** User id -> cart entries {id, product, amount} that cart checkout orders (see OrderEndpoints). */
    final Map<String, List<JSONObject>> carts = new HashMap<String, List<JSONObject>>();
    /** User id -> points history rows, newest first (see OrderEndpoints); the points are the user's score. */
    final Map<String, List<JSONObject>> scoreHistory = new HashMap<String, List<JSONObject>>();
    /** Trade number -> payment record (see PaymentEndpoints). */
    final Map<String, JSONObject> payments = new HashMap<String, JSONObject>();
    /** User id -> COUPON / CASHGIFT records plus status (0 available, 1 used, 2 expired). */
    final Map<String, List<JSONObject>> coupons = new HashMap<String, List<JSONObject>>();
    final Map<String, List<JSONObject>> cashgifts = new HashMap<String, List<JSONObject>>();
    /** User id -> ids of the shops the user watches / the products the user likes, newest first. */
    final Map<String, List<String>> watchedShops = new HashMap<String, List<String>>();
    final Map<String, List<String>> likedProducts = new HashMap<String, List<String>>();
    /** ARTICLE records plus parent (the id of the article whose sub-list holds it; absent = top level). */
    final List<JSONObject> articles = new ArrayList<JSONObject>();
    /** MESSAGE records, newest first. */
    final List<JSONObject> messages = new ArrayList<JSONObject>();
    /** USER_FIELD records without value; a user record keeps its values in field_values (id -> value). */
    final List<JSONObject> profileFields = new ArrayList<JSONObject>();
    /** Mobile -> the last code sent to it by SMS. */
    final Map<String, String> mobileCodes = new HashMap<String, String>();
    private int nextId = 1000;

    static EcapiState load(String resource, String baseUrl) throws IOException, JSONException {
        InputStream in = EcapiState.class.getResourceAsStream(resource);
        if (in == null) {
            throw new IOException("Seed not on the class path: " + resource);
        }
        JSONObject seed;
        try {
            seed = new JSONObject(new String(readAll(in), "UTF-8").replace("{server}", baseUrl));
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
        state.types.addAll(list(seed, "product_types"));
        state.regions.addAll(list(seed, "regions"));
        for (JSONObject shop : list(seed, "shops")) {
            state.shops.put(shop.getString("id"), shop);
        }
        state.banners.addAll(list(seed, "banners"));
        for (JSONObject product : list(seed, "products")) {
            // A product's type goes out whole, with its properties, as type.list gives it.
            if (product.has("type")) {
                product.put("type", state.type(product.getJSONObject("type")));
            }
            state.products.put(product.getString("id"), product);
        }
        JSONArray recommended = seed.optJSONArray("recommended_products");
        for (int i = 0; recommended != null && i < recommended.length(); i++) {
            state.recommended.add(recommended.getString(i));
        }
        for (JSONObject demand : list(seed, "demands")) {
            state.demands.put(demand.getString("id"), demand);
        }
        state.applies.addAll(list(seed, "applies"));
        for (JSONObject user : list(seed, "users")) {
            String id = user.getString("id");
            state.consignees.put(id, new ArrayList<JSONObject>());
            state.coupons.put(id, new ArrayList<JSONObject>());
            state.cashgifts.put(id, new ArrayList<JSONObject>());
            state.watchedShops.put(id, new ArrayList<String>());
            state.likedProducts.put(id, new ArrayList<String>());
        }
        for (JSONObject consignee : list(seed, "consignees")) {
            state.consignees.get((String) consignee.remove("user_id")).add(consignee);
        }
        for (JSONObject order : list(seed, "orders")) {
            state.orders.put(order.getString("id"), order);
        }
        state.shippingVendors.addAll(list(seed, "shipping_vendors"));
        for (JSONObject user : list(seed, "users")) {
            state.carts.put(user.getString("id"), new ArrayList<JSONObject>());
            state.scoreHistory.put(user.getString("id"), new ArrayList<JSONObject>());
        }
        for (JSONObject row : list(seed, "score_history")) {
            state.scoreHistory.get((String) row.remove("user_id")).add(row);
        }
        for (JSONObject coupon : list(seed, "coupons")) {
            state.coupons.get((String) coupon.remove("user_id")).add(coupon);
        }
        for (JSONObject cashgift : list(seed, "cashgifts")) {
            state.cashgifts.get((String) cashgift.remove("user_id")).add(cashgift);
        }
        for (JSONObject favorite : list(seed, "favorites")) {
            String user = favorite.getString("user_id");
            if (favorite.has("shop")) {
                state.watchedShops.get(user).add(favorite.getString("shop"));
            } else {
                state.likedProducts.get(user).add(favorite.getString("product"));
            }
        }
        // An article's body becomes a page at /files/article-ID.html, its url.
        for (JSONObject article : list(seed, "articles")) {
            if (article.has("body")) {
                String page = "article-" + article.getString("id") + ".html";
                String html = "<html><body><h3>" + article.getString("title") + "</h3><p>"
                        + article.remove("body") + "</p></body></html>";
                state.files.put(page, new Call.Upload(page, "text/html; charset=utf-8", html.getBytes("UTF-8")));
                article.put("url", baseUrl + "/files/" + page);
            }
            state.articles.add(article);
        }
        state.messages.addAll(list(seed, "messages"));
        state.profileFields.addAll(list(seed, "profile_fields"));
        JSONObject images = seed.has("images") ? seed.getJSONObject("images") : new JSONObject();
        for (Iterator<String> names = images.keys(); names.hasNext(); ) {
            String name = names.next();
            state.files.put(name, new Call.Upload(name, "image/png", png(images.getString(name))));
        }
        return state;
    }

    /** The seeded type of {id}; INVALID_PARAM when unknown. */
    JSONObject type(JSONObject ref) {
        for (JSONObject type : types) {
            if (ref != null && type.optString("id").equals(ref.optString("id"))) {
                return type;
            }
        }
        throw new EcapiError(EcapiError.INVALID_PARAM, "Unknown product type");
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
        return pick(user, USER_KEYS);
    }

    /** A new object with those keys of record that it has. */
    static JSONObject pick(JSONObject record, String[] keys) throws JSONException {
        JSONObject json = new JSONObject();
        for (String key : keys) {
            if (record.has(key)) {
                json.put(key, record.get(key));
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

    /** A 64x64 PNG of one colour ("#RRGGBB"): 8-bit RGB, filter 0 on every row. */
    static byte[] png(String color) throws IOException {
        int size = 64;
        int rgb = Integer.parseInt(color.substring(1), 16);
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        DeflaterOutputStream deflater = new DeflaterOutputStream(pixels);
        for (int y = 0; y < size; y++) {
            deflater.write(0);
            for (int x = 0; x < size; x++) {
                deflater.write(new byte[] {(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
            }
        }
        deflater.close();
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream fields = new DataOutputStream(header);
        fields.writeInt(size);
        fields.writeInt(size);
        fields.write(new byte[] {8, 2, 0, 0, 0});
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", header.toByteArray());
        chunk(png, "IDAT", pixels.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
        DataOutputStream out = new DataOutputStream(png);
        byte[] typeBytes = type.getBytes("US-ASCII");
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        out.writeInt(data.length);
        out.write(typeBytes);
        out.write(data);
        out.writeInt((int) crc.getValue());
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
