package brarilia.protocol;

/**
 * An ack, {error_code, error_desc}, like the other order acks.
 */
public class EcapiOrderReviewResponse extends EcapiOrderSetStatusResponse {
}
