/*
 * Ties the supplier watch path to one request and one response object.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiShopWatchApi extends HttpApi {
    public static String apiURI = "/v2/ecapi.supplier.watch";
    public EcapiShopWatchRequest request = new EcapiShopWatchRequest();
    public EcapiShopWatchResponse response = new EcapiShopWatchResponse();
}
