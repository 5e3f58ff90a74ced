/*
 * Pairs the product publish endpoint path with one request instance and one response instance per
 * API object.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiProductPublishApi extends HttpApi
{
	public static String apiURI = "/v2/ecapi.product.publish";

	public EcapiProductPublishRequest	request	= new EcapiProductPublishRequest();
	public EcapiProductPublishResponse response	= new EcapiProductPublishResponse();
}
