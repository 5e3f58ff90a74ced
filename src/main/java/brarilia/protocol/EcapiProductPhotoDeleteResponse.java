/*
 * Holds the PRODUCT returned after a photo is deleted, parsed from and written back to the
 * "product" key through PRODUCT's own conversion methods.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcapiProductPhotoDeleteResponse implements Serializable
{
	public PRODUCT product;

	public void fromJson(JSONObject root)
		throws JSONException
	{
		if (root == null) return;
		JSONArray itemJSONArray = null;

		itemJSONArray = new JSONArray();
		JSONObject productJSONObject = root.optJSONObject("product");
		// A new PRODUCT is assigned even when the key is missing, and null is then passed to its
		// fromJson.
		PRODUCT productItem = new PRODUCT();
		productItem.fromJson(productJSONObject);
		product = productItem;
	}

	public JSONObject toJson()
		throws JSONException
	{
		JSONObject root = new JSONObject();
		JSONArray itemJSONArray = null;

		itemJSONArray = new JSONArray();
		JSONObject productJSONObject = null;
		if(product != null)
		    productJSONObject = product.toJson();
		root.put("product", productJSONObject);
		return root;
	}

}
