/*
 * Binds the coupon list path to a fresh request with status and paging and a response of COUPON
 * items.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiCouponListApi extends HttpApi {
    public static String apiURI = "/v2/ecapi.coupon.list";

    public EcapiCouponListRequest request;
    public EcapiCouponListResponse response;

    public EcapiCouponListApi() {
        this.request = new EcapiCouponListRequest();
        this.response = new EcapiCouponListResponse();
    }
}
