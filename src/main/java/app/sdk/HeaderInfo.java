/*
 * Holds the header values sent with each request and turns them into JSON by reflection. toJson
 * walks every field declared in the class and derives a getter name from each one. It writes each
 * non-null result as a string. The timestamp is made lazily in yyyyMMddHHmmss form on first read
 * and then kept, so later serializations of the same header reuse it.
 */
package app.sdk;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

import app.util.TextUtil;

public class HeaderInfo {
	
	public String token,
	clientCode, productId,
	appId, signKey, extraInfo, timestamp, sdkVersion;
	
	public String getSdkVersion() {
		return sdkVersion;
	}

	public HeaderInfo(){
		clientCode = "20002";
		this.sdkVersion = "#7.8.0#";
		
		// Because null values are skipped in toJson, the token key is absent until a value is set.
		token = null;
		
		// Unlike token, an empty string is non-null, so extraInfo is written as "".
		extraInfo = "";
		
		productId = "110003";
		
		signKey = "Sid98s";
		
		clientCode = "20002";
	}
	
	//自定义APPid
	public void setAppId( String appId ){
		this.appId = appId;
	}

	public String getAppId() {
		return appId;
	}
	
	public String getClientCode() {
		return clientCode;
	}

	public String getProductId() {
		return productId;
	}

	public String getSignKey() {
		return signKey;
	}
	
	public String getTimestamp() {
		// Set once and cached. For example, a read at 09:05:03 on the 7th day of a month gives
		// digits ending in "07090503".
		if( TextUtil.isEmpty(timestamp) ){
			SimpleDateFormat format = new SimpleDateFormat( "yyyyMMddHHmmss" );
			Date nowDate = new Date();
			timestamp = format.format(nowDate);			
		}
		
		return timestamp;
	}
	
	public String getToken() {
		return token;
	}
	
	public String getExtraInfo() {
		return extraInfo;
	}
	
	//转成json对象，每个字段通过对应的get方法取值
	public JSONObject toJson() {
		
		JSONObject reqJson = new JSONObject();//返回需要提交的数据
		
		//时间戳
		if( TextUtil.isEmpty(timestamp) ){
			SimpleDateFormat format = new SimpleDateFormat( "yyyyMMddHHmmss" );
			Date nowDate = new Date();
			timestamp = format.format(nowDate);
		}
		
		// 得到类对象
        Class<?> headerClass = HeaderInfo.class;
        /* 得到类中的所有属性集合 */
        Field[] fs = headerClass.getDeclaredFields();
        Method m = null;
        String methodName = "";
        String fieldName = "";
        Object value = null;
        // The try wraps the whole loop, so one failing getter lookup or call ends it and the
        // remaining fields are left out.
        try {
            for (int i = 0; i < fs.length; i++) {
                Field f = fs[i];
                fieldName = f.getName();
                // Capitalises the first letter, e.g. "clientCode" gives "getClientCode".
                methodName = "get" + (fieldName.substring(0, 1).toUpperCase() + fieldName.substring(1));
                m = headerClass.getMethod(methodName);
                value = m.invoke(this);
                if( value != null)
                	reqJson.put(f.getName(), value.toString());
                
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
		
		return reqJson;
	}
}
