/*
 * Pairs the publish request and response for the endpoint path in apiURI, and creates a new pair
 * for each instance.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiDemandPublishApi extends HttpApi {
	
	public EcapiDemandPublishApi(){
		
		request = new EcapiDemandPublishRequest();
		response = new EcapiDemandPublishResponse();
	}
	
	public static String apiURI = "/v2/ecapi.demand.publish";
	
	public EcapiDemandPublishRequest request;
	
	public EcapiDemandPublishResponse response;
}
