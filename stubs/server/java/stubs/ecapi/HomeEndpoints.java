// Stand-in for the app's ECAPI server, used by the tests and the start command.
package stubs.ecapi;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The home page: banners and the batch call that fetches all its lists at once. None needs a signed-in user. */
final class HomeEndpoints {
    static final String BATCH = "/v2/ecapi.access.batch";

    private HomeEndpoints() {
    }

    static void register(final Map<String, Endpoint> registry) {
        registry.put("/v2/ecapi.banner.list", HomeEndpoints::bannerList);
        registry.put(BATCH, call -> batch(registry, call));
    }

    /** page, per_page -> {paged, banners:[BANNER]}. */
    static JSONObject bannerList(Call call) throws Exception {
        return Paging.page(call, call.state.banners, "banners");
    }

    /**
     * batch: JSON text of [{seq, name, data, header, method}], data being the JSON text of the
     * entry's fields and header that of its headers ({"X-ECAPI-Authorization":token}) -> {batch:[{seq,
     * name, data}]}, data being the JSON text of the answer. Each entry runs as a POST to name with
     * those fields and that token (method is not read); its error, if any, goes into its data.
     * Batches do not nest.
     */
    static JSONObject batch(Map<String, Endpoint> registry, Call call) throws Exception {
        JSONArray entries;
        try {
            entries = new JSONArray(call.param("batch"));
        } catch (JSONException | RuntimeException e) {
            throw new EcapiError(EcapiError.INVALID_PARAM, "Invalid batch");
        }
        JSONArray answers = new JSONArray();
        for (int i = 0; i < entries.length(); i++) {
            JSONObject entry = entries.optJSONObject(i);
            if (entry == null) {
                throw new EcapiError(EcapiError.INVALID_PARAM, "Invalid batch");
            }
            String name = entry.optString("name");
            JSONObject answer;
            try {
                Endpoint endpoint = BATCH.equals(name) ? null : registry.get(name);
                if (endpoint == null) {
                    throw new EcapiError(EcapiError.NOT_FOUND, "Unknown API: " + name);
                }
                String token = object(entry.optString("header")).optString("X-ECAPI-Authorization", null);
                answer = endpoint.handle(new Call(name, object(entry.optString("data")), token, call));
                if (!answer.has("error_code")) {
                    answer.put("error_code", 0);
                }
            } catch (EcapiError e) {
                answer = e.toJson();
            } catch (Exception e) {
                answer = new EcapiError(EcapiError.SERVER_ERROR, "Server error: " + e).toJson();
            }
            JSONObject item = new JSONObject();
            item.put("seq", entry.optInt("seq"));
            item.put("name", name);
            item.put("data", answer.toString());
            answers.put(item);
        }
        JSONObject body = new JSONObject();
        body.put("batch", answers);
        return body;
    }

    /** The JSON object in text, {} when empty; INVALID_PARAM when it is not one. */
    private static JSONObject object(String text) {
        try {
            return new JSONObject(text.isEmpty() ? "{}" : text);
        } catch (JSONException e) {
            throw new EcapiError(EcapiError.INVALID_PARAM, "Invalid batch entry");
        }
    }
}
