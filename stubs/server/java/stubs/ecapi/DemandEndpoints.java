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
 * Demands (requests to buy). A demand record holds id, sn, user_id (the publisher), title, cat_id,
 * price, amount, amount_unit, total_price (money strings), desc, shipping_type
 * (ENUM_DEMAND_SHIPPING_TYPE), photos [PHOTO], status (ENUM_DEMAND_STATUS), created_at, updated_at
 * and, once cancelled, canceled_at.
 */
final class DemandEndpoints {
    // ENUM_DEMAND_STATUS
    static final int CREATED = 0;
    static final int FINISHED = 5;
    static final int ALL = 10;

    /** Keys of a demand record that go out in DEMAND_HOME (besides user_info). */
    private static final String[] HOME_KEYS = {"id", "sn", "title", "price", "amount", "amount_unit", "total_price",
            "created_at"};

    private DemandEndpoints() {
    }

    static void register(Map<String, Endpoint> registry) {
        registry.put("/v2/ecapi.home.demand.list", DemandEndpoints::homeList);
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
        matching.sort(Comparator.comparing((JSONObject demand) -> demand.optString("created_at"))
                .thenComparingLong(demand -> Long.parseLong(demand.optString("id"))).reversed());
        List<JSONObject> demands = new ArrayList<JSONObject>();
        for (JSONObject demand : matching) {
            JSONObject json = EcapiState.pick(demand, HOME_KEYS);
            json.put("user_info", userInfo(call.state, call.state.users.get(demand.getString("user_id"))));
            demands.add(json);
        }
        return Paging.page(call, demands, "demands");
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
}
