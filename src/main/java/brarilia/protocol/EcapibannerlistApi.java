/*
 * Pairs the banner list endpoint path with its request and response, both created in the
 * constructor so neither is null.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapibannerlistApi extends HttpApi {
    public static String apiURI = "/v2/ecapi.banner.list";

    public EcapibannerlistRequest request;
    public EcapibannerlistResponse response;

    public EcapibannerlistApi() {
        this.request = new EcapibannerlistRequest();
        this.response = new EcapibannerlistResponse();
    }
}
