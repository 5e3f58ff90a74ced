/*
 * Binds the set-default consignee path to a request naming one consignee id and a response holding
 * only error_code and error_desc.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiConsigneeSetdefaultApi extends HttpApi {
    public static String apiURI = "/v2/ecapi.consignee.setdefault";

    public EcapiConsigneeSetdefaultRequest request;
    public EcapiConsigneeSetdefaultResponse response;

    public EcapiConsigneeSetdefaultApi() {
        this.request = new EcapiConsigneeSetdefaultRequest();
        this.response = new EcapiConsigneeSetdefaultResponse();
    }
}
