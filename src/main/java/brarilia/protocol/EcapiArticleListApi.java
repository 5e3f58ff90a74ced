/*
 * Binds the article-list path to a request and response pair. The constructor creates both, so
 * neither is null on a new object.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiArticleListApi extends HttpApi {
    public static String apiURI = "/v2/ecapi.article.list";

    public EcapiArticleListRequest request;
    public EcapiArticleListResponse response;

    public EcapiArticleListApi() {
        this.request = new EcapiArticleListRequest();
        this.response = new EcapiArticleListResponse();
    }
}
