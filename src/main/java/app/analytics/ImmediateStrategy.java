/*
 * Singleton delay strategy that, on first start, loads saved rules and adds two fixed ones before
 * delegating to DelayStrategy.start.
 */
package app.analytics;

import android.content.Context;

public class ImmediateStrategy extends DelayStrategy {
    public static ImmediateStrategy instance;

    public static ImmediateStrategy getInstance() {
        if (instance == null) {
            instance = new ImmediateStrategy();
        }
        return instance;
    }

    @Override
    public String buildKey(Rule r) {
        // The values are concatenated, so Rule(60000, 5) yields immediately600005.
        return "immediately" + r.windowMillis + r.maxCount;
    }

    @Override
    public boolean start(Context context) {
        // Works on the singleton even when start is called on another instance.
        if (!getInstance().loaded) {
            getInstance().loadRules(context);
            getInstance()
                    .addRule(new Rule(1*60*1000L, 5))
                    .addRule(new Rule(24*60*60*1000L, 50));
        }
        return super.start(context);
    }
}
