/*
 * Sends install data at most once per calendar day. sync reads the time of the last successful
 * send, and when that time is missing or not from today it asks InstallReferrerFetcher for data
 * and posts it. The timestamp is saved only after the post succeeds, so a failed fetch or a failed
 * post is retried on a later sync.
 */
package app.analytics;

import android.content.Context;

import java.util.Calendar;
import java.util.Date;

import mobid.anasutil.anay.lited.log.LocalLog;

public class InstallTask extends ReportTask {

    public InstallTask(Context context, String filter) {
        super(filter);
        this.context = context;
    }

    /**
     * now is the time the check ran, not the time the callback fires. A callback that arrives
     * after midnight still stores the previous day's time, so the next sync sends again.
     */
    private void sendInstallData(final String action, final String key, final DbProvider.EventDao db, final long now) {
        InstallReferrerFetcher.InstallReferrerListener listener = new InstallReferrerFetcher.InstallReferrerListener() {
            @Override
            public void onResult(String data) {
                if (postReport(action, data)) {
                    db.putString(key, String.valueOf(now));
                    LocalLog.d("syncEvent install data:" + data);
                }
            }

            // A failed fetch stores nothing, so the next sync tries again.
            @Override
            public void onFailure() {
            }
        };
        InstallReferrerFetcher.fetch(context, listener);
    }

    /**
     * Builds today's local midnight and checks whether time falls within [midnight, midnight +
     * 86,400,000 ms). For example, a stamp from 23:59 yesterday falls outside that range and
     * returns false.
     */
    private boolean isToday(long time) {
        Calendar now = Calendar.getInstance();
        now.setTime(new Date());
        now.set(Calendar.HOUR_OF_DAY, 0);
        now.set(Calendar.MINUTE, 0);
        now.set(Calendar.SECOND, 0);
        now.set(Calendar.MILLISECOND, 0);

        long todayMs = now.getTimeInMillis();
        return time >= todayMs && time < todayMs + (1000 * 24 * 3600);
    }

    private void checkInstallDate(String action, String key) {
        DbProvider.EventDao db = DbProvider.getDb(context);
        String lastInstallTime = db.getString(key);
        long now = System.currentTimeMillis();
        // The stored value must be a decimal millisecond count, which is how sendInstallData
        // writes it.
        if (lastInstallTime == null || !isToday(Long.valueOf(lastInstallTime))) {
            sendInstallData(action, key, db, now);
        }
    }

    @Override
    public void sync() {
        checkInstallDate("anay_install_task_events", "db_install_task_install_date");
    }

    @Override
    public void onEvent(String action, String data) {

    }

    @Override
    public String buildUrl(String action) {
        SdkConfig cfg = ConfigManager.getInstance(context).getConfig();
        if (cfg != null) {
            return cfg.getBaseUrl() + "/zyt/ap/ct";
        }
        return null;
    }
}
