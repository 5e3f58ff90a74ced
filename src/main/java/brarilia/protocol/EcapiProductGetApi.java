/*
 * Binds the single product path to its request and response. Both are created in the constructor,
 * so neither field is null before a call.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

/**
 * Answers {product}, the shape of EcapiProductPhotoDeleteResponse, so that response type is
 * reused.
 */
public class EcapiProductGetApi extends HttpApi {
    public static String apiURI = "/v2/ecapi.product.get";

    public EcapiProductGetRequest request;
    public EcapiProductPhotoDeleteResponse response;

    public EcapiProductGetApi() {
        this.request = new EcapiProductGetRequest();
        this.response = new EcapiProductPhotoDeleteResponse();
    }
}
