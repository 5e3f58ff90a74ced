/*
 * Binds the cash gift list path to fresh request and response objects, created per instance so two
 * api objects do not start out sharing state.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiCashgiftListApi extends HttpApi {
    public static String apiURI = "/v2/ecapi.cashgift.list";

    public EcapiCashgiftListRequest request;
    public EcapiCashgiftListResponse response;

    public EcapiCashgiftListApi() {
        this.request = new EcapiCashgiftListRequest();
        this.response = new EcapiCashgiftListResponse();
    }
}
