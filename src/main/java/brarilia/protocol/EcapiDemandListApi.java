/*
 * Pairs the demand list request and response for the endpoint path in apiURI, with a new pair per
 * instance.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiDemandListApi extends HttpApi {
	
	public EcapiDemandListApi(){
		
		request = new EcapiDemandListRequest();
		response = new EcapiDemandListResponse();
	}
	
	public static String apiURI = "/v2/ecapi.home.demand.list";
	
	public EcapiDemandListRequest request;
	
	public EcapiDemandListResponse response;
}
