/*
 * Carries the demand_id string for a demand lookup and converts it to and from a JSONObject under
 * that same single key.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcapiDemandViewRequest implements Serializable
{
	public String demand_id;

	public void fromJson(JSONObject root)
		throws JSONException
	{
		if (root == null) return;
		demand_id = root.optString("demand_id");
	}

	public JSONObject toJson()
		throws JSONException
	{
		JSONObject root = new JSONObject();
		root.put("demand_id", demand_id);
		return root;
	}

}
