/*
 * Holds one review entry, a goods string, an int grade and a content text, and converts it to and
 * from JSON.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Review of one goods line, sent in the "review" list of an order review. Only toJson is called
 * in this code; goods (the goods id), grade and content are the assumed shape.
 */
public class ORDER_REVIEW implements Serializable {
    public String goods;
    public int grade;
    public String content;

    /**
     * A null object leaves the fields unchanged. grade reads 0 when missing or non-numeric.
     */
    public void fromJson(JSONObject object) throws JSONException {
        // A second call with an object that lacks "grade" resets grade to 0 instead of keeping the
        // earlier value.
        if (object != null) {
            this.goods = Utils.getString(object, "goods");
            this.grade = object.optInt("grade");
            this.content = Utils.getString(object, "content");
        }
    }

    /**
     * grade is always written while a null goods or content is dropped, so a grade-only review of
     * 5 becomes {"grade":5}.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        localItemObject.put("goods", this.goods);
        localItemObject.put("grade", this.grade);
        localItemObject.put("content", this.content);

        return localItemObject;
    }
}
