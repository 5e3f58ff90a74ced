/*
 * Pairs the demand.apply.info path with a request holding demand_id and its response type.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiDemandApplyGetApi extends HttpApi {
    public static String apiURI = "/v2/ecapi.demand.apply.info";

    public EcapiDemandApplyGetRequest request = new EcapiDemandApplyGetRequest();
    public EcapiDemandApplyGetResponse response = new EcapiDemandApplyGetResponse();
}
