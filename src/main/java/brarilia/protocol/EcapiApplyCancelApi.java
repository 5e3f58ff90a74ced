/*
 * Pairs the apply-cancel path with a request holding the demand id and a response holding an error
 * code and description.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiApplyCancelApi extends HttpApi {
    public static String apiURI = "/v2/ecapi.apply.cancel";

    public EcapiApplyCancelRequest request = new EcapiApplyCancelRequest();

    public EcapiApplyCancelResponse response = new EcapiApplyCancelResponse();
}
