/*
 * Pairs the account-get path in apiURI with one request and one response instance, both created
 * along with the Api object.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiAcountInfoGetApi extends HttpApi {
    public static String apiURI = "/v2/ecapi.account.get";

    public EcapiAcountInfoGetRequest request = new EcapiAcountInfoGetRequest();

    public EcapiAcountInfoGetResponse response = new EcapiAcountInfoGetResponse();
}
