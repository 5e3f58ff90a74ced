/*
 * Binds the shipping status path to the order id request and to the tracking response. Both are
 * created in the constructor.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiShippingStatusGetApi extends HttpApi {
    public static String apiURI = "/v2/ecapi.shipping.status.get";

    public EcapiShippingStatusGetRequest request;
    public EcapiShippingStatusGetResponse response;

    public EcapiShippingStatusGetApi() {
        this.request = new EcapiShippingStatusGetRequest();
        this.response = new EcapiShippingStatusGetResponse();
    }
}
