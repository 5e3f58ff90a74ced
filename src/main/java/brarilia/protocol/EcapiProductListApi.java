/*
 * Binds the product list path to its request and to the page of products response. Both are
 * created in the constructor.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiProductListApi extends HttpApi {
    public static String apiURI = "/v2/ecapi.product.list";

    public EcapiProductListRequest request;
    public EcapiProductListResponse response;

    public EcapiProductListApi() {
        this.request = new EcapiProductListRequest();
        this.response = new EcapiProductListResponse();
    }
}
