/*
 * Binds the order get path to a request carrying one order id and a response holding one ORDER.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiOrderGetApi extends HttpApi {
    public static String apiURI = "/v2/ecapi.order.get";

    public EcapiOrderGetRequest request;
    public EcapiOrderGetResponse response;

    public EcapiOrderGetApi() {
        this.request = new EcapiOrderGetRequest();
        this.response = new EcapiOrderGetResponse();
    }
}
