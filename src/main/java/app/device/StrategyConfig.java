package app.device;

import android.text.TextUtils;

import app.analytics2.TrackerUtils;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A reporting strategy of the second tracker (one per report type), as the policy server sends
 * it: {"enabled": true, "silentSeconds": 30, "batch": {"WIFI": 10, "MOBILE": 30},
 * "interval": {"WIFI": 60, "MOBILE": 300}}, by the network types NetworkUtils gives. What a policy
 * leaves out (or gives as 0) takes the default; "" is the default strategy, enabled.
 */
public class StrategyConfig {
    public static final long DEFAULT_BATCH_SIZE = 20;
    public static final long DEFAULT_INTERVAL_SECONDS = 300;
    public static final int DEFAULT_SILENT_SECONDS = 30;

    public volatile boolean enabled = true;
    public AtomicInteger backgroundSilentSeconds = new AtomicInteger(DEFAULT_SILENT_SECONDS);
    public volatile JSONObject batchSizes = new JSONObject();
    public volatile JSONObject intervals = new JSONObject();

    public StrategyConfig(String json) {
        if (!TextUtils.isEmpty(json)) {
            updateFromJson(json);
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Takes a policy in place of the current one; JSON that does not parse leaves it as it was.
     */
    public void updateFromJson(String json) {
        try {
            JSONObject policy = new JSONObject(json);
            JSONObject batch = policy.optJSONObject("batch");
            JSONObject interval = policy.optJSONObject("interval");
            batchSizes = batch != null ? batch : new JSONObject();
            intervals = interval != null ? interval : new JSONObject();
            backgroundSilentSeconds.set(policy.optInt("silentSeconds", DEFAULT_SILENT_SECONDS));
            enabled = policy.optBoolean("enabled", true);
        } catch (JSONException e) {
            TrackerUtils.logDebug("StrategyConfig", "policy not taken: " + e.getMessage());
        }
    }

    /**
     * The number of stored records that makes a report on this network.
     */
    public Long getBatchSize(String net) {
        long size = batchSizes.optLong(net);
        return size > 0 ? size : DEFAULT_BATCH_SIZE;
    }

    /**
     * The age spread (seconds, oldest to newest record) that makes a report on this network.
     */
    public Long getIntervalSeconds(String net) {
        long seconds = intervals.optLong(net);
        return seconds > 0 ? seconds : DEFAULT_INTERVAL_SECONDS;
    }
}
