package com.rendalia.knight.card;

import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import java.lang.reflect.Method;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowJobScheduler;

/**
 * The host's job scheduler. Robolectric's keeps a job but drops its work; this one keeps the work
 * enqueued for a JobIntentService, and run() hands each piece to its service, made and ended as
 * Android does.
 */
@Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
public class HostJobs extends ShadowJobScheduler.ShadowJobSchedulerImpl {

    public static final Queue<Object[]> WORK = new ConcurrentLinkedQueue<>();

    @Override
    @Implementation
    public int enqueue(JobInfo job, JobWorkItem work) {
        WORK.add(new Object[]{job.getService().getClassName(), work.getIntent()});
        return super.enqueue(job, work);
    }

    /**
     * Runs the work enqueued so far; false when there was none.
     */
    public static boolean run() throws Exception {
        boolean ran = false;
        Method handle = JobIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
        handle.setAccessible(true);
        for (Object[] work; (work = WORK.poll()) != null; ran = true) {
            Class<? extends JobIntentService> type = Class.forName((String) work[0]).asSubclass(JobIntentService.class);
            ServiceController<? extends JobIntentService> service = Robolectric.buildService(type).create();
            handle.invoke(service.get(), (Intent) work[1]);
            service.destroy();
        }
        return ran;
    }
}
