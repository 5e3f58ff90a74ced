// Stand-in for the app's ECAPI server, used by the tests and the start command.
package stubs.ecapi;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Demands (requests to buy), the suppliers' quotes on them ("applies") and a demand's shipping.
 *
 * A demand record holds id, sn, user_id (the publisher), title, cat_id, price, amount, amount_unit,
 * total_price (money strings; price x amount until a quote is awarded, then the awarded quote's
 * total, which is what the buyer pays), desc, shipping_type (ENUM_DEMAND_SHIPPING_TYPE), photos
 * [PHOTO], consignee (CONSIGNEE, copied at publish), status (ENUM_DEMAND_STATUS), created_at,
 * updated_at and, once reached, apply_id (the awarded apply), canceled_at, paied_at, shipping_at
 * (+ shipping_name, shipping_number) and finish_at.
 *
 * A demand moves CREATED -> SELECTED (its publisher awards a quote) -> PAID (payment notice, see
 * PaymentEndpoints) -> DELIVERING (the awarded supplier ships it) -> DELIVERIED (the publisher
 * confirms receipt); an open or awarded, unpaid demand may be CANCELLED by its publisher.
 *
 * An apply record (EcapiState.applies) holds id, demand_id, user_id and supplier_id (the quoting
 * supplier), quote_price, amount, shipping_fee, total_price, desc, photos, status
 * (ENUM_APPLY_STATUS), created_at and updated_at. A user has at most one apply per demand; quoting
 * again after cancelling reuses it.
 */
final class DemandEndpoints {
    // ENUM_DEMAND_STATUS
    static final int CREATED = 0;
    static final int SELECTED = 1;
    static final int PAID = 2;
    static final int DELIVERING = 3;
    static final int DELIVERIED = 4;
    static final int FINISHED = 5;
    static final int CANCELLED = 6;
    static final int ALL = 10;

    // ENUM_APPLY_STATUS
    static final int UNAPPLIED = 0;
    static final int APPLIED = 1;
    static final int NOT_SELECTED = 2;
    static final int SELECTED_UNPAID = 3;
    static final int SELECTED_PAID = 4;
    static final int SELECTED_DELIVERED = 5;
    static final int SELECTED_RECEIVED = 6;
    static final int DEMAND_CANCELLED = 8;
    static final int APPLY_CANCELLED = 9;

    /** Keys of a demand record that go out in DEMAND_HOME (besides user_info). */
    private static final String[] HOME_KEYS = {"id", "sn", "title", "price", "amount", "amount_unit", "total_price",
            "created_at"};
    /** Keys of a demand record that go out in DEMAND_VIEW and DEMAND_DETAIL (besides the added ones). */
    private static final String[] VIEW_KEYS = {"id", "sn", "title", "cat_id", "price", "photos", "desc", "amount",
            "amount_unit", "total_price", "shipping_type", "created_at", "updated_at", "canceled_at", "paied_at",
            "shipping_at", "finish_at"};
    /** Keys of a demand record that go out in DEMAND_MY (besides the added ones). */
    private static final String[] MY_KEYS = {"id", "sn", "title", "price", "photos", "amount", "amount_unit",
            "total_price", "status", "shipping_type", "created_at", "updated_at"};
    /** Keys of an apply record that go out in DEMAND_USER_APPLY_INFO. */
    private static final String[] APPLY_KEYS = {"photos", "demand_id", "desc", "amount", "quote_price",
            "shipping_fee", "total_price", "updated_at"};

    private DemandEndpoints() {
    }

    static void register(Map<String, Endpoint> registry) {
        registry.put("/v2/ecapi.home.demand.list", DemandEndpoints::homeList);
        registry.put("/v2/ecapi.demand.publish", DemandEndpoints::publish);
        registry.put("/v2/ecapi.demand.modify", DemandEndpoints::modify);
        registry.put("/v2/ecapi.demand.photo.delete", DemandEndpoints::photoDelete);
        registry.put("/v2/ecapi.demand.info", DemandEndpoints::info);
        registry.put("/v2/ecapi.demand.view", DemandEndpoints::view);
        registry.put("/v2/ecapi.demand.status.set", DemandEndpoints::statusSet);
        registry.put("/v2/ecapi.user.demand.list", DemandEndpoints::userList);
        registry.put("/v2/ecapi.supplier.demand.list", DemandEndpoints::supplierList);
        registry.put("/v2/ecapi.demand.apply", DemandEndpoints::apply);
        registry.put("/v2/ecapi.apply.modify", DemandEndpoints::applyModify);
        registry.put("/v2/ecapi.apply.cancel", DemandEndpoints::applyCancel);
        registry.put("/v2/ecapi.apply.photo.delete", DemandEndpoints::applyPhotoDelete);
        registry.put("/v2/ecapi.demand.user.apply.info", DemandEndpoints::userApplyInfo);
        registry.put("/v2/ecapi.demand.supplier.apply.info", DemandEndpoints::supplierApplyInfo);
        registry.put("/v2/ecapi.demand.confirm", DemandEndpoints::select);
        registry.put("/v2/ecapi.demand.pay", DemandEndpoints::pay);
        registry.put("/v2/ecapi.demand.deliver", DemandEndpoints::deliver);
        registry.put("/v2/ecapi.demand.confirm.product", DemandEndpoints::confirmProduct);
        registry.put("/v2/ecapi.shipping.status.get", DemandEndpoints::shippingStatus);
    }

    /**
     * page, per_page, status (default 0 = open, 10 = all), category?, keyword? (in title or desc,
     * any case), user_id? -> {paged, demands:[DEMAND_HOME]}, newest first. sort_key and sort_value
     * are not read. No signed-in user needed.
     */
    static JSONObject homeList(Call call) throws Exception {
        int status = call.intParam("status", CREATED);
        String keyword = call.param("keyword") == null ? "" : call.param("keyword").toLowerCase(Locale.ROOT);
        List<JSONObject> matching = new ArrayList<JSONObject>();
        for (JSONObject demand : call.state.demands.values()) {
            String text = (demand.optString("title") + "\n" + demand.optString("desc")).toLowerCase(Locale.ROOT);
            if ((status == ALL || demand.optInt("status") == status) && text.contains(keyword)
                    && call.matches("category", demand.optString("cat_id"))
                    && call.matches("user_id", demand.optString("user_id"))) {
                matching.add(demand);
            }
        }
        List<JSONObject> demands = new ArrayList<JSONObject>();
        for (JSONObject demand : newestFirst(matching)) {
            JSONObject json = EcapiState.pick(demand, HOME_KEYS);
            json.put("user_info", userInfo(call.state, call.state.users.get(demand.getString("user_id"))));
            demands.add(json);
        }
        return Paging.page(call, demands, "demands");
    }

    /**
     * demand_title, consignee (id of one of the user's consignees), goods_type_id (category id),
     * goods_price, goods_num, goods_num_unit, shipping_type, goods_info, files photo0.. -> ack.
     * Creates an open demand of the signed-in user; total_price = price x amount.
     */
    static JSONObject publish(Call call) throws Exception {
        JSONObject user = call.user();
        JSONObject demand = new JSONObject();
        String id = call.state.nextId();
        demand.put("id", id);
        demand.put("sn", new SimpleDateFormat("yyyyMMdd").format(new Date()) + id);
        demand.put("user_id", user.getString("id"));
        demand.put("status", CREATED);
        demand.put("photos", new JSONArray());
        demand.put("created_at", EcapiState.now());
        fill(call, user, demand);
        call.state.demands.put(id, demand);
        return new JSONObject();
    }

    /**
     * The publish fields plus demand_id -> ack. The publisher's open demand only; new photos are
     * added to the kept ones.
     */
    static JSONObject modify(Call call) throws Exception {
        JSONObject user = call.user();
        JSONObject demand = own(call, user);
        requireStatus(demand, CREATED);
        fill(call, user, demand);
        return new JSONObject();
    }

    /** demand_id, photo (its thumb URL) -> {demand:DEMAND_VIEW}. The publisher only. */
    static JSONObject photoDelete(Call call) throws Exception {
        JSONObject demand = own(call, call.user());
        removePhoto(demand, call.param("photo"));
        demand.put("updated_at", EcapiState.now());
        return wrap("demand", demandView(call.state, demand));
    }

    /**
     * demand_id -> {demand:DEMAND_DETAIL}: with the publisher's user_info and, for a signed-in
     * caller, apply_status (0 when the caller has not quoted) and apply_info (the caller's quote,
     * unless cancelled). No signed-in user needed.
     */
    static JSONObject info(Call call) throws Exception {
        JSONObject demand = demand(call);
        JSONObject json = EcapiState.pick(demand, VIEW_KEYS);
        json.put("cat_name", categoryName(call.state, demand.optString("cat_id")));
        json.put("user_info", userInfo(call.state, call.state.users.get(demand.getString("user_id"))));
        if (demand.has("consignee")) {
            json.put("consignee", demand.getJSONObject("consignee"));
        }
        JSONObject caller = call.state.userByToken(call.token);
        JSONObject apply = caller == null ? null : applyOf(call.state, demand, caller.getString("id"));
        json.put("apply_status", apply == null ? UNAPPLIED : apply.getInt("status"));
        if (apply != null && apply.getInt("status") != APPLY_CANCELLED) {
            json.put("apply_info", EcapiState.pick(apply, APPLY_KEYS));
        }
        return wrap("demand", json);
    }

    /** demand_id -> {demand:DEMAND_VIEW}; its total_price is what the buyer pays. The publisher only. */
    static JSONObject view(Call call) throws Exception {
        return wrap("demand", demandView(call.state, own(call, call.user())));
    }

    /**
     * demand_id, status -> ack. The publisher may only cancel (6), an open or awarded but unpaid
     * demand; its open and awarded quotes become 8.
     */
    static JSONObject statusSet(Call call) throws Exception {
        JSONObject demand = own(call, call.user());
        if (call.intParam("status", -1) != CANCELLED) {
            throw new EcapiError(EcapiError.INVALID_PARAM, "Invalid status");
        }
        int status = demand.getInt("status");
        if (status != CREATED && status != SELECTED) {
            throw new EcapiError(EcapiError.INVALID_PARAM, "This demand can no longer be cancelled");
        }
        demand.put("status", CANCELLED);
        demand.put("canceled_at", EcapiState.now());
        demand.put("updated_at", EcapiState.now());
        for (JSONObject apply : applies(call.state, demand)) {
            if (apply.getInt("status") == APPLIED || apply.getInt("status") == SELECTED_UNPAID) {
                apply.put("status", DEMAND_CANCELLED);
            }
        }
        return new JSONObject();
    }

    /**
     * page, per_page, status (10 = all) -> {paged, demands:[DEMAND_MY]}: the caller's demands,
     * newest first, with apply_count (quotes not cancelled by their supplier) and selected_shop
     * (the awarded quote).
     */
    static JSONObject userList(Call call) throws Exception {
        String userId = call.user().getString("id");
        int status = call.intParam("status", ALL);
        List<JSONObject> matching = new ArrayList<JSONObject>();
        for (JSONObject demand : call.state.demands.values()) {
            if (demand.optString("user_id").equals(userId) && (status == ALL || demand.optInt("status") == status)) {
                matching.add(demand);
            }
        }
        List<JSONObject> demands = new ArrayList<JSONObject>();
        for (JSONObject demand : newestFirst(matching)) {
            demands.add(demandMy(call.state, demand, selected(call.state, demand)));
        }
        return Paging.page(call, demands, "demands");
    }

    /**
     * page, per_page, status (10 = all) -> {paged, demands:[DEMAND_MY]}: the demands the caller has
     * a quote on (not cancelled by the caller), newest first, with selected_shop = the caller's
     * quote.
     */
    static JSONObject supplierList(Call call) throws Exception {
        String userId = call.user().getString("id");
        int status = call.intParam("status", ALL);
        List<JSONObject> matching = new ArrayList<JSONObject>();
        for (JSONObject demand : call.state.demands.values()) {
            JSONObject apply = applyOf(call.state, demand, userId);
            if (apply != null && apply.getInt("status") != APPLY_CANCELLED
                    && (status == ALL || demand.optInt("status") == status)) {
                matching.add(demand);
            }
        }
        List<JSONObject> demands = new ArrayList<JSONObject>();
        for (JSONObject demand : newestFirst(matching)) {
            demands.add(demandMy(call.state, demand, applyOf(call.state, demand, userId)));
        }
        return Paging.page(call, demands, "demands");
    }

    /**
     * demand_id, quote_price, amount, shipping_fee, total_price, desc, files photo0.. -> ack. A
     * supplier quotes on someone else's open demand, once (again after cancelling).
     */
    static JSONObject apply(Call call) throws Exception {
        JSONObject user = call.user();
        JSONObject demand = demand(call);
        if (user.optString("supplier_id").isEmpty() || !call.state.shops.containsKey(user.optString("supplier_id"))) {
            throw new EcapiError(EcapiError.INVALID_PARAM, "Only suppliers can quote");
        }
        if (demand.getString("user_id").equals(user.getString("id"))) {
            throw new EcapiError(EcapiError.INVALID_PARAM, "You cannot quote on your own demand");
        }
        requireStatus(demand, CREATED);
        JSONObject apply = applyOf(call.state, demand, user.getString("id"));
        if (apply != null && apply.getInt("status") != APPLY_CANCELLED) {
            throw new EcapiError(EcapiError.INVALID_PARAM, "You have already quoted on this demand");
        }
        if (apply == null) {
            apply = new JSONObject();
            apply.put("id", call.state.nextId());
            apply.put("demand_id", demand.getString("id"));
            apply.put("user_id", user.getString("id"));
            apply.put("photos", new JSONArray());
            apply.put("created_at", EcapiState.now());
            call.state.applies.add(apply);
        }
        apply.put("supplier_id", user.getString("supplier_id"));
        apply.put("status", APPLIED);
        fillApply(call, apply);
        return new JSONObject();
    }

    /**
     * The apply fields -> ack. Changes the caller's quote while the demand is open, or, once it is
     * awarded to the caller and unpaid, also the demand's total to pay.
     */
    static JSONObject applyModify(Call call) throws Exception {
        JSONObject demand = demand(call);
        JSONObject apply = ownApply(call, demand);
        int status = apply.getInt("status");
        if (status != APPLIED && status != SELECTED_UNPAID) {
            throw new EcapiError(EcapiError.INVALID_PARAM, "This quote can no longer be changed");
        }
        fillApply(call, apply);
        if (status == SELECTED_UNPAID) {
            demand.put("total_price", apply.getString("total_price"));
            demand.put("updated_at", EcapiState.now());
        }
        return new JSONObject();
    }

    /** demand_id -> ack. Withdraws the caller's quote from an open demand (status 9). */
    static JSONObject applyCancel(Call call) throws Exception {
        JSONObject demand = demand(call);
        JSONObject apply = ownApply(call, demand);
        if (apply.getInt("status") != APPLIED || demand.getInt("status") != CREATED) {
            throw new EcapiError(EcapiError.INVALID_PARAM, "This quote can no longer be cancelled");
        }
        apply.put("status", APPLY_CANCELLED);
        apply.put("updated_at", EcapiState.now());
        return new JSONObject();
    }

    /** demand_id, photo (its thumb URL) -> {apply:DEMAND_USER_APPLY_INFO} of the caller's quote. */
    static JSONObject applyPhotoDelete(Call call) throws Exception {
        JSONObject apply = ownApply(call, demand(call));
        removePhoto(apply, call.param("photo"));
        apply.put("updated_at", EcapiState.now());
        return wrap("apply", EcapiState.pick(apply, APPLY_KEYS));
    }

    /** demand_id -> {apply:DEMAND_USER_APPLY_INFO} of the caller's quote. */
    static JSONObject userApplyInfo(Call call) throws Exception {
        return wrap("apply", EcapiState.pick(ownApply(call, demand(call)), APPLY_KEYS));
    }

    /**
     * demand_id -> {demand:{id, sn, status, amount_unit, shops:[DEMAND_SHOP]}}: every quote not
     * cancelled by its supplier, oldest first. The publisher only.
     */
    static JSONObject supplierApplyInfo(Call call) throws Exception {
        JSONObject demand = own(call, call.user());
        JSONObject json = EcapiState.pick(demand, new String[] {"id", "sn", "status", "amount_unit"});
        JSONArray shops = new JSONArray();
        for (JSONObject apply : applies(call.state, demand)) {
            if (apply.getInt("status") != APPLY_CANCELLED) {
                shops.put(shop(call.state, apply));
            }
        }
        json.put("shops", shops);
        return wrap("demand", json);
    }

    /**
     * demand_id, supplier_id -> ack. The publisher awards the open demand to that supplier's quote:
     * demand 0 -> 1 with that quote's total to pay, the quote -> 3, the other open quotes -> 2.
     */
    static JSONObject select(Call call) throws Exception {
        JSONObject demand = own(call, call.user());
        requireStatus(demand, CREATED);
        JSONObject chosen = null;
        for (JSONObject apply : applies(call.state, demand)) {
            if (apply.getInt("status") == APPLIED && apply.optString("supplier_id").equals(call.param("supplier_id"))) {
                chosen = apply;
            }
        }
        if (chosen == null) {
            throw new EcapiError(EcapiError.INVALID_PARAM, "No such quote");
        }
        for (JSONObject apply : applies(call.state, demand)) {
            if (apply.getInt("status") == APPLIED) {
                apply.put("status", apply == chosen ? SELECTED_UNPAID : NOT_SELECTED);
            }
        }
        demand.put("status", SELECTED);
        demand.put("apply_id", chosen.getString("id"));
        demand.put("total_price", chosen.getString("total_price"));
        demand.put("updated_at", EcapiState.now());
        return new JSONObject();
    }

    /**
     * demand_id, code -> {demand:DEMAND_VIEW, alipay | wxpay | unionpay}: the payment data for the
     * publisher's awarded, unpaid demand (see PaymentEndpoints.request). The provider's notice, not
     * this call, makes the demand PAID.
     */
    static JSONObject pay(Call call) throws Exception {
        JSONObject demand = own(call, call.user());
        requireStatus(demand, SELECTED);
        JSONObject body = PaymentEndpoints.request(call.state, "demand", demand.getString("id"),
                demand.getString("total_price"), call.param("code"));
        body.put("demand", demandView(call.state, demand));
        return body;
    }

    /**
     * demand_id, shipping_name?, shipping_number? -> ack. The awarded supplier ships the paid
     * demand: demand 2 -> 3, the quote -> 5.
     */
    static JSONObject deliver(Call call) throws Exception {
        JSONObject user = call.user();
        JSONObject demand = demand(call);
        JSONObject apply = selected(call.state, demand);
        if (apply == null || !apply.getString("user_id").equals(user.getString("id"))) {
            throw new EcapiError(EcapiError.INVALID_PARAM, "Only the awarded supplier can ship this demand");
        }
        requireStatus(demand, PAID);
        demand.put("status", DELIVERING);
        demand.put("shipping_at", EcapiState.now());
        demand.put("shipping_name", call.param("shipping_name") == null ? "" : call.param("shipping_name"));
        demand.put("shipping_number", call.param("shipping_number") == null ? "" : call.param("shipping_number"));
        demand.put("updated_at", EcapiState.now());
        apply.put("status", SELECTED_DELIVERED);
        return new JSONObject();
    }

    /** demand_id -> ack. The publisher confirms receipt of the shipped demand: 3 -> 4, the quote -> 6. */
    static JSONObject confirmProduct(Call call) throws Exception {
        JSONObject demand = own(call, call.user());
        requireStatus(demand, DELIVERING);
        demand.put("status", DELIVERIED);
        demand.put("finish_at", EcapiState.now());
        demand.put("updated_at", EcapiState.now());
        selected(call.state, demand).put("status", SELECTED_RECEIVED);
        return new JSONObject();
    }

    /**
     * order_id -> {vendor_name, code, consignee:ORDER_CONSIGNEE, tracks:[{time, content}]}, the
     * tracks oldest first: paid, shipped, received. The id names an order (its buyer or its shop's
     * supplier asking) or, from the demand list, a demand (its publisher or awarded supplier
     * asking); order and demand ids may be equal, so a shipped one wins, then the order. A demand
     * has the carrier and number given at shipping (none from the app), an order the chosen vendor.
     */
    static JSONObject shippingStatus(Call call) throws Exception {
        JSONObject user = call.user();
        String id = call.param("order_id");
        JSONObject order = id == null ? null : call.state.orders.get(id);
        if (order != null && !order.getString("user_id").equals(user.getString("id"))
                && !order.getString("shop").equals(user.optString("supplier_id"))) {
            order = null;
        }
        JSONObject demand = id == null ? null : call.state.demands.get(id);
        JSONObject apply = demand == null ? null : selected(call.state, demand);
        if (demand != null && !demand.getString("user_id").equals(user.getString("id"))
                && !(apply != null && apply.getString("user_id").equals(user.getString("id")))) {
            demand = null;
        }
        if (order == null && demand == null) {
            throw new EcapiError(EcapiError.NOT_FOUND, "No such order");
        }
        JSONObject body = new JSONObject();
        JSONArray tracks = new JSONArray();
        if (order != null && (demand == null || order.has("shipping_at") || !demand.has("shipping_at"))) {
            JSONObject shipping = order.optJSONObject("shipping");
            body.put("vendor_name", shipping == null ? "" : shipping.optString("vendor_name"));
            body.put("code", "");
            body.put("consignee", order.opt("consignee"));
            track(tracks, order.optString("paid_at"), "买家已付款");
            track(tracks, order.optString("shipping_at"), "卖家已发货");
            track(tracks, order.optString("received_at"), "买家已确认收货");
        } else {
            body.put("vendor_name", demand.optString("shipping_name"));
            body.put("code", demand.optString("shipping_number"));
            if (demand.has("consignee")) {
                body.put("consignee", orderConsignee(demand.getJSONObject("consignee")));
            }
            track(tracks, demand.optString("paied_at"), "买家已付款");
            track(tracks, demand.optString("shipping_at"), "卖家已发货");
            track(tracks, demand.optString("finish_at"), "买家已确认收货");
        }
        body.put("tracks", tracks);
        return body;
    }

    /** DEMAND_USERINFO of a publisher; rank_name, tel and the two counts are always present. */
    static JSONObject userInfo(EcapiState state, JSONObject user) throws JSONException {
        String id = user.getString("id");
        int published = 0;
        int finished = 0;
        for (JSONObject demand : state.demands.values()) {
            if (demand.optString("user_id").equals(id)) {
                published++;
                finished += demand.optInt("status") == FINISHED ? 1 : 0;
            }
        }
        JSONObject rank = user.optJSONObject("rank");
        JSONObject info = new JSONObject();
        info.put("user_id", id);
        info.put("user_name", user.optString("nickname", user.optString("username")));
        info.put("avatar", user.optString("avatar", null));
        info.put("rank_name", rank == null ? "" : rank.optString("name"));
        info.put("tel", user.optString("mobile"));
        info.put("demand_count", String.valueOf(published));
        info.put("success_count", String.valueOf(finished));
        return info;
    }

    /** Sets the publish fields of a demand from the call, checking each; adds the uploaded photos. */
    private static void fill(Call call, JSONObject user, JSONObject demand) throws Exception {
        String title = required(call, "demand_title", "Please enter a title");
        String catId = call.param("goods_type_id");
        String catName = categoryName(call.state, catId);
        if (catName == null) {
            throw new EcapiError(EcapiError.INVALID_PARAM, "Please choose a category");
        }
        BigDecimal price = number(call, "goods_price", "Invalid price", false);
        BigDecimal amount = number(call, "goods_num", "Invalid amount", false);
        String unit = required(call, "goods_num_unit", "Please choose a unit");
        String desc = required(call, "goods_info", "Please enter a description");
        int shippingType = call.intParam("shipping_type", -1);
        if (shippingType != 0 && shippingType != 1) {
            throw new EcapiError(EcapiError.INVALID_PARAM, "Invalid shipping type");
        }
        JSONObject consignee = null;
        List<JSONObject> addresses = call.state.consignees.get(user.getString("id"));
        for (int i = 0; addresses != null && i < addresses.size(); i++) {
            JSONObject address = addresses.get(i);
            if (address.getString("id").equals(call.param("consignee"))) {
                consignee = ConsigneeEndpoints.json(call.state, address);
            }
        }
        if (consignee == null) {
            throw new EcapiError(EcapiError.INVALID_PARAM, "Please choose a delivery address");
        }
        demand.put("title", title);
        demand.put("cat_id", catId);
        demand.put("price", EcapiState.money(price));
        demand.put("amount", amount.stripTrailingZeros().toPlainString());
        demand.put("amount_unit", unit);
        demand.put("total_price", EcapiState.money(price.multiply(amount)));
        demand.put("desc", desc);
        demand.put("shipping_type", shippingType);
        consignee.remove("is_default");
        demand.put("consignee", consignee);
        addPhotos(call, demand);
        demand.put("updated_at", EcapiState.now());
    }

    /** Sets the quote fields of an apply from the call, checking each; adds the uploaded photos. */
    private static void fillApply(Call call, JSONObject apply) throws Exception {
        BigDecimal price = number(call, "quote_price", "Invalid price", false);
        BigDecimal amount = number(call, "amount", "Invalid amount", false);
        BigDecimal fee = number(call, "shipping_fee", "Invalid shipping fee", true);
        BigDecimal total = number(call, "total_price", "Invalid total price", false);
        apply.put("quote_price", EcapiState.money(price));
        apply.put("amount", amount.stripTrailingZeros().toPlainString());
        apply.put("shipping_fee", EcapiState.money(fee));
        apply.put("total_price", EcapiState.money(total));
        apply.put("desc", call.param("desc") == null ? "" : call.param("desc").trim());
        addPhotos(call, apply);
        apply.put("updated_at", EcapiState.now());
    }

    /** The non-empty trimmed field; INVALID_PARAM with message when empty. */
    private static String required(Call call, String name, String message) {
        String value = call.param(name) == null ? "" : call.param(name).trim();
        if (value.isEmpty()) {
            throw new EcapiError(EcapiError.INVALID_PARAM, message);
        }
        return value;
    }

    /** The field as a positive number (or zero when zeroAllowed); INVALID_PARAM with message else. */
    private static BigDecimal number(Call call, String name, String message, boolean zeroAllowed) {
        BigDecimal value;
        try {
            value = new BigDecimal(call.param(name).trim());
        } catch (RuntimeException e) {
            throw new EcapiError(EcapiError.INVALID_PARAM, message);
        }
        if (value.signum() < 0 || value.signum() == 0 && !zeroAllowed) {
            throw new EcapiError(EcapiError.INVALID_PARAM, message);
        }
        return value;
    }

    /** Appends the files photo0, photo1, ... as PHOTO {thumb, large} (the same URL). */
    private static void addPhotos(Call call, JSONObject record) throws JSONException {
        JSONArray photos = record.getJSONArray("photos");
        for (int i = 0; call.uploads.containsKey("photo" + i); i++) {
            String url = call.saveFile("photo" + i);
            photos.put(new JSONObject().put("thumb", url).put("large", url));
        }
    }

    /** Removes the photo whose thumb is url; INVALID_PARAM when there is none. */
    private static void removePhoto(JSONObject record, String url) throws JSONException {
        JSONArray photos = record.getJSONArray("photos");
        for (int i = 0; i < photos.length(); i++) {
            if (photos.getJSONObject(i).optString("thumb").equals(url)) {
                photos.remove(i);
                return;
            }
        }
        throw new EcapiError(EcapiError.INVALID_PARAM, "No such photo");
    }

    /** The demand named by demand_id; NOT_FOUND when there is none. */
    private static JSONObject demand(Call call) {
        JSONObject demand = call.state.demands.get(call.param("demand_id"));
        if (demand == null) {
            throw new EcapiError(EcapiError.NOT_FOUND, "No such demand");
        }
        return demand;
    }

    /** The demand named by demand_id if user published it; NOT_FOUND otherwise. */
    private static JSONObject own(Call call, JSONObject user) throws JSONException {
        JSONObject demand = demand(call);
        if (!demand.getString("user_id").equals(user.getString("id"))) {
            throw new EcapiError(EcapiError.NOT_FOUND, "No such demand");
        }
        return demand;
    }

    /** The signed-in caller's apply on demand; NOT_FOUND when there is none. */
    private static JSONObject ownApply(Call call, JSONObject demand) throws JSONException {
        JSONObject apply = applyOf(call.state, demand, call.user().getString("id"));
        if (apply == null) {
            throw new EcapiError(EcapiError.NOT_FOUND, "No such quote");
        }
        return apply;
    }

    private static void requireStatus(JSONObject demand, int status) throws JSONException {
        if (demand.getInt("status") != status) {
            throw new EcapiError(EcapiError.INVALID_PARAM, "This demand is not in the right state for that");
        }
    }

    /** The applies on demand, oldest first. */
    private static List<JSONObject> applies(EcapiState state, JSONObject demand) throws JSONException {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject apply : state.applies) {
            if (apply.getString("demand_id").equals(demand.getString("id"))) {
                list.add(apply);
            }
        }
        return list;
    }

    /** userId's apply on demand, or null. */
    private static JSONObject applyOf(EcapiState state, JSONObject demand, String userId) throws JSONException {
        for (JSONObject apply : applies(state, demand)) {
            if (apply.getString("user_id").equals(userId)) {
                return apply;
            }
        }
        return null;
    }

    /** The awarded apply of demand, or null. */
    private static JSONObject selected(EcapiState state, JSONObject demand) throws JSONException {
        for (JSONObject apply : applies(state, demand)) {
            if (apply.getString("id").equals(demand.optString("apply_id"))) {
                return apply;
            }
        }
        return null;
    }

    /** DEMAND_SHOP of an apply: the quote with its supplier's shop. */
    private static JSONObject shop(EcapiState state, JSONObject apply) throws JSONException {
        JSONObject shop = state.shops.get(apply.getString("supplier_id"));
        JSONObject json = EcapiState.pick(apply, new String[] {"supplier_id", "quote_price", "total_price", "amount",
                "shipping_fee", "status", "updated_at"});
        json.put("name", shop.optString("name"));
        json.put("logo", shop.optString("logo"));
        json.put("credit", shop.optInt("credit"));
        json.put("tel", shop.optString("tel"));
        return json;
    }

    /** DEMAND_MY of a demand, with shopApply (may be null) as selected_shop. */
    private static JSONObject demandMy(EcapiState state, JSONObject demand, JSONObject shopApply) throws JSONException {
        JSONObject json = EcapiState.pick(demand, MY_KEYS);
        json.put("cat_name", categoryName(state, demand.optString("cat_id")));
        int count = 0;
        for (JSONObject apply : applies(state, demand)) {
            count += apply.getInt("status") != APPLY_CANCELLED ? 1 : 0;
        }
        json.put("apply_count", String.valueOf(count));
        if (shopApply != null) {
            json.put("selected_shop", shop(state, shopApply));
        }
        return json;
    }

    /** DEMAND_VIEW of a demand. */
    private static JSONObject demandView(EcapiState state, JSONObject demand) throws JSONException {
        JSONObject json = EcapiState.pick(demand, VIEW_KEYS);
        json.put("cat_name", categoryName(state, demand.optString("cat_id")));
        if (demand.has("consignee")) {
            json.put("consignee", orderConsignee(demand.getJSONObject("consignee")));
        }
        return json;
    }

    /** A demand's consignee as ORDER_CONSIGNEE: the region names joined into one string. */
    private static JSONObject orderConsignee(JSONObject consignee) throws JSONException {
        JSONObject json = EcapiState.pick(consignee, new String[] {"id", "name", "mobile", "tel", "zip_code", "address"});
        StringBuilder regions = new StringBuilder();
        JSONArray list = consignee.optJSONArray("regions");
        for (int i = 0; list != null && i < list.length(); i++) {
            regions.append(list.getJSONObject(i).optString("name"));
        }
        json.put("regions", regions.toString());
        return json;
    }

    private static String categoryName(EcapiState state, String catId) {
        for (JSONObject category : state.categories) {
            if (category.optString("id").equals(catId)) {
                return category.optString("name");
            }
        }
        return null;
    }

    private static void track(JSONArray tracks, String time, String content) throws JSONException {
        if (!time.isEmpty()) {
            tracks.put(new JSONObject().put("time", time).put("content", content));
        }
    }

    private static List<JSONObject> newestFirst(List<JSONObject> demands) {
        demands.sort(Comparator.comparing((JSONObject demand) -> demand.optString("created_at"))
                .thenComparingLong(demand -> Long.parseLong(demand.optString("id"))).reversed());
        return demands;
    }

    private static JSONObject wrap(String key, JSONObject value) throws JSONException {
        return new JSONObject().put(key, value);
    }
}
