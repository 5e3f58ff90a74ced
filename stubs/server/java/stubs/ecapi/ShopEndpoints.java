// Stand-in for the app's ECAPI server, used by the tests and the start command.
package stubs.ecapi;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/** Shops (suppliers). Shops are stored as SHOP JSON keyed by id, which is also the supplier id. */
final class ShopEndpoints {
    private ShopEndpoints() {
    }

    static void register(Map<String, Endpoint> registry) {
        registry.put("/v2/ecapi.home.supplier.list", ShopEndpoints::homeList);
    }

    /** page, per_page -> {paged, suppliers:[SUPPLIER]}, best credit first; no signed-in user needed. */
    static JSONObject homeList(Call call) throws Exception {
        List<JSONObject> shops = new ArrayList<JSONObject>(call.state.shops.values());
        shops.sort(Comparator.comparingInt((JSONObject shop) -> shop.optInt("credit")).reversed());
        List<JSONObject> suppliers = new ArrayList<JSONObject>();
        for (JSONObject shop : shops) {
            JSONObject supplier = new JSONObject();
            supplier.put("supplier_id", shop.getString("id"));
            supplier.put("supplier_name", shop.optString("name"));
            supplier.put("logo", shop.optString("logo", null));
            supplier.put("supplier_address", shop.optString("address"));
            suppliers.add(supplier);
        }
        return Paging.page(call, suppliers, "suppliers");
    }
}
