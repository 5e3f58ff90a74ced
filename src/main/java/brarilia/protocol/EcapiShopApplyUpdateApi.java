/*
 * Ties the path for updating a supplier application to one request and one response object.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiShopApplyUpdateApi extends HttpApi {
    public static String apiURI = "/v2/ecapi.supplier.apply.update";
    public EcapiShopApplyUpdateRequest request = new EcapiShopApplyUpdateRequest();
    public EcapiShopApplyUpdateResponse response = new EcapiShopApplyUpdateResponse();
}
