/*
 * Parses a paged demand list reply into a PAGED record and a list of DEMAND_HOME entries, and
 * toJson rebuilds the same shape.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcapiDemandListResponse implements Serializable {
	
	public void fromJson(JSONObject oItemObject)throws JSONException{
	   if(oItemObject!=null){
			JSONArray itemJSONArray = null;
			JSONObject itemJSONObject = null;
			
			itemJSONArray = new JSONArray();
			
			// paged paged
			itemJSONObject = oItemObject.optJSONObject("paged");
			PAGED pagedItem = new PAGED();
			// paged is replaced even when the key is missing, and the nested fromJson gets null in
			// that case.
			pagedItem.fromJson(itemJSONObject);
			paged = pagedItem;
			
			// demand_home[] demands
			itemJSONArray = oItemObject.optJSONArray("demands");
			if (itemJSONArray != null) {
				for (int i = 0; i < itemJSONArray.length(); i++) {
					// getJSONObject throws JSONException for an element that is not an object,
					// which stops the parse after the earlier entries were added.
					itemJSONObject = itemJSONArray.getJSONObject(i);
					DEMAND_HOME ed = new DEMAND_HOME();
					ed.fromJson(itemJSONObject);
					// Entries are appended without clearing first, so parsing twice into one
					// instance keeps the first batch.
					demands.add(ed);
				}
			}

	   }
	}

	public JSONObject toJson() throws JSONException {
		JSONObject oItemObject = new JSONObject();
		JSONArray itemJSONArray = null;

		itemJSONArray = new JSONArray();

		// paged paged
		if (paged!=null) {
			oItemObject.put("paged", paged.toJson());
		}
		
		
		itemJSONArray = new JSONArray();
		for (int i = 0; i < demands.size(); i++) {
			DEMAND_HOME itemData = demands.get(i);
			JSONObject itemJSONObject = itemData.toJson();
			itemJSONArray.put(itemJSONObject);
		}
		// demands is always written, as an empty array when the list holds nothing.
		oItemObject.put("demands", itemJSONArray);
		
		return oItemObject;
	}
	
	public PAGED paged;
	
	public ArrayList<DEMAND_HOME> demands=new ArrayList<DEMAND_HOME>();

}
