/*
 * Pairs the endpoint that fetches the user's certification record with an empty request and a
 * response wrapping one USER_CERTIFY.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiUserCertifyGetApi extends HttpApi {
    public static String apiURI = "/v2/ecapi.user.certify.get";

    public EcapiUserCertifyGetRequest request;
    public EcapiUserCertifyGetResponse response;

    public EcapiUserCertifyGetApi() {
        this.request = new EcapiUserCertifyGetRequest();
        this.response = new EcapiUserCertifyGetResponse();
    }
}
