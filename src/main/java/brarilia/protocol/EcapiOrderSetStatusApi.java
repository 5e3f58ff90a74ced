/*
 * Pairs the supplier order status endpoint path with its own request and response instances.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiOrderSetStatusApi extends HttpApi
{
	public static String apiURI = "/v2/ecapi.supplier.order.status.set";

	public EcapiOrderSetStatusRequest	request	= new EcapiOrderSetStatusRequest();
	public EcapiOrderSetStatusResponse response	= new EcapiOrderSetStatusResponse();
}
