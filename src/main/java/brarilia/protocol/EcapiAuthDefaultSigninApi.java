/*
 * Binds the sign-in path to a new request and response. UserSigninModel builds one per sign-in and
 * parses the reply into its response.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiAuthDefaultSigninApi extends HttpApi {
    public static String apiURI = "/v2/ecapi.auth.default.signin";

    public EcapiAuthDefaultSigninRequest request;
    public EcapiAuthDefaultSigninResponse response;

    public EcapiAuthDefaultSigninApi() {
        this.request = new EcapiAuthDefaultSigninRequest();
        this.response = new EcapiAuthDefaultSigninResponse();
    }
}
