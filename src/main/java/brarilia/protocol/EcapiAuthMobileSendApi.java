/*
 * Binds the mobile send path to its request and response, both built new by the constructor.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiAuthMobileSendApi extends HttpApi {
    public static String apiURI = "/v2/ecapi.auth.mobile.send";

    public EcapiAuthMobileSendRequest request;
    public EcapiAuthMobileSendResponse response;

    public EcapiAuthMobileSendApi() {
        this.request = new EcapiAuthMobileSendRequest();
        this.response = new EcapiAuthMobileSendResponse();
    }
}
