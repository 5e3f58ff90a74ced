/*
 * Holds the DEMAND_VIEW found under the "demand" key. fromJson builds it from the nested object
 * and toJson writes it back, with DEMAND_VIEW's own methods mapping its fields.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcapiDemandViewResponse implements Serializable
{
	public DEMAND_VIEW demand;

	public void fromJson(JSONObject root)
		throws JSONException
	{
		if (root == null) return;
		JSONArray itemJSONArray = null;

		itemJSONArray = new JSONArray();
		// optJSONObject yields null when the key is absent or is not an object, and that null
		// still reaches DEMAND_VIEW.fromJson.
		JSONObject demandJSONObject = root.optJSONObject("demand");
		DEMAND_VIEW demandItem = new DEMAND_VIEW();
		demandItem.fromJson(demandJSONObject);
		demand = demandItem;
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
		// A null demand puts null, which org.json treats as removing the key.
		root.put("demand", demandJSONObject);
		return root;
	}

}
