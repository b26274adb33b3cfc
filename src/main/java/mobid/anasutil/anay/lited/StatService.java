/*
 * A JobIntentService that receives the work queued by the analytics senders and routes each intent
 * by its action. onStartService and enqueueWork enqueue intents with job id 1000, and the payload
 * sits under INTENT_EXTRA_DATA_KEY. The init action updates ConfigManager and starts the
 * PollingEngine; polling runs the engine and then syncs; single sync only syncs; the install-info
 * action goes to AfReporter; every other action goes to TaskDispatcher.dispatch. SdkFlags.isReady
 * is read when the work is handled, not when it is queued.
 */
package mobid.anasutil.anay.lited;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.AnalyticsSafeJobIntentService;
import androidx.core.app.JobIntentService;

import app.analytics.AfReporter;
import app.analytics.ConfigManager;
import app.analytics.PollingEngine;
import app.analytics.SdkFlags;
import app.analytics.TaskDispatcher;

import mobid.anasutil.anay.lited.log.LocalLog;
import mobid.anasutil.anay.lited.log.LocalLogTag;

@LocalLogTag("StatService")
public class StatService extends AnalyticsSafeJobIntentService {
    public static final String ACTION_STAT_INIT = "anay_action_stat_init";
    public static final String ACTION_STAT_POLLING = "anay_action_stat_polling";
    public static final String ACTION_STAT_SINGLE_SYNC = "anay_action_stat_single_sync";
    public static final String ACTION_AF_INSTALL_INFO = "af_action_install_info";

    public static final String INTENT_EXTRA_DATA_KEY = "anay_intent_extra_data_key";

    public static void enqueueWork(Context context, Intent intent) {
        enqueueWork(context, StatService.class, intent);
    }

    /**
     * A null context drops the work with a log line, and enqueue exceptions are caught and logged,
     * so callers never see them. All work shares job id 1000, which JobIntentService expects to
     * stay constant for one service class.
     */
    public static void enqueueWork(Context context, Class cls, Intent intent) {
        if (context == null) {
            LocalLog.e("AAFF onStartService context is null");
            return;
        }
        try {
            JobIntentService.enqueueWork(context, cls, 1000, intent);
        } catch (Exception e) {
            e.printStackTrace();
            LocalLog.e("onStartService exception");
        }
    }

    private void executeAfTask(String action, String data) {
        // A new AfReporter named afInfo is created per task, and whether report succeeded is only
        // logged; the work is not retried here.
        LocalLog.e("AAFF af report is success or not:" + new AfReporter(getApplicationContext(),"afInfo").report(action, data));
    }

    private void executeTask(String action, String data) {
        TaskDispatcher dispatcher = TaskDispatcher.create(getApplicationContext(), SdkFlags.isReady);
        dispatcher.dispatch(action, data);
    }

    private void initStat(String data) {
        // A null payload ends initialization with only a log line. Otherwise the config is updated
        // before polling is initialized, and exceptions in either step are logged.
        if (data == null) {
            LocalLog.e("initStat data is null");
            return;
        }
        try {
            Context context = getApplicationContext();
            ConfigManager.getInstance(context).update(data);

            PollingEngine engine = PollingEngine.getInstance(context, SdkFlags.isReady);
            engine.initPolling();
        } catch (Exception e) {
            e.printStackTrace();
            LocalLog.e("initStat exception");
        }
    }

    /**
     * Does the same job as enqueueWork but builds the intent itself. A null action is rejected
     * here, while null data is allowed and arrives as a null extra.
     */
    public static void onStartService(Context context, String action, String data) {
        if (context == null || action == null) {
            LocalLog.e("AAFF onStartService context or action is null");
            return;
        }
        try {
            Intent intent = new Intent();
            intent.setAction(action);
            intent.putExtra(INTENT_EXTRA_DATA_KEY, data);
            JobIntentService.enqueueWork(context, StatService.class, 1000, intent);
        } catch (Exception e) {
            e.printStackTrace();
            LocalLog.e("onStartService exception");
        }
    }

    public static boolean DebugMode;

    @Override
    public void onHandleWork(final @NonNull Intent intent) {
        // Intents without an action are ignored; onStartService already refuses a null action.
        if (intent.getAction() == null) {
            LocalLog.e("onHandleIntent intent or action is null");
            return;
        }
        String action = intent.getAction();
        String data = intent.getStringExtra(StatService.INTENT_EXTRA_DATA_KEY);
        // Only the polling and single-sync branches use the driver key; intents built by
        // onStartService never carry it, so it is null for them.
        String driverKey = intent.getStringExtra("anay_action_stat_polling_driver_key");
        if (ACTION_STAT_INIT.equals(action)) {
            initStat(data);
        } else if (ACTION_STAT_POLLING.equals(action)) {
            PollingEngine engine = PollingEngine.getInstance(this, SdkFlags.isReady);
            engine.onPolling(driverKey);
            // polling is followed by a sync with the same driver key
            startSync(driverKey);
        } else if (ACTION_STAT_SINGLE_SYNC.equals(action)) {
            startSync(driverKey);
        } else if (ACTION_AF_INSTALL_INFO.equals(action)) {
            executeAfTask(action, data);
        } else {
            // Event actions such as anay_event_task_events land here, as does any unrecognized
            // action.
            executeTask(action, data);
        }
    }

    /**
     * Builds a fresh dispatcher on each call and syncs for the given driver key, which may be
     * null.
     */
    private void startSync(String driverKey) {
        TaskDispatcher dispatcher = TaskDispatcher.create(getApplicationContext(), SdkFlags.isReady);
        dispatcher.sync(driverKey);
    }
}
