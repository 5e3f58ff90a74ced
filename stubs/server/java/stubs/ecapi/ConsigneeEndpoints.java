// Stand-in for the app's ECAPI server, used by the tests and the start command.
package stubs.ecapi;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The signed-in user's delivery addresses, and the regions they are in. An address record is
 * CONSIGNEE with region (a region id) in place of regions; it goes out with regions:[REGION].
 * A user's first address becomes the default; deleting the default passes it to the first left.
 */
final class ConsigneeEndpoints {
    private ConsigneeEndpoints() {
    }

    static void register(Map<String, Endpoint> registry) {
        registry.put("/v2/ecapi.consignee.list", ConsigneeEndpoints::list);
        registry.put("/v2/ecapi.consignee.add", ConsigneeEndpoints::add);
        registry.put("/v2/ecapi.consignee.update", ConsigneeEndpoints::update);
        registry.put("/v2/ecapi.consignee.delete", ConsigneeEndpoints::delete);
        registry.put("/v2/ecapi.consignee.setdefault", ConsigneeEndpoints::setDefault);
        registry.put("/v2/ecapi.region.list", ConsigneeEndpoints::regionList);
    }

    /** -> {consignees:[CONSIGNEE]}, in the order added. */
    static JSONObject list(Call call) throws Exception {
        JSONArray items = new JSONArray();
        for (JSONObject consignee : mine(call)) {
            items.put(json(call.state, consignee));
        }
        JSONObject body = new JSONObject();
        body.put("consignees", items);
        return body;
    }

    /** name, mobile, region, address -> {consignee}. */
    static JSONObject add(Call call) throws Exception {
        List<JSONObject> mine = mine(call);
        JSONObject consignee = new JSONObject();
        consignee.put("id", call.state.nextId());
        fill(call, consignee);
        consignee.put("is_default", mine.isEmpty());
        mine.add(consignee);
        return answer(call.state, consignee);
    }

    /** consignee (id), name, mobile, region, address -> {consignee}. */
    static JSONObject update(Call call) throws Exception {
        JSONObject consignee = find(call);
        fill(call, consignee);
        return answer(call.state, consignee);
    }

    /** consignee (id) -> ack. */
    static JSONObject delete(Call call) throws Exception {
        JSONObject consignee = find(call);
        List<JSONObject> mine = mine(call);
        mine.remove(consignee);
        if (consignee.optBoolean("is_default") && !mine.isEmpty()) {
            mine.get(0).put("is_default", true);
        }
        return new JSONObject();
    }

    /** consignee (id) -> ack; the others stop being the default. */
    static JSONObject setDefault(Call call) throws Exception {
        JSONObject chosen = find(call);
        for (JSONObject consignee : mine(call)) {
            consignee.put("is_default", consignee == chosen);
        }
        return new JSONObject();
    }

    /** -> {regions:[REGION]}. */
    static JSONObject regionList(Call call) throws Exception {
        JSONObject body = new JSONObject();
        body.put("regions", new JSONArray(call.state.regions));
        return body;
    }

    private static List<JSONObject> mine(Call call) throws Exception {
        return call.state.consignees.get(call.user().getString("id"));
    }

    private static JSONObject find(Call call) throws Exception {
        String id = call.param("consignee");
        for (JSONObject consignee : mine(call)) {
            if (consignee.getString("id").equals(id)) {
                return consignee;
            }
        }
        throw new EcapiError(EcapiError.NOT_FOUND, "No such address");
    }

    /** Takes the four fields from the call; each is required, and the region must exist. */
    private static void fill(Call call, JSONObject consignee) throws Exception {
        for (String key : new String[] {"name", "mobile", "region", "address"}) {
            String value = call.param(key);
            if (value == null || value.trim().isEmpty()) {
                throw new EcapiError(EcapiError.INVALID_PARAM, "Missing " + key);
            }
            consignee.put(key, value.trim());
        }
        if (region(call.state, consignee.getString("region")) == null) {
            throw new EcapiError(EcapiError.INVALID_PARAM, "No such region");
        }
    }

    private static JSONObject region(EcapiState state, String id) {
        for (JSONObject region : state.regions) {
            if (region.optString("id").equals(id)) {
                return region;
            }
        }
        return null;
    }

    /** The CONSIGNEE of a record. */
    static JSONObject json(EcapiState state, JSONObject consignee) throws Exception {
        JSONObject json = EcapiState.pick(consignee, new String[] {"id", "name", "mobile", "address", "is_default"});
        JSONArray regions = new JSONArray();
        JSONObject region = region(state, consignee.optString("region"));
        if (region != null) {
            regions.put(region);
        }
        json.put("regions", regions);
        return json;
    }

    private static JSONObject answer(EcapiState state, JSONObject consignee) throws Exception {
        JSONObject body = new JSONObject();
        body.put("consignee", json(state, consignee));
        return body;
    }
}
