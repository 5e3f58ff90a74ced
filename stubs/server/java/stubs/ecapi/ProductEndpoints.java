// Stand-in for the app's ECAPI server, used by the tests and the start command.
package stubs.ecapi;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Products: lists, search and one product. Products are stored as PRODUCT JSON (shop = the shop
 * id, is_on_sale 0/1). None needs a signed-in user except product.get with is_manage=1.
 *
 * A product's attributes are its stock rows (PRODUCT_STOCK, see SupplierProductEndpoints): one row
 * per attribute of a property (attr_id, attr_name), the attribute being goods_attr
 * (goods_attr_name, goods_attr_price) with its own stock_number.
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
        registry.put("/v2/ecapi.search.product.list", ProductEndpoints::searchList);
        registry.put("/v2/ecapi.product.accessory.list", ProductEndpoints::accessoryList);
        registry.put("/v2/ecapi.product.get", ProductEndpoints::get);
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

    /**
     * keyword (in name or goods_desc, any case), category?, shop?, brand?, sort_key, sort_value,
     * page, per_page -> {paged, products}: the matching products on sale.
     */
    static JSONObject searchList(Call call) throws Exception {
        String keyword = call.param("keyword") == null ? "" : call.param("keyword").trim().toLowerCase(Locale.ROOT);
        List<JSONObject> products = new ArrayList<JSONObject>();
        for (JSONObject product : call.state.products.values()) {
            JSONObject brand = product.optJSONObject("brand");
            String text = (product.optString("name") + "\n" + product.optString("goods_desc")).toLowerCase(Locale.ROOT);
            if (product.optInt("is_on_sale") == ON_SALE && text.contains(keyword)
                    && call.matches("category", product.optString("category"))
                    && call.matches("shop", product.optString("shop"))
                    && call.matches("brand", brand == null ? null : brand.optString("id"))) {
                products.add(product);
            }
        }
        products.sort(order(call));
        return Paging.page(call, products, "products");
    }

    /**
     * product, page, per_page -> {paged, products}: the other products on sale of its shop, to
     * buy with it. NOT_FOUND for an unknown product.
     */
    static JSONObject accessoryList(Call call) throws Exception {
        JSONObject of = known(call, call.param("product"));
        List<JSONObject> products = new ArrayList<JSONObject>();
        for (JSONObject product : call.state.products.values()) {
            if (product.optInt("is_on_sale") == ON_SALE && product.optString("shop").equals(of.optString("shop"))
                    && !product.getString("id").equals(of.getString("id"))) {
                products.add(product);
            }
        }
        return Paging.page(call, products, "products");
    }

    /**
     * product, is_manage -> {product}, on sale or not, with properties built from its stock rows.
     * With is_manage=1 only the signed-in supplier whose shop holds it gets it.
     */
    static JSONObject get(Call call) throws Exception {
        JSONObject product = known(call, call.param("product"));
        if (call.intParam("is_manage", 0) == 1) {
            JSONObject user = call.user();
            if (!product.optString("shop").equals(user.optString("supplier_id"))) {
                throw new EcapiError(EcapiError.NOT_FOUND, "Unknown product");
            }
        }
        JSONObject body = new JSONObject();
        body.put("product", withProperties(product));
        return body;
    }

    private static JSONObject known(Call call, String id) {
        JSONObject product = id == null ? null : call.state.products.get(id);
        if (product == null) {
            throw new EcapiError(EcapiError.NOT_FOUND, "Unknown product");
        }
        return product;
    }

    /**
     * A copy of product whose properties are those of its stock rows, in row order: one
     * PRODUCT_PROPERTY per attr_id, multi-select as the product type says, with one attribute
     * {id: goods_attr, attr_name: goods_attr_name, attr_price: goods_attr_price} per row.
     */
    static JSONObject withProperties(JSONObject product) throws JSONException {
        JSONObject copy = new JSONObject(product.toString());
        JSONArray stock = product.optJSONArray("stock");
        Map<String, JSONObject> properties = new LinkedHashMap<String, JSONObject>();
        for (int i = 0; stock != null && i < stock.length(); i++) {
            JSONObject row = stock.getJSONObject(i);
            JSONObject property = properties.get(row.optString("attr_id"));
            if (property == null) {
                property = new JSONObject();
                property.put("id", row.optString("attr_id"));
                property.put("name", row.optString("attr_name"));
                property.put("is_multiselect", multiselect(product, row.optString("attr_id")));
                property.put("attrs", new JSONArray());
                properties.put(row.optString("attr_id"), property);
            }
            JSONObject attr = new JSONObject();
            attr.put("id", row.optString("goods_attr"));
            attr.put("attr_name", row.optString("goods_attr_name"));
            attr.put("attr_price", row.optString("goods_attr_price", "0"));
            property.getJSONArray("attrs").put(attr);
        }
        copy.put("properties", new JSONArray(properties.values()));
        return copy;
    }

    private static boolean multiselect(JSONObject product, String propertyId) throws JSONException {
        JSONObject type = product.optJSONObject("type");
        JSONArray properties = type == null ? null : type.optJSONArray("properties");
        for (int i = 0; properties != null && i < properties.length(); i++) {
            if (properties.getJSONObject(i).optString("id").equals(propertyId)) {
                return properties.getJSONObject(i).optBoolean("is_multiselect");
            }
        }
        return false;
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
