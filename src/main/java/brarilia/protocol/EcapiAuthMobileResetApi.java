/*
 * Binds the mobile reset path to a request and response created by the constructor, so neither is
 * null on a new object.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiAuthMobileResetApi extends HttpApi {
    public static String apiURI = "/v2/ecapi.auth.mobile.reset";

    public EcapiAuthMobileResetRequest request;
    public EcapiAuthMobileResetResponse response;

    public EcapiAuthMobileResetApi() {
        this.request = new EcapiAuthMobileResetRequest();
        this.response = new EcapiAuthMobileResetResponse();
    }
}
