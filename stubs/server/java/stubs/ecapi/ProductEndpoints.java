// Stand-in for the app's ECAPI server, used by the tests and the start command.
package stubs.ecapi;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Product lists. Products are stored as PRODUCT JSON (shop = the shop id, is_on_sale 0/1). The
 * lists need no signed-in user.
 */
final class ProductEndpoints {
    static final int ON_SALE = 1;
    // ENUM_SORT_KEY; 0 keeps the stored order.
    static final int SORT_POPULAR = 1;
    static final int SORT_CREDIT = 2;
    static final int SORT_SALE = 3;
    static final int SORT_DATE = 4;
    // ENUM_SORT_VALUE; anything else sorts descending.
    static final int SORT_ASC = 1;

    private ProductEndpoints() {
    }

    static void register(Map<String, Endpoint> registry) {
        registry.put("/v2/ecapi.product.list", ProductEndpoints::list);
        registry.put("/v2/ecapi.recommend.product.list", ProductEndpoints::recommendList);
    }

    /**
     * brand?, category?, shop?, status (is_on_sale to match, default 1), sort_key, sort_value,
     * page, per_page -> {paged, products:[PRODUCT]}.
     */
    static JSONObject list(Call call) throws Exception {
        int status = call.intParam("status", ON_SALE);
        List<JSONObject> products = new ArrayList<JSONObject>();
        for (JSONObject product : call.state.products.values()) {
            JSONObject brand = product.optJSONObject("brand");
            if (product.optInt("is_on_sale") == status && call.matches("category", product.optString("category"))
                    && call.matches("shop", product.optString("shop"))
                    && call.matches("brand", brand == null ? null : brand.optString("id"))) {
                products.add(product);
            }
        }
        products.sort(order(call));
        return Paging.page(call, products, "products");
    }

    /**
     * page, per_page, product?, shop? -> {paged, products}: products on sale; with a known product
     * the others of its category, else the seeded picks; with shop only that shop's.
     */
    static JSONObject recommendList(Call call) throws Exception {
        JSONObject of = call.state.products.get(call.param("product"));
        List<JSONObject> products = new ArrayList<JSONObject>();
        for (JSONObject product : call.state.products.values()) {
            String id = product.getString("id");
            boolean picked = of == null ? call.state.recommended.contains(id)
                    : !id.equals(of.getString("id")) && product.optString("category").equals(of.optString("category"));
            if (picked && product.optInt("is_on_sale") == ON_SALE && call.matches("shop", product.optString("shop"))) {
                products.add(product);
            }
        }
        return Paging.page(call, products, "products");
    }

    /** The order of sort_key and sort_value; stable, so ties keep the stored order. */
    private static Comparator<JSONObject> order(Call call) {
        final Map<String, JSONObject> shops = call.state.shops;
        Comparator<JSONObject> order;
        switch (call.intParam("sort_key", 0)) {
            case SORT_POPULAR:
                order = Comparator.comparingInt(product -> product.optInt("comment_count"));
                break;
            case SORT_CREDIT:
                order = Comparator.comparingInt(product -> {
                    JSONObject shop = shops.get(product.optString("shop"));
                    return shop == null ? 0 : shop.optInt("credit");
                });
                break;
            case SORT_SALE:
                order = Comparator.comparingInt(product -> product.optInt("sales_count"));
                break;
            case SORT_DATE:
                order = Comparator.comparing(product -> product.optString("created_at"));
                break;
            default:
                return (a, b) -> 0;
        }
        return call.intParam("sort_value", 0) == SORT_ASC ? order : order.reversed();
    }
}
