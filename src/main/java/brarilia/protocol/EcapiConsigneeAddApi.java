/*
 * Binds the consignee add path to a fresh request carrying the new address fields and a response
 * carrying the stored consignee.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiConsigneeAddApi extends HttpApi {
    public static String apiURI = "/v2/ecapi.consignee.add";

    public EcapiConsigneeAddRequest request;
    public EcapiConsigneeAddResponse response;

    public EcapiConsigneeAddApi() {
        this.request = new EcapiConsigneeAddRequest();
        this.response = new EcapiConsigneeAddResponse();
    }
}
