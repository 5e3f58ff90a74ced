/*
 * Keeps the two URLs of a photo and moves them between JSON and fields; fromJson and toJson use
 * the same keys, so they round-trip.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Image URLs of one photo. The thumb URL also identifies the photo in the *.photo.delete calls.
 */
public class PHOTO implements Serializable {
    public String thumb;
    public String large;

    /**
     * A null object leaves the fields unchanged.
     */
    public void fromJson(JSONObject object) throws JSONException {
        if (object != null) {
            // Either URL is null when its key is missing or JSON null; no default URL is filled
            // in.
            this.thumb = Utils.getString(object, "thumb");
            this.large = Utils.getString(object, "large");
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        localItemObject.put("thumb", this.thumb);
        localItemObject.put("large", this.large);

        return localItemObject;
    }
}
