/*
 * Pairs the certification update endpoint path with a request holding new card numbers and a
 * response holding an error code and description.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiUserCertifyUpdateApi extends HttpApi {
    public static String apiURI = "/v2/ecapi.user.certify.update";

    public EcapiUserCertifyUpdateRequest request;
    public EcapiUserCertifyUpdateResponse response;

    public EcapiUserCertifyUpdateApi() {
        this.request = new EcapiUserCertifyUpdateRequest();
        this.response = new EcapiUserCertifyUpdateResponse();
    }
}
