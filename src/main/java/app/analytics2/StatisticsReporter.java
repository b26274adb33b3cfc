/*
 * Stores analytics events in per-type local tables and uploads them in encrypted batches. Realtime
 * type 0 and timed type 1 are each governed by the StrategyConfig at the same index of strategies.
 * saveRecord and reportError write rows; triggerReport runs reportWithStrategy on a worker thread,
 * which checks the network and the count or time thresholds and calls uploadWithRetry, which in
 * turn calls uploadBatch. A successful batch deletes its rows, while three failed attempts clear
 * the shared enabled flag and stamp lastFailureTime, pausing both types for
 * RETRY_INTERVAL_SECONDS. refreshStrategies updates the strategies from the server in the
 * background.
 */
package app.analytics2;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.crypto.CryptoUtil;
import app.device.DeviceInfo;
import app.device.LogEvent;
import app.device.StrategyConfig;
import app.http.HttpRequest;
import app.storage.EventStore;
import com.jingdong.jdma.entrance.JDMaManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class StatisticsReporter {
    public static final String TAG = "c";
    /**
     * 定时上报
     */
    public static final int TYPE_TIMED = 1;
    /**
     * 实时上报
     */
    public static final int TYPE_REALTIME = 0;
    /**
     * 出错后重试上报的间隔时间
     */
    public static final int RETRY_INTERVAL_SECONDS = 300;
    /**
     * utility for crypto
     */
    public static final CryptoUtil cipher = new CryptoUtil();

    /**
     * The index equals the type constant, so every strategies.get(type) depends on the static
     * block adding the realtime entry before the timed one.
     */
    public static List<StrategyConfig> strategies = new CopyOnWriteArrayList<StrategyConfig>();
    /**
     * 控制上报的开关，如果数据连续上报失败，则需要暂停300s的上报
     */
    public static AtomicBoolean enabled = new AtomicBoolean(true);
    /**
     * 上次上报失败的时间戳
     */
    public static AtomicLong lastFailureTime = new AtomicLong();
    /**
     * Timestamp in milliseconds; 0 or less means foreground for isForeground, and saveInitTime
     * sets it to the current time.
     */
    public static AtomicLong backgroundTime = new AtomicLong(0);
    public static AtomicBoolean flushing = new AtomicBoolean(false);
    /**
     * Zero-length arrays serve only as lock objects: strategyLock serializes event writes in
     * saveRecord, and dbLock serializes the query, upload and delete cycle in reportWithStrategy.
     */
    public static final byte[] strategyLock = new byte[0];
    public static final byte[] dbLock = new byte[0];

    public static final ExecutorService uploadExecutor;
    public static final ExecutorService realtimeExecutor;
    public static final ExecutorService delayExecutor;

    static {
        // With a core size of 0, tasks wait in the queue and a first thread starts when none is
        // running; a second thread is added only when the queue is full. When both threads are
        // busy and two tasks are waiting, the oldest waiting task is dropped for the new one. Idle
        // threads end after 20 seconds.
        uploadExecutor = new ThreadPoolExecutor(0, 2, 20, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(2), new ThreadPoolExecutor.DiscardOldestPolicy());
        // Up to four threads and twenty queued tasks; beyond that, new report tasks are dropped
        // without notice.
        realtimeExecutor = new ThreadPoolExecutor(0, 4, 20, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(20), new ThreadPoolExecutor.DiscardPolicy());
        // A single thread runs tasks in order; when twenty are already waiting, the oldest is
        // dropped.
        delayExecutor = new ThreadPoolExecutor(0, 1, 20, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(20), new ThreadPoolExecutor.DiscardOldestPolicy());
        //默认实时上报和定时上报通用一个策略
        if (strategies.isEmpty()) {
            // The list is always empty here at class load, so both defaults are added.
            strategies.add(TYPE_REALTIME, new StrategyConfig(""));
            strategies.add(TYPE_TIMED, new StrategyConfig(""));
        }
    }

    public static List getStrategies() {
        return strategies;
    }

    public static AtomicBoolean getEnabled() {
        return enabled;
    }

    public static AtomicLong getLastFailureTime() {
        return lastFailureTime;
    }

    public static final boolean isForeground() {
        return backgroundTime.get() <= 0;
    }

    /**
     * Example: a backgroundTime set 400 s ago against a timed-strategy silent time of 300 s gives
     * 400 >= 300, so true. With backgroundTime 0 the elapsed time is counted from the epoch.
     */
    public static final boolean isSilentTimeout() {
        // 计算后台时间
        int backgroundSilentSeconds = strategies.get(TYPE_TIMED).backgroundSilentSeconds.get();
        TrackerUtils.logDebug(TAG, "后台静默时间: " + backgroundSilentSeconds);
        return (System.currentTimeMillis() - backgroundTime.get()) / 1000 >= backgroundSilentSeconds;
    }

    public static final boolean isFlushing() {
        return flushing.get();
    }

    /**
     * With force true, every stored row is uploaded and the thresholds are skipped; see
     * reportWithStrategy.
     */
    public static void reportNow(Context context, int type, boolean force)throws Exception{
        reportWithStrategy(context,type,force);
    }

    public static final void saveInitTime(final Context context) {
        // The write runs on the single delay thread, so the caller returns before the timestamp is
        // set or persisted.
        delayExecutor.execute(new Runnable() {
            @Override
            public void run() {

                try {
                    long curTime = System.currentTimeMillis();
                    // A positive time here makes isForeground return false from then on.
                    StatisticsReporter.setBackgroundTime(curTime);
                    SharedPreferences.Editor localEditor = context.getApplicationContext().getSharedPreferences("save_ma_init_accblocktime", 0).edit();
                    localEditor.putLong("common_ma_init_accblocktime", curTime);
                    localEditor.commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * save record to db, CPU & IO intensive
     */
    public static final void saveRecord(Context context, LogEvent event, HashMap<String, String> params, int type, boolean flush) {//保存埋点
        // type indexes both strategies and TrackerUtils.LOG_TYPES, so it must be 0 or 1. When the
        // strategy is disabled, the event is dropped and nothing is stored.
        if (strategies.get(type).isEnabled()) {
            synchronized (strategyLock) {
                String tableName = TrackerUtils.LOG_TYPES[type];
                JsonPayloadBuilder jsonPayload = new JsonPayloadBuilder();
                jsonPayload.buildAndStore(context, event, params);
                EventStore store = EventStore.getInstance(context);
                // A payload whose last JSON is null or empty is not inserted.
                if (!TextUtils.isEmpty(jsonPayload.getLastJson())){
                    store.insert(tableName, jsonPayload);
                }
                if(flush){
                    JDMaManager.k();
                }
            }
        }
    }

    /**
     * 从服务器拉取配置更新策略，由于请求时间可能比较长，因此使用异步更新
     */
    public static final void refreshStrategies(final Context context) {
        try {
            uploadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // Types 0 and 1 are fetched in order, one after the other, on a single upload
                    // thread.
                    for (int bussinessType = 0; bussinessType < 2; bussinessType++) {
                        try {
                            String policyUrl = TrackerUtils.POLICY_URLS[bussinessType];
                            HttpRequest httpPost = new HttpRequest(TrackerUtils.connectTimeoutMs, TrackerUtils.readTimeoutMs, TrackerUtils.maxRetries, TrackerUtils.ENCODING, TrackerUtils.ENCODING, true);
                            httpPost.setUrl(policyUrl);
                            httpPost.addParam("os", "a");
                            httpPost.addParam("item", DeviceInfo.getInstance(context).siteId);
                            httpPost.addParam("v", "0.0");
                            TrackerUtils.logDebug("=======refreshStrategy========", "mBussinessType:" + bussinessType + " httpPost:" + httpPost.getUrl() + "http post data:" + httpPost.getParams().toString());
                            int code = httpPost.execute();
                            // Only a result of 0 reads the body; any other result leaves that
                            // strategy unchanged and the loop goes on to the next type.
                            if (code == 0) {
                                byte[] resultbyte = httpPost.getResponseBytes();
                                String strJsonObj = new String(resultbyte, "utf-8");
                                //更新策略
                                strategies.get(bussinessType).updateFromJson(strJsonObj);

                            }
                        } catch (Exception e) {
                            e.fillInStackTrace();
                            // 出错后不再请求剩余的策略
                            break;
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    /**
     * 上报本地错误
     *
     * @param errMsg 错误信息
     */
    public static final void reportError(String errMsg, Context context) {
        try {
            HashMap<String, String> taskParam = new HashMap<>();
            taskParam.put("typ", "er");
            taskParam.put("edc", errMsg);
            // The error is stored as a realtime record and is sent only by a later type 0 upload.
            // It is dropped if the realtime strategy is disabled.
            saveRecord(context, null, taskParam, TYPE_REALTIME, false);
        } catch (Exception e) {
            TrackerUtils.logDebug(TAG, "==========上报本地异常时出错===========");
            e.fillInStackTrace();
        }
    }

    /**
     * 设置后台时间
     */
    public static final void setBackgroundTime(long bTime) {
        backgroundTime.getAndSet(bTime);
    }

    /**
     * 设置flush标志
     */
    public static final void setFlushing(boolean f) {
        flushing.getAndSet(f);
    }

    /**
     * 触发实时上报
     *
     * @param context 上下文，用于获取应用信息
     * @param types   上报事件类型
     */
    public static final void triggerReport(final Context context, final boolean force, final int... types) {
        // Each type gets its own task, so the types are checked and uploaded independently and may
        // run at the same time on different threads. A task refused by a saturated executor is
        // lost silently.
        for (final int type : types) {
            realtimeExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (((StrategyConfig) getStrategies().get(type)).isEnabled()) {
                            // enabled is shared by both types, so a pause caused by failures of
                            // one type also holds back the other.
                            if (getEnabled().get()) {
                                reportNow(context, type, force);
                            } else if ((System.currentTimeMillis() - getLastFailureTime().get()) / 1000 >= RETRY_INTERVAL_SECONDS) {
                                //上次尝试失败的时间超过5分钟
                                getEnabled().getAndSet(true);
                                // Example: last failure at time T; a trigger at T+200 s skips
                                // reporting, while one at T+301 s passes the check, re-enables
                                // reporting and tries again.
                                reportNow(context, type, force);
                            }
                        }
                    } catch (Exception e) {
                        e.fillInStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 最多尝试3次
     */
    public static final boolean uploadWithRetry(int type, Context context, ArrayList records) throws Exception {
        // Sends the same records up to three times. After three failures, reporting pauses for
        // RETRY_INTERVAL_SECONDS. A non-zero server code counts as a failure too.
        for (int i = 0; i < 3; ++i) {
            if (uploadBatch(type, context, records)) {
                return true;
            }
        }
        // The time is written before enabled is cleared, so a trigger that sees false also reads
        // this failure's time and not an older one.
        lastFailureTime.getAndSet(System.currentTimeMillis());
        enabled.getAndSet(false);
        return false;
    }

    /**
     * 根据策略进行数据上报
     */
    public static final void reportWithStrategy(Context context, int type, boolean force) throws Exception {
        //获取当前网络类型
        String currentNetworkType = NetworkUtils.getNetworkType(context);
        TrackerUtils.logDebug(TAG, "进入上报总逻辑,当前网络类型:" + currentNetworkType);
        // Nothing is read from the store when the network type is this exact string.
        if ("UNKNOW".equals(currentNetworkType)) {
            //当前网络未知，直接退出
            return;
        }
        String tableName = TrackerUtils.LOG_TYPES[type];
        StrategyConfig myStrategy = strategies.get(type);
        EventStore store = EventStore.getInstance(context);
        // Holding dbLock across query, upload and delete keeps two report tasks from picking up
        // and sending the same rows.
        synchronized (dbLock) {
            // A forced report queries with a limit of Long.MAX_VALUE, which takes every stored row
            // as one batch.
            if (force) {
                //flush
                uploadWithRetry(type, context, store.query(tableName, Long.MAX_VALUE));
            } else {
                //查看总记录数是否达到数量或者时间阈值
                Long maxNum = myStrategy.getBatchSize(currentNetworkType);
                // The batch size comes from the strategy and depends on the current network type.
                long numCount = store.count(tableName);
                TrackerUtils.logDebug(TAG, "[策略数量]" + maxNum + ", DB总条数: " + numCount);
                // Example: 250 rows with a batch size of 100 give 250 / 100 = 2 batches of 100,
                // and the other 50 wait for a later report. The loop stops at the first batch that
                // fails all three attempts.
                if (numCount >= maxNum) {
                    //达到数量阈值, 分批上报
                    for (int jt = 0; jt < (numCount / maxNum); ++jt) {
                        if (!uploadWithRetry(type, context, store.query(tableName, maxNum))) {
                            break;
                        }
                    }
                } else {
                    // Null means nothing is uploaded; elements 0 and 1 are read as the smallest
                    // and largest stored time in milliseconds.
                    long[] timeStamps = store.getTimeRange(tableName);
                    if (timeStamps != null) {
                        //查看时间间隔是否达到策略阈值
                        Long intervalSeconds = myStrategy.getIntervalSeconds(currentNetworkType);
                        long minTime = (timeStamps)[0];
                        long maxTime = (timeStamps)[1];
                        TrackerUtils.logDebug(TAG, "[策略时间]" + intervalSeconds + " ,[minTime:" + minTime + ", maxTime:" + maxTime + "]");
                        // Example: minTime 10,000 and maxTime 130,000 give 120,000 / 1000 = 120 s;
                        // with an interval of 60 s every row is uploaded in one batch.
                        if ((maxTime - minTime) / 1000 >= intervalSeconds) {
                            //数量没有达到阈值，但是时间达到阈值
                            uploadWithRetry(type, context, store.query(tableName, Long.MAX_VALUE));
                        }
                    }
                }
            }
        }
    }

    /**
     * 进行实际的上传
     */
    public static final boolean uploadBatch(int type, Context context, ArrayList records) throws Exception {
        // Null or empty records count as success. Returns false on a transport failure, a server
        // code other than 0 or an exception. On server code 0 the rows are deleted.
        HttpRequest httpPost = null;
        if (records == null || records.isEmpty()) {
            return true;
        }
        try {
            String tableName = TrackerUtils.LOG_TYPES[type];
            EventStore store = EventStore.getInstance(context);
            //构造json头
            JSONObject upload = DeviceInfo.getInstance(context).buildParams(context, type);
            JSONArray data = new JSONArray();
            JSONObject jsonObject = null;
            long maxSerial = -1;
            long minSerial = -1;
            // Each record must be a JsonPayloadBuilder whose last JSON parses as an object; a
            // failed cast or parse ends in the catch block and counts as a failed attempt.
            for (int index = 0; index < records.size(); ++index) {
                JsonPayloadBuilder curPayload = (JsonPayloadBuilder) records.get(index);
                String jsonBody = curPayload.getLastJson();
                jsonObject = new JSONObject(jsonBody);
                // The serial range comes from the first and last records only, and not from
                // comparing all of them. Example: serials 5, 6 and 7 give min 5 and max 7, and a
                // single record gives the same value for both.
                if (index == 0) {
                    minSerial = Long.parseLong(curPayload.getSerial());
                }
                if (index == (records.size() - 1)) {
                    maxSerial = Long.parseLong(curPayload.getSerial());
                }
                data.put(jsonObject);
            }
            upload.put("data", data);
            String dataStr = upload.toString();
            TrackerUtils.logDebug(TAG, "出库数据:" + dataStr);

            httpPost = new HttpRequest(TrackerUtils.connectTimeoutMs, TrackerUtils.readTimeoutMs, TrackerUtils.maxRetries, TrackerUtils.ENCODING, TrackerUtils.ENCODING, true);
            httpPost.addHeader("Accept-Encoding", "");
            httpPost.setUrl(TrackerUtils.DU_URLS[type]);

            TrackerUtils.logDebug(TAG, "[加密前]" + dataStr);
            // The JSON bytes are encrypted with the shared CryptoUtil and then encoded to a
            // string, which becomes the request body.
            String encryptedData = cipher.encode(cipher.encrypt(dataStr.getBytes()));
            TrackerUtils.logDebug(TAG, "[加密]" + encryptedData);

            httpPost.setBody(encryptedData);
            if (httpPost.execute() != 0) {
                // A failed request also stores a new error row through reportError, so each failed
                // attempt adds a row to the realtime table.
                reportError("http post fail", context);
                return false;
            } else {
                //数据返回
                byte[] resultbyte = httpPost.getResponseBytes();
                // This string is decoded with the default charset and used only for the log line;
                // parsing uses the UTF-8 decode below.
                String str = new String(resultbyte);
                TrackerUtils.logDebug(TAG, "StatisHttpRequest.SEND_Okservice return :" + str);
                //换成utf-8 编码
                String resData = new String(resultbyte, "utf-8");
                JSONObject jom = new JSONObject(resData);
                // optString returns an empty string when "c" is absent, so a reply without it
                // counts as a failure.
                String code = jom.optString("c").trim();
                if (code.equals("0")) {
                    store.delete(tableName, records, minSerial, maxSerial);
                    return true;
                } else {
                    reportError("code is " + code, context);
                }
            }
        } catch (Exception e) {
            e.fillInStackTrace();
            TrackerUtils.logDebug(TAG, "==========上报发生错误===========" + e.getMessage());
            // The exception is not rethrown, so uploadWithRetry sees false and goes on to the next
            // attempt.
            reportError(e.getMessage(), context);
            return false;
        }
        // A server code other than 0 keeps the rows in the store and counts as a failure.
        return false;
    }
}
