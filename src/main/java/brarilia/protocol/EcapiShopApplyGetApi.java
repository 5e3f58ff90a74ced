/*
 * Ties the path for reading a supplier application to one request and one response object.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiShopApplyGetApi extends HttpApi {
    public static String apiURI = "/v2/ecapi.supplier.apply.get";
    public EcapiShopApplyGetRequest request = new EcapiShopApplyGetRequest();
    public EcapiShopApplyGetResponse response = new EcapiShopApplyGetResponse();
}
