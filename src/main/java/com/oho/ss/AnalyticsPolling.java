package com.oho.ss;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import mobid.anasutil.anay.lited.StatService;

public class AnalyticsPolling {

    /**
     * Receives the pollers' alarms and hands each to StatService as a poll of its driver key.
     */
    public static class PollingReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Intent work = new Intent(StatService.ACTION_STAT_POLLING);
            work.putExtra(TaskScheduler.EXTRA_DRIVER_KEY, intent.getStringExtra(TaskScheduler.EXTRA_DRIVER_KEY));
            StatService.enqueueWork(context, work);
        }
    }
}
