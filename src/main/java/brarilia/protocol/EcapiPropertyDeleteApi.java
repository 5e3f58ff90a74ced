/*
 * Pairs the product property delete endpoint path with one request instance and one response
 * instance per API object.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiPropertyDeleteApi extends HttpApi
{
	public static String apiURI = "/v2/ecapi.product.property.delete";

	public EcapiPropertyDeleteRequest	request	= new EcapiPropertyDeleteRequest();
	public EcapiPropertyDeleteResponse response	= new EcapiPropertyDeleteResponse();
}
