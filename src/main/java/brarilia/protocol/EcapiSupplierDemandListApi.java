/*
 * Sends the supplier demand list path with the EcapiUserDemandList request and response types.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiSupplierDemandListApi extends HttpApi {
    public static String apiURI = "/v2/ecapi.supplier.demand.list";
    public EcapiUserDemandListRequest request = new EcapiUserDemandListRequest();
    public EcapiUserDemandListResponse response = new EcapiUserDemandListResponse();
}
