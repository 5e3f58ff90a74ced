/*
 * Ties the product type list endpoint path to a fresh paging request and an empty type list
 * response.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiTypeListApi extends HttpApi {
    public static String apiURI = "/v2/ecapi.type.list";

    public EcapiTypeListRequest request;
    public EcapiTypeListResponse response;

    public EcapiTypeListApi() {
        this.request = new EcapiTypeListRequest();
        this.response = new EcapiTypeListResponse();
    }
}
