/*
 * Binds the user demand list endpoint path to a paging and status request and a response holding a
 * list of demands.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiUserDemandListApi extends HttpApi {
    public static String apiURI = "/v2/ecapi.user.demand.list";

    public EcapiUserDemandListRequest request;
    public EcapiUserDemandListResponse response;

    public EcapiUserDemandListApi() {
        this.request = new EcapiUserDemandListRequest();
        this.response = new EcapiUserDemandListResponse();
    }
}
