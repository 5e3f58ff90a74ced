/*
 * Maps one stock entry of a product between JSON and public fields. It reads the id, attribute
 * identifiers, names and price strings as text, and the quantity as an int. PRODUCT fills a list
 * of these from its "stock" array and writes them back the same way.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PRODUCT_STOCK implements Serializable {
	public String id;
	public String goods_attr;
	public String attr_id;
	public String attr_name;
	public String goods_attr_name;
	public String goods_attr_price_individual;
	public String goods_attr_price;
	public int stock_number;

	/**
	 * Does nothing for a null object. Every key matches its field name, so toJson produces the
	 * same keys it reads.
	 */
	public void fromJson(JSONObject object) throws JSONException {
		if(object != null) {
			
			this.id = Utils.getString(object, "id");
			this.goods_attr = Utils.getString(object, "goods_attr");
			this.attr_id = Utils.getString(object, "attr_id");
			this.attr_name = Utils.getString(object, "attr_name");
			this.goods_attr_name = Utils.getString(object, "goods_attr_name");
			this.goods_attr_price_individual = Utils.getString(object, "goods_attr_price_individual");
			this.goods_attr_price = Utils.getString(object, "goods_attr_price");
			// Becomes 0 when "stock_number" is missing or not numeric, which makes an absent value
			// indistinguishable from an empty stock.
			this.stock_number = object.optInt("stock_number");
		}
	}
	
	/**
	 * Null text fields are dropped from the output by org.json's put, while stock_number is always
	 * present.
	 */
	public JSONObject toJson() throws JSONException
	{
		JSONObject localItemObject = new JSONObject();
		
		localItemObject.put("id", this.id);
		localItemObject.put("goods_attr", this.goods_attr);
		localItemObject.put("attr_id", this.attr_id);
		localItemObject.put("attr_name", this.attr_name);
		localItemObject.put("goods_attr_name", this.goods_attr_name);
		localItemObject.put("goods_attr_price_individual", this.goods_attr_price_individual);
		localItemObject.put("goods_attr_price", this.goods_attr_price);
		localItemObject.put("stock_number", this.stock_number);
		
		return localItemObject;
	}
}
