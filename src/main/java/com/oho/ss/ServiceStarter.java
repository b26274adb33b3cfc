package com.oho.ss;

import android.content.Context;
import android.content.Intent;

import mobid.anasutil.anay.lited.StatService;

public class ServiceStarter {

    /**
     * Asks the service for one more sync of the tasks that accept key.
     */
    public static void start(Context context, Class<?> service, String key) {
        Intent work = new Intent(StatService.ACTION_STAT_SINGLE_SYNC);
        work.putExtra(TaskScheduler.EXTRA_DRIVER_KEY, key);
        StatService.enqueueWork(context, service, work);
    }
}
