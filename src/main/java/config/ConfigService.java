package config;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import data.BytesConvertible;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Keeps one named config up to date. onStart takes the last good config kept from an earlier run
 * (the file "&lt;name&gt;.cfg" in the context's files dir), or the parser's default, then fetches at
 * once and every getUpdateInterval() ms after on the service's own thread. A fetch downloads,
 * parses, and on success puts the new config in use, keeps its bytes and tells the listener 0;
 * on failure the config in use stays and the listener gets a non-zero code.
 */
public class ConfigService {
    /**
     * Listener code: the download gave no bytes.
     */
    public static final int CODE_DOWNLOAD_FAILED = 1;
    /**
     * Listener code: the parser gave no config.
     */
    public static final int CODE_PARSE_FAILED = 2;

    private static final String TAG = "ConfigService";

    public final String name;
    /**
     * The service's thread: fetches and listener calls run on it (tests may idle its looper).
     */
    public final Handler handler;

    private final HandlerThread thread;
    private final Runnable fetchTask = new Runnable() {
        @Override
        public void run() {
            fetch();
        }
    };
    private volatile ConfigUpdateMgr.Builder<?> builder;
    private volatile ConfigBean config;
    private volatile boolean started;
    private volatile boolean stopped;

    ConfigService(String name, ConfigUpdateMgr.Builder<?> builder) {
        this.name = name;
        this.builder = builder;
        thread = new HandlerThread("config-" + name);
        // The thread never keeps the process alive on its own.
        thread.setDaemon(true);
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    /**
     * Loads the kept config (the listener is not told) and starts the fetches. Once only.
     */
    public synchronized void onStart() {
        if (started || stopped) {
            return;
        }
        started = true;
        ConfigBean kept = loadKept();
        config = kept != null ? kept : builder.parser.getDefaultConfig();
        handler.post(fetchTask);
    }

    /**
     * The config in use, or null before any was had.
     */
    public ConfigBean getConfig() {
        return config;
    }

    public ConfigUpdateMgr.Builder<?> getBuilder() {
        return builder;
    }

    /**
     * Replaces the settings; the next fetch is scheduled with its interval, the fetch already
     * scheduled keeps its time.
     */
    public void setBuilder(ConfigUpdateMgr.Builder<?> builder) {
        this.builder = builder;
    }

    /**
     * Ends the fetches and the thread (when replaced in ConfigUpdateMgr).
     */
    public void stop() {
        stopped = true;
        handler.removeCallbacksAndMessages(null);
        thread.quitSafely();
    }

    private void fetch() {
        if (stopped) {
            return;
        }
        try {
            update(builder);
        } finally {
            // Read after the listener, which may have replaced the builder.
            long interval = builder.getUpdateInterval();
            if (!stopped && interval > 0) {
                handler.removeCallbacks(fetchTask);
                handler.postDelayed(fetchTask, interval);
            }
        }
    }

    private void update(ConfigUpdateMgr.Builder<?> settings) {
        byte[] bytes;
        try {
            settings.downloader.timeout = settings.timeout;
            bytes = settings.downloader.download(settings.url);
        } catch (RuntimeException e) {
            Log.w(TAG, name + " download: " + e);
            bytes = null;
        }
        if (bytes == null) {
            notifyListener(settings, CODE_DOWNLOAD_FAILED, "download failed");
            return;
        }
        ConfigBean parsed;
        try {
            parsed = settings.parser.parseConfig(bytes);
        } catch (RuntimeException e) {
            Log.w(TAG, name + " parse: " + e);
            parsed = null;
        }
        if (parsed == null) {
            notifyListener(settings, CODE_PARSE_FAILED, "parse failed");
            return;
        }
        config = parsed;
        keep(settings.context, parsed instanceof BytesConvertible ? ((BytesConvertible) parsed).toBytes() : bytes);
        notifyListener(settings, 0, "ok");
    }

    private void notifyListener(ConfigUpdateMgr.Builder<?> settings, int code, String msg) {
        if (stopped || settings.listener == null) {
            return;
        }
        try {
            settings.listener.onUpdate(code, msg);
        } catch (RuntimeException e) {
            // A failing listener does not end the updates.
            Log.w(TAG, name + " listener: " + e);
        }
    }

    private File keptFile(Context context) {
        return context == null ? null : new File(context.getFilesDir(), name + ".cfg");
    }

    /**
     * The kept config parsed, or null when there is none or it no longer parses.
     */
    private ConfigBean loadKept() {
        File file = keptFile(builder.context);
        if (file == null || !file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return builder.parser.parseConfig(out.toByteArray());
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, name + " kept config: " + e);
            return null;
        }
    }

    /**
     * Writes bytes to the kept file (through a temporary file, so a crash leaves the old one).
     */
    private void keep(Context context, byte[] bytes) {
        File file = keptFile(context);
        if (file == null || bytes == null) {
            return;
        }
        File tmp = new File(file.getPath() + ".tmp");
        try {
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(tmp)) {
                out.write(bytes);
            }
            if (!tmp.renameTo(file)) {
                throw new IOException("rename to " + file + " failed");
            }
        } catch (IOException e) {
            Log.w(TAG, name + " keep: " + e);
        }
    }
}
