/*
 * Pairs the batch endpoint path with a batch request and response, both created in the constructor
 * so neither starts null.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiaccessbatchApi extends HttpApi {
    public static String apiURI = "/v2/ecapi.access.batch";

    public EcapiaccessbatchRequest request;
    public EcapiaccessbatchResponse response;

    public EcapiaccessbatchApi() {
        this.request = new EcapiaccessbatchRequest();
        this.response = new EcapiaccessbatchResponse();
    }
}
