/*
 * Pairs the user apply info request and response for the endpoint path in apiURI, with a new pair
 * created per instance.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiDemandUserApplyInfoApi extends HttpApi {
	
	public EcapiDemandUserApplyInfoApi(){
		
		request = new EcapiDemandUserApplyInfoRequest();
		response = new EcapiDemandUserApplyInfoResponse();
	}
	
	public static String apiURI = "/v2/ecapi.demand.user.apply.info";
	
	public EcapiDemandUserApplyInfoRequest request;
	
	public EcapiDemandUserApplyInfoResponse response;
}
