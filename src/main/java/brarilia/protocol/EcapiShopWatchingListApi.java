/*
 * Pairs the watching list endpoint path with a request and a response object, both created in the
 * constructor so neither is null on a new instance.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiShopWatchingListApi extends HttpApi {
    public static String apiURI = "/v2/ecapi.supplier.watching.list";

    public EcapiShopWatchingListRequest request;
    public EcapiShopWatchingListResponse response;

    public EcapiShopWatchingListApi() {
        this.request = new EcapiShopWatchingListRequest();
        this.response = new EcapiShopWatchingListResponse();
    }
}
