/*
 * Pairs the demand info request and response for the endpoint path in apiURI, new for each
 * instance.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiDemandGetApi extends HttpApi {
	
	public EcapiDemandGetApi(){
		
		request = new EcapiDemandGetRequest();
		response = new EcapiDemandGetResponse();
	}
	
	public static String apiURI = "/v2/ecapi.demand.info";
	
	public EcapiDemandGetRequest request;
	
	public EcapiDemandGetResponse response;
}
