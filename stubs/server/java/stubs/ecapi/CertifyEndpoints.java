// Stand-in for the app's ECAPI server, used by the tests and the start command.
package stubs.ecapi;

import java.util.Map;

import org.json.JSONObject;

/**
 * Real-name certification of the signed-in user. The record is kept on the user under
 * "user_certify" as USER_CERTIFY (bank = the bank's name, bank_card and the two id_card_* = photo
 * URLs); the user's status follows it (0 none, 1 certified, 2 under review, 3 rejected).
 *
 * The client sends the bank's name in the field bank_card and the bank card photo as the file
 * bank (UserCertifyModel); these are turned round here.
 */
final class CertifyEndpoints {
    static final int NO_APPLY = 0;
    static final int SUCCESS_APPLY = 1;
    static final int ON_APPLY = 2;
    static final int FAILED_APPLY = 3;

    private CertifyEndpoints() {
    }

    static void register(Map<String, Endpoint> registry) {
        registry.put("/v2/ecapi.user.certify", CertifyEndpoints::certify);
        registry.put("/v2/ecapi.user.certify.get", CertifyEndpoints::certifyGet);
        registry.put("/v2/ecapi.user.certify.update", CertifyEndpoints::certifyUpdate);
    }

    /**
     * bank_card (bank name), id_card (18 characters) and the files bank, id_card_inverse,
     * id_card_reverse -> ack. Refused once certified or while under review; status becomes 2.
     */
    static JSONObject certify(Call call) throws Exception {
        JSONObject user = call.user();
        int status = user.optInt("status");
        if (status == SUCCESS_APPLY || status == ON_APPLY) {
            throw new EcapiError(EcapiError.INVALID_PARAM, "Already certified or under review");
        }
        JSONObject certify = new JSONObject();
        fill(call, certify, true);
        user.put("user_certify", certify);
        user.put("status", ON_APPLY);
        return new JSONObject();
    }

    /** -> {user_certify}. */
    static JSONObject certifyGet(Call call) throws Exception {
        JSONObject body = new JSONObject();
        body.put("user_certify", record(call.user()));
        return body;
    }

    /** The fields of certify, files only when they change; allowed while under review or rejected. */
    static JSONObject certifyUpdate(Call call) throws Exception {
        JSONObject user = call.user();
        JSONObject certify = record(user);
        int status = user.optInt("status");
        if (status != ON_APPLY && status != FAILED_APPLY) {
            throw new EcapiError(EcapiError.INVALID_PARAM, "The certification can no longer be changed");
        }
        fill(call, certify, false);
        user.put("status", ON_APPLY);
        return new JSONObject();
    }

    private static JSONObject record(JSONObject user) {
        JSONObject certify = user.optJSONObject("user_certify");
        if (certify == null) {
            throw new EcapiError(EcapiError.NOT_FOUND, "No certification");
        }
        return certify;
    }

    private static void fill(Call call, JSONObject certify, boolean filesRequired) throws Exception {
        String bank = SupplierEndpoints.required(call, "bank_card");
        String idCard = SupplierEndpoints.required(call, "id_card");
        if (idCard.length() != 18) {
            throw new EcapiError(EcapiError.INVALID_PARAM, "The ID card number must have 18 characters");
        }
        // file field -> USER_CERTIFY key
        String[][] files = {{"bank", "bank_card"}, {"id_card_inverse", "id_card_inverse"},
                {"id_card_reverse", "id_card_reverse"}};
        for (String[] file : files) {
            String url = call.saveFile(file[0]);
            if (url == null && filesRequired) {
                throw new EcapiError(EcapiError.INVALID_PARAM, "Missing file: " + file[0]);
            }
            if (url != null) {
                certify.put(file[1], url);
            }
        }
        certify.put("bank", bank);
        certify.put("id_card", idCard);
    }
}
