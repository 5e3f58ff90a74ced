/*
 * Pairs the delivery request and response for the endpoint path in apiURI, and creates a new pair
 * for each instance.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiDemandDeliveryApi extends HttpApi {
	
	public EcapiDemandDeliveryApi(){
		
		request = new EcapiDemandDeliveryRequest();
		response = new EcapiDemandDeliveryResponse();
	}
	
	public static String apiURI = "/v2/ecapi.demand.deliver";
	
	public EcapiDemandDeliveryRequest request;
	
	public EcapiDemandDeliveryResponse response;
}
