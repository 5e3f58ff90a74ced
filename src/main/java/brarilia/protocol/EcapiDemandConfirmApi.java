/*
 * Pairs the confirm request and response for the endpoint path in apiURI, and each instance gets
 * its own new, empty pair.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiDemandConfirmApi extends HttpApi {
	
	public EcapiDemandConfirmApi(){
		
		request = new EcapiDemandConfirmRequest();
		response = new EcapiDemandConfirmResponse();
	}
	
	public static String apiURI = "/v2/ecapi.demand.confirm.product";
	
	public EcapiDemandConfirmRequest request;
	
	public EcapiDemandConfirmResponse response;
}
