/*
 * Pairs the product property add endpoint path with one request instance and one response
 * instance.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiPropertyAddApi extends HttpApi
{
	public static String apiURI = "/v2/ecapi.product.property.add";

	public EcapiPropertyAddRequest	request	= new EcapiPropertyAddRequest();
	public EcapiPropertyAddResponse response	= new EcapiPropertyAddResponse();
}
