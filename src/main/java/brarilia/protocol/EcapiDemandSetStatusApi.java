/*
 * Pairs the set status request and response for the endpoint path in apiURI, with a new pair per
 * instance.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiDemandSetStatusApi extends HttpApi {
	
	public EcapiDemandSetStatusApi(){
		
		request = new EcapiDemandSetStatusRequest();
		response = new EcapiDemandSetStatusResponse();
	}
	
	public static String apiURI = "/v2/ecapi.demand.status.set";
	
	public EcapiDemandSetStatusRequest request;
	
	public EcapiDemandSetStatusResponse response;
}
