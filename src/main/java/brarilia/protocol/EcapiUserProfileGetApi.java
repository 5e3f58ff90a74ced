/*
 * Pairs the profile get endpoint path with its request and response, both built in the constructor
 * so neither starts null.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiUserProfileGetApi extends HttpApi {
    public static String apiURI = "/v2/ecapi.user.profile.get";

    public EcapiUserProfileGetRequest request;
    public EcapiUserProfileGetResponse response;

    public EcapiUserProfileGetApi() {
        this.request = new EcapiUserProfileGetRequest();
        this.response = new EcapiUserProfileGetResponse();
    }
}
