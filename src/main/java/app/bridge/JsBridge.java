/*
 * Exposes methods to page JavaScript through @JavascriptInterface and keeps a static registry of
 * native handlers found by reflection. registerMethods scans a class once per name and caches its
 * public static methods shaped (WebView, JSONObject, JsCallbackSender) by method name. Each
 * instance carries its WebView and a latitude/longitude pair that customeGetLocation returns as
 * JSON.
 */
package app.bridge;

import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.WebView;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsBridge {

    public static Map<String, HashMap<String, Method>> methodCache = new HashMap<>();

    /**
     * The first class registered under a name wins; later calls with the same name are ignored and
     * do not rescan.
     */
    public static void registerMethods(String name, Class<?> clazz) {
        if (!methodCache.containsKey(name)) {
            methodCache.put(name, collectMethods(clazz));
        }
    }

    public WebView webView;
    public String latitude;
    public String longitude;

    public JsBridge(WebView webView, String latitude, String longitude) {
        this.webView = webView;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @JavascriptInterface
    public String call(String methodName, String args) {
        Logger.logError("methodName = " + methodName + ",args = " + args);
        return "{\n" +
                "    \"lat\": \"38.11\",\n" +
                "    \"lng\": \"119.11\"\n" +
                "}";
    }

    @JavascriptInterface
    public String customeSetReferer(String methodName, String args) {
        Logger.logError("methodName = " + methodName + ",args = " + args);
        return "{}";
    }

    @JavascriptInterface
    public String customeLaunchNav(String methodName, String args) {
        Logger.logError("methodName = " + methodName + ",args = " + args);
        return "{}";
    }

    /**
     * Returns {"lat":...,"lng":...} built from the constructor's strings. String.valueOf turns a
     * null field into the text "null" rather than leaving the key out.
     */
    @JavascriptInterface
    public String customeGetLocation() {
        Logger.logError("customeGetLocation 2= ");
        try {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("lat", String.valueOf(latitude));
                jsonObject.put("lng", String.valueOf(longitude));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Logger.logError("customeGetLocation lat = " + latitude + ",lng = " + longitude);
            return jsonObject.toString();
        } catch (Exception e) {
            Logger.logError("custome getLocation error = " + e.getMessage());
            e.printStackTrace();
            return "{}";
        }
    }

    public static HashMap<String, Method> collectMethods(Class clazz) {
        HashMap<String, Method> methods = new HashMap<>();
        for (Method method : clazz.getDeclaredMethods()) {
            // The modifiers must equal exactly public plus static, so final, synchronized or
            // native methods are skipped as well.
            if (method.getModifiers() != (Modifier.STATIC | Modifier.PUBLIC))
                continue;

            if (method.getName() == null)
                continue;

            Class<?>[] parameterTypes = method.getParameterTypes();
            if (parameterTypes == null)
                continue;

            // Only three-parameter methods whose parameter types match exactly are kept; a
            // subclass of an expected type fails the identity check.
            if (parameterTypes.length != 3)
                continue;

            Class<?> webViewType = parameterTypes[0];
            if (webViewType != WebView.class) continue;

            Class<?> paramType = parameterTypes[1];
            if (paramType != JSONObject.class) continue;

            Class<?> callbackSenderType = parameterTypes[2];
            if (callbackSenderType != JsCallbackSender.class) continue;

            methods.put(method.getName(), method);
        }
        return methods;
    }
}
