/*
 * Converts a product record between a JSONObject and this class's public fields, in both
 * directions. fromJson copies scalar values through Utils.getString and optInt. It builds a nested
 * BRAND and PRODUCT_TYPE, and turns each element of the tags, promos, photos, properties and stock
 * arrays into an item that it appends to the matching list field by calling that item type's own
 * fromJson. toJson walks the same fields in the same order and calls each nested object's toJson.
 * The result is keyed like the input, so a parsed instance can be written back in the same shape.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serializable, so every nested type held in the fields must also be serializable for an instance
 * to be written out whole.
 */
public class PRODUCT implements Serializable {
	public String id;
	public String category;
	public String category_name;
	public BRAND brand;
	public PRODUCT_TYPE type;
	public String shop;
	/**
	 * The list fields start empty at construction, and fromJson only appends to them.
	 */
	public ArrayList<PRODUCT_TAG> tags = new ArrayList<PRODUCT_TAG>();
	public String sku;
	public String name;
	/**
	 * This field is read from and written to the key "goods_desc", not "good_desc".
	 */
	public String good_desc;
	public String price;
	public int good_stock;
	public String current_price;
	public int score;
	public int is_on_sale;
	public ArrayList<PRODUCT_PROMO> promos = new ArrayList<PRODUCT_PROMO>();
	public int is_liked;
	public int sales_count;
	public int comment_count;
	public ArrayList<PHOTO> photos = new ArrayList<PHOTO>();
	public ArrayList<PRODUCT_PROPERTY> properties = new ArrayList<PRODUCT_PROPERTY>();
	public ArrayList<PRODUCT_STOCK> stock = new ArrayList<PRODUCT_STOCK>();
	public String review_rate;
	public String intro_url;
	public String created_at;
	public String updated_at;
	public String share_url;

	/**
	 * A null object leaves every field untouched. A JSONException from a non-object array element
	 * propagates, and items appended before that element stay in their lists.
	 */
	public void fromJson(JSONObject object) throws JSONException {
		if(object != null) {
			JSONArray jsonArray = new JSONArray();
			
			this.id = Utils.getString(object, "id");
			this.category = Utils.getString(object, "category");
			this.category_name = Utils.getString(object, "category_name");
			
			// A fresh BRAND is assigned whenever its fromJson returns. When the key is missing or
			// not an object, optJSONObject hands it null, so brand still ends up non-null after
			// parsing.
			BRAND brand = new BRAND();
			brand.fromJson(object.optJSONObject("brand"));
			this.brand = brand;
			
			PRODUCT_TYPE type = new PRODUCT_TYPE();
			type.fromJson(object.optJSONObject("type"));
			this.type = type;
			
			this.shop = Utils.getString(object, "shop");
			
			// optJSONArray yields null for a missing or non-array key, and the list is then left
			// as it was. For example, {"tags":[{},{}]} appends two PRODUCT_TAG items.
			jsonArray = object.optJSONArray("tags");
			if (jsonArray != null)
			{
				for (int i = 0; i < jsonArray.length(); i++)
				{
					JSONObject object2 = jsonArray.getJSONObject(i);
					PRODUCT_TAG data = new PRODUCT_TAG();
					data.fromJson(object2);
					this.tags.add(data);
				}
			}
			this.sku = Utils.getString(object, "sku");
			this.name = Utils.getString(object, "name");
			this.good_desc = Utils.getString(object, "goods_desc");
			this.price = Utils.getString(object, "price");
			// optInt gives 0 when the key is missing or its value can't be read as a number, so a
			// product without "good_stock" reads as 0.
			this.good_stock = object.optInt("good_stock");
			this.current_price = Utils.getString(object, "current_price");
			this.score = object.optInt("score");
			this.is_on_sale = object.optInt("is_on_sale");
			
			jsonArray = object.optJSONArray("promos");
			if (jsonArray != null)
			{
				for (int i = 0; i < jsonArray.length(); i++)
				{
					JSONObject object2 = jsonArray.getJSONObject(i);
					PRODUCT_PROMO data = new PRODUCT_PROMO();
					data.fromJson(object2);
					this.promos.add(data);
				}
			}
			this.is_liked = object.optInt("is_liked");
			this.sales_count = object.optInt("sales_count");
			this.comment_count = object.optInt("comment_count");
			
			jsonArray = object.optJSONArray("photos");
			if (jsonArray != null)
			{
				for (int i = 0; i < jsonArray.length(); i++)
				{
					JSONObject object2 = jsonArray.getJSONObject(i);
					PHOTO data = new PHOTO();
					data.fromJson(object2);
					this.photos.add(data);
				}
			}
			
			jsonArray = object.optJSONArray("properties");
			if (jsonArray != null)
			{
				for (int i = 0; i < jsonArray.length(); i++)
				{
					JSONObject object2 = jsonArray.getJSONObject(i);
					PRODUCT_PROPERTY data = new PRODUCT_PROPERTY();
					data.fromJson(object2);
					this.properties.add(data);
				}
			}
			
			jsonArray = object.optJSONArray("stock");
			if (jsonArray != null)
			{
				for (int i = 0; i < jsonArray.length(); i++)
				{
					JSONObject object2 = jsonArray.getJSONObject(i);
					PRODUCT_STOCK data = new PRODUCT_STOCK();
					data.fromJson(object2);
					this.stock.add(data);
				}
			}
			
			this.review_rate = Utils.getString(object, "review_rate");
			this.intro_url = Utils.getString(object, "intro_url");
			this.created_at = Utils.getString(object, "created_at");
			this.updated_at = Utils.getString(object, "updated_at");
			this.share_url = Utils.getString(object, "share_url");
		}
	}
	
	/**
	 * Builds a new JSONObject on each call. Under org.json, putting a null String removes the key,
	 * so any unset text field is simply absent from the output.
	 */
	public JSONObject toJson() throws JSONException
	{
		JSONObject localItemObject = new JSONObject();
		
		localItemObject.put("id", this.id);
		localItemObject.put("category", this.category);
		localItemObject.put("category_name", this.category_name);
		// brand and type are written only when non-null. That happens for instances filled by
		// hand, since fromJson always assigns both.
		if (brand != null)
		{
			localItemObject.put("brand", brand.toJson());
		}
		if (type != null)
		{
			localItemObject.put("type", type.toJson());
		}
		localItemObject.put("shop", this.shop);
		
		// Each list is always written, as an empty array when it has no items, so a consumer can
		// rely on the key being present.
		JSONArray itemJSONArray = new JSONArray();
		for (int i = 0; i < this.tags.size(); i++)
		{
			PRODUCT_TAG itemData = this.tags.get(i);
			JSONObject itemJSONObject = itemData.toJson();
			itemJSONArray.put(itemJSONObject);
		}
		
		localItemObject.put("tags", itemJSONArray);
		localItemObject.put("sku", this.sku);
		localItemObject.put("name", this.name);
		localItemObject.put("goods_desc", this.good_desc);
		localItemObject.put("price", this.price);
		// Primitive int fields are always written, so an unset count appears as 0 rather than
		// being left out.
		localItemObject.put("good_stock", this.good_stock);
		localItemObject.put("current_price", this.current_price);
		localItemObject.put("score", this.score);
		localItemObject.put("is_on_sale", this.is_on_sale);
		
		itemJSONArray = new JSONArray();
		for (int i = 0; i < this.promos.size(); i++)
		{
			PRODUCT_PROMO itemData = this.promos.get(i);
			JSONObject itemJSONObject = itemData.toJson();
			itemJSONArray.put(itemJSONObject);
		}
		
		localItemObject.put("promos", itemJSONArray);
		localItemObject.put("is_liked", this.is_liked);
		localItemObject.put("sales_count", this.sales_count);
		localItemObject.put("comment_count", this.comment_count);
		
		itemJSONArray = new JSONArray();
		for (int i = 0; i < this.photos.size(); i++)
		{
			PHOTO itemData = this.photos.get(i);
			JSONObject itemJSONObject = itemData.toJson();
			itemJSONArray.put(itemJSONObject);
		}
		
		localItemObject.put("photos", itemJSONArray);
		
		itemJSONArray = new JSONArray();
		for (int i = 0; i < this.properties.size(); i++)
		{
			PRODUCT_PROPERTY itemData = this.properties.get(i);
			JSONObject itemJSONObject = itemData.toJson();
			itemJSONArray.put(itemJSONObject);
		}
		
		localItemObject.put("properties", itemJSONArray);
		
		itemJSONArray = new JSONArray();
		for (int i = 0; i < this.stock.size(); i++)
		{
			PRODUCT_STOCK itemData = this.stock.get(i);
			JSONObject itemJSONObject = itemData.toJson();
			itemJSONArray.put(itemJSONObject);
		}
		
		localItemObject.put("stock", itemJSONArray);
		localItemObject.put("review_rate", this.review_rate);
		localItemObject.put("intro_url", this.intro_url);
		localItemObject.put("created_at", this.created_at);
		localItemObject.put("updated_at", this.updated_at);
		localItemObject.put("share_url", this.share_url);
		
		return localItemObject;
	}
}
