/*
 * Ties the supplier unwatch path to one request and one response object.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiShopUnwatchApi extends HttpApi {
    public static String apiURI = "/v2/ecapi.supplier.unwatch";
    public EcapiShopUnwatchRequest request = new EcapiShopUnwatchRequest();
    public EcapiShopUnwatchResponse response = new EcapiShopUnwatchResponse();
}
