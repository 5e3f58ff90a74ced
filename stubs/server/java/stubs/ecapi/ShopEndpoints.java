// Stand-in for the app's ECAPI server, used by the tests and the start command.
package stubs.ecapi;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shops (suppliers). Shops are stored as SHOP JSON keyed by id, which is also the supplier id.
 * Who follows a shop is kept per user in EcapiState.watchedShops; the SHOP that goes out carries
 * is_watching (for the signed-in user, 0 without one), watcher_count and product_num (its
 * products on sale) as they stand.
 */
final class ShopEndpoints {
    private ShopEndpoints() {
    }

    static void register(Map<String, Endpoint> registry) {
        registry.put("/v2/ecapi.home.supplier.list", ShopEndpoints::homeList);
        registry.put("/v2/ecapi.supplier.list", ShopEndpoints::searchList);
        registry.put("/v2/ecapi.supplier.get", ShopEndpoints::get);
        registry.put("/v2/ecapi.product.supplier.get", ShopEndpoints::get);
        registry.put("/v2/ecapi.supplier.watch", ShopEndpoints::watch);
        registry.put("/v2/ecapi.supplier.unwatch", ShopEndpoints::unwatch);
    }

    /** page, per_page -> {paged, suppliers:[SUPPLIER]}, best credit first; no signed-in user needed. */
    static JSONObject homeList(Call call) throws Exception {
        List<JSONObject> shops = new ArrayList<JSONObject>(call.state.shops.values());
        shops.sort(Comparator.comparingInt((JSONObject shop) -> shop.optInt("credit")).reversed());
        return Paging.page(call, suppliers(shops), "suppliers");
    }

    /**
     * keyword? (in name or desc, any case), category?, brand? (shops with a product of it on
     * sale), sort_key (1 popular = most followers, 2 credit, else stored order), sort_value (1
     * ascending, else descending), page, per_page -> {paged, suppliers:[SUPPLIER]}.
     */
    static JSONObject searchList(Call call) throws Exception {
        String keyword = call.param("keyword") == null ? "" : call.param("keyword").trim().toLowerCase(Locale.ROOT);
        List<JSONObject> shops = new ArrayList<JSONObject>();
        for (JSONObject shop : call.state.shops.values()) {
            String text = (shop.optString("name") + "\n" + shop.optString("desc")).toLowerCase(Locale.ROOT);
            if (text.contains(keyword) && call.matches("category", shop.optString("category"))
                    && (isEmpty(call.param("brand")) || sellsBrand(call.state, shop.getString("id"), call.param("brand")))) {
                shops.add(shop);
            }
        }
        Comparator<JSONObject> order = null;
        if (call.intParam("sort_key", 0) == ProductEndpoints.SORT_POPULAR) {
            order = Comparator.comparingInt(shop -> watchers(call.state, shop.optString("id")));
        } else if (call.intParam("sort_key", 0) == ProductEndpoints.SORT_CREDIT) {
            order = Comparator.comparingInt(shop -> shop.optInt("credit"));
        }
        if (order != null) {
            shops.sort(call.intParam("sort_value", 0) == ProductEndpoints.SORT_ASC ? order : order.reversed());
        }
        return Paging.page(call, suppliers(shops), "suppliers");
    }

    /** supplier -> {supplier:SHOP}; NOT_FOUND for an unknown shop. */
    static JSONObject get(Call call) throws Exception {
        JSONObject shop = known(call);
        JSONObject json = new JSONObject(shop.toString());
        JSONObject user = call.state.userByToken(call.token);
        json.put("is_watching", user != null && watched(call.state, user).contains(shop.getString("id")) ? 1 : 0);
        json.put("watcher_count", watchers(call.state, shop.getString("id")));
        int onSale = 0;
        for (JSONObject product : call.state.products.values()) {
            if (product.optString("shop").equals(shop.getString("id"))
                    && product.optInt("is_on_sale") == ProductEndpoints.ON_SALE) {
                onSale++;
            }
        }
        json.put("product_num", onSale);
        JSONObject body = new JSONObject();
        body.put("supplier", json);
        return body;
    }

    /** supplier -> ack: the signed-in user follows the shop (again is no change). */
    static JSONObject watch(Call call) throws Exception {
        List<String> watched = watched(call.state, call.user());
        String id = known(call).getString("id");
        if (!watched.contains(id)) {
            watched.add(0, id);
        }
        return new JSONObject();
    }

    /** supplier -> ack: the signed-in user no longer follows the shop. */
    static JSONObject unwatch(Call call) throws Exception {
        List<String> watched = watched(call.state, call.user());
        watched.remove(known(call).getString("id"));
        return new JSONObject();
    }

    private static JSONObject known(Call call) {
        String id = call.param("supplier");
        JSONObject shop = id == null ? null : call.state.shops.get(id);
        if (shop == null) {
            throw new EcapiError(EcapiError.NOT_FOUND, "Unknown shop");
        }
        return shop;
    }

    /** The ids of the shops the user follows; a user without the list gets an empty one. */
    private static List<String> watched(EcapiState state, JSONObject user) throws JSONException {
        return state.watchedShops.computeIfAbsent(user.getString("id"), id -> new ArrayList<String>());
    }

    private static int watchers(EcapiState state, String shopId) {
        int count = 0;
        for (List<String> watched : state.watchedShops.values()) {
            count += watched.contains(shopId) ? 1 : 0;
        }
        return count;
    }

    private static boolean sellsBrand(EcapiState state, String shopId, String brandId) {
        for (JSONObject product : state.products.values()) {
            JSONObject brand = product.optJSONObject("brand");
            if (product.optString("shop").equals(shopId) && product.optInt("is_on_sale") == ProductEndpoints.ON_SALE
                    && brand != null && brandId.equals(brand.optString("id"))) {
                return true;
            }
        }
        return false;
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    /** The SUPPLIER list items of shops. */
    private static List<JSONObject> suppliers(List<JSONObject> shops) throws JSONException {
        List<JSONObject> suppliers = new ArrayList<JSONObject>();
        for (JSONObject shop : shops) {
            JSONObject supplier = new JSONObject();
            supplier.put("supplier_id", shop.getString("id"));
            supplier.put("supplier_name", shop.optString("name"));
            supplier.put("logo", shop.optString("logo", null));
            supplier.put("supplier_address", shop.optString("address"));
            suppliers.add(supplier);
        }
        return suppliers;
    }
}
