/*
 * Pairs a header with a payload and serializes both as one JSON text under "headerInfos" and
 * "content". Subclasses set the app id and add payload fields through addField before toJson is
 * called.
 */
package app.sdk;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseRequest {
	
	public RequestPayload payload;
	public HeaderInfo headerInfo;

	public BaseRequest(){
		this.headerInfo = new HeaderInfo();
		this.payload = new RequestPayload();
	}
	
	public RequestPayload getPayload() {
		return payload;
	}

	public void addField( String key, Object value ){
		this.payload.addField(key, value);
	}
	
	public HeaderInfo getHeaderInfo() {
		return headerInfo;
	}
	
	//转成json对象
	public String toJson() throws JSONException {
		
		JSONObject reqJson = new JSONObject();//返回需要提交的数据
		reqJson.put("headerInfos", this.getHeaderInfo().toJson());
		// The header is written first, and its toJson fills in the timestamp if it is still empty.
		reqJson.put("content", this.getPayload().toJson());
		
		return reqJson.toString();
	}
}
