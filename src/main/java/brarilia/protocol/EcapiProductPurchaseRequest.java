/*
 * Carries a single-product purchase: shop, product, selected property strings, amount, delivery
 * and invoice details, coupon, cash gift, comment and score. Scalar fields map one to one to JSON
 * keys, while property travels as a JSON array of strings whose order is kept in both directions.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcapiProductPurchaseRequest implements Serializable
{
	public String shop;

	public String product;

	/**
	 * Initialised empty, so toJson always writes a property array, which may be empty.
	 */
	public ArrayList<String> property = new ArrayList<String>();

	public int amount;

	public String consignee;

	public String shipping;

	public String invoice_type;

	public String invoice_title;

	public String invoice_content;

	public String coupon;

	public String cashgift;

	public String comment;

	public int score;

	public void fromJson(JSONObject root)
		throws JSONException
	{
		if (root == null) return;
		JSONArray itemJSONArray = null;

		itemJSONArray = new JSONArray();
		shop = root.optString("shop");
		product = root.optString("product");
		// Strings are appended after any already in the list, and an absent or non-array property
		// key leaves the list unchanged.
		JSONArray propertyJSONArray = root.optJSONArray("property");
		if (propertyJSONArray != null) {
		for (int propertyIndex = 0; propertyIndex < propertyJSONArray.length(); propertyIndex++) {
			// optString reads each element as text, so a number in the array becomes its string
			// form.
			property.add(propertyJSONArray.optString(propertyIndex));
		}
		}
		amount = root.optInt("amount");
		consignee = root.optString("consignee");
		shipping = root.optString("shipping");
		invoice_type = root.optString("invoice_type");
		invoice_title = root.optString("invoice_title");
		invoice_content = root.optString("invoice_content");
		coupon = root.optString("coupon");
		cashgift = root.optString("cashgift");
		comment = root.optString("comment");
		score = root.optInt("score");
	}

	public JSONObject toJson()
		throws JSONException
	{
		JSONObject root = new JSONObject();
		JSONArray itemJSONArray = null;

		itemJSONArray = new JSONArray();
		root.put("shop", shop);
		root.put("product", product);
		JSONArray propertyJSONArray = new JSONArray();
		for (int propertyIndex = 0; propertyIndex < property.size(); propertyIndex++) {
			String propertyItem = property.get(propertyIndex);
			propertyJSONArray.put(propertyItem);
		}
		// amount and score are always written as numbers, 0 if never set, while null string fields
		// drop their keys.
		root.put("property", propertyJSONArray);
		root.put("amount", amount);
		root.put("consignee", consignee);
		root.put("shipping", shipping);
		root.put("invoice_type", invoice_type);
		root.put("invoice_title", invoice_title);
		root.put("invoice_content", invoice_content);
		root.put("coupon", coupon);
		root.put("cashgift", cashgift);
		root.put("comment", comment);
		root.put("score", score);
		return root;
	}

}
