/*
 * Carries a numeric demand id and a code string for paying a demand, and reads and writes both
 * under matching JSON keys.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcapiPaymentPayDemandRequest implements Serializable
{
	public int demand_id;

	public String code;

	public void fromJson(JSONObject root)
		throws JSONException
	{
		if (root == null) return;
		JSONArray itemJSONArray = null;

		itemJSONArray = new JSONArray();
		// demand_id is an int, so a missing or non-numeric value becomes 0, and toJson always
		// writes it as a number.
		demand_id = root.optInt("demand_id");
		code = root.optString("code");
	}

	public JSONObject toJson()
		throws JSONException
	{
		JSONObject root = new JSONObject();
		JSONArray itemJSONArray = null;

		itemJSONArray = new JSONArray();
		root.put("demand_id", demand_id);
		root.put("code", code);
		return root;
	}

}
