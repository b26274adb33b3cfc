/*
 * A request whose header carries its own fixed app id. Its payload fields hold an error
 * description, a request address and two device identifiers.
 */
package app.sdk;

public class AccessCodeRequest extends BaseRequest{

	public AccessCodeRequest() {
		super();
		this.getHeaderInfo().setAppId("getAccessCodeDailySdk");
	}

	public void setErrorDesc(String net_errorinfo) {
		this.addField("errorDesc", net_errorinfo);
	}
	
	public void setRequestUrl(String url) {
		this.addField("requestUrl", url);
	}

	public void setAndroidId(String android_id) {
		this.addField("androidId", android_id);
	}
	
	public void setDeviceId(String device_id) {
		this.addField("deviceId", device_id);
	}
}
