// Stand-in for the Baidu ad SDK (closed): the feed ad loader; it answers without network work,
// failed for an empty place id, else with one placeholder response.
package com.baidu.mobad.feeds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class BaiduNativeManager {

    private final String adPlaceId;

    public BaiduNativeManager(Context context, String adPlaceId) {
        this.adPlaceId = adPlaceId;
    }

    /** Answers on the main Looper. */
    public void loadFeedAd(RequestParameters parameters, final FeedAdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(adPlaceId)) {
                listener.onNativeFail(NativeErrorCode.NO_AD);
            } else {
                List<NativeResponse> ads = new ArrayList<>();
                ads.add(new XAdNativeResponse());
                listener.onNativeLoad(ads);
            }
        });
    }

    public interface FeedAdListener {
        void onLpClosed();

        void onNativeFail(NativeErrorCode code);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void onNativeLoad(List<NativeResponse> ads);
    }
}
