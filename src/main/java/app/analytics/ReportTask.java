/*
 * Base class for the report tasks. It decides which task accepts a key and performs the one HTTP
 * post they all share. postReport encrypts the body, builds a set of headers, signs the sorted
 * headers, and posts to the URL from the subclass's buildUrl. It then decrypts the reply and
 * reports success only when the reply's code is 0. Every failure, from no network to a bad reply,
 * returns false, and the subclasses rely on that to keep unsent rows.
 */
package app.analytics;

import android.content.Context;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobid.anasutil.anay.lited.AnalyticsSdk;
import mobid.anasutil.anay.lited.log.LocalLog;
import mobid.anasutil.anay.lited.log.LocalLogTag;

import org.json.JSONObject;

@LocalLogTag("BaseTask")
public abstract class ReportTask implements TaskManager.TaskListener {
    /**
     * Not set by this constructor. Each subclass assigns context after calling super, and
     * postReport needs it.
     */
    public Context context;
    public String filter;

    public ReportTask(String filter) {
        this.filter = filter;
    }

    /**
     * A substring test on filter. With filter "events,install", key "install" is accepted. A null
     * or empty filter accepts nothing.
     */
    @Override
    public boolean accepts(String key) {
        return filter != null && filter.length() > 0 && filter.contains(key);
    }

    /**
     * The subclasses return null when no config is loaded. new URL then throws, and the catch in
     * postReport turns that into false.
     */
    public abstract String buildUrl(String action);

    public boolean postReport(String action, String data) {
        if (!DeviceUtil.isNetworkAvailable(context)) {
            LocalLog.w("wrong network");
            return false;
        }
        if (data == null) return false;
        if (data.length() == 0) return false;
        // The body is passed through getStringExtra before it is logged and encrypted. What that
        // call changes is decided there.
        data = AnalyticsSdk.getStringExtra(data);
        LocalLog.w("Report: " + data);
        try {
            byte[] raw = data.getBytes("utf-8");
            SdkConfig cfg = ConfigManager.getInstance(context).getConfig();
            String key = "";
            String sUserId = "";
            String sAppId = "";
            String sAppKey = "";
            if (cfg != null) {
                key = cfg.encryptKey;
                sUserId = cfg.userId;
                sAppId = cfg.appId;
                sAppKey = cfg.appKey;
            }
            // The cipher key is the MD5 digest of the device id followed by the configured
            // encryptKey. With no config, only the device id is hashed.
            byte[] content = CryptoUtil.encrypt(raw, Md5Util.md5Digest(DeviceUtil.getDeviceId(context) + key));
            byte[] base64Data = Base64.encode(content, Base64.NO_WRAP);

            Map<String, String> headers = new HashMap<>();
            // Hashes the Base64 text that is actually sent, so the signature covers the body.
            headers.put(ReportKeys.HEADER_BODY_DIGEST, Md5Util.md5HexOfBytes(base64Data));
            headers.put(ReportKeys.HEADER_CHANNEL, DeviceUtil.getChannel(context));
            headers.put(ReportKeys.HEADER_SDK_VERSION, EventItem.SDK_VERSION);
            headers.put(ReportKeys.HEADER_APP_KEY, sAppKey);
            headers.put(ReportKeys.HEADER_PACKAGE, context.getPackageName());
            headers.put(ReportKeys.HEADER_VERSION_CODE, Integer.toString(DeviceUtil.getVersionCode(context)));
            headers.put(ReportKeys.HEADER_USER_ID, sUserId);
            headers.put(ReportKeys.HEADER_SDK_TYPE, ReportKeys.SDK_TYPE);
            headers.put(ReportKeys.HEADER_TOKEN, cfg != null ? cfg.getToken() : "");
            headers.put(ReportKeys.HEADER_TIMESTAMP, String.valueOf(System.currentTimeMillis() / 1000));
            // The IMEI and Android id headers are added only when the debug flag is off. The
            // sdk-region header below follows the same flag.
            if (!SdkFlags.isDebug) {
                headers.put(ReportKeys.HEADER_IMEI, DeviceUtil.getImei(context));
                headers.put(ReportKeys.HEADER_ANDROID_ID, DeviceUtil.getAndroidId(context));
            }

            headers.put(ReportKeys.HEADER_DEVICE_ID, DeviceUtil.getDeviceId(context));
            headers.put(ReportKeys.HEADER_OS_VERSION, DeviceUtil.getOsVersion(context));

            headers.put("sdk-codeid", DeviceUtil.getCodeId());
            headers.put("Sdk-platform", "android");
            headers.put("sdk-region", SdkFlags.isDebug ? "foreign" : "china");
            headers.put("sdk-ogaid", DeviceUtil.getOgaid(context));

            if (cfg != null) {
                headers.put("sdk-appid", sAppId);
            }

            // Sign the sorted header list with the salt appended
            List<String> keys = new ArrayList<>(headers.size());
            keys.addAll(headers.keySet());
            Collections.sort(keys);
            // Example: headers {b=2, a=1} give the text "a=1&b=2&" followed by the salt, and the
            // MD5 hex of that text is the sign. The sign header is added afterwards, so it is not
            // part of what it signs.
            StringBuilder sb = new StringBuilder();
            for (String k : keys) {
                sb.append(k).append('=').append(headers.get(k)).append('&');
            }
            sb.append(ReportKeys.SIGN_SALT);
            String sign = Md5Util.md5Hex(sb.toString());
            headers.put(ReportKeys.HEADER_SIGN, sign);
            // Removed after signing, so the body digest is signed but not sent.
            headers.remove(ReportKeys.HEADER_BODY_DIGEST);


            String url = buildUrl(action);
            LocalLog.d(url);

            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setDoInput(true);
            for (String k : headers.keySet()) {
                conn.setRequestProperty(k, headers.get(k));
            }
            // User-Agent and Content-Type are set outside the signed map. Because they come after
            // the loop, they replace any header of the same name.
            conn.setRequestProperty("User-Agent", "Android");
            conn.setConnectTimeout(30 * 1000);
            conn.setReadTimeout(30 * 1000);
            conn.setRequestProperty("Content-Type", "application/json");
            OutputStream os = conn.getOutputStream();

            os.write(base64Data);
            os.flush();
            os.close();
            int code = conn.getResponseCode();
            // A status of 400 or higher fails without reading the body.
            if (code >= 400) {
                LocalLog.w(code + "");
                conn.disconnect();
                return false;
            }

            InputStream is = conn.getInputStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] b = new byte[2048];
            int readLen;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((readLen = is.read(b)) > 0) {
                bos.write(b, 0, readLen);
            }
            bos.close();
            is.close();
            conn.disconnect();
            String backKey = ConfigManager.getInstance(context).getConfig() != null ? ConfigManager.getInstance(context).getConfig().responseKey : "";
            // The reply is Base64 text encrypted under the MD5 of responseKey, a different key
            // from the one used for the request.
            b = CryptoUtil.decrypt(Base64.decode(bos.toByteArray(), Base64.NO_WRAP), Md5Util.md5Digest(backKey));
            String result = new String(b, "utf-8");
            LocalLog.d(result + "");
            JSONObject map = new JSONObject(result);
            // A reply without a code field counts as -1, so only an explicit 0 is success.
            return map.optInt("code", -1) == 0;
        } catch (Exception e) {
            e.printStackTrace();
            LocalLog.e("", e);
        }
        return false;
    }
}
