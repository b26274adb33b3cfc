/*
 * Collects named values for a request and writes them as JSON with an "attach" entry and a
 * "fieldData" object. Null becomes "", lists spread into repeated entries and JSON arrays pass
 * through unchanged. Anything else is stored by its toString.
 */
package app.sdk;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestPayload {
	
	public Map<String, Object> fieldData;
	
	public String attach = "test";
	
	public RequestPayload(){
		this.fieldData = new HashMap<String, Object>();
	}
	
	//转成json对象
	public JSONObject toJson() throws JSONException {
		JSONObject reqJson = new JSONObject();
		JSONObject fieldJson = new JSONObject();
		// HashMap keeps no insertion order, so key order in the output may vary.
		for (Map.Entry<String, Object> e : this.fieldData.entrySet()) {
			String key = e.getKey();
			Object value = e.getValue();
			if(value == null){
				value = "";
			}
			if(!(value instanceof String)){				
				if(value instanceof List<?>){
					// One element stays a string; from the second on they collect into an array.
					for(Object o : (List<?>)value){
						fieldJson.accumulate(key, o.toString());
					}
					// An empty list never calls accumulate, so its key is left out entirely.
					continue;
				}else if(!(value instanceof JSONArray)){
					value = value.toString();
				}
			}else{
				value = value.toString();
			}			
			fieldJson.put(key, value);
		}
		
		reqJson.put("attach", attach);
		
		reqJson.put("fieldData", fieldJson);
		
		return reqJson;
	}

	public void addField( String key, Object data ){
		// Adding a key again replaces its earlier value.
		fieldData.put(key, data);
	}
}
