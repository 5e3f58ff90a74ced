/*
 * Binds the buyer order list path to the supplier order list request and response types, so both
 * lists are built and parsed by the same code.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

/**
 * The buyer's orders. Same request and response shape as the supplier order list, so those
 * types are reused; only the path differs.
 */
public class EcapiOrderListApi extends HttpApi {
    public static String apiURI = "/v2/ecapi.order.list";

    public EcapiSupplierOrderListRequest request;
    public EcapiSupplierOrderListResponse response;

    public EcapiOrderListApi() {
        this.request = new EcapiSupplierOrderListRequest();
        this.response = new EcapiSupplierOrderListResponse();
    }
}
