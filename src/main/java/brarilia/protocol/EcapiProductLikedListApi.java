/*
 * Binds the liked products path to a page request and to a response of products with paging. Both
 * are created in the constructor.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiProductLikedListApi extends HttpApi {
    public static String apiURI = "/v2/ecapi.product.liked.list";

    public EcapiProductLikedListRequest request;
    public EcapiProductLikedListResponse response;

    public EcapiProductLikedListApi() {
        this.request = new EcapiProductLikedListRequest();
        this.response = new EcapiProductLikedListResponse();
    }
}
