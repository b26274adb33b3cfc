/*
 * Turns two request types into JSON and checks its shape. There is a headerInfos object with fixed
 * client fields, a 14-digit timestamp equal to the header info's own, and a token only when one
 * was set. There is also a content object whose fieldData holds exactly the fields set on the
 * request. Several values are joined with spaces so that one assertEquals checks them all at once.
 */
package app.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseRequestTest {

    @Test
    public void toJsonGivesHeaderAndContent() throws Exception {
        LoginRequest login = new LoginRequest();
        login.setSysCode("sc");
        login.setAesKey("k");
        login.addField("phones", Arrays.asList("a", "b"));
        JSONObject json = new JSONObject(login.toJson());
        JSONObject header = json.getJSONObject("headerInfos");
        assertEquals("20002 110003 #7.8.0# Sid98s authLoginUrl", header.getString("clientCode") + " "
                + header.getString("productId") + " " + header.getString("sdkVersion") + " "
                + header.getString("signKey") + " " + header.getString("appId"));
        assertTrue(header.getString("timestamp").matches("\\d{14}"));
        // The header's timestamp is the one the request's header info holds, not a second time
        // taken at toJson.
        assertEquals(login.getHeaderInfo().getTimestamp(), header.getString("timestamp"));
        // The login request never sets a token, so the key is absent. The header keeps seven keys:
        // the five joined above, timestamp, and one more that is not checked by name.
        assertFalse(header.has("token"));
        assertEquals(7, header.length());
        JSONObject content = json.getJSONObject("content");
        JSONObject fields = content.getJSONObject("fieldData");
        // fieldData has exactly three keys: syscode, aeskey and the list given to addField, which
        // is written as a JSON array.
        assertEquals("test sc k [\"a\",\"b\"] 3", content.getString("attach") + " " + fields.getString("syscode") + " "
                + fields.getString("aeskey") + " " + fields.getJSONArray("phones") + " " + fields.length());

        AccessCodeRequest access = new AccessCodeRequest();
        access.setErrorDesc("e");
        access.setRequestUrl("u");
        access.setAndroidId("a");
        // A null deviceId still appears in fieldData. The expected text, with two spaces, shows it
        // is written as an empty string, and it counts among the four keys.
        access.setDeviceId(null);
        // The token is set directly on the header info's field, and toJson then writes it into
        // headerInfos.
        access.getHeaderInfo().token = "tok";
        json = new JSONObject(access.toJson());
        header = json.getJSONObject("headerInfos");
        assertEquals("getAccessCodeDailySdk tok", header.getString("appId") + " " + header.getString("token"));
        fields = json.getJSONObject("content").getJSONObject("fieldData");
        assertEquals("e u a  4", fields.getString("errorDesc") + " " + fields.getString("requestUrl") + " "
                + fields.getString("androidId") + " " + fields.getString("deviceId") + " " + fields.length());
    }
}
