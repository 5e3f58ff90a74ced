/*
 * Pairs the user certification submit endpoint path with a request holding card numbers and a
 * response holding an error code.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiUserCertifyApi extends HttpApi {
    public static String apiURI = "/v2/ecapi.user.certify";

    public EcapiUserCertifyRequest request;
    public EcapiUserCertifyResponse response;

    public EcapiUserCertifyApi() {
        this.request = new EcapiUserCertifyRequest();
        this.response = new EcapiUserCertifyResponse();
    }
}
