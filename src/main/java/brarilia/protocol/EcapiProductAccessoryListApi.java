/*
 * Binds the accessory list path to its request and to the shared product page response. Both are
 * created in the constructor, so neither field is null before a call.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

/**
 * Accessories of one product. Answers the same shape as EcapiProductListApi.
 */
public class EcapiProductAccessoryListApi extends HttpApi {
    public static String apiURI = "/v2/ecapi.product.accessory.list";

    public EcapiProductAccessoryListRequest request;
    public EcapiProductListResponse response;

    public EcapiProductAccessoryListApi() {
        this.request = new EcapiProductAccessoryListRequest();
        this.response = new EcapiProductListResponse();
    }
}
