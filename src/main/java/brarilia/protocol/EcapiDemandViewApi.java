/*
 * Pairs the demand view request and response for the endpoint path in apiURI, new for each
 * instance.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiDemandViewApi extends HttpApi {
	
	public EcapiDemandViewApi(){
		
		request = new EcapiDemandViewRequest();
		response = new EcapiDemandViewResponse();
	}
	
	public static String apiURI = "/v2/ecapi.demand.view";
	
	public EcapiDemandViewRequest request;
	
	public EcapiDemandViewResponse response;
}
