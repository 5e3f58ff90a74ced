/*
 * Pairs the demand-apply path with its request and response types, which the apply-modify endpoint
 * also uses.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiDemandApplyApi extends HttpApi {
    public static String apiURI = "/v2/ecapi.demand.apply";

    public EcapiDemandApplyRequest request = new EcapiDemandApplyRequest();
    public EcapiDemandApplyResponse response = new EcapiDemandApplyResponse();
}
