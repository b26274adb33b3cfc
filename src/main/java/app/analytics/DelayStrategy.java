package app.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Caps how often something may happen: each rule allows maxCount calls in a window of
 * windowMillis, opened by the first call counted in it. The counts are kept in the status table
 * under buildKey, as "windowStart,count".
 */
public abstract class DelayStrategy {
    public boolean loaded;
    public final List<Rule> rules = new ArrayList<>();

    public abstract String buildKey(Rule rule);

    /**
     * Readies the rules; true when there are some to check.
     */
    public boolean start(Context context) {
        return !rules.isEmpty();
    }

    public void loadRules(Context context) {
        loaded = true;
    }

    public DelayStrategy addRule(Rule rule) {
        rules.add(rule);
        return this;
    }

    /**
     * True when a rule's window is full; otherwise the call is counted in every rule's window.
     * Without a context nothing is blocked.
     */
    public synchronized boolean isBlocked(Context context) {
        if (context == null || !start(context)) {
            return false;
        }
        DbProvider.EventDao db = DbProvider.getDb(context);
        long now = System.currentTimeMillis();
        long[][] windows = new long[rules.size()][];
        for (int i = 0; i < rules.size(); i++) {
            Rule rule = rules.get(i);
            long[] window = {now, 0};
            String stored = db.getString(buildKey(rule));
            if (stored != null) {
                String[] parts = stored.split(",");
                if (now - Long.parseLong(parts[0]) < rule.windowMillis) {
                    window = new long[]{Long.parseLong(parts[0]), Long.parseLong(parts[1])};
                }
            }
            if (window[1] >= rule.maxCount) {
                return true;
            }
            windows[i] = window;
        }
        for (int i = 0; i < rules.size(); i++) {
            db.putString(buildKey(rules.get(i)), windows[i][0] + "," + (windows[i][1] + 1));
        }
        return false;
    }

    public static class Rule {
        public long windowMillis;
        public int maxCount;

        public Rule(long windowMillis, int maxCount) {
            this.windowMillis = windowMillis;
            this.maxCount = maxCount;
        }
    }
}
