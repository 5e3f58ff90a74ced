// Stand-in for the app's ECAPI server, used by the tests and the start command.
package stubs.ecapi;

import java.math.BigDecimal;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Payment methods, payment requests and the payment provider's notice.
 *
 * A payment request answers the data that the chosen SDK takes and keeps a payment record
 * (EcapiState.payments) {trade_no, kind ("order" or "demand"), target (its id), amount, code,
 * paid (boolean), created_at}. Nothing is paid by the request: an order or demand becomes PAID
 * only when the provider's notice (/v2/ecapi.payment.notify) names its trade number. The app
 * never sends that notice; in the tests only the test itself does.
 */
final class PaymentEndpoints {
    static final String ALIPAY = "alipay.app";
    static final String WXPAY = "wxpay.app";
    static final String UNIONPAY = "unionpay.app";

    private PaymentEndpoints() {
    }

    static void register(Map<String, Endpoint> registry) {
        registry.put("/v2/ecapi.payment.types.list", PaymentEndpoints::typesList);
        registry.put("/v2/ecapi.payment.pay", PaymentEndpoints::pay);
        registry.put("/v2/ecapi.payment.notify", PaymentEndpoints::notify);
    }

    /** -> {payment_types:[PAYMENT_TYPE]}. */
    static JSONObject typesList(Call call) throws Exception {
        JSONArray types = new JSONArray();
        types.put(type(ALIPAY, "Alipay", "Pay with your Alipay account"));
        types.put(type(WXPAY, "WeChat Pay", "Pay in WeChat"));
        types.put(type(UNIONPAY, "UnionPay", "Pay with a UnionPay bank card"));
        JSONObject body = new JSONObject();
        body.put("payment_types", types);
        return body;
    }

    /**
     * order, code -> {alipay | wxpay | unionpay}: the payment data of the buyer's unpaid order for
     * that method.
     */
    static JSONObject pay(Call call) throws Exception {
        JSONObject user = call.user();
        JSONObject order = OrderEndpoints.find(call.state, call.param("order"));
        if (!order.getString("user_id").equals(user.getString("id"))) {
            throw new EcapiError(EcapiError.NOT_FOUND, "No such order");
        }
        if (order.optInt("status") != OrderEndpoints.CREATED) {
            throw new EcapiError(EcapiError.INVALID_PARAM, "The order is not waiting for payment");
        }
        return request(call.state, "order", order.getString("id"), order.getString("total"), call.param("code"));
    }

    /**
     * Keeps a new unpaid payment of amount for the order or demand (kind "order" or "demand",
     * target its id) and answers the data for code: alipay {order_string}, wxpay {mch_id,
     * prepay_id, nonce_str, timestamp, packages, sign} or unionpay {tn}; the trade number is
     * out_trade_no, prepay_id or tn. INVALID_PARAM for another code.
     */
    static JSONObject request(EcapiState state, String kind, String target, String amount, String code)
            throws JSONException {
        String tradeNo = "T" + state.nextId();
        JSONObject body = new JSONObject();
        if (ALIPAY.equals(code)) {
            // The order_string here holds only the trade number and amount, unlike an Alipay app
            // order string, which the Alipay SDK takes as a signed set of request parameters.
            body.put("alipay", new JSONObject().put("order_string", "out_trade_no=" + tradeNo + "&total_fee=" + amount));
        } else if (WXPAY.equals(code)) {
            // mch_id and sign are fixed values here, whereas a WeChat Pay app payment request
            // carries the merchant's own id and a signature computed over the other fields;
            // prepay_id is also this stub's trade number rather than one issued by WeChat Pay.
            body.put("wxpay", new JSONObject().put("mch_id", "1000000001").put("prepay_id", tradeNo)
                    .put("nonce_str", state.nextId()).put("timestamp", String.valueOf(System.currentTimeMillis() / 1000))
                    .put("packages", "Sign=WXPay").put("sign", "stand-in"));
        } else if (UNIONPAY.equals(code)) {
            body.put("unionpay", new JSONObject().put("tn", tradeNo));
        } else {
            throw new EcapiError(EcapiError.INVALID_PARAM, "Unknown payment method");
        }
        JSONObject payment = new JSONObject();
        payment.put("trade_no", tradeNo);
        payment.put("kind", kind);
        payment.put("target", target);
        payment.put("amount", amount);
        payment.put("code", code);
        payment.put("paid", false);
        payment.put("created_at", EcapiState.now());
        state.payments.put(tradeNo, payment);
        return body;
    }

    /**
     * trade_no, total_fee? -> ack. The provider's notice that the payment was made (the stand-in of
     * a provider's server call; no signature). The order becomes PAID (from CREATED), the demand
     * PAID (from SELECTED) with its awarded quote. A repeated notice is acknowledged again;
     * total_fee, when sent, must equal the amount; the target must still await payment.
     */
    static JSONObject notify(Call call) throws Exception {
        JSONObject payment = call.state.payments.get(call.param("trade_no"));
        if (payment == null) {
            throw new EcapiError(EcapiError.NOT_FOUND, "No such payment");
        }
        if (payment.getBoolean("paid")) {
            return new JSONObject();
        }
        String fee = call.param("total_fee");
        if (fee != null && new BigDecimal(fee).compareTo(new BigDecimal(payment.getString("amount"))) != 0) {
            throw new EcapiError(EcapiError.INVALID_PARAM, "The amount does not match the payment");
        }
        if (payment.getString("kind").equals("order")) {
            OrderEndpoints.move(OrderEndpoints.find(call.state, payment.getString("target")),
                    OrderEndpoints.CREATED, OrderEndpoints.PAID, "paid_at");
        } else {
            demandPaid(call.state, payment.getString("target"));
        }
        payment.put("paid", true);
        return new JSONObject();
    }

    /** Demand SELECTED -> PAID (paied_at), and its awarded quote -> paid. */
    private static void demandPaid(EcapiState state, String id) throws JSONException {
        JSONObject demand = state.demands.get(id);
        if (demand == null || demand.optInt("status") != DemandEndpoints.SELECTED) {
            throw new EcapiError(EcapiError.INVALID_PARAM, "The demand is not waiting for payment");
        }
        demand.put("status", DemandEndpoints.PAID);
        demand.put("paied_at", EcapiState.now());
        demand.put("updated_at", EcapiState.now());
        for (JSONObject apply : state.applies) {
            if (apply.getString("id").equals(demand.optString("apply_id"))) {
                apply.put("status", DemandEndpoints.SELECTED_PAID);
                apply.put("updated_at", EcapiState.now());
            }
        }
    }

    private static JSONObject type(String code, String name, String desc) throws JSONException {
        return new JSONObject().put("code", code).put("name", name).put("desc", desc);
    }
}
