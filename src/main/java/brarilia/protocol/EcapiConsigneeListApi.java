/*
 * Binds the consignee list path to an empty, parameterless request and a response that collects
 * the returned CONSIGNEE items.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiConsigneeListApi extends HttpApi {
    public static String apiURI = "/v2/ecapi.consignee.list";

    public EcapiConsigneeListRequest request;
    public EcapiConsigneeListResponse response;

    public EcapiConsigneeListApi() {
        this.request = new EcapiConsigneeListRequest();
        this.response = new EcapiConsigneeListResponse();
    }
}
