/*
 * Installs itself as the process default uncaught-exception handler and turns each new crash into
 * a text trace with OS and device fields. It sends that trace as a JSON crash event through
 * AnalyticsSdk, then passes the crash on to the handler it replaced. Five seconds after install()
 * it checks the default handler and installs itself again if another one has taken its place. An
 * exception already seen goes straight to originalHandler without a second report.
 */
package app.analytics;

import android.os.Build;
import android.os.Handler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobid.anasutil.anay.lited.AnalyticsSdk;
import mobid.anasutil.anay.lited.log.LocalLog;

public class CrashReporter implements Thread.UncaughtExceptionHandler {
    public static volatile CrashReporter instance;

    public Thread.UncaughtExceptionHandler defaultHandler; // 默认的异常处理器
    /**
     * originalHandler is set only by the first install that finds it null, so it keeps the
     * earliest default. defaultHandler is refreshed on every install, so after a reinstall it
     * holds whichever handler had displaced this one.
     */
    public Thread.UncaughtExceptionHandler originalHandler; // 外接的异常处理器
    public List<Integer> handledHashes; // 已处理的异常

    public static CrashReporter getInstance() {
        if (instance == null) {
            synchronized (CrashReporter.class) {
                if (instance == null) {
                    instance = new CrashReporter();
                }
            }
        }
        return instance;
    }

    /**
     * 安装SDK异常监听处理器，不传原异常处理器
     */
    public void install() {
        if (originalHandler == null) {
            originalHandler = Thread.getDefaultUncaughtExceptionHandler();
        }

        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(CrashReporter.this);

        // 延时判断，有可能在初始化后又被其它异常处理器给覆盖
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Thread.getDefaultUncaughtExceptionHandler() != CrashReporter.this) {
                    LocalLog.d("检测到异常处理器被覆盖，尝试再次把上报sdk异常处理器优先级提到最高");

                    install();
                }
            }
        }, 5000L);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        if (handledHashes == null) {
            handledHashes = new ArrayList<>();
        }

        // Throwable does not override hashCode, so this catches the same exception object
        // delivered a second time rather than an equal-looking trace.
        final int hash = ex.hashCode();
        if (handledHashes.contains(hash)) {
            if (originalHandler != null) {
                originalHandler.uncaughtException(thread, ex);
            }

            return;
        }

        handledHashes.add(hash);
        reportCrash(thread, ex);

        // Skips itself because install can capture this reporter as defaultHandler, and calling it
        // would recurse without end.
        if (defaultHandler != null && defaultHandler != this) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    private void reportCrash(Thread t, Throwable ex) {
        final StringBuilder builder = new StringBuilder();
        if (ex == null) {
            return;
        }
        builder.append("Thread:").append(t.getName()).append("\t");
        builder.append("PID:").append(android.os.Process.myPid()).append("\n");
        Throwable cause = ex;
        while (cause != null) {
            builder.append(cause.toString()).append("\n");

            StackTraceElement[] traces = cause.getStackTrace();
            for (StackTraceElement trace : traces) {
                builder.append("\tat ").append(trace.toString()).append("\n");
            }

            cause = cause.getCause();
            if (cause != null) {
                builder.append("Caused by:");
            }
        }

        Map<String, String> map = new HashMap<>();
        map.put("crashTrace", builder.toString());
        map.put("osApiVersion",  String.valueOf(Build.VERSION.SDK_INT));
        map.put("osVersion",  Build.VERSION.RELEASE);
        map.put("deviceBrand",  Build.MODEL);

        String extend = GsonProvider.getGson().toJson(map);
        AnalyticsSdk.sendCrashEvent("mediation", "crash", "crash_trace", extend,null,null);
    }
}
