/*
 * Holds gender, nickname and a list of USER_VALUE entries for a profile update, and converts them
 * to and from JSON.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The avatar file is not part of this object; the model adds it to the parameters itself.
 */
public class EcapiUserProfileUpdateRequest implements Serializable {
    public int gender;
    public String nickname;
    /**
     * Starts null, unlike the list fields of the response classes, so toJson leaves "values" out
     * until a list is assigned.
     */
    public ArrayList<USER_VALUE> values;

    /**
     * Unlike the response lists, values is replaced with a new list whenever the key holds an
     * array, so a second parse does not double the entries. A missing nickname becomes "", which
     * toJson then writes instead of omitting. A non-object element throws and leaves values partly
     * filled.
     */
    public void fromJson(JSONObject itemJSONObject) throws JSONException {
        if (itemJSONObject != null) {
            this.gender = itemJSONObject.optInt("gender");
            this.nickname = itemJSONObject.optString("nickname");
            JSONArray itemJSONArray = itemJSONObject.optJSONArray("values");
            if (itemJSONArray != null) {
                this.values = new ArrayList<>();
                for (int i = 0; i < itemJSONArray.length(); i++) {
                    JSONObject subItemObject = itemJSONArray.getJSONObject(i);
                    USER_VALUE subItem = new USER_VALUE();
                    subItem.fromJson(subItemObject);
                    this.values.add(subItem);
                }
            }
        }
    }

    /**
     * gender is always written; a null nickname or values is left out, so a skipped field is not
     * sent at all.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        localItemObject.put("gender", this.gender);
        localItemObject.put("nickname", this.nickname);
        if (this.values != null) {
            JSONArray itemJSONArray = new JSONArray();
            for (int i = 0; i < this.values.size(); i++) {
                USER_VALUE itemData = this.values.get(i);
                itemJSONArray.put(itemData.toJson());
            }
            localItemObject.put("values", itemJSONArray);
        }

        return localItemObject;
    }

}
