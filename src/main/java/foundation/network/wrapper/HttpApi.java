/*
 * Holds a single public listener field and no logic.
 */
package foundation.network.wrapper;

/**
 * Base of every api; the model calls httpApiResponse back with the api once its answer is parsed.
 */
public class HttpApi {
    public HttpApiResponse httpApiResponse;
}
