/*
 * Binds the shipping vendor list path to the shop, products and address request and to the vendors
 * response. Both are created in the constructor.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

/**
 * Shipping vendors, with their fees, for a shop's goods sent to one address.
 */
public class EcapiShippingVendorListApi extends HttpApi {
    public static String apiURI = "/v2/ecapi.shipping.vendor.list";

    public EcapiShippingVendorListRequest request;
    public EcapiShippingVendorListResponse response;

    public EcapiShippingVendorListApi() {
        this.request = new EcapiShippingVendorListRequest();
        this.response = new EcapiShippingVendorListResponse();
    }
}
