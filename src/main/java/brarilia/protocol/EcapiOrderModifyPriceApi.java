/*
 * Pairs the order price-change endpoint path with one request object and one response object, both
 * created with each API instance.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiOrderModifyPriceApi extends HttpApi
{
	public static String apiURI = "/v2/ecapi.supplier.order.price.change";

	public EcapiOrderModifyPriceRequest	request	= new EcapiOrderModifyPriceRequest();
	public EcapiOrderModifyPriceResponse response	= new EcapiOrderModifyPriceResponse();
}
