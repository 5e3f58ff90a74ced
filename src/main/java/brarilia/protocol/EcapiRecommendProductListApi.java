/*
 * Binds the recommend product list path to its filter and paging request and to the recommend
 * response. Both are created in the constructor.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiRecommendProductListApi extends HttpApi {
    public static String apiURI = "/v2/ecapi.recommend.product.list";

    public EcapiRecommendProductListRequest request;
    public EcapiRecommendProductListResponse response;

    public EcapiRecommendProductListApi() {
        this.request = new EcapiRecommendProductListRequest();
        this.response = new EcapiRecommendProductListResponse();
    }
}
