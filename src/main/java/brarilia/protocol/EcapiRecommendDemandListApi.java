/*
 * Ties the home demand list path to one request and one response object, both created with each
 * instance.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiRecommendDemandListApi extends HttpApi {
    public static String apiURI = "/v2/ecapi.home.demand.list";
    public EcapiRecommendDemandListRequest request = new EcapiRecommendDemandListRequest();
    public EcapiRecommendDemandListResponse response = new EcapiRecommendDemandListResponse();
}
