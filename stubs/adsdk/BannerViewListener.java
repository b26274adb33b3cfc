// Stand-in for the Baidu ad SDK (closed): the listener of its banner view (com.baidu.mobads.AdView).
package adsdk;

import com.baidu.mobads.AdView;

import org.json.JSONObject;

public interface BannerViewListener {
    void onAdReady(AdView adView);

    void onAdShow(JSONObject info);

    void onAdClick(JSONObject info);

    void onAdFailed(String reason);

    void onAdSwitch();

    void onAdClose(JSONObject info);
}
