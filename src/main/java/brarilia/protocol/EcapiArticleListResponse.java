/*
 * Parses an article-list reply into ARTICLE entries and a PAGED block, and writes them back.
 * fromJson appends to articles without clearing, so a second parse doubles the list.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcapiArticleListResponse implements Serializable {
    public ArrayList<ARTICLE> articles = new ArrayList<ARTICLE>();
    public PAGED paged;

    public void fromJson(JSONObject itemJSONObject) throws JSONException {
        if (itemJSONObject != null) {
            JSONArray articlesArray = itemJSONObject.optJSONArray("articles");
            if (articlesArray != null) {
                for (int i = 0; i < articlesArray.length(); i++) {
                    ARTICLE subItem = new ARTICLE();
                    // getJSONObject throws on an element that isn't an object; articles parsed
                    // before it stay, and paged is then left unset.
                    subItem.fromJson(articlesArray.getJSONObject(i));
                    this.articles.add(subItem);
                }
            }
            // paged is replaced with a new PAGED even when the key is missing; PAGED.fromJson then
            // gets null.
            PAGED pagedItem = new PAGED();
            pagedItem.fromJson(itemJSONObject.optJSONObject("paged"));
            this.paged = pagedItem;
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        JSONArray articlesArray = new JSONArray();
        for (int i = 0; i < this.articles.size(); i++) {
            articlesArray.put(this.articles.get(i).toJson());
        }
        localItemObject.put("articles", articlesArray);
        if (this.paged != null) {
            localItemObject.put("paged", this.paged.toJson());
        }

        return localItemObject;
    }

}
