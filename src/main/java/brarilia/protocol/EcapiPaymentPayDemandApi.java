/*
 * Pairs the demand payment endpoint path with one request instance and one response instance per
 * API object.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiPaymentPayDemandApi extends HttpApi
{
	public static String apiURI = "/v2/ecapi.demand.pay";

	public EcapiPaymentPayDemandRequest	request	= new EcapiPaymentPayDemandRequest();
	public EcapiPaymentPayDemandResponse response	= new EcapiPaymentPayDemandResponse();
}
