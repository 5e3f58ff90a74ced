// Stand-in for the app's ECAPI server, used by the tests and the start command.
package stubs.ecapi;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cuts one page out of a list. "page" is 1-based (default 1), "per_page" defaults to 10. Every page
 * but the last holds exactly per_page items, as the client computes the next page from the count.
 */
final class Paging {
    private Paging() {
    }

    /** Returns {"paged":{total,page,size,more}, listKey:[...]}; more is 1 when items follow. */
    static JSONObject page(Call call, List<JSONObject> all, String listKey) throws JSONException {
        int page = Math.max(1, call.intParam("page", 1));
        int perPage = call.intParam("per_page", 10);
        if (perPage < 1) {
            perPage = 10;
        }
        long from = (long) (page - 1) * perPage;
        JSONArray items = new JSONArray();
        for (long i = from; i < all.size() && i < from + perPage; i++) {
            items.put(all.get((int) i));
        }
        JSONObject paged = new JSONObject();
        paged.put("total", all.size());
        paged.put("page", page);
        paged.put("size", perPage);
        paged.put("more", from + perPage < all.size() ? 1 : 0);
        JSONObject body = new JSONObject();
        body.put("paged", paged);
        body.put(listKey, items);
        return body;
    }
}
