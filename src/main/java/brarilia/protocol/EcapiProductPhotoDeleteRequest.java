/*
 * Names a product and one of its photos to delete, with an is_manage flag, and converts these
 * three fields to and from JSON.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcapiProductPhotoDeleteRequest implements Serializable
{
	public String product;

	public String photo;

	public int is_manage;

	public void fromJson(JSONObject root)
		throws JSONException
	{
		if (root == null) return;
		JSONArray itemJSONArray = null;

		itemJSONArray = new JSONArray();
		product = root.optString("product");
		photo = root.optString("photo");
		// is_manage reads as 0 if it is absent, while the two strings keep whatever text their
		// keys hold.
		is_manage = root.optInt("is_manage");
	}

	public JSONObject toJson()
		throws JSONException
	{
		JSONObject root = new JSONObject();
		JSONArray itemJSONArray = null;

		itemJSONArray = new JSONArray();
		root.put("product", product);
		root.put("photo", photo);
		root.put("is_manage", is_manage);
		return root;
	}

}
