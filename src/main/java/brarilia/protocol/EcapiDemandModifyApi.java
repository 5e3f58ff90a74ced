/*
 * Sends a demand modify call using the publish request and response types, so a modify carries the
 * same fields as a publish.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiDemandModifyApi extends HttpApi {
	
	public EcapiDemandModifyApi(){
		
		request = new EcapiDemandPublishRequest();
		response = new EcapiDemandPublishResponse();
	}
	
	public static String apiURI = "/v2/ecapi.demand.modify";
	
	public EcapiDemandPublishRequest request;
	
	public EcapiDemandPublishResponse response;
}
