// Stand-in for the app's ECAPI server, used by the tests and the start command.
package stubs.ecapi;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The signed-in user's own things: profile, profile fields, password, order counts, coupons, cash
 * gifts and favourites; and the help articles and messages, which need no user.
 */
final class UserEndpoints {
    private UserEndpoints() {
    }

    static void register(Map<String, Endpoint> registry) {
        registry.put("/v2/ecapi.user.profile.get", UserEndpoints::profileGet);
        registry.put("/v2/ecapi.user.profile.update", UserEndpoints::profileUpdate);
        registry.put("/v2/ecapi.user.profile.fields", UserEndpoints::profileFields);
        registry.put("/v2/ecapi.user.password.update", UserEndpoints::passwordUpdate);
        registry.put("/v2/ecapi.order.subtotal", UserEndpoints::orderSubtotal);
        registry.put("/v2/ecapi.coupon.list", call -> tickets(call, call.state.coupons, "coupons"));
        registry.put("/v2/ecapi.cashgift.list", call -> tickets(call, call.state.cashgifts, "cashgifts"));
        registry.put("/v2/ecapi.supplier.watching.list", UserEndpoints::watchingList);
        registry.put("/v2/ecapi.product.liked.list", UserEndpoints::likedList);
        registry.put("/v2/ecapi.article.list", UserEndpoints::articleList);
        registry.put("/v2/ecapi.message.list", UserEndpoints::messageList);
    }

    /** -> {user:USER}. */
    static JSONObject profileGet(Call call) throws Exception {
        return userBody(call.user());
    }

    /**
     * gender (0 leaves it as it is), nickname?, values? (JSON text of [USER_VALUE]), file avatar?
     * -> {user:USER}. The profile counts as completed once no required field is empty.
     */
    static JSONObject profileUpdate(Call call) throws Exception {
        JSONObject user = call.user();
        int gender = call.intParam("gender", 0);
        if (gender != 0) {
            user.put("gender", gender);
        }
        String nickname = call.param("nickname");
        if (nickname != null) {
            if (nickname.trim().isEmpty()) {
                throw new EcapiError(EcapiError.INVALID_PARAM, "Empty nickname");
            }
            user.put("nickname", nickname.trim());
        }
        JSONObject values = fieldValues(user);
        String valuesText = call.param("values");
        if (valuesText != null && !valuesText.isEmpty()) {
            JSONArray array = new JSONArray(valuesText);
            for (int i = 0; i < array.length(); i++) {
                JSONObject value = array.getJSONObject(i);
                values.put(value.getString("id"), value.optString("value"));
            }
        }
        String avatar = call.saveFile("avatar");
        if (avatar != null) {
            JSONObject photo = new JSONObject();
            photo.put("thumb", avatar);
            photo.put("large", avatar);
            user.put("avatar", photo);
        }
        boolean completed = true;
        for (JSONObject field : call.state.profileFields) {
            if (field.optBoolean("is_required") && values.optString(field.getString("id")).trim().isEmpty()) {
                completed = false;
            }
        }
        user.put("is_completed", completed);
        return userBody(user);
    }

    /** -> {signup_field:[USER_FIELD]} with the user's values. */
    static JSONObject profileFields(Call call) throws Exception {
        JSONObject values = fieldValues(call.user());
        JSONArray fields = new JSONArray();
        for (JSONObject field : call.state.profileFields) {
            JSONObject json = new JSONObject(field.toString());
            json.put("value", values.optString(field.getString("id"), ""));
            fields.put(json);
        }
        JSONObject body = new JSONObject();
        body.put("signup_field", fields);
        return body;
    }

    /** old_password, password (6 to 20 characters) -> ack. */
    static JSONObject passwordUpdate(Call call) throws Exception {
        JSONObject user = call.user();
        if (!user.getString("password").equals(call.param("old_password"))) {
            throw new EcapiError(EcapiError.WRONG_CREDENTIALS, "Wrong old password");
        }
        setPassword(user, call.param("password"));
        return new JSONObject();
    }

    /** Checks a new password's length and stores it. */
    static void setPassword(JSONObject user, String password) throws Exception {
        if (password == null || password.length() < 6 || password.length() > 20) {
            throw new EcapiError(EcapiError.INVALID_PARAM, "The password must have 6 to 20 characters");
        }
        user.put("password", password);
    }

    /** -> {subtotal:{created, paid, delivering, deliveried}}: the user's orders per status. */
    static JSONObject orderSubtotal(Call call) throws Exception {
        String id = call.user().getString("id");
        String[] keys = {"created", "paid", "delivering", "deliveried"};
        int[] counts = new int[keys.length];
        for (JSONObject order : call.state.orders.values()) {
            int status = order.optInt("status");
            if (order.optString("user_id").equals(id) && status >= 0 && status < keys.length) {
                counts[status]++;
            }
        }
        JSONObject subtotal = new JSONObject();
        for (int i = 0; i < keys.length; i++) {
            subtotal.put(keys[i], counts[i]);
        }
        JSONObject body = new JSONObject();
        body.put("subtotal", subtotal);
        return body;
    }

    /** status (0 available, 1 used, 2 expired), page, per_page -> {paged, listKey:[...]}. */
    static JSONObject tickets(Call call, Map<String, List<JSONObject>> all, String listKey) throws Exception {
        int status = call.intParam("status", 0);
        List<JSONObject> items = new ArrayList<JSONObject>();
        for (JSONObject ticket : all.get(call.user().getString("id"))) {
            if (ticket.optInt("status") == status) {
                items.add(ticket);
            }
        }
        return Paging.page(call, items, listKey);
    }

    /** page, per_page -> {paged, suppliers:[SHOP]}: the watched shops, newest first. */
    static JSONObject watchingList(Call call) throws Exception {
        List<JSONObject> shops = new ArrayList<JSONObject>();
        for (String id : call.state.watchedShops.get(call.user().getString("id"))) {
            JSONObject shop = call.state.shops.get(id);
            if (shop != null) {
                JSONObject json = new JSONObject(shop.toString());
                json.put("is_watching", 1);
                shops.add(json);
            }
        }
        return Paging.page(call, shops, "suppliers");
    }

    /** page, per_page -> {paged, products:[PRODUCT]}: the liked products, newest first. */
    static JSONObject likedList(Call call) throws Exception {
        List<JSONObject> products = new ArrayList<JSONObject>();
        for (String id : call.state.likedProducts.get(call.user().getString("id"))) {
            JSONObject product = call.state.products.get(id);
            if (product != null) {
                JSONObject json = new JSONObject(product.toString());
                json.put("is_liked", 1);
                products.add(json);
            }
        }
        return Paging.page(call, products, "products");
    }

    /** id? (absent: the top level), page, per_page -> {paged, articles:[ARTICLE]}. */
    static JSONObject articleList(Call call) throws Exception {
        String parent = call.param("id");
        List<JSONObject> articles = new ArrayList<JSONObject>();
        for (JSONObject article : call.state.articles) {
            String of = article.optString("parent", "");
            if (parent == null || parent.isEmpty() ? of.isEmpty() : of.equals(parent)) {
                JSONObject json = new JSONObject(article.toString());
                json.remove("parent");
                articles.add(json);
            }
        }
        return Paging.page(call, articles, "articles");
    }

    /** page, per_page -> {paged, messages:[MESSAGE]}, newest first. */
    static JSONObject messageList(Call call) throws Exception {
        return Paging.page(call, call.state.messages, "messages");
    }

    private static JSONObject fieldValues(JSONObject user) throws Exception {
        if (!user.has("field_values")) {
            user.put("field_values", new JSONObject());
        }
        return user.getJSONObject("field_values");
    }

    private static JSONObject userBody(JSONObject user) throws Exception {
        JSONObject body = new JSONObject();
        body.put("user", EcapiState.userJson(user));
        return body;
    }
}
