/*
 * Ties the home supplier list path to one request and one response object; EcapiShopListApi.apiURI
 * holds the same path.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiRecommendSupplierListApi extends HttpApi {
    public static String apiURI = "/v2/ecapi.home.supplier.list";
    public EcapiRecommendSupplierListRequest request = new EcapiRecommendSupplierListRequest();
    public EcapiRecommendSupplierListResponse response = new EcapiRecommendSupplierListResponse();
}
