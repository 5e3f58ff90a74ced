/*
 * Pairs the product modify endpoint path with one request instance and one response instance per
 * API object.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiProductModifyApi extends HttpApi
{
	public static String apiURI = "/v2/ecapi.product.modify";

	public EcapiProductModifyRequest	request	= new EcapiProductModifyRequest();
	public EcapiProductModifyResponse response	= new EcapiProductModifyResponse();
}
