package brarilia.protocol;

/**
 * An ack, {error_code, error_desc}, like EcapiShopUpdateResponse.
 */
public class EcapiShopUnwatchResponse extends EcapiShopUpdateResponse {
}
