/*
 * Holds a brand's id and logo and maps them to and from JSON, handing the logo to PHOTO.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Product brand. The home brand grid treats a brand with a null id as a placeholder.
 */
public class BRAND implements Serializable {
    public String id;
    public PHOTO logo;

    /**
     * A null object leaves the fields unchanged. logo is always replaced with a new PHOTO, even
     * when the key is absent.
     */
    public void fromJson(JSONObject object) throws JSONException {
        if (object != null) {
            this.id = Utils.getString(object, "id");

            PHOTO logo = new PHOTO();
            logo.fromJson(object.optJSONObject("logo"));
            this.logo = logo;
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        // put drops a null id, so a placeholder brand serializes with no id key at all.
        localItemObject.put("id", this.id);
        // Only a BRAND that was never parsed has a null logo here; the check keeps toJson from
        // throwing on it.
        if (logo != null) {
            localItemObject.put("logo", logo.toJson());
        }

        return localItemObject;
    }
}
