/*
 * Binds the payment types list path to a request with no parameters and to a response holding the
 * list. Both are created in the constructor, so neither field is null.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiPaymentTypesListApi extends HttpApi {
    public static String apiURI = "/v2/ecapi.payment.types.list";

    public EcapiPaymentTypesListRequest request;
    public EcapiPaymentTypesListResponse response;

    public EcapiPaymentTypesListApi() {
        this.request = new EcapiPaymentTypesListRequest();
        this.response = new EcapiPaymentTypesListResponse();
    }
}
