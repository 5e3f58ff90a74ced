// Stand-in for the app's ECAPI server, used by the tests and the start command.
package stubs.ecapi;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Applying to become a supplier, and a supplier editing its shop. All need a signed-in user.
 *
 * The application is kept on the user record under "supplier_apply" as SHOP_APPLY (logo, licence
 * and id_card as file URLs) plus region_id; the user's supplier_status follows it (0 none, 1 under
 * review, 2 approved, 3 rejected). Review happens outside the app, so an application stays at 1.
 */
final class SupplierEndpoints {
    static final int NO_APPLY = 0;
    static final int ON_APPLY = 1;
    static final int SUCCESS_APPLY = 2;
    static final int FAILED_APPLY = 3;

    /** supplier.update's field_code -> the SHOP key it changes. */
    private static final String[][] SHOP_FIELDS = {{"shop_name", "name"}, {"shop_desc", "desc"},
            {"service_phone", "tel"}, {"shop_logo", "logo"}, {"shop_header_text", "banner"}};

    private SupplierEndpoints() {
    }

    static void register(Map<String, Endpoint> registry) {
        registry.put("/v2/ecapi.supplier.apply", SupplierEndpoints::apply);
        registry.put("/v2/ecapi.supplier.apply.get", SupplierEndpoints::applyGet);
        registry.put("/v2/ecapi.supplier.apply.update", SupplierEndpoints::applyUpdate);
        registry.put("/v2/ecapi.supplier.update", SupplierEndpoints::update);
    }

    /**
     * name, tel, region_id, address, bank_card?, bank?, desc and the files logo, licence, id_card
     * -> ack. Refused while an application is under review or once approved; the user's
     * supplier_status becomes 1.
     */
    static JSONObject apply(Call call) throws Exception {
        JSONObject user = call.user();
        int status = user.optInt("supplier_status");
        if (status == ON_APPLY) {
            throw new EcapiError(EcapiError.INVALID_PARAM, "The application is under review");
        }
        if (status == SUCCESS_APPLY) {
            throw new EcapiError(EcapiError.INVALID_PARAM, "Already a supplier");
        }
        JSONObject application = new JSONObject();
        fill(call, application);
        for (String file : new String[] {"logo", "licence", "id_card"}) {
            String url = call.saveFile(file);
            if (url == null) {
                throw new EcapiError(EcapiError.INVALID_PARAM, "Missing file: " + file);
            }
            application.put(file, url);
        }
        user.put("supplier_apply", application);
        user.put("supplier_status", ON_APPLY);
        return new JSONObject();
    }

    /** -> {supplier:SHOP_APPLY}, the signed-in user's application. */
    static JSONObject applyGet(Call call) throws Exception {
        JSONObject body = new JSONObject();
        body.put("supplier", application(call.user()));
        return body;
    }

    /**
     * The fields of apply; files only when they change. Allowed while under review or after a
     * rejection; the application goes back to review (supplier_status 1).
     */
    static JSONObject applyUpdate(Call call) throws Exception {
        JSONObject user = call.user();
        JSONObject application = application(user);
        int status = user.optInt("supplier_status");
        if (status != ON_APPLY && status != FAILED_APPLY) {
            throw new EcapiError(EcapiError.INVALID_PARAM, "The application can no longer be changed");
        }
        fill(call, application);
        for (String file : new String[] {"logo", "licence", "id_card"}) {
            String url = call.saveFile(file);
            if (url != null) {
                application.put(file, url);
            }
        }
        user.put("supplier_status", ON_APPLY);
        return new JSONObject();
    }

    /**
     * supplier (the shop id), field_code (shop_name, shop_desc, service_phone, shop_logo,
     * shop_header_text), field_value, is_file -> ack. With is_file 1 the file part named by
     * field_code is the new image. Only the shop's own supplier may change it.
     */
    static JSONObject update(Call call) throws Exception {
        JSONObject user = call.user();
        JSONObject shop = call.state.shops.get(call.param("supplier"));
        if (shop == null) {
            throw new EcapiError(EcapiError.NOT_FOUND, "Unknown shop");
        }
        if (user.optInt("supplier_status") != SUCCESS_APPLY || !shop.getString("id").equals(user.optString("supplier_id"))) {
            throw new EcapiError(EcapiError.INVALID_PARAM, "Not your shop");
        }
        String fieldCode = call.param("field_code");
        String key = null;
        for (String[] field : SHOP_FIELDS) {
            if (field[0].equals(fieldCode)) {
                key = field[1];
            }
        }
        if (key == null) {
            throw new EcapiError(EcapiError.INVALID_PARAM, "Unknown field: " + fieldCode);
        }
        String value = call.intParam("is_file", 0) == 1 ? call.saveFile(fieldCode) : call.param("field_value");
        if (value == null || value.trim().isEmpty()) {
            throw new EcapiError(EcapiError.INVALID_PARAM, "Missing value");
        }
        shop.put(key, value.trim());
        shop.put("updated_at", EcapiState.now());
        return new JSONObject();
    }

    private static JSONObject application(JSONObject user) {
        JSONObject application = user.optJSONObject("supplier_apply");
        if (application == null) {
            throw new EcapiError(EcapiError.NOT_FOUND, "No application");
        }
        return application;
    }

    /** Checks the text fields and the region and copies them into the application. */
    private static void fill(Call call, JSONObject application) throws Exception {
        String name = required(call, "name");
        if (name.length() < 2 || name.length() > 25) {
            throw new EcapiError(EcapiError.INVALID_PARAM, "The name must have 2 to 25 characters");
        }
        JSONObject region = null;
        for (JSONObject known : call.state.regions) {
            if (known.getString("id").equals(call.param("region_id"))) {
                region = known;
            }
        }
        if (region == null) {
            throw new EcapiError(EcapiError.INVALID_PARAM, "Unknown region");
        }
        application.put("name", name);
        application.put("tel", required(call, "tel"));
        application.put("region_id", region.getString("id"));
        application.put("regions", new JSONArray().put(region));
        application.put("address", required(call, "address"));
        application.put("bank_card", call.param("bank_card"));
        application.put("bank", call.param("bank"));
        application.put("desc", required(call, "desc"));
    }

    /** The trimmed field; INVALID_PARAM when absent or blank. */
    static String required(Call call, String name) {
        String value = call.param(name);
        if (value == null || value.trim().isEmpty()) {
            throw new EcapiError(EcapiError.INVALID_PARAM, "Missing " + name);
        }
        return value.trim();
    }
}
