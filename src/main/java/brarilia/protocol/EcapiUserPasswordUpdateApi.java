/*
 * Pairs the password update endpoint path with its request and response objects, both created in
 * the constructor so a new instance has neither null.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiUserPasswordUpdateApi extends HttpApi {
    public static String apiURI = "/v2/ecapi.user.password.update";

    public EcapiUserPasswordUpdateRequest request;
    public EcapiUserPasswordUpdateResponse response;

    public EcapiUserPasswordUpdateApi() {
        this.request = new EcapiUserPasswordUpdateRequest();
        this.response = new EcapiUserPasswordUpdateResponse();
    }
}
