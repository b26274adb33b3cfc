package app.crypto;

import android.util.Base64;

import app.analytics.Md5Util;
import app.core.AppSettings;

/**
 * The second tracker's cipher: the analytics reports' AES (app.analytics.CryptoUtil) with the MD5
 * of the tracker key setting, sent as Base64 text.
 */
public class CryptoUtil {

    public byte[] encrypt(byte[] data) {
        try {
            return app.analytics.CryptoUtil.encrypt(data, Md5Util.md5Digest(AppSettings.get(AppSettings.TRACKER_KEY)));
        } catch (Exception e) {
            // AES/CBC with a 16-byte key is always there.
            throw new IllegalStateException(e);
        }
    }

    public String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
