/*
 * Pairs the photo delete request and response for the endpoint path in apiURI, new for each
 * instance.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiDemandPhotoDeleteApi extends HttpApi {
	
	public EcapiDemandPhotoDeleteApi(){
		
		request = new EcapiDemandPhotoDeleteRequest();
		response = new EcapiDemandPhotoDeleteResponse();
	}
	
	public static String apiURI = "/v2/ecapi.demand.photo.delete";
	
	public EcapiDemandPhotoDeleteRequest request;
	
	public EcapiDemandPhotoDeleteResponse response;
}
