/*
 * Pairs the profile fields endpoint path with its request and response, both created in the
 * constructor so neither is null on a new instance.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiUserProfileFieldsApi extends HttpApi {
    public static String apiURI = "/v2/ecapi.user.profile.fields";

    public EcapiUserProfileFieldsRequest request;
    public EcapiUserProfileFieldsResponse response;

    public EcapiUserProfileFieldsApi() {
        this.request = new EcapiUserProfileFieldsRequest();
        this.response = new EcapiUserProfileFieldsResponse();
    }
}
