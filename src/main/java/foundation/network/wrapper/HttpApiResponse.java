/*
 * Declares the single callback that receives the finished api object.
 */
package foundation.network.wrapper;

public interface HttpApiResponse {
    void OnHttpResponse(HttpApi api);
}
