/*
 * Binds the order subtotal path to a parameterless request and a response that holds one
 * ORDER_SUBTOTAL when the answer has one.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

/**
 * The caller's order counts per status.
 */
public class EcapiOrderSubtotalApi extends HttpApi {
    public static String apiURI = "/v2/ecapi.order.subtotal";

    public EcapiOrderSubtotalRequest request;
    public EcapiOrderSubtotalResponse response;

    public EcapiOrderSubtotalApi() {
        this.request = new EcapiOrderSubtotalRequest();
        this.response = new EcapiOrderSubtotalResponse();
    }
}
