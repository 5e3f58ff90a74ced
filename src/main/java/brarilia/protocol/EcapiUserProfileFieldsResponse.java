/*
 * Turns the "signup_field" array of a profile fields reply into USER_FIELD objects and writes them
 * back out as the same array.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcapiUserProfileFieldsResponse implements Serializable {
    public ArrayList<USER_FIELD> signup_field;

    /**
     * The list is created here so that fromJson can append and toJson can loop without a null
     * check.
     */
    public EcapiUserProfileFieldsResponse() {
        this.signup_field = new ArrayList<>();
    }

    /**
     * Items are appended to the existing list. A non-object element throws and stops the loop
     * partway.
     */
    public void fromJson(JSONObject itemJSONObject) throws JSONException {
        if (itemJSONObject != null) {
            JSONArray itemJSONArray = itemJSONObject.optJSONArray("signup_field");
            if (itemJSONArray != null) {
                for (int i = 0; i < itemJSONArray.length(); i++) {
                    JSONObject subItemObject = itemJSONArray.getJSONObject(i);
                    USER_FIELD subItem = new USER_FIELD();
                    subItem.fromJson(subItemObject);
                    this.signup_field.add(subItem);
                }
            }
        }
    }

    /**
     * The array is always written, [] when the list is empty. If two replies were parsed into one
     * instance, entries from both appear here, since fromJson never clears.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        JSONArray itemJSONArray = new JSONArray();
        for (int i = 0; i < this.signup_field.size(); i++) {
            USER_FIELD itemData = this.signup_field.get(i);
            itemJSONArray.put(itemData.toJson());
        }
        localItemObject.put("signup_field", itemJSONArray);

        return localItemObject;
    }

}
