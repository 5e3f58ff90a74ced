package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiShopListApi extends HttpApi {
    /**
     * Same path as EcapiRecommendSupplierListApi.apiURI. apiSearchURI is the other path sharing
     * these types.
     */
    public static String apiURI = "/v2/ecapi.home.supplier.list";
    public static String apiSearchURI = "/v2/ecapi.supplier.list";
    public EcapiShopListRequest request = new EcapiShopListRequest();
    public EcapiShopListResponse response = new EcapiShopListResponse();
}
