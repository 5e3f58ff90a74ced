// Stand-in for the app's ECAPI server, used by the tests and the start command.
package stubs.ecapi;

import java.util.Map;

import org.json.JSONObject;

/** Goods categories (the seed's CATEGORY list). No signed-in user needed. */
final class CategoryEndpoints {

    private CategoryEndpoints() {
    }

    static void register(Map<String, Endpoint> registry) {
        registry.put("/v2/ecapi.category.list", CategoryEndpoints::list);
    }

    /** page, per_page -> {paged, categories:[CATEGORY]}. */
    static JSONObject list(Call call) throws Exception {
        return Paging.page(call, call.state.categories, "categories");
    }
}
