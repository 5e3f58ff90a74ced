/*
 * The apply-modify endpoint reuses the demand-apply request and response types, so both calls send
 * and read the same shapes.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiApplyModifyApi extends HttpApi {
    public static String apiURI = "/v2/ecapi.apply.modify";

    public EcapiDemandApplyRequest request = new EcapiDemandApplyRequest();

    public EcapiDemandApplyResponse response = new EcapiDemandApplyResponse();
}
