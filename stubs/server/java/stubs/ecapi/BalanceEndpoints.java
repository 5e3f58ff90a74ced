// Stand-in for the app's ECAPI server, used by the tests and the start command.
package stubs.ecapi;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Balance, its history, the withdrawal account and withdrawals. All need a signed-in user.
 *
 * A history row is SCORE_HISTORY {id, amount (signed money string, e.g. "-50.00"), memo, created_at}
 * plus status (1 income, 2 expenditure).
 */
final class BalanceEndpoints {
    static final int INCOME = 1;
    static final int EXPENDITURE = 2;

    private BalanceEndpoints() {
    }

    static void register(Map<String, Endpoint> registry) {
        registry.put("/v2/ecapi.balance.get", BalanceEndpoints::get);
        registry.put("/v2/ecapi.balance.history.list", BalanceEndpoints::historyList);
        registry.put("/v2/ecapi.account.get", BalanceEndpoints::accountGet);
        registry.put("/v2/ecapi.balance.transfer", BalanceEndpoints::transfer);
    }

    /** -> {balance:number, rule}. */
    static JSONObject get(Call call) throws Exception {
        JSONObject user = call.user();
        JSONObject body = new JSONObject();
        body.put("balance", EcapiState.balance(user).doubleValue());
        body.put("rule", user.optString("rule"));
        return body;
    }

    /**
     * page, per_page, status -> {paged, history:[...]}. Status as in ScoreActivity's TYPE_*:
     * 1 income, 2 expenditure, anything else (0) all rows.
     */
    static JSONObject historyList(Call call) throws Exception {
        int status = call.intParam("status", 0);
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject row : call.state.history.get(call.user().getString("id"))) {
            if ((status != INCOME && status != EXPENDITURE) || row.optInt("status") == status) {
                rows.add(row);
            }
        }
        return Paging.page(call, rows, "history");
    }

    /** -> {acount_info:{avaliable_balance, acount, acount_bank}} (the client's spellings). */
    static JSONObject accountGet(Call call) throws Exception {
        JSONObject user = call.user();
        JSONObject info = new JSONObject();
        info.put("avaliable_balance", EcapiState.money(EcapiState.balance(user)));
        info.put("acount", user.optString("acount", null));
        info.put("acount_bank", user.optString("acount_bank", null));
        JSONObject body = new JSONObject();
        body.put("acount_info", info);
        return body;
    }

    /**
     * transfer_balance (string) -> ack. The amount must be a positive number with at most 2
     * decimals and not above the balance; the balance drops and an expenditure row is added.
     */
    static JSONObject transfer(Call call) throws Exception {
        JSONObject user = call.user();
        String text = call.param("transfer_balance");
        BigDecimal amount;
        try {
            amount = new BigDecimal(text.trim());
        } catch (RuntimeException e) {
            throw new EcapiError(EcapiError.INVALID_PARAM, "Invalid amount");
        }
        if (amount.signum() <= 0 || amount.stripTrailingZeros().scale() > 2) {
            throw new EcapiError(EcapiError.INVALID_PARAM, "Invalid amount");
        }
        BigDecimal balance = EcapiState.balance(user);
        if (amount.compareTo(balance) > 0) {
            throw new EcapiError(EcapiError.INSUFFICIENT_BALANCE, "Amount exceeds the available balance");
        }
        user.put("balance", EcapiState.money(balance.subtract(amount)));
        JSONObject row = new JSONObject();
        row.put("id", call.state.nextId());
        row.put("status", EXPENDITURE);
        row.put("amount", EcapiState.money(amount.negate()));
        row.put("memo", "Transfer to bank account");
        row.put("created_at", EcapiState.now());
        call.state.history.get(user.getString("id")).add(0, row);
        return new JSONObject();
    }
}
