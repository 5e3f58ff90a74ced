/*
 * Holds a single product returned by a property delete call; fromJson reads the nested "product"
 * object into a new PRODUCT, and toJson writes it back under the same key.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcapiPropertyDeleteResponse implements Serializable {

    public PRODUCT product;

    public void fromJson(JSONObject localItemObject) throws JSONException {
        if(localItemObject != null) {
            PRODUCT product_ = new PRODUCT();
            // Runs even when "product" is absent, passing the null from optJSONObject on, so
            // product is replaced whenever the argument is non-null.
            product_.fromJson(localItemObject.optJSONObject("product"));
            product = product_;
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        if(product != null) {
            localItemObject.put("product", product.toJson());
        }
        return localItemObject;
    }
}
