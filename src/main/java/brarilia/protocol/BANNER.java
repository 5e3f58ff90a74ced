/*
 * Carries a home banner's picture and link and maps it to and from JSON, handing the photo to
 * PHOTO's own fromJson and toJson.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home banner: its picture and the deep link opened on tap.
 */
public class BANNER implements Serializable {
    public PHOTO photo;
    public String link;

    /**
     * A null object leaves the fields unchanged. photo is always replaced with a new PHOTO, even
     * when the key is absent.
     */
    public void fromJson(JSONObject object) throws JSONException {
        if (object != null) {
            PHOTO photo = new PHOTO();
            photo.fromJson(object.optJSONObject("photo"));
            this.photo = photo;

            this.link = Utils.getString(object, "link");
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        // fromJson always sets photo, so this check matters only for a BANNER that was never
        // parsed; without it toJson would throw on such an object.
        if (photo != null) {
            localItemObject.put("photo", photo.toJson());
        }
        localItemObject.put("link", this.link);

        return localItemObject;
    }
}
