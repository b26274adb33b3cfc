/*
 * Sends install data through ReportTask's postReport. sync and onEvent do nothing, so report is
 * the only path that posts anything.
 */
package app.analytics;

import android.content.Context;

/**
 * Posts the AF install info that StatService is handed.
 */
public class AfReporter extends ReportTask {

    public AfReporter(Context context, String filter) {
        super(filter);
        this.context = context;
    }

    public boolean report(String action, String data) {
        return postReport(action, data);
    }

    @Override
    public void sync() {
    }

    @Override
    public void onEvent(String action, String data) {
    }

    @Override
    public String buildUrl(String action) {
        // The config comes from this process or the status table. When neither has one, the url is
        // null.
        SdkConfig cfg = ConfigManager.getInstance(context).getConfig();
        if (cfg != null) {
            return cfg.getBaseUrl() + "/zyt/af/in";
        }
        return null;
    }
}
