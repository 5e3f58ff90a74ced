/*
 * Binds the order cancel path to a request naming one order id and a response holding the ORDER
 * parsed from the answer.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

/**
 * The buyer cancels an unpaid order. Reuses the order get request and response types; only the
 * path differs.
 */
public class EcapiOrderCancelApi extends HttpApi {
    public static String apiURI = "/v2/ecapi.order.cancel";

    public EcapiOrderGetRequest request;
    public EcapiOrderGetResponse response;

    public EcapiOrderCancelApi() {
        this.request = new EcapiOrderGetRequest();
        this.response = new EcapiOrderGetResponse();
    }
}
