/*
 * Pairs the supplier order list endpoint path with one request and one response object, both
 * created empty when the wrapper is constructed.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiSupplierOrderListApi extends HttpApi {
    public static String apiURI = "/v2/ecapi.supplier.order.list";

    public EcapiSupplierOrderListRequest request;
    public EcapiSupplierOrderListResponse response;

    public EcapiSupplierOrderListApi() {
        this.request = new EcapiSupplierOrderListRequest();
        this.response = new EcapiSupplierOrderListResponse();
    }
}
