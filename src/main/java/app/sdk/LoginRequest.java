/*
 * A request with its own header app id and two payload fields, "syscode" and "aeskey".
 */
package app.sdk;

public class LoginRequest extends BaseRequest{

	public LoginRequest() {
		super();
		this.getHeaderInfo().setAppId("authLoginUrl");
	}

	public void setSysCode(String scode){
		this.addField("syscode", scode);
	}
	
	public void setAesKey(String aeskey){
		this.addField("aeskey", aeskey);
	}
}
