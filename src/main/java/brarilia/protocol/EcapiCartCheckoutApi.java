/*
 * Binds the cart checkout path to a fresh EcapiCartCheckoutRequest and an EcapiOrderGetResponse,
 * the one-order shape shared with the order get, cancel and confirm apis.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

/**
 * Answers the created order, as {order}.
 */
public class EcapiCartCheckoutApi extends HttpApi {
    public static String apiURI = "/v2/ecapi.cart.checkout";

    public EcapiCartCheckoutRequest request;
    public EcapiOrderGetResponse response;

    public EcapiCartCheckoutApi() {
        this.request = new EcapiCartCheckoutRequest();
        this.response = new EcapiOrderGetResponse();
    }
}
