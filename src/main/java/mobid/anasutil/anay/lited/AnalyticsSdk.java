/*
 * Static entry point of an analytics layer that turns caller events into JSON and hands them to
 * StatService as queued work. init must run first: it stores the application context, sets the
 * shared SdkFlags, caches the version code, queues an init task carrying a serialized SdkConfig,
 * and registers activity monitoring and a polling receiver. Most senders validate cat and act on
 * the calling thread, then build an EventItem on the TaskScheduler, fill device fields from
 * DeviceUtil and enqueue its JSON under an action that StatService routes. sendCrashEvent instead
 * dispatches synchronously, and several senders also forward to AppsFlyer.
 */
package mobid.anasutil.anay.lited;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;

import com.appsflyer.AppsFlyerLib;
import com.google.gson.Gson;
import com.oho.ss.AnalyticsPolling;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import app.analytics.ActivityMonitor;
import app.analytics.AfInstallInfo;
import app.analytics.CrashReporter;
import app.analytics.DeviceUtil;
import app.analytics.EventItem;
import app.analytics.EventRecord;
import app.analytics.GsonProvider;
import app.analytics.ImmediateStrategy;
import app.analytics.InstallInfoCollector;
import app.analytics.InstallReferrerFetcher;
import app.analytics.PropertiesEvent;
import app.analytics.SdkConfig;
import app.analytics.SdkFlags;
import app.analytics.TaskDispatcher;
import app.analytics.TaskScheduler;

import mobid.anasutil.anay.lited.log.LocalLog;
import mobid.anasutil.anay.lited.log.LocalLogTag;

import org.json.JSONObject;

@LocalLogTag("AnalyticsSdk")
public class AnalyticsSdk {
    /**
     * Shared serializer for every payload built here; it is static so the background tasks can use
     * it without an instance.
     */
    public static Gson mGson = GsonProvider.getGson();

    /**
     * Application context captured by init and read inside the background tasks. Before init it is
     * null: sendAppsflyerEvent returns early on it, and StatService.onStartService drops the work.
     */
    public static Context mContext;

    /**
     * Returns the flag that init copied from the builder's uploadInstallAndAds field.
     */
    public static boolean isUploadInstallAndAds() {
        return SdkFlags.isReady;
    }

    /**
     * Unwraps JSON that was embedded as a quoted string: escaped quotes become plain quotes, and a
     * quote before { or after } is dropped. For example, {"a":"{\"b\":1}"} becomes {"a":{"b":1}}.
     * Null and empty input both yield an empty string, so the result is never null.
     */
    public static String getStringExtra(String extra) {
        if (extra == null) {
            return "";
        }
        if (extra.length() == 0) {
            return "";
        }
        return extra.replace("\\\"", "\"").replace("\"{", "{").replace("}\"", "}");
    }

    /**
     * Positional overload: each argument goes to the builder's setter of its name.
     */
    public static void init(Context context, String url, String appsFlyerKey, String trafficId, String installChannel, String buglyAppId, String appId, String encodeKey, String decodeKey, String realAppId, String videoxSdkCode) {
        // Builder fields not set here, such as channel, referrer, source, googleAdId, ignoreActs
        // and the upload and debug flags, keep whatever defaults the builder gives them.
        init(context, new AnalyticsBuilder.Builder()
                .setAnalyticsUrl(url)
                .setAppsFlyerKey(appsFlyerKey)
                .setTrafficId(trafficId)
                .setInstallChannel(installChannel)
                .setBuglyAppId(buglyAppId)
                .setAppId(appId)
                .setRealAppId(realAppId)
                .setEncodeKey(encodeKey)
                .setDecodeKey(decodeKey)
                .setVideoxSDKCode(videoxSdkCode)
                .build());
    }

    public static void init(Context context, AnalyticsBuilder builder) {
        // The crash reporter is installed before the try block, so it is already in place if the
        // remaining setup throws.
        CrashReporter.getInstance().install();
        long begin = System.currentTimeMillis();
        try {
            LocalLog.setGlobalTag("StatTag");
            // Keeping the application context rather than the caller's context avoids holding an
            // Activity in a static field.
            mContext = context.getApplicationContext();

            // These static flags are read later by putEventId, TaskDispatcher, PollingEngine and
            // StatService. Setting them before any task is queued lets the queued init task see
            // them.
            SdkFlags.isReady = builder.uploadInstallAndAds;
            SdkFlags.isDebug = builder.global;
            if (!SdkFlags.isReady) {
                LocalLog.d("ignore install and ads");
            }

            DeviceUtil.setAppVersionCode(builder.appVersionCode);
            LocalLog.d("appVersionCode:" + builder.appVersionCode);
            // mVersionCode is cached once here and copied into every event built afterwards;
            // events sent before init carry 0.
            mVersionCode = DeviceUtil.getVersionCode(mContext);

            // The config is filled on the calling thread but serialized on the scheduler thread.
            // It then becomes the init action's data, which StatService hands to ConfigManager
            // before starting polling.
            final SdkConfig config = new SdkConfig();
            config.setAnalyticsUrl(builder.analyticsUrl);
            config.setChannel(builder.channel);
            config.setInstallChannel(builder.installChannel);
            config.setReferrer(builder.referrer);
            config.setTrafficId(builder.trafficId);
            config.setSource(builder.source);
            config.setGoogleAdId(builder.googleAdId);
            config.setAppId(builder.appId);
            config.setRealAppId(builder.realAppId);
            config.setVideoxSdkCode(builder.videoxSDKCode);
            config.setEncodeKey(builder.encodeKey);
            config.setDecodeKey(builder.decodeKey);

            TaskScheduler.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    String json = mGson.toJson(config);
                    StatService.onStartService(mContext, StatService.ACTION_STAT_INIT, json);
                }
            });

            // The cast relies on getApplicationContext returning an Application, which holds for a
            // normal Android context.
            Application application = (Application) context.getApplicationContext();
            ActivityMonitor.getInstance().register(application);

            // ignoreActs is appended to any keys already held in SdkFlags.pollKeys, so calling
            // init twice accumulates them.
            setIgnoreActivity(builder.ignoreActs);

            // Registers a receiver for the polling action; each call registers a new receiver
            // instance.
            registerReceiver(context);
        } finally {
            // The finally block only logs elapsed time; an exception thrown during setup still
            // propagates to the caller.
            LocalLog.d("init used:" + (System.currentTimeMillis() - begin) + "ms");
        }
    }

    /**
     * True only when both strings are non-null and non-empty. The public senders use it to reject
     * an event before any work is queued.
     */
    public static boolean isVaild(String cat, String act) {
        return (cat != null && cat.length() > 0 && act != null && act.length() > 0) ? true : false;
    }

    public static void performInstall(Context context) {
        InstallReferrerFetcher.fetch(context, null);
    }

    /**
     * Adds session and user ids unless SdkFlags.isDebug, copied from the builder's global field,
     * is set; in that case the event leaves without them.
     */
    public static void putEventId(EventItem eventItem) {
        if (SdkFlags.isDebug)
            return;

        eventItem.setSessionId(DeviceUtil.getSessionId(mContext));
        eventItem.setUserId(DeviceUtil.getUserId(mContext));
    }

    public static void registerReceiver(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        // Only broadcasts with this exact action reach AnalyticsPolling.PollingReceiver, so the
        // sender of the polling trigger must use the same string.
        intentFilter.addAction("cored.stat.util.coded.analyticsPolling");
        context.getApplicationContext().registerReceiver(new AnalyticsPolling.PollingReceiver(), intentFilter);
    }

    public static void sendAdEvent(String cat, String act, String lab, Map<String, String> map, String eid) {
        // Validation throws on the caller's thread; everything after it runs on the scheduler,
        // where failures are only logged.
        if (!isVaild(cat, act))
            throw new IllegalArgumentException("sendAdEvent: cat or act can not be empty!");
        TaskScheduler.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String jsonMap = null;
                try {
                    // If the conversion throws, the exception is swallowed, jsonMap stays null,
                    // and getStringExtra turns it into an empty extra.
                    jsonMap = new JSONObject(map).toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    EventItem eventItem = new EventItem();
                    eventItem.setCategory(cat);
                    eventItem.setAction(act);
                    eventItem.setLabel(lab);
                    eventItem.setExtra(getStringExtra(jsonMap));
                    eventItem.setEventId(eid);
                    eventItem.setDefaults();
                    eventItem.setTime(System.currentTimeMillis());

                    eventItem.setVersionCode(mVersionCode);
                    eventItem.setDeviceId(DeviceUtil.getDeviceId(mContext));
                    eventItem.setGaid(DeviceUtil.getGaid(mContext));
                    eventItem.setDeviceModel(DeviceUtil.getDeviceModel());
                    eventItem.setGuid(DeviceUtil.getGuid(mContext));

                    putEventId(eventItem);

                    // StatService does not special-case this action, so ad events reach
                    // TaskDispatcher.dispatch.
                    StatService.onStartService(mContext, "anay_event_task_ads", mGson.toJson(eventItem));
                } catch (Exception e) {
                    e.printStackTrace();
                    LocalLog.e("sendAdEvent exception");
                }
            }
        });
    }

    public static void sendAfEvent(String cat, String act, String lab, String eid, Map<String, String> map) {
        LocalLog.d("AAFF AnalyticsSdk sendAfEvent");
        if (!isVaild(cat, act))
            throw new IllegalArgumentException("sendAdEvent: cat or act can not be empty!");
        // Only first launches are reported. A null map, a missing is_first_launch entry, or any
        // value whose string form is not exactly true ends the call after validation, with nothing
        // queued.
        if (map == null) {
            return;
        }
        Object isFirstLaunch = map.get("is_first_launch");
        if (isFirstLaunch == null) {
            return;
        }
        if (isFirstLaunch != null && !"true".equals(isFirstLaunch.toString())) {
            return;
        }
        TaskScheduler.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String jsonMap = null;
                try {
                    jsonMap = new JSONObject(map).toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    EventItem eventItem = new EventItem();
                    eventItem.setCategory(cat);
                    eventItem.setAction(act);
                    eventItem.setLabel(lab);
                    eventItem.setExtra(getStringExtra(jsonMap));
                    eventItem.setEventId(eid);
                    eventItem.setDefaults();
                    eventItem.setTime(System.currentTimeMillis());

                    eventItem.setVersionCode(mVersionCode);
                    eventItem.setDeviceId(DeviceUtil.getDeviceId(mContext));
                    eventItem.setGaid(DeviceUtil.getGaid(mContext));
                    eventItem.setDeviceModel(DeviceUtil.getDeviceModel());
                    eventItem.setGuid(DeviceUtil.getGuid(mContext));

                    putEventId(eventItem);

                    // The event is serialized and unwrapped, then stored as a string field of
                    // AfInstallInfo beside the collected install info. The outer JSON is unwrapped
                    // again so the nested objects are not left as quoted strings.
                    String eventJson = mGson.toJson(eventItem);
                    eventJson = getStringExtra(eventJson);

                    AfInstallInfo info = new AfInstallInfo();
                    info.eventJson = eventJson;
                    info.setInstallInfo(InstallInfoCollector.collect(mContext));

                    String infoJson = mGson.toJson(info);
                    infoJson = getStringExtra(infoJson);
                    LocalLog.d("AAFF--report info：" + infoJson);
                    // StatService routes this action to AfReporter rather than to TaskDispatcher.
                    StatService.onStartService(mContext, StatService.ACTION_AF_INSTALL_INFO, infoJson);
                } catch (Exception e) {
                    e.printStackTrace();
                    LocalLog.e("sendAdEvent exception");
                }
            }

        });
    }

    public static void sendAppsflyerEvent(String cat, String act, String lab, String val, String extra, String eid) {
        if (mContext == null) {
            LocalLog.w("track appsflyer event failed, context is null");
            return;
        }
        // The reflective lookup lets the SDK run without AppsFlyer on the classpath; when the
        // class is absent, the method returns before touching AppsFlyerLib.
        try {
            Class.forName("com.appsflyer.AppsFlyerLib");
        } catch (ClassNotFoundException e) {
            return;
        }
        try {
            Map<String, Object> eventValue = new HashMap<>();
            eventValue.put("cat", cat);
            eventValue.put("lab", lab);
            eventValue.put("val", val);
            eventValue.put("extra", extra);
            eventValue.put("eid", eid);
            // act becomes the AppsFlyer event name and the other fields become its values;
            // exceptions are logged and swallowed, so callers running in scheduler tasks continue.
            AppsFlyerLib.getInstance().trackEvent(mContext, act, eventValue);
        } catch (Exception e) {
            LocalLog.w("track appsflyer event failed, exception: " + e.getCause());
            e.printStackTrace();
        }
    }

    public static void sendCountableEvent(String cat, String act, String lab, String val, final int count) {
        if (!isVaild(cat, act))
            throw new IllegalArgumentException("sendCountableEvent: cat or act can not be empty!");
        // A count of 0 is accepted; only a negative count throws, and it throws before anything is
        // queued.
        if (count < 0)
            throw new IllegalArgumentException("sendCountableEvent: count < 0!");
        TaskScheduler.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    LocalLog.d("sendCountableEvent cat:" + cat + " act:" + act + " lab:" + lab + " val:" + val + " count:" + count);
                    EventItem eventItem = new EventItem();
                    eventItem.setCategory(cat);
                    eventItem.setAction(act);
                    eventItem.setLabel(lab);
                    eventItem.setDefaults();
                    eventItem.setValue(val);

                    eventItem.setVersionCode(mVersionCode);
                    eventItem.setDeviceId(DeviceUtil.getDeviceId(mContext));
                    eventItem.setGaid(DeviceUtil.getGaid(mContext));
                    eventItem.setDeviceModel(DeviceUtil.getDeviceModel());
                    eventItem.setGuid(DeviceUtil.getGuid(mContext));

                    putEventId(eventItem);

                    // The event JSON is nested as a string inside EventRecord together with the
                    // count. The payload therefore differs in shape from sendEvent's under the
                    // same action, and it carries no time, extra or event id.
                    EventRecord record = new EventRecord();
                    record.data = mGson.toJson(eventItem);
                    record.count = count;
                    String json = mGson.toJson(record);
                    StatService.onStartService(mContext, "anay_event_task_events", json);
                } catch (Exception e) {
                    e.printStackTrace();
                    LocalLog.e("sendCountableEvent exception");
                }
            }
        });
    }

    /**
     * Unlike sendEvent, this builds and dispatches the event on the calling thread through
     * TaskDispatcher, without queueing it to StatService.
     */
    public static void sendCrashEvent(String cat, String act, String lab, String val, String extra, String eid) {
        if (!isVaild(cat, act))
            throw new IllegalArgumentException("sendCrash: cat or act can not be empty!");

        try {
            LocalLog.d("sendCrash cat:" + cat + " act:" + act + " lab:" + lab + " val:" + val + " extra:" + extra + " eid:" + eid);
            EventItem eventItem = new EventItem();
            eventItem.setCategory(cat);
            eventItem.setAction(act);
            eventItem.setLabel(lab);
            eventItem.setValue(val);
            eventItem.setExtra(getStringExtra(extra));
            eventItem.setEventId(eid);
            eventItem.setDefaults();

            eventItem.setDeviceId(DeviceUtil.getDeviceId(mContext));
            eventItem.setGaid(DeviceUtil.getGaid(mContext));
            eventItem.setDeviceModel(DeviceUtil.getDeviceModel());
            eventItem.setGuid(DeviceUtil.getGuid(mContext));

            putEventId(eventItem);
            eventItem.setTime(System.currentTimeMillis());
            eventItem.setVersionCode(mVersionCode);

            sendAppsflyerEvent(cat, act, lab, val, extra, eid);

            // A dispatcher is created per call on the calling thread. A null mContext throws here
            // and falls into the catch below, so the event is lost with only a log line.
            TaskDispatcher dispatcher = TaskDispatcher.create(mContext.getApplicationContext(), SdkFlags.isReady);
            dispatcher.dispatch("anay_event_task_events", mGson.toJson(eventItem));
        } catch (Exception e) {
            e.printStackTrace();
            LocalLog.e("sendEvent exception");
        }
    }

    public static void sendEvent(String cat, String act, String lab, String val, String extra, String eid) {
        if (!isVaild(cat, act))
            throw new IllegalArgumentException("sendEvent: cat or act can not be empty!");

        TaskScheduler.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    LocalLog.d("sendEvent cat:" + cat + " act:" + act + " lab:" + lab + " val:" + val + " extra:" + extra + " eid:" + eid);
                    EventItem eventItem = new EventItem();
                    eventItem.setCategory(cat);
                    eventItem.setAction(act);
                    eventItem.setLabel(lab);
                    eventItem.setValue(val);
                    eventItem.setExtra(getStringExtra(extra));
                    eventItem.setEventId(eid);
                    eventItem.setDefaults();

                    eventItem.setDeviceId(DeviceUtil.getDeviceId(mContext));
                    eventItem.setGaid(DeviceUtil.getGaid(mContext));
                    eventItem.setDeviceModel(DeviceUtil.getDeviceModel());
                    eventItem.setGuid(DeviceUtil.getGuid(mContext));

                    putEventId(eventItem);
                    eventItem.setTime(System.currentTimeMillis());
                    eventItem.setVersionCode(mVersionCode);

                    // sendAppsflyerEvent catches its own exceptions, so a failure there does not
                    // stop the StatService enqueue that follows.
                    sendAppsflyerEvent(cat, act, lab, val, extra, eid);

                    StatService.onStartService(mContext, "anay_event_task_events", mGson.toJson(eventItem));
                } catch (Exception e) {
                    e.printStackTrace();
                    LocalLog.e("sendEvent exception");
                }
            }
        });
    }

    public static void sendEventImmediately(String cat, String act, String lab, String val, String extra, String eid) {
        if (!isVaild(cat, act))
            throw new IllegalArgumentException("sendEventImmediately: cat or act can not be empty!");

        // The block check runs on the calling thread before anything is queued. When
        // ImmediateStrategy blocks, the event is dropped, not deferred to the normal queue.
        if (ImmediateStrategy.getInstance().isBlocked(mContext)) {
            LocalLog.d("send immediately event failed");
            return;
        }

        TaskScheduler.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    LocalLog.d("sendEvent cat:" + cat + " act:" + act + " lab:" + lab + " val:" + val + " extra:" + extra + " eid:" + eid);
                    EventItem eventItem = new EventItem();
                    // Only the StatService copy gets the imme_ prefix; AppsFlyer below receives
                    // the unprefixed cat. The extra is passed through without getStringExtra.
                    eventItem.setCategory("imme_" + cat);
                    eventItem.setAction(act);
                    eventItem.setDefaults();
                    eventItem.setLabel(lab);
                    eventItem.setValue(val);
                    eventItem.setExtra(extra);
                    eventItem.setEventId(eid);
                    eventItem.setTime(System.currentTimeMillis());

                    eventItem.setVersionCode(mVersionCode);
                    eventItem.setDeviceId(DeviceUtil.getDeviceId(mContext));
                    eventItem.setGaid(DeviceUtil.getGaid(mContext));
                    eventItem.setDeviceModel(DeviceUtil.getDeviceModel());
                    eventItem.setGuid(DeviceUtil.getGuid(mContext));

                    putEventId(eventItem);

                    // Here the enqueue comes before the AppsFlyer forward, the reverse of
                    // sendEvent's order.
                    StatService.onStartService(mContext, "anay_event_task_events_immediately", mGson.toJson(eventItem));

                    sendAppsflyerEvent(cat, act, lab, val, extra, eid);

                } catch (Exception e) {
                    e.printStackTrace();
                    LocalLog.e("sendEventImmediately exception");
                }
            }
        });
    }

    /**
     * Carries only the real_active action and the device fields. It has no category, so there is
     * no isVaild check and no caller input to reject.
     */
    public static void sendRealActiveEvent() {

        TaskScheduler.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    EventItem eventItem = new EventItem();
                    eventItem.setAction("real_active");
                    eventItem.setDefaults();
                    eventItem.setTime(System.currentTimeMillis());

                    eventItem.setVersionCode(mVersionCode);
                    eventItem.setDeviceId(DeviceUtil.getDeviceId(mContext));
                    eventItem.setGaid(DeviceUtil.getGaid(mContext));
                    eventItem.setDeviceModel(DeviceUtil.getDeviceModel());
                    eventItem.setGuid(DeviceUtil.getGuid(mContext));

                    putEventId(eventItem);

                    StatService.onStartService(mContext, "anay_event_task_real_active", mGson.toJson(eventItem));
                } catch (Exception e) {
                    e.printStackTrace();
                    LocalLog.e("sendRealActiveEvent exception");
                }
            }
        });
    }

    /**
     * Toggles local logging and the static StatService.DebugMode flag.
     */
    public static void setDebugMode(boolean enable) {
        LocalLog.d("setDebugMode:" + enable);
        LocalLog.setDebugMod(enable);
        StatService.DebugMode = enable;
        try {
            Class.forName("com.appsflyer.AppsFlyerLib");
        } catch (ClassNotFoundException e) {
            return;
        }
    }

    public static void setIgnoreActivity(String[] acts) {
        if (acts == null)
            return;

        String[] preTigActs = SdkFlags.pollKeys;
        if (preTigActs == null) {
            // The first call stores the caller's array itself, not a copy.
            SdkFlags.pollKeys = acts;
        } else {
            // Appends rather than replaces: with 2 existing keys and 3 new ones, copyOf makes a
            // 5-slot array holding the old 2, and arraycopy fills slots 2 through 4. Duplicates
            // are kept.
            int oldSize = preTigActs.length;
            int addSize = acts.length;
            SdkFlags.pollKeys = Arrays.copyOf(preTigActs, oldSize + addSize);
            System.arraycopy(acts, 0, SdkFlags.pollKeys, oldSize, addSize);
        }
    }

    /**
     * Enqueues one key-value pair per call directly from the calling thread, with no scheduler hop
     * and no validation; a null mContext makes onStartService drop it.
     */
    public static void setProperty(String key, String value) {
        try {
            PropertiesEvent event = new PropertiesEvent();
            HashMap<String, String> properties = new HashMap<>();
            properties.put(key, value);
            event.setProperties(properties);
            StatService.onStartService(mContext, "anay_status_task_properties", mGson.toJson(event));
        } catch (Exception e) {
            e.printStackTrace();
            LocalLog.e("setProperty exception");
        }
    }

    /**
     * Version code captured in init and stamped on events; it stays 0 until init runs.
     */
    public static int mVersionCode;
}
