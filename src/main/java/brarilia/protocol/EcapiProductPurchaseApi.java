/*
 * Binds the direct purchase path to its request and to the single order response. Both are created
 * in the constructor, so neither field is null.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

/**
 * Orders one product directly. Answers the created order, as {order}.
 */
public class EcapiProductPurchaseApi extends HttpApi {
    public static String apiURI = "/v2/ecapi.product.purchase";

    public EcapiProductPurchaseRequest request;
    public EcapiOrderGetResponse response;

    public EcapiProductPurchaseApi() {
        this.request = new EcapiProductPurchaseRequest();
        this.response = new EcapiOrderGetResponse();
    }
}
