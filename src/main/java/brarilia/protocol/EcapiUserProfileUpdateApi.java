/*
 * Pairs the profile update endpoint path with an EcapiUserProfileUpdateRequest and an
 * EcapiUserProfileGetResponse, each created in the constructor so a new instance has neither null.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

/**
 * Answers with the updated profile, the same body as the profile get call, so it shares that
 * response class.
 */
public class EcapiUserProfileUpdateApi extends HttpApi {
    public static String apiURI = "/v2/ecapi.user.profile.update";

    public EcapiUserProfileUpdateRequest request;
    public EcapiUserProfileGetResponse response;

    public EcapiUserProfileUpdateApi() {
        this.request = new EcapiUserProfileUpdateRequest();
        this.response = new EcapiUserProfileGetResponse();
    }
}
