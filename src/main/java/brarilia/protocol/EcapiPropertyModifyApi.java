/*
 * Ties the property modify path to one request and one response object, both created with each
 * instance.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiPropertyModifyApi extends HttpApi {
    public static String apiURI = "/v2/ecapi.product.property.modify";
    public EcapiPropertyModifyRequest request = new EcapiPropertyModifyRequest();
    public EcapiPropertyModifyResponse response = new EcapiPropertyModifyResponse();
}
