/*
 * Maps a user record between JSON and public fields. It builds a nested USER_RANK and a PHOTO
 * avatar through their own fromJson, and reads flags with optBoolean and codes with optInt. toJson
 * writes them back under the same keys and includes the nested objects only when they are
 * non-null.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class USER implements Serializable {
	public String id;
	public String age;
	public USER_RANK rank;
	public int gender;
	public String username;
	public String nickname;
	public String email;
	public String mobile;
	public PHOTO avatar;
	public boolean mobile_binded;
	public String joined_at;
	public boolean is_auth;
	public boolean is_completed;
	public int supplier_status;
	public String supplier_id;
	public boolean is_postman;
	public int status;

	/**
	 * Does nothing for a null object. Text fields go through Utils.getString.
	 */
	public void fromJson(JSONObject object) throws JSONException {
		if(object != null) {
			
			this.id = Utils.getString(object, "id");
			this.age = Utils.getString(object, "age");
			
			// A new USER_RANK is assigned whenever its fromJson returns, even if "rank" is absent
			// and optJSONObject passes it null.
			USER_RANK rank = new USER_RANK();
			rank.fromJson(object.optJSONObject("rank"));
			this.rank = rank;
			
			this.gender = object.optInt("gender");
			this.username = Utils.getString(object, "username");
			this.nickname = Utils.getString(object, "nickname");
			this.email = Utils.getString(object, "email");
			this.mobile = Utils.getString(object, "mobile");
			
			// The avatar follows the same pattern, so after parsing it is non-null unless
			// PHOTO.fromJson throws.
			PHOTO avatar = new PHOTO();
			avatar.fromJson(object.optJSONObject("avatar"));
			this.avatar = avatar;
			
			// optBoolean returns false when the key is missing or its value can't be read as a
			// boolean, so an absent flag reads as false.
			this.mobile_binded = object.optBoolean("mobile_binded");
			this.joined_at = Utils.getString(object, "joined_at");
			this.is_auth = object.optBoolean("is_auth");
			this.is_completed = object.optBoolean("is_completed");
			this.supplier_status = object.optInt("supplier_status");
			this.supplier_id = Utils.getString(object, "supplier_id");
			this.is_postman = object.optBoolean("is_postman");
			this.status = object.optInt("status");
		}
	}
	
	public JSONObject toJson() throws JSONException
	{
		JSONObject localItemObject = new JSONObject();
		
		localItemObject.put("id", this.id);
		localItemObject.put("age", this.age);
		// These null checks only skip rank or avatar for instances not filled by fromJson.
		if (rank != null)
		{
			localItemObject.put("rank", rank.toJson());
		}
		localItemObject.put("gender", this.gender);
		localItemObject.put("username", this.username);
		localItemObject.put("nickname", this.nickname);
		localItemObject.put("email", this.email);
		localItemObject.put("mobile", this.mobile);
		if (avatar != null)
		{
			localItemObject.put("avatar", avatar.toJson());
		}
		// Boolean and int fields are always written, while null text fields are dropped by
		// org.json's put.
		localItemObject.put("mobile_binded", this.mobile_binded);
		localItemObject.put("joined_at", this.joined_at);
		localItemObject.put("is_auth", this.is_auth);
		localItemObject.put("is_completed", this.is_completed);
		localItemObject.put("supplier_status", this.supplier_status);
		localItemObject.put("supplier_id", this.supplier_id);
		localItemObject.put("is_postman", this.is_postman);
		localItemObject.put("status", this.status);
		
		return localItemObject;
	}
}
