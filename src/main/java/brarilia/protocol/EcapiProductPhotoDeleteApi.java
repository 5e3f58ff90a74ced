/*
 * Pairs the product photo delete endpoint path with one request object and one response object per
 * API instance.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiProductPhotoDeleteApi extends HttpApi
{
	public static String apiURI = "/v2/ecapi.product.photo.delete";

	public EcapiProductPhotoDeleteRequest	request	= new EcapiProductPhotoDeleteRequest();
	public EcapiProductPhotoDeleteResponse response	= new EcapiProductPhotoDeleteResponse();
}
