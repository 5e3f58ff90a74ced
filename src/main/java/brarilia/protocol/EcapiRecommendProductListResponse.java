package brarilia.protocol;

/**
 * Same {paged, products} shape as EcapiProductListResponse; kept under its own name because
 * callers (and the cached recommend data) use this name.
 */
public class EcapiRecommendProductListResponse extends EcapiProductListResponse {
}
