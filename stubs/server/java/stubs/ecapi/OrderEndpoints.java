// Stand-in for the app's ECAPI server, used by the tests and the start command.
package stubs.ecapi;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Orders, their shipping vendors, buying (one product, or the cart) and the user's points. All
 * need a signed-in user.
 *
 * An order record (EcapiState.orders) holds the ORDER keys id, sn, status (ENUM_ORDER_STATUS),
 * total (money string, what the buyer pays), shipping {price, and once chosen vendor_id,
 * vendor_name}, consignee (ORDER_CONSIGNEE) and goods [{id (the product id), total_amount}], plus
 * user_id (the buyer), shop (the shop id; ORDER carries the SHOP), created_at, updated_at and, once
 * reached, paid_at, shipping_at, received_at, canceled_at, reviewed_at and reviews
 * [ORDER_REVIEW] with is_anonymous. A bought order also keeps the buyer's comment.
 *
 * An order moves CREATED -> PAID (payment notice, see PaymentEndpoints) -> DELIVERING (the
 * supplier ships it) -> DELIVERIED (the buyer confirms receipt) -> FINISHED (the buyer reviews it);
 * an unpaid order may be CANCELLED by the buyer, and its price changed by the supplier.
 */
final class OrderEndpoints {
    // ENUM_ORDER_STATUS
    static final int CREATED = 0;
    static final int PAID = 1;
    static final int DELIVERING = 2;
    static final int DELIVERIED = 3;
    static final int FINISHED = 4;
    static final int CANCELLED = 5;
    static final int ALL = 10;
    // ORDER_REVIEW grades
    static final int GRADE_BAD = 1;
    static final int GRADE_GOOD = 3;
    // Points history status
    static final int INCOME = 1;
    static final int EXPENDITURE = 2;

    private static final String[] ORDER_KEYS = {"id", "sn", "status", "total", "shipping", "consignee", "goods",
            "created_at", "updated_at"};

    private OrderEndpoints() {
    }

    static void register(Map<String, Endpoint> registry) {
        registry.put("/v2/ecapi.order.list", OrderEndpoints::list);
        registry.put("/v2/ecapi.supplier.order.list", OrderEndpoints::supplierList);
        registry.put("/v2/ecapi.order.get", OrderEndpoints::get);
        registry.put("/v2/ecapi.order.confirm", OrderEndpoints::confirm);
        registry.put("/v2/ecapi.order.cancel", OrderEndpoints::cancel);
        registry.put("/v2/ecapi.order.review", OrderEndpoints::review);
        registry.put("/v2/ecapi.supplier.order.price.change", OrderEndpoints::priceChange);
        registry.put("/v2/ecapi.supplier.order.status.set", OrderEndpoints::statusSet);
        registry.put("/v2/ecapi.shipping.vendor.list", OrderEndpoints::vendorList);
        registry.put("/v2/ecapi.product.purchase", OrderEndpoints::purchase);
        registry.put("/v2/ecapi.cart.checkout", OrderEndpoints::checkout);
        registry.put("/v2/ecapi.score.get", OrderEndpoints::scoreGet);
        registry.put("/v2/ecapi.score.history.list", OrderEndpoints::scoreHistoryList);
    }

    /** status (10 = all), page, per_page -> {paged, orders:[ORDER]}: the buyer's, newest first. */
    static JSONObject list(Call call) throws Exception {
        return page(call, "user_id", call.user().getString("id"));
    }

    /** status (10 = all), page, per_page -> {paged, orders:[ORDER]}: those of the supplier's shop. */
    static JSONObject supplierList(Call call) throws Exception {
        return page(call, "shop", supplierShop(call));
    }

    /** order -> {order}; for its buyer or its shop's supplier. */
    static JSONObject get(Call call) throws Exception {
        JSONObject user = call.user();
        JSONObject order = find(call.state, call.param("order"));
        if (!order.getString("user_id").equals(user.getString("id"))
                && !order.getString("shop").equals(user.optString("supplier_id"))) {
            throw new EcapiError(EcapiError.NOT_FOUND, "No such order");
        }
        return answer(call.state, order);
    }

    /** order -> {order}. The buyer confirms receipt: DELIVERING -> DELIVERIED. */
    static JSONObject confirm(Call call) throws Exception {
        JSONObject order = buyerOrder(call, "order");
        move(order, DELIVERING, DELIVERIED, "received_at");
        return answer(call.state, order);
    }

    /** order -> {order}. The buyer cancels an unpaid order: CREATED -> CANCELLED. */
    static JSONObject cancel(Call call) throws Exception {
        JSONObject order = buyerOrder(call, "order");
        move(order, CREATED, CANCELLED, "canceled_at");
        return answer(call.state, order);
    }

    /**
     * order, review (JSON array of ORDER_REVIEW {goods, grade 1-3, content}, at least one, each for
     * a goods line of the order), is_anonymous -> ack. The buyer reviews a received order:
     * DELIVERIED -> FINISHED.
     */
    static JSONObject review(Call call) throws Exception {
        JSONObject order = buyerOrder(call, "order");
        JSONArray reviews;
        try {
            reviews = new JSONArray(call.param("review"));
        } catch (RuntimeException | JSONException e) {
            throw new EcapiError(EcapiError.INVALID_PARAM, "Invalid review");
        }
        if (reviews.length() == 0) {
            throw new EcapiError(EcapiError.INVALID_PARAM, "Invalid review");
        }
        for (int i = 0; i < reviews.length(); i++) {
            JSONObject review = reviews.getJSONObject(i);
            int grade = review.optInt("grade");
            if (grade < GRADE_BAD || grade > GRADE_GOOD || goods(order, review.optString("goods")) == null) {
                throw new EcapiError(EcapiError.INVALID_PARAM, "Invalid review");
            }
        }
        move(order, DELIVERIED, FINISHED, "reviewed_at");
        order.put("reviews", reviews);
        order.put("is_anonymous", call.intParam("is_anonymous", 0));
        return new JSONObject();
    }

    /**
     * order_id, price (positive money, at most 2 decimals) -> ack. The shop's supplier sets the
     * total of an unpaid order.
     */
    static JSONObject priceChange(Call call) throws Exception {
        JSONObject order = supplierOrder(call);
        BigDecimal price = money(call.param("price"));
        requireStatus(order, CREATED);
        order.put("total", EcapiState.money(price));
        order.put("updated_at", EcapiState.now());
        return new JSONObject();
    }

    /**
     * order_id, shipping_id (a vendor), shipping_name -> ack. The shop's supplier ships a paid
     * order: PAID -> DELIVERING.
     */
    static JSONObject statusSet(Call call) throws Exception {
        JSONObject order = supplierOrder(call);
        JSONObject vendor = vendor(call.state, call.param("shipping_id"));
        if (vendor == null) {
            throw new EcapiError(EcapiError.INVALID_PARAM, "Unknown shipping vendor");
        }
        move(order, PAID, DELIVERING, "shipping_at");
        JSONObject shipping = order.getJSONObject("shipping");
        shipping.put("vendor_id", vendor.getString("id"));
        String name = call.param("shipping_name");
        shipping.put("vendor_name", name == null || name.isEmpty() ? vendor.getString("name") : name);
        return new JSONObject();
    }

    /** shop, products (JSON array of SHIPPING_PRODUCT), address -> {vendors:[SHIPPING_VENDOR]}. */
    static JSONObject vendorList(Call call) throws Exception {
        call.user();
        if (!call.state.shops.containsKey(call.param("shop"))) {
            throw new EcapiError(EcapiError.NOT_FOUND, "No such shop");
        }
        JSONObject body = new JSONObject();
        body.put("vendors", new JSONArray(call.state.shippingVendors));
        return body;
    }

    /**
     * product, property? (JSON array of the goods_attr of chosen stock rows), amount (1 to the
     * stock and to each chosen row's stock_number), consignee (one of the buyer's), shipping? (a
     * vendor id), comment? -> {order}: a new unpaid order in the product's shop; total = (current
     * price + the chosen rows' goods_attr_price) x amount + the vendor's fee. The stock and the
     * chosen rows' stock_number drop by amount.
     */
    static JSONObject purchase(Call call) throws Exception {
        JSONObject user = call.user();
        JSONObject product = call.state.products.get(call.param("product"));
        if (product == null || product.optInt("is_on_sale") != ProductEndpoints.ON_SALE) {
            throw new EcapiError(EcapiError.NOT_FOUND, "No such product on sale");
        }
        List<JSONObject> lines = new ArrayList<JSONObject>();
        JSONArray property;
        try {
            property = new JSONArray(call.param("property") == null ? "[]" : call.param("property"));
        } catch (JSONException e) {
            throw new EcapiError(EcapiError.INVALID_PARAM, "Invalid property");
        }
        lines.add(new JSONObject().put("product", product.getString("id")).put("amount", call.intParam("amount", 0))
                .put("property", property));
        return answer(call.state, create(call, user, product.getString("shop"), lines));
    }

    /**
     * cart_good_id (JSON array of the buyer's cart entry ids, of one shop), consignee, shipping?,
     * comment? -> {order}: as purchase, for those entries, which leave the cart.
     */
    static JSONObject checkout(Call call) throws Exception {
        JSONObject user = call.user();
        List<JSONObject> cart = call.state.carts.get(user.getString("id"));
        List<JSONObject> entries = new ArrayList<JSONObject>();
        try {
            JSONArray ids = new JSONArray(call.param("cart_good_id"));
            for (int i = 0; i < ids.length(); i++) {
                for (JSONObject entry : cart) {
                    if (entry.getString("id").equals(ids.getString(i))) {
                        entries.add(entry);
                    }
                }
            }
        } catch (RuntimeException | JSONException e) {
            throw new EcapiError(EcapiError.INVALID_PARAM, "Invalid cart entries");
        }
        if (entries.isEmpty()) {
            throw new EcapiError(EcapiError.INVALID_PARAM, "Invalid cart entries");
        }
        String shop = null;
        for (JSONObject entry : entries) {
            JSONObject product = call.state.products.get(entry.getString("product"));
            if (product == null || (shop != null && !shop.equals(product.getString("shop")))) {
                throw new EcapiError(EcapiError.INVALID_PARAM, "Cart entries must be of one shop");
            }
            shop = product.getString("shop");
        }
        JSONObject order = create(call, user, shop, entries);
        cart.removeAll(entries);
        return answer(call.state, order);
    }

    /** -> {score}: the user's points. */
    static JSONObject scoreGet(Call call) throws Exception {
        JSONObject body = new JSONObject();
        body.put("score", call.user().optInt("score"));
        return body;
    }

    /** status (1 income, 2 expenditure, else all), page, per_page -> {paged, history:[SCORE_HISTORY]}. */
    static JSONObject scoreHistoryList(Call call) throws Exception {
        int status = call.intParam("status", 0);
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject row : call.state.scoreHistory.get(call.user().getString("id"))) {
            if ((status != INCOME && status != EXPENDITURE) || row.optInt("status") == status) {
                rows.add(row);
            }
        }
        return Paging.page(call, rows, "history");
    }

    /** The order with that id; NOT_FOUND when none. */
    static JSONObject find(EcapiState state, String id) {
        JSONObject order = id == null ? null : state.orders.get(id);
        if (order == null) {
            throw new EcapiError(EcapiError.NOT_FOUND, "No such order");
        }
        return order;
    }

    /** ORDER of a record: the ORDER keys with the shop's SHOP. */
    static JSONObject json(EcapiState state, JSONObject order) throws JSONException {
        JSONObject json = EcapiState.pick(order, ORDER_KEYS);
        json.put("shop", state.shops.get(order.getString("shop")));
        return json;
    }

    /** Sets a status, stamping updated_at and the step's time; INVALID_PARAM unless in from. */
    static void move(JSONObject order, int from, int to, String stamp) throws JSONException {
        requireStatus(order, from);
        order.put("status", to);
        order.put(stamp, EcapiState.now());
        order.put("updated_at", EcapiState.now());
    }

    private static void requireStatus(JSONObject order, int status) {
        if (order.optInt("status") != status) {
            throw new EcapiError(EcapiError.INVALID_PARAM, "The order's status does not allow this");
        }
    }

    private static JSONObject page(Call call, String key, String value) throws Exception {
        int status = call.intParam("status", ALL);
        List<JSONObject> matching = new ArrayList<JSONObject>();
        for (JSONObject order : call.state.orders.values()) {
            if (order.optString(key).equals(value) && (status == ALL || order.optInt("status") == status)) {
                matching.add(order);
            }
        }
        matching.sort(Comparator.comparing((JSONObject order) -> order.optString("created_at"))
                .thenComparingLong(order -> Long.parseLong(order.optString("id"))).reversed());
        List<JSONObject> orders = new ArrayList<JSONObject>();
        for (JSONObject order : matching) {
            orders.add(json(call.state, order));
        }
        return Paging.page(call, orders, "orders");
    }

    private static JSONObject answer(EcapiState state, JSONObject order) throws JSONException {
        JSONObject body = new JSONObject();
        body.put("order", json(state, order));
        return body;
    }

    /** The caller's order named by param; NOT_FOUND when another's. */
    private static JSONObject buyerOrder(Call call, String param) throws JSONException {
        JSONObject user = call.user();
        JSONObject order = find(call.state, call.param(param));
        if (!order.getString("user_id").equals(user.getString("id"))) {
            throw new EcapiError(EcapiError.NOT_FOUND, "No such order");
        }
        return order;
    }

    /** The order named by order_id, of the caller's shop; NOT_FOUND when of another shop. */
    private static JSONObject supplierOrder(Call call) throws JSONException {
        String shop = supplierShop(call);
        JSONObject order = find(call.state, call.param("order_id"));
        if (!order.getString("shop").equals(shop)) {
            throw new EcapiError(EcapiError.NOT_FOUND, "No such order");
        }
        return order;
    }

    /** The shop id of the caller, an approved supplier; INVALID_PARAM for anyone else. */
    private static String supplierShop(Call call) {
        JSONObject user = call.user();
        String shop = user.optString("supplier_id", null);
        if (user.optInt("supplier_status") != SupplierEndpoints.SUCCESS_APPLY || shop == null
                || !call.state.shops.containsKey(shop)) {
            throw new EcapiError(EcapiError.INVALID_PARAM, "Only a supplier can do this");
        }
        return shop;
    }

    /** The product's stock rows whose goods_attr the line's property array names; INVALID_PARAM for another id. */
    private static List<JSONObject> chosenRows(JSONObject product, JSONObject line) throws JSONException {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        JSONArray ids = line.optJSONArray("property");
        JSONArray stock = product.optJSONArray("stock");
        for (int i = 0; ids != null && i < ids.length(); i++) {
            int before = rows.size();
            for (int j = 0; stock != null && j < stock.length(); j++) {
                if (stock.getJSONObject(j).optString("goods_attr").equals(ids.optString(i))) {
                    rows.add(stock.getJSONObject(j));
                }
            }
            if (rows.size() == before) {
                throw new EcapiError(EcapiError.INVALID_PARAM, "Unknown property");
            }
        }
        return rows;
    }

    private static JSONObject vendor(EcapiState state, String id) throws JSONException {
        for (JSONObject vendor : state.shippingVendors) {
            if (vendor.getString("id").equals(id)) {
                return vendor;
            }
        }
        return null;
    }

    private static JSONObject goods(JSONObject order, String id) throws JSONException {
        JSONArray goods = order.getJSONArray("goods");
        for (int i = 0; i < goods.length(); i++) {
            if (goods.getJSONObject(i).getString("id").equals(id)) {
                return goods.getJSONObject(i);
            }
        }
        return null;
    }

    private static BigDecimal money(String text) {
        BigDecimal amount;
        try {
            amount = new BigDecimal(text.trim());
        } catch (RuntimeException e) {
            throw new EcapiError(EcapiError.INVALID_PARAM, "Invalid price");
        }
        if (amount.signum() <= 0 || amount.stripTrailingZeros().scale() > 2) {
            throw new EcapiError(EcapiError.INVALID_PARAM, "Invalid price");
        }
        return amount;
    }

    /**
     * A new unpaid order of the buyer in shop for lines {product, amount} (products of that shop
     * on sale, amounts 1 to the stock), with the consignee and shipping params; stocks drop.
     */
    private static JSONObject create(Call call, JSONObject user, String shop, List<JSONObject> lines) throws Exception {
        JSONObject consignee = null;
        for (JSONObject mine : call.state.consignees.get(user.getString("id"))) {
            if (mine.getString("id").equals(call.param("consignee"))) {
                consignee = mine;
            }
        }
        if (consignee == null) {
            throw new EcapiError(EcapiError.INVALID_PARAM, "Choose one of your addresses");
        }
        JSONObject vendor = null;
        if (call.param("shipping") != null && !call.param("shipping").isEmpty()) {
            vendor = vendor(call.state, call.param("shipping"));
            if (vendor == null) {
                throw new EcapiError(EcapiError.INVALID_PARAM, "Unknown shipping vendor");
            }
        }
        BigDecimal fee = vendor == null ? BigDecimal.ZERO : new BigDecimal(vendor.get("fee").toString());
        BigDecimal total = fee;
        JSONArray goods = new JSONArray();
        for (JSONObject line : lines) {
            JSONObject product = call.state.products.get(line.getString("product"));
            int amount = line.optInt("amount");
            if (product == null || !product.optString("shop").equals(shop)
                    || product.optInt("is_on_sale") != ProductEndpoints.ON_SALE
                    || amount < 1 || amount > product.optInt("good_stock")) {
                throw new EcapiError(EcapiError.INVALID_PARAM, "Invalid amount");
            }
            BigDecimal unit = new BigDecimal(product.getString("current_price"));
            for (JSONObject row : chosenRows(product, line)) {
                if (amount > row.optInt("stock_number")) {
                    throw new EcapiError(EcapiError.INVALID_PARAM, "Invalid amount");
                }
                unit = unit.add(new BigDecimal(row.optString("goods_attr_price", "0")));
            }
            total = total.add(unit.multiply(BigDecimal.valueOf(amount)));
            goods.put(new JSONObject().put("id", product.getString("id")).put("total_amount", amount));
        }
        for (JSONObject line : lines) {
            JSONObject product = call.state.products.get(line.getString("product"));
            product.put("good_stock", product.optInt("good_stock") - line.optInt("amount"));
            for (JSONObject row : chosenRows(product, line)) {
                row.put("stock_number", row.optInt("stock_number") - line.optInt("amount"));
            }
        }
        JSONObject region = null;
        for (JSONObject candidate : call.state.regions) {
            if (candidate.getString("id").equals(consignee.optString("region"))) {
                region = candidate;
            }
        }
        JSONObject shipping = new JSONObject().put("price", EcapiState.money(fee));
        if (vendor != null) {
            shipping.put("vendor_id", vendor.getString("id")).put("vendor_name", vendor.getString("name"));
        }
        JSONObject order = new JSONObject();
        String id = call.state.nextId();
        order.put("id", id);
        order.put("sn", new SimpleDateFormat("yyyyMMdd").format(new Date()) + id);
        order.put("user_id", user.getString("id"));
        order.put("shop", shop);
        order.put("status", CREATED);
        order.put("total", EcapiState.money(total));
        order.put("shipping", shipping);
        order.put("consignee", new JSONObject().put("id", consignee.getString("id"))
                .put("name", consignee.optString("name")).put("mobile", consignee.optString("mobile"))
                .put("regions", region == null ? "" : region.optString("name"))
                .put("address", consignee.optString("address")));
        order.put("goods", goods);
        order.put("comment", call.param("comment"));
        order.put("created_at", EcapiState.now());
        order.put("updated_at", EcapiState.now());
        call.state.orders.put(id, order);
        return order;
    }
}
