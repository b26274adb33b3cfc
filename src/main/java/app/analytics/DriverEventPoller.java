/*
 * Schedules the recurring driver-event poll with an adaptive delay that is persisted in the
 * database. computeDelayMillis reads a cached PollTimeState loaded from key poll_time_db_key and
 * advances it through nextInterval while the stored interval is below the caller's cap. It then
 * saves the state and returns the seconds times 1000. initPolling schedules with a 40-second cap,
 * and each matching onPolling callback schedules the next run with a cap of 180 or 1800 seconds
 * depending on StatService.DebugMode.
 */
package app.analytics;

import android.content.Context;

import com.oho.ss.TaskScheduler;

import mobid.anasutil.anay.lited.StatService;

public class DriverEventPoller extends TaskScheduler {

    public Context context;
    public Class<?> targetClass;

    public PollTimeState pollState;


    public DriverEventPoller(Context context, Class<?> targetClass) {
        this.context = context;
        this.targetClass = targetClass;
    }

    /**
     * Once the stored interval reaches maxSeconds the state is no longer changed and the cap
     * itself is used; for example, a stored 40 with a cap of 40 gives 40000 ms.
     */
    private long computeDelayMillis(Context context, int maxSeconds) {
        PollTimeState state = getPollState(context);
        int interval = PollTimeState.getInterval(state);
        if (interval < maxSeconds) {
            maxSeconds = nextInterval(state, maxSeconds);
            savePollState(context, state);
        }
        return maxSeconds * 1000L;
    }

    private void savePollState(Context context, PollTimeState state) {
        state.save(context);
    }

    /**
     * 自适应间隔运算
     */
    public int nextInterval(PollTimeState state, int maxInterval) {
        int interval;
        int baseTime;
        // Starting from 0,0 with a cap of 40, the calls return 10 six times, then 20 three times,
        // then 40. Above 20 the threshold is 1, so each call doubles up to the cap, for example
        // 40, 80, 160, then 180 with a cap of 180.
        if (PollTimeState.getInterval(state) == 0 || PollTimeState.getCount(state) == 0) {
            baseTime = 10;
            interval = baseTime;
            PollTimeState.setCount(state, 1);
        } else {
            baseTime = PollTimeState.getInterval(state);
            int threshold = getDivisor(baseTime);
            if (PollTimeState.getCount(state) < threshold) {
                interval = baseTime;
                PollTimeState.incrementCount(state);
            } else {
                interval = Math.min(baseTime * 2, maxInterval);
                PollTimeState.setCount(state,1);
            }
        }
        PollTimeState.setInterval(state, interval);
        return interval;
    }

    /**
     * This is how many runs stay at one interval before it doubles: 6 at 10 s, 3 at 20 s, and 1
     * for any other value.
     */
    private int getDivisor(int sec) {
        if (sec == 10) return 6;
        if (sec == 20) return 3;
        return 1;
    }

    /**
     * Loaded once and then kept in memory, so this poller ignores later database changes to the
     * key.
     */
    public PollTimeState getPollState(Context context) {
        if (pollState != null) {
            return pollState;
        } else {
            pollState = PollTimeState.load(context);
            return pollState;
        }
    }

    public static class PollTimeState {
        public int interval;
        public int count;

        public PollTimeState() {}

        /**
         * Parses the stored string as interval,count. Anything other than exactly two parts leaves
         * both at zero, and an unparseable part becomes zero; either zero restarts the sequence at
         * 10 seconds.
         */
        public PollTimeState(Context context) {
            String value = DbProvider.getDb(context).getString("poll_time_db_key");
            int interval = 0;
            int count = 0;
            if (value != null && value.length() > 0) {
                String[] vals = value.split(",");
                if (vals.length == 2) {
                    count = parseIntOrZero(vals[1]);
                    interval = parseIntOrZero(vals[0]);
                }
            }
            this.count = count;
            this.interval = interval;
        }

        private int parseIntOrZero(String s) {
            try {
                return Integer.parseInt(s);
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        public static int getInterval(PollTimeState state) {
            return state.interval;
        }

        public static int setCount(PollTimeState state, int count) {
            state.count = count;
            return count;
        }

        public static int getCount(PollTimeState state) {
            return state.count;
        }

        public static int setInterval(PollTimeState state, int interval) {
            state.interval = interval;
            return interval;
        }

        public static PollTimeState load(Context context) {
            return new PollTimeState(context);
        }

        /**
         * Returns the count before the increment.
         */
        public static int incrementCount(PollTimeState state) {
            int current = state.count;
            state.count = current + 1;
            return current;
        }

        public void save(Context context) {
            // Writes the interval first, matching the order the constructor parses.
            String s = String.format("%d,%d", interval, count);
            DbProvider.getDb(context).putString("poll_time_db_key", s);
        }
    }

    @Override
    public void initPolling() {
        cancel(context, targetClass, "anay_polling_driver_event");
        schedule(context, targetClass, "anay_polling_driver_event", computeDelayMillis(context, 40), 100100);
    }

    @Override
    public void onPolling(String action) {
        if (action != null && action.length() > 0) {
            if (action.equals("anay_polling_driver_event")) {
                schedule(context, targetClass, "anay_polling_driver_event", computeDelayMillis(context, StatService.DebugMode ? 60 * 3 : 60 * 30), 100100);
            }
        }
    }
}
