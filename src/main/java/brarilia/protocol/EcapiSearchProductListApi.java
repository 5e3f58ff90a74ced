/*
 * Binds the product search path to the keyword and filter request and to the shared product page
 * response. Both are created in the constructor, so neither field is null.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

/**
 * Keyword search over products. Answers the same shape as EcapiProductListApi.
 */
public class EcapiSearchProductListApi extends HttpApi {
    public static String apiURI = "/v2/ecapi.search.product.list";

    public EcapiSearchProductListRequest request;
    public EcapiProductListResponse response;

    public EcapiSearchProductListApi() {
        this.request = new EcapiSearchProductListRequest();
        this.response = new EcapiProductListResponse();
    }
}
