/*
 * Binds the consignee update path to a request with the id and new fields and a response carrying
 * the updated consignee.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiConsigneeUpdateApi extends HttpApi {
    public static String apiURI = "/v2/ecapi.consignee.update";

    public EcapiConsigneeUpdateRequest request;
    public EcapiConsigneeUpdateResponse response;

    public EcapiConsigneeUpdateApi() {
        this.request = new EcapiConsigneeUpdateRequest();
        this.response = new EcapiConsigneeUpdateResponse();
    }
}
