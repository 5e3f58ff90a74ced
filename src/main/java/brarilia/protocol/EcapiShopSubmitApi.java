/*
 * Ties the supplier application submit path to one request and one response object.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiShopSubmitApi extends HttpApi {
    public static String apiURI = "/v2/ecapi.supplier.apply";
    public EcapiShopSubmitRequest request = new EcapiShopSubmitRequest();
    public EcapiShopSubmitResponse response = new EcapiShopSubmitResponse();
}
