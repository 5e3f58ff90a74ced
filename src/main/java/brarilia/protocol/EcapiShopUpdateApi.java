/*
 * Ties the supplier update path to one request and one response object.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiShopUpdateApi extends HttpApi {
    public static String apiURI = "/v2/ecapi.supplier.update";
    public EcapiShopUpdateRequest request = new EcapiShopUpdateRequest();
    public EcapiShopUpdateResponse response = new EcapiShopUpdateResponse();
}
