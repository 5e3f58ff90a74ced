/*
 * Holds two supplier lookup paths that share one request and one response type.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiShopGetApi extends HttpApi {
    public static String apiURI = "/v2/ecapi.supplier.get";
    public static String apiProductShopInfoURI = "/v2/ecapi.product.supplier.get";
    public EcapiShopGetRequest request = new EcapiShopGetRequest();
    public EcapiShopGetResponse response = new EcapiShopGetResponse();
}
