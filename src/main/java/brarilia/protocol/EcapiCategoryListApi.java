/*
 * Binds the category list path to a fresh EcapiCategoryListRequest and EcapiCategoryListResponse
 * for each api instance.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiCategoryListApi extends HttpApi {
    public static String apiURI = "/v2/ecapi.category.list";

    public EcapiCategoryListRequest request;
    public EcapiCategoryListResponse response;

    public EcapiCategoryListApi() {
        this.request = new EcapiCategoryListRequest();
        this.response = new EcapiCategoryListResponse();
    }
}
