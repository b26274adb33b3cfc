/*
 * Schedules one-shot alarms that wake the device and broadcast ACTION_POLLING, carrying the action
 * as EXTRA_DRIVER_KEY, and cancels them again. Subclasses supply initPolling and onPolling. The
 * static requestCodes map ties schedule to cancel. It is filled only by schedule in this process,
 * so cancel finds only alarms scheduled since the process started.
 */
package com.oho.ss;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the pollers: an alarm that broadcasts the polling intent, which AnalyticsPolling's
 * receiver turns into a StatService poll for the action.
 */
public abstract class TaskScheduler {
    public static final String ACTION_POLLING = "cored.stat.util.coded.analyticsPolling";
    public static final String EXTRA_DRIVER_KEY = "anay_action_stat_polling_driver_key";

    /**
     * The request code each action was scheduled with, so that cancel finds its alarm.
     */
    public static final Map<String, Integer> requestCodes = new HashMap<>();

    public abstract void initPolling();

    public abstract void onPolling(String action);

    /**
     * Records the request code before setting the alarm so that cancel can rebuild the same
     * PendingIntent. An alarm set again with an equal PendingIntent replaces the earlier one.
     */
    public void schedule(Context context, Class<?> service, String action, long delayMs, int requestCode) {
        requestCodes.put(action, requestCode);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // ELAPSED_REALTIME_WAKEUP counts from boot, including sleep, and wakes the device. For
        // example, delayMs 60000 fires one minute from now.
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + delayMs, pendingIntent(context, action, requestCode));
    }

    public void cancel(Context context, Class<?> service, String action) {
        Integer requestCode = requestCodes.get(action);
        // An action never scheduled has no code, and nothing is cancelled.
        if (requestCode != null) {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(pendingIntent(context, action, requestCode));
        }
    }

    /**
     * Alarms match by the intent's action and package plus the request code; extras take no part
     * in the match. Distinct request codes are what keep one action's alarm apart from another's.
     */
    private static PendingIntent pendingIntent(Context context, String action, int requestCode) {
        Intent intent = new Intent(ACTION_POLLING);
        // Setting the package makes the broadcast explicit to this app.
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_DRIVER_KEY, action);
        // FLAG_UPDATE_CURRENT makes an existing matching PendingIntent carry the new driver key.
        // API 31 and later require a mutability flag.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= 31) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        return PendingIntent.getBroadcast(context, requestCode, intent, flags);
    }
}
