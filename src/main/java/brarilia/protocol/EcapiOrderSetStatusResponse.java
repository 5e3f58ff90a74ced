/*
 * Holds the error_code and error_desc pair returned by the order status call and rebuilds the same
 * flat object in toJson.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcapiOrderSetStatusResponse implements Serializable
{
	public int error_code;
	public String error_desc;

	public void fromJson(JSONObject root)
		throws JSONException
	{
		if (root == null) return;
		// error_code falls back to 0 when it is absent or not numeric, and error_desc is read
		// through Utils.getString.
		error_code = root.optInt("error_code");
		error_desc = Utils.getString(root, "error_desc");
	}

	public JSONObject toJson()
		throws JSONException
	{
		JSONObject root = new JSONObject();
		root.put("error_code", error_code);
		root.put("error_desc", error_desc);
		return root;
	}

}
