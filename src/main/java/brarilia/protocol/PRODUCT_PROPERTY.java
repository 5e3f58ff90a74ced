/*
 * Models one product property and its list of attribute values, with a PRODUCT_ATTRIBUTE for each
 * element. fromJson walks the attrs array and hands each element to PRODUCT_ATTRIBUTE.fromJson;
 * toJson does the reverse, so the order in JSON and in attrs is the same. attrs starts empty, so
 * toJson on a fresh object writes an empty array rather than leaving the key out.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Property of a product type (for example a colour) with its selectable attributes.
 */
public class PRODUCT_PROPERTY implements Serializable {
    public String id;
    public String name;
    public boolean is_multiselect;
    public ArrayList<PRODUCT_ATTRIBUTE> attrs = new ArrayList<PRODUCT_ATTRIBUTE>();

    /**
     * A null object leaves the fields unchanged. attrs is appended to without clearing, so a
     * second parse duplicates it. is_multiselect reads false when missing.
     */
    public void fromJson(JSONObject object) throws JSONException {
        if (object != null) {
            JSONArray jsonArray;

            this.id = Utils.getString(object, "id");
            this.name = Utils.getString(object, "name");
            // optBoolean also accepts the strings "true" and "false"; any other value reads false.
            this.is_multiselect = object.optBoolean("is_multiselect");

            // A missing or non-array attrs leaves the list as it was.
            jsonArray = object.optJSONArray("attrs");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    // getJSONObject throws JSONException for an element that is not an object,
                    // ending the parse with the attributes read so far already added.
                    JSONObject object2 = jsonArray.getJSONObject(i);
                    PRODUCT_ATTRIBUTE data = new PRODUCT_ATTRIBUTE();
                    data.fromJson(object2);
                    this.attrs.add(data);
                }
            }
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        localItemObject.put("id", this.id);
        localItemObject.put("name", this.name);
        localItemObject.put("is_multiselect", this.is_multiselect);
        JSONArray itemJSONArray = new JSONArray();
        for (int i = 0; i < this.attrs.size(); i++) {
            PRODUCT_ATTRIBUTE itemData = this.attrs.get(i);
            JSONObject itemJSONObject = itemData.toJson();
            itemJSONArray.put(itemJSONObject);
        }
        localItemObject.put("attrs", itemJSONArray);

        return localItemObject;
    }
}
