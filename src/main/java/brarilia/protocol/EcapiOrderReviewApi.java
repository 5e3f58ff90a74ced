/*
 * Binds the order review path to a request carrying per-item reviews and a response holding only
 * the error ack.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiOrderReviewApi extends HttpApi {
    public static String apiURI = "/v2/ecapi.order.review";

    public EcapiOrderReviewRequest request;
    public EcapiOrderReviewResponse response;

    public EcapiOrderReviewApi() {
        this.request = new EcapiOrderReviewRequest();
        this.response = new EcapiOrderReviewResponse();
    }
}
