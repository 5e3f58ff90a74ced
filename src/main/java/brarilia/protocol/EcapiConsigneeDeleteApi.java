/*
 * Binds the consignee delete path to a request naming the consignee id and a response holding
 * error_code and error_desc.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiConsigneeDeleteApi extends HttpApi {
    public static String apiURI = "/v2/ecapi.consignee.delete";

    public EcapiConsigneeDeleteRequest request;
    public EcapiConsigneeDeleteResponse response;

    public EcapiConsigneeDeleteApi() {
        this.request = new EcapiConsigneeDeleteRequest();
        this.response = new EcapiConsigneeDeleteResponse();
    }
}
