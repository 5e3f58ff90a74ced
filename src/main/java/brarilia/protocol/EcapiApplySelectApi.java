/*
 * Sends a demand id and a supplier id to the demand.confirm path; the reply carries only an error
 * code and description.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiApplySelectApi extends HttpApi {
    public static String apiURI = "/v2/ecapi.demand.confirm";

    public EcapiApplySelectRequest request = new EcapiApplySelectRequest();

    public EcapiApplySelectResponse response = new EcapiApplySelectResponse();
}
