/*
 * Pairs the product status endpoint path with one request instance and one response instance per
 * API object.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiProductSetStatusApi extends HttpApi
{
	public static String apiURI = "/v2/ecapi.product.status.set";

	public EcapiProductSetStatusRequest	request	= new EcapiProductSetStatusRequest();
	public EcapiProductSetStatusResponse response	= new EcapiProductSetStatusResponse();
}
