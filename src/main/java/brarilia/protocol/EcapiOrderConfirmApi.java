/*
 * Binds the order confirm path to the same order id request and single-order response used by
 * order get and order cancel.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

/**
 * The buyer confirms receipt. Reuses the order get request and response types; only the path
 * differs.
 */
public class EcapiOrderConfirmApi extends HttpApi {
    public static String apiURI = "/v2/ecapi.order.confirm";

    public EcapiOrderGetRequest request;
    public EcapiOrderGetResponse response;

    public EcapiOrderConfirmApi() {
        this.request = new EcapiOrderGetRequest();
        this.response = new EcapiOrderGetResponse();
    }
}
