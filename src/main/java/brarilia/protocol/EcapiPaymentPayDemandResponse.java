/*
 * Holds the result of paying a demand: the demand view plus one object for each of three payment
 * channels, alipay, wxpay and unionpay. fromJson reads each nested object by its key and hands it
 * to that type's own fromJson, and toJson reverses the mapping. Both methods treat the four keys
 * in the same order and in the same way.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcapiPaymentPayDemandResponse implements Serializable
{
	public DEMAND_VIEW demand;

	public PAYMENT_ALIPAY alipay;

	public PAYMENT_WXPAY wxpay;

	public PAYMENT_UNIONPAY unionpay;

	public void fromJson(JSONObject root)
		throws JSONException
	{
		if (root == null) return;
		JSONArray itemJSONArray = null;

		itemJSONArray = new JSONArray();
		// Each of the four fields gets a new instance even when its key is absent; in that case
		// the nested fromJson receives null.
		JSONObject demandJSONObject = root.optJSONObject("demand");
		DEMAND_VIEW demandItem = new DEMAND_VIEW();
		demandItem.fromJson(demandJSONObject);
		demand = demandItem;
		JSONObject alipayJSONObject = root.optJSONObject("alipay");
		PAYMENT_ALIPAY alipayItem = new PAYMENT_ALIPAY();
		alipayItem.fromJson(alipayJSONObject);
		alipay = alipayItem;
		JSONObject wxpayJSONObject = root.optJSONObject("wxpay");
		PAYMENT_WXPAY wxpayItem = new PAYMENT_WXPAY();
		wxpayItem.fromJson(wxpayJSONObject);
		wxpay = wxpayItem;
		JSONObject unionpayJSONObject = root.optJSONObject("unionpay");
		PAYMENT_UNIONPAY unionpayItem = new PAYMENT_UNIONPAY();
		unionpayItem.fromJson(unionpayJSONObject);
		unionpay = unionpayItem;
	}

	public JSONObject toJson()
		throws JSONException
	{
		JSONObject root = new JSONObject();
		JSONArray itemJSONArray = null;

		itemJSONArray = new JSONArray();
		JSONObject demandJSONObject = null;
		if(demand != null)
		    demandJSONObject = demand.toJson();
		// A null field puts null, which drops that key, so a reply with only one payment channel
		// set serialises without the other two.
		root.put("demand", demandJSONObject);
		JSONObject alipayJSONObject = null;
		if(alipay != null)
		    alipayJSONObject = alipay.toJson();
		root.put("alipay", alipayJSONObject);
		JSONObject wxpayJSONObject = null;
		if(wxpay != null)
		    wxpayJSONObject = wxpay.toJson();
		root.put("wxpay", wxpayJSONObject);
		JSONObject unionpayJSONObject = null;
		if(unionpay != null)
		    unionpayJSONObject = unionpay.toJson();
		root.put("unionpay", unionpayJSONObject);
		return root;
	}

}
