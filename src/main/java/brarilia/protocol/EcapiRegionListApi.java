/*
 * Binds the region list path to a request with no parameters and to the response holding the
 * regions. Both are created in the constructor.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiRegionListApi extends HttpApi {
    public static String apiURI = "/v2/ecapi.region.list";

    public EcapiRegionListRequest request;
    public EcapiRegionListResponse response;

    public EcapiRegionListApi() {
        this.request = new EcapiRegionListRequest();
        this.response = new EcapiRegionListResponse();
    }
}
