// Stand-in for the app's ECAPI server, used by the tests and the start command.
package stubs.ecapi;

import java.math.BigDecimal;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A supplier's own products: publish, modify, photos, sale status and property combinations, and
 * the product types they are built from. All but type.list need the signed-in approved supplier
 * whose shop holds the product.
 *
 * A published product is PRODUCT JSON in the shared product map, off sale (is_on_sale 0) until
 * set on sale. Its combinations are PRODUCT_STOCK rows: id and goods_attr are new ids of the row,
 * attr_id / attr_name the type's property, goods_attr_name the chosen attribute.
 */
final class SupplierProductEndpoints {
    static final int MAX_PHOTOS = 9;

    private SupplierProductEndpoints() {
    }

    static void register(Map<String, Endpoint> registry) {
        registry.put("/v2/ecapi.type.list", SupplierProductEndpoints::typeList);
        registry.put("/v2/ecapi.product.publish", SupplierProductEndpoints::publish);
        registry.put("/v2/ecapi.product.modify", SupplierProductEndpoints::modify);
        registry.put("/v2/ecapi.product.photo.delete", SupplierProductEndpoints::photoDelete);
        registry.put("/v2/ecapi.product.status.set", SupplierProductEndpoints::statusSet);
        registry.put("/v2/ecapi.product.property.add", SupplierProductEndpoints::propertyAdd);
        registry.put("/v2/ecapi.product.property.delete", SupplierProductEndpoints::propertyDelete);
        registry.put("/v2/ecapi.product.property.modify", SupplierProductEndpoints::propertyModify);
    }

    /** page, per_page -> {paged, types:[PRODUCT_TYPE]}. */
    static JSONObject typeList(Call call) throws Exception {
        return Paging.page(call, call.state.types, "types");
    }

    /**
     * name, price, stock_count, desc, category, type ("0" = none), properties (JSON array of
     * GOODS_PROPERTY_ADD_DATA), files photo0..photo8 -> ack. The product starts off sale.
     */
    static JSONObject publish(Call call) throws Exception {
        String shopId = supplierShop(call);
        JSONObject product = new JSONObject();
        String id = call.state.nextId();
        product.put("id", id);
        product.put("shop", shopId);
        product.put("sku", "");
        product.put("is_on_sale", 0);
        product.put("sales_count", 0);
        product.put("comment_count", 0);
        product.put("review_rate", "100%");
        product.put("photos", new JSONArray());
        product.put("stock", new JSONArray());
        product.put("created_at", EcapiState.now());
        fill(call, product);
        call.state.products.put(id, product);
        return new JSONObject();
    }

    /** product plus the fields of publish -> ack; new photos and combinations are added. */
    static JSONObject modify(Call call) throws Exception {
        JSONObject product = ownProduct(call, call.param("product"));
        fill(call, product);
        return new JSONObject();
    }

    /** product, photo (its thumb URL) -> {product}. */
    static JSONObject photoDelete(Call call) throws Exception {
        JSONObject product = ownProduct(call, call.param("product"));
        JSONArray photos = product.getJSONArray("photos");
        for (int i = 0; i < photos.length(); i++) {
            if (photos.getJSONObject(i).optString("thumb").equals(call.param("photo"))) {
                photos.remove(i);
                product.put("updated_at", EcapiState.now());
                return productBody(product);
            }
        }
        throw new EcapiError(EcapiError.NOT_FOUND, "Unknown photo");
    }

    /** product, sale_status (1 on sale, 0 off sale) -> ack. */
    static JSONObject statusSet(Call call) throws Exception {
        JSONObject product = ownProduct(call, call.param("product"));
        int status = call.intParam("sale_status", -1);
        if (status != 0 && status != 1) {
            throw new EcapiError(EcapiError.INVALID_PARAM, "Invalid sale status");
        }
        product.put("is_on_sale", status);
        product.put("updated_at", EcapiState.now());
        return new JSONObject();
    }

    /** properties (JSON array of GOODS_PROPERTY_ADD_DATA, each with goods_id) -> ack. */
    static JSONObject propertyAdd(Call call) throws Exception {
        JSONArray properties = properties(call);
        for (int i = 0; i < properties.length(); i++) {
            JSONObject property = properties.getJSONObject(i);
            JSONObject product = ownProduct(call, property.optString("goods_id"));
            addStock(call, product, call.state.type(product.optJSONObject("type")), property);
        }
        return new JSONObject();
    }

    /** product (the product id), product_id (the combination's id), goods_attr_id -> {product}. */
    static JSONObject propertyDelete(Call call) throws Exception {
        JSONObject product = ownProduct(call, call.param("product"));
        JSONArray stock = product.getJSONArray("stock");
        for (int i = 0; i < stock.length(); i++) {
            JSONObject row = stock.getJSONObject(i);
            if (row.optString("id").equals(call.param("product_id"))
                    && row.optString("goods_attr").equals(call.param("goods_attr_id"))) {
                stock.remove(i);
                product.put("good_stock", product.optInt("good_stock") - row.optInt("stock_number"));
                return productBody(product);
            }
        }
        throw new EcapiError(EcapiError.NOT_FOUND, "Unknown property");
    }

    /** goods_attr_id, attr_price, attr_stock -> ack, for a combination of one's own products. */
    static JSONObject propertyModify(Call call) throws Exception {
        String shopId = supplierShop(call);
        for (JSONObject product : call.state.products.values()) {
            JSONArray stock = product.optJSONArray("stock");
            for (int i = 0; shopId.equals(product.optString("shop")) && stock != null && i < stock.length(); i++) {
                JSONObject row = stock.getJSONObject(i);
                if (row.optString("goods_attr").equals(call.param("goods_attr_id"))) {
                    String price = money(call.param("attr_price"));
                    int count = count(call.param("attr_stock"));
                    product.put("good_stock", product.optInt("good_stock") - row.optInt("stock_number") + count);
                    row.put("goods_attr_price_individual", price);
                    row.put("goods_attr_price", price);
                    row.put("stock_number", count);
                    return new JSONObject();
                }
            }
        }
        throw new EcapiError(EcapiError.NOT_FOUND, "Unknown property");
    }

    /** The signed-in user's shop id; refused unless the user is an approved supplier. */
    private static String supplierShop(Call call) {
        JSONObject user = call.user();
        String shopId = user.optString("supplier_id");
        if (user.optInt("supplier_status") != SupplierEndpoints.SUCCESS_APPLY || !call.state.shops.containsKey(shopId)) {
            throw new EcapiError(EcapiError.INVALID_PARAM, "Only suppliers can manage products");
        }
        return shopId;
    }

    private static JSONObject ownProduct(Call call, String id) {
        String shopId = supplierShop(call);
        JSONObject product = id == null ? null : call.state.products.get(id);
        if (product == null || !shopId.equals(product.optString("shop"))) {
            throw new EcapiError(EcapiError.NOT_FOUND, "Unknown product");
        }
        return product;
    }

    /** Checks and copies the fields of publish / modify into product and adds photos and combinations. */
    private static void fill(Call call, JSONObject product) throws JSONException {
        String name = SupplierEndpoints.required(call, "name");
        String price = money(call.param("price"));
        int stockCount = count(call.param("stock_count"));
        String desc = SupplierEndpoints.required(call, "desc");
        JSONObject category = null;
        for (JSONObject known : call.state.categories) {
            if (known.getString("id").equals(call.param("category"))) {
                category = known;
            }
        }
        if (category == null) {
            throw new EcapiError(EcapiError.INVALID_PARAM, "Unknown category");
        }
        JSONObject type = null;
        String typeId = call.param("type");
        if (typeId != null && !typeId.isEmpty() && !typeId.equals("0")) {
            type = call.state.type(new JSONObject().put("id", typeId));
        }
        JSONArray properties = properties(call);
        if (properties.length() > 0 && type == null && product.optJSONObject("type") == null) {
            throw new EcapiError(EcapiError.INVALID_PARAM, "Properties need a product type");
        }
        JSONArray photos = product.getJSONArray("photos");
        for (int i = 0; i < MAX_PHOTOS; i++) {
            String url = call.saveFile("photo" + i);
            if (url != null) {
                if (photos.length() >= MAX_PHOTOS) {
                    throw new EcapiError(EcapiError.INVALID_PARAM, "At most " + MAX_PHOTOS + " photos");
                }
                photos.put(new JSONObject().put("thumb", url).put("large", url));
            }
        }
        product.put("name", name);
        product.put("price", price);
        product.put("current_price", price);
        product.put("good_stock", stockCount);
        product.put("goods_desc", desc);
        product.put("category", category.getString("id"));
        product.put("category_name", category.getString("name"));
        if (type != null) {
            product.put("type", type);
        }
        product.put("updated_at", EcapiState.now());
        for (int i = 0; i < properties.length(); i++) {
            addStock(call, product, call.state.type(product.optJSONObject("type")), properties.getJSONObject(i));
        }
    }

    /** One combination: a property of the product's type with one of its attributes, price and stock. */
    private static void addStock(Call call, JSONObject product, JSONObject type, JSONObject data) throws JSONException {
        JSONArray typeProperties = type.getJSONArray("properties");
        for (int i = 0; i < typeProperties.length(); i++) {
            JSONObject property = typeProperties.getJSONObject(i);
            if (!property.optString("id").equals(data.optString("attr_id"))) {
                continue;
            }
            JSONArray attrs = property.getJSONArray("attrs");
            for (int j = 0; j < attrs.length(); j++) {
                if (attrs.getJSONObject(j).optString("attr_name").equals(data.optString("attr_name"))) {
                    String price = money(data.optString("attr_price"));
                    int count = count(data.optString("attr_stock"));
                    JSONObject row = new JSONObject();
                    row.put("id", call.state.nextId());
                    row.put("goods_attr", call.state.nextId());
                    row.put("attr_id", property.getString("id"));
                    row.put("attr_name", property.getString("name"));
                    row.put("goods_attr_name", data.optString("attr_name"));
                    row.put("goods_attr_price_individual", price);
                    row.put("goods_attr_price", price);
                    row.put("stock_number", count);
                    product.getJSONArray("stock").put(row);
                    return;
                }
            }
        }
        throw new EcapiError(EcapiError.INVALID_PARAM, "Unknown property or attribute");
    }

    private static JSONArray properties(Call call) {
        String text = call.param("properties");
        try {
            return text == null || text.trim().isEmpty() ? new JSONArray() : new JSONArray(text);
        } catch (JSONException e) {
            throw new EcapiError(EcapiError.INVALID_PARAM, "Invalid properties");
        }
    }

    private static JSONObject productBody(JSONObject product) throws JSONException {
        JSONObject body = new JSONObject();
        body.put("product", product);
        return body;
    }

    /** A non-negative amount with at most 2 decimals, as "12.50". */
    private static String money(String text) {
        try {
            BigDecimal amount = new BigDecimal(text.trim());
            if (amount.signum() >= 0 && amount.stripTrailingZeros().scale() <= 2) {
                return EcapiState.money(amount);
            }
        } catch (RuntimeException e) {
            // falls through to the error below
        }
        throw new EcapiError(EcapiError.INVALID_PARAM, "Invalid price");
    }

    private static int count(String text) {
        try {
            int count = Integer.parseInt(text.trim());
            if (count >= 0) {
                return count;
            }
        } catch (RuntimeException e) {
            // falls through to the error below
        }
        throw new EcapiError(EcapiError.INVALID_PARAM, "Invalid stock");
    }
}
