/*
 * Binds the message list path to a fresh paging request and a response of MESSAGE items with a
 * PAGED block.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiMessageListApi extends HttpApi {
    public static String apiURI = "/v2/ecapi.message.list";

    public EcapiMessageListRequest request;
    public EcapiMessageListResponse response;

    public EcapiMessageListApi() {
        this.request = new EcapiMessageListRequest();
        this.response = new EcapiMessageListResponse();
    }
}
