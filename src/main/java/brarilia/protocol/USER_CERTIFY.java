/*
 * Maps a user's certification data, made of a bank, a card number and three ID-card values,
 * between JSON and String fields. Each key matches its field name in both directions.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class USER_CERTIFY implements Serializable {
	public String bank;
	public String bank_card;
	public String id_card;
	public String id_card_inverse;
	public String id_card_reverse;

	/**
	 * A null object leaves all fields unchanged. Every value is read through Utils.getString.
	 */
	public void fromJson(JSONObject object) throws JSONException {
		if(object != null) {
			
			this.bank = Utils.getString(object, "bank");
			this.bank_card = Utils.getString(object, "bank_card");
			this.id_card = Utils.getString(object, "id_card");
			this.id_card_inverse = Utils.getString(object, "id_card_inverse");
			this.id_card_reverse = Utils.getString(object, "id_card_reverse");
		}
	}
	
	/**
	 * Returns a new object on each call. Any field still null is omitted, since org.json's put
	 * removes a key given a null value.
	 */
	public JSONObject toJson() throws JSONException
	{
		JSONObject localItemObject = new JSONObject();
		
		localItemObject.put("bank", this.bank);
		localItemObject.put("bank_card", this.bank_card);
		localItemObject.put("id_card", this.id_card);
		localItemObject.put("id_card_inverse", this.id_card_inverse);
		localItemObject.put("id_card_reverse", this.id_card_reverse);
		
		return localItemObject;
	}
}
