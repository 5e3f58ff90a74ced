/*
 * Holds the points count, read from and written as the score key.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * {score}: the points held.
 */
public class EcapiScoreGetResponse implements Serializable {
    public int score;

    /**
     * A missing or non-numeric score reads 0.
     */
    public void fromJson(JSONObject json) throws JSONException {
        if (json != null) {
            // A null json leaves score at its previous value.
            score = json.optInt("score");
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        // Always written, so an unparsed response sends score 0.
        localItemObject.put("score", score);
        return localItemObject;
    }
}
