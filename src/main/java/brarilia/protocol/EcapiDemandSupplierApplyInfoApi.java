/*
 * Pairs the supplier apply info request and response for the endpoint path in apiURI, and creates
 * a new, empty pair for each instance.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiDemandSupplierApplyInfoApi extends HttpApi {
	
	public EcapiDemandSupplierApplyInfoApi(){
		
		request = new EcapiDemandSupplierApplyInfoRequest();
		response = new EcapiDemandSupplierApplyInfoResponse();
	}
	
	public static String apiURI = "/v2/ecapi.demand.supplier.apply.info";
	
	public EcapiDemandSupplierApplyInfoRequest request;
	
	public EcapiDemandSupplierApplyInfoResponse response;
}
