/*
 * Binds the email reset path to its request and response. The constructor builds both, so neither
 * is null on a new object.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiAuthDefaultResetApi extends HttpApi {
    public static String apiURI = "/v2/ecapi.auth.default.reset";

    public EcapiAuthDefaultResetRequest request;
    public EcapiAuthDefaultResetResponse response;

    public EcapiAuthDefaultResetApi() {
        this.request = new EcapiAuthDefaultResetRequest();
        this.response = new EcapiAuthDefaultResetResponse();
    }
}
