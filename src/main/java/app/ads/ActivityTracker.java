/*
 * Watches activity creation through application lifecycle callbacks and, when an activity whose
 * simple class name is one of the three interstitial names appears, records it and reports the
 * stored ad data from a background thread. getInstance lazily builds one shared tracker, and the
 * constructor fills the static name list and network map. registerCallbacks must run first: it
 * saves the context used for device parameters and hooks the callbacks into the application.
 * reportData turns the impression and click maps into event parameters and sends them through
 * AdEventTracker. After an impression it moves that data into the click map, so a later click
 * report can reuse it.
 */
package app.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.zendeza.mediation.base.L;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.melvono.base.ComponentHolder;

import mobid.anasutil.anay.lited.AnalyticsSdk;

public class ActivityTracker {
    /**
     * Simple class names treated as interstitial screens; static, so the constructor appends to
     * one list shared by all instances.
     */
    public static final List<String> interstitialActivityNames = new ArrayList<>();
    /**
     * Maps the network keys "facebook", "admob" and "applovin" to the interstitial activity name
     * each uses.
     */
    public static final Map<String, String> networkActivityNames = new HashMap<>();
    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    public static volatile ActivityTracker instance;
    public Activity currentActivity;

    /**
     * Keys read by reportData are title, package, platform, sessionid, type and action; at least
     * two entries must be present before anything is sent.
     */
    public Map<String, String> impressionData = new HashMap();
    /**
     * Holds the last reported impression, copied from impressionData, so a following click is sent
     * with the same ad fields.
     */
    public Map<String, String> clickData = new HashMap();
    /**
     * Set by registerCallbacks and passed to AdUtils.addDeviceParams; null until then.
     */
    public Context appContext;
    /**
     * Only onActivityCreated acts; every other callback just logs the activity name.
     */
    public Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            L.d("onActivityCreated, name: " + activity.getClass().getSimpleName());
            // Matching is by simple class name only, so an activity with one of these names in any
            // package is treated as an interstitial.
            if (interstitialActivityNames.contains(activity.getClass().getSimpleName())) {
                setCurrentActivity(activity);
            }
        }

        public void onActivityDestroyed(Activity activity) {
            L.d("onActivityDestroyed, name: " + activity.getClass().getSimpleName());
        }

        public void onActivityPaused(Activity activity) {
            L.d("onActivityPaused, name: " + activity.getClass().getSimpleName());
        }

        public void onActivityResumed(Activity activity) {
            L.d("onActivityResumed, name: " + activity.getClass().getSimpleName());
        }

        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            L.d("onActivitySaveInstanceState, name: " + activity.getClass().getSimpleName());
        }

        public void onActivityStarted(Activity activity) {
            L.d("onActivityStarted, name: " + activity.getClass().getSimpleName());
        }

        public void onActivityStopped(Activity activity) {
            L.d("onActivityStopped, name: " + activity.getClass().getSimpleName());
        }
    };

    /**
     * Fills the static tables; because they are static, every construction adds to the same list
     * and map.
     */
    public ActivityTracker() {
        interstitialActivityNames.add("AudienceNetworkActivity");
        interstitialActivityNames.add("AdActivity");
        interstitialActivityNames.add("AppLovinInterstitialActivity");
        networkActivityNames.put("facebook", "AudienceNetworkActivity");
        networkActivityNames.put("admob", "AdActivity");
        networkActivityNames.put("applovin", "AppLovinInterstitialActivity");
    }

    public static ActivityTracker getInstance() {
        // The outer check skips locking once the instance exists; the inner one, under the lock,
        // stops two threads that both saw null from each creating a tracker.
        if (instance == null) {
            synchronized(ActivityTracker.class) {
                if (instance == null) {
                    instance = new ActivityTracker();
                }
            }
        }

        return instance;
    }

    /**
     * Stores the activity, then reports on a new background thread. When the analytics switch is
     * off, a failure event is sent instead and nothing is reported. The synchronized block guards
     * only thread creation.
     */
    public void setCurrentActivity(final Activity activity) {
        // Stored before the switch check, so the activity is kept even when reporting is turned
        // off.
        this.currentActivity = activity;
        L.d("setActivity name: " + activity.getClass().getSimpleName());
        if (!AnalyticsSdk.isUploadInstallAndAds()) {
            L.d("reportAdInfos failed, function close");
            AdEventTracker.sendReportAdInfosFailed("function_close");
            return;
        }
        synchronized(this) {
            (new Thread(new Runnable() {
                public void run() {
                    try {
                        String name = activity.getClass().getSimpleName();
                        byte index = -1;
                        // Matches by hash first and then confirms with equals, since different
                        // strings can share a hash; index stays -1 for any other name.
                        switch(name.hashCode()) {
                            case -1836618638:
                                if (name.equals("AdActivity")) {
                                    index = 0;
                                }
                                break;
                            case -294317262:
                                if (name.equals("AppLovinInterstitialActivity")) {
                                    index = 1;
                                }
                                break;
                            case 535330969:
                                if (name.equals("AudienceNetworkActivity")) {
                                    index = 2;
                                }
                        }

                        // Every branch, default included, reports the same impression event, so
                        // the chosen index does not change what is sent.
                        switch(index) {
                            case 0:
                                ActivityTracker.this.reportData("ares_med_impression");
                                return;
                            case 1:
                                ActivityTracker.this.reportData("ares_med_impression");
                                return;
                            case 2:
                                ActivityTracker.this.reportData("ares_med_impression");
                                return;
                            default:
                                ActivityTracker.this.reportData("ares_med_impression");
                                return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            })).start();
        }

    }

    public void registerCallbacks(Context context) {
        this.appContext = context;
        // Callbacks are registered on the Application reached through ComponentHolder's activity;
        // if that is null, this call registers nothing and no interstitial is tracked.
        Activity currentActivity = ComponentHolder.getNoDisplayActivity();
        if (currentActivity != null) {
            L.d("registerActivityLifecycleCallbacks");
            currentActivity.getApplication().registerActivityLifecycleCallbacks(this.lifecycleCallbacks);
        }

    }

    /**
     * Click data is sent only for "ares_med_click" with non-empty data; both maps are cleared
     * afterwards. Synchronized, as each tracked activity reports on a thread of its own.
     */
    public synchronized void reportData(String type) {
        // Click parameters come from clickData, which holds the last reported impression, so the
        // click carries that ad's title, offer and network.
        if (this.clickData != null && !this.clickData.isEmpty() && type.equals("ares_med_click")) {
            L.d("reportData(click) now");
            Map<String, String> params = new HashMap();
            params.put("crttitle", this.clickData.get("title"));
            params.put("offer", this.clickData.get("package"));
            params.put("network", this.clickData.get("platform"));
            params.put("bidid", this.clickData.get("sessionid"));
            params.put("crttype", this.clickData.get("type"));
            // Device fields are appended by AdUtils using the context saved in registerCallbacks.
            AdEventTracker.sendRewardInfo("ares_med_click", AdUtils.addDeviceParams(params, this.appContext));
            this.clickData.clear();
            this.impressionData.clear();
        }

        // Needs at least two entries, so a map holding only an action entry is kept and not sent.
        if (this.impressionData != null && !this.impressionData.isEmpty() && this.impressionData.size() >= 2 && type.equals("ares_med_impression")) {
            L.d("reportData now");
            Map<String, String> params = new HashMap();
            params.put("crttitle", this.impressionData.get("title"));
            params.put("offer", this.impressionData.get("package"));
            params.put("network", this.impressionData.get("platform"));
            params.put("bidid", this.impressionData.get("sessionid"));
            params.put("crttype", this.impressionData.get("type"));
            params = AdUtils.addDeviceParams(params, this.appContext);
            // The event name comes from the stored action, not from type, so the sent event can
            // differ from the one requested.
            AdEventTracker.sendRewardInfo(this.impressionData.get("action"), params);
            // impressionData must hold an action entry here; when it is ares_med_impression, the
            // data moves to clickData so a later ares_med_click call sends the same ad.
            if (this.impressionData.get("action").equals("ares_med_impression")) {
                this.clickData.clear();
                this.clickData.putAll(this.impressionData);
                this.impressionData.clear();
            }
        }

    }
}
