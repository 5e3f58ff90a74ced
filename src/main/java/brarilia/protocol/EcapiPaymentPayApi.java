/*
 * Binds the payment pay path to fresh EcapiPaymentPayRequest and EcapiPaymentPayResponse objects,
 * created once per api instance in the constructor.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

/**
 * Order counterpart of EcapiPaymentPayDemandApi.
 */
public class EcapiPaymentPayApi extends HttpApi {
    public static String apiURI = "/v2/ecapi.payment.pay";

    public EcapiPaymentPayRequest request;
    public EcapiPaymentPayResponse response;

    public EcapiPaymentPayApi() {
        this.request = new EcapiPaymentPayRequest();
        this.response = new EcapiPaymentPayResponse();
    }
}
