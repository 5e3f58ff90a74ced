/*
 * Binds the balance transfer endpoint path to a request carrying the amount and a response
 * carrying an error code and description.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiTransferBalanceApi extends HttpApi {
    public static String apiURI = "/v2/ecapi.balance.transfer";

    public EcapiTransferBalanceRequest request;
    public EcapiTransferBalanceResponse response;

    public EcapiTransferBalanceApi() {
        this.request = new EcapiTransferBalanceRequest();
        this.response = new EcapiTransferBalanceResponse();
    }
}
