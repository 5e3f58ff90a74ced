/*
 * Holds the error_code and error_desc pair returned by the publish call, converted in both
 * directions.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcapiProductPublishResponse implements Serializable
{
	public int error_code;
	public String error_desc;

	public void fromJson(JSONObject root)
		throws JSONException
	{
		if (root == null) return;
		// optInt turns an absent or non-numeric error_code into 0, and error_desc is read through
		// Utils.getString.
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
