/*
 * Starts image loads by URL and skips a URL whose previous task is still running. In-flight tasks
 * are tracked by URL through weak references in loadingTasks. An http or https URL whose file is
 * already cached runs a LocalLoadTask on the local pool; otherwise it runs a NetworkLoadTask on
 * the network pool, unless the URL is listed in an enabled UrlWhitelist. Any other scheme uses
 * whatever task class LoaderFactory has registered for it, run on the network pool. A URL without
 * a scheme is treated as a local file.
 */
package app.ads;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadPoolExecutor;

public class ImageLoader {
    public Handler handler;
    public final ThreadPoolExecutor networkExecutor;
    public final ThreadPoolExecutor localExecutor;

    /**
     * The values are weak references, so this map does not keep tasks alive. Entries are replaced
     * on the next load of the same URL but never removed here.
     */
    public final ConcurrentHashMap<String, WeakReference<BaseLoadTask>> loadingTasks;

    public ImageLoader(Handler handler) {
        this.handler = handler;
        networkExecutor = ThreadPools.newNetworkPool();
        localExecutor = ThreadPools.newMediaPool();
        loadingTasks = new ConcurrentHashMap<>();
    }

    public static boolean isMetered() {
        return false;
    }


    /**
     * A URL counts as loading only when its entry exists, the task has not been garbage collected,
     * and the task is not done.
     */
    private boolean isLoading(String url) {
        if (!loadingTasks.containsKey(url)) {
            return false;
        }

        WeakReference<BaseLoadTask> loadtaskRef = loadingTasks.get(url);
        BaseLoadTask loadtask = loadtaskRef.get();
        if (loadtask == null) {
            return false;
        }

        return !loadtask.isDone();
    }

    public void load(Context context, String url) {
        if (isLoading(url)) {
            return;
        }

        BaseLoadTask loadTask = null;

        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if (scheme != null) {
            if (scheme.equals("http") || scheme.equals("https")) {
                // network image

                if (ImageCacheFiles.fileExists(context, url)) {
                    //如果图片本地有缓存，直接加载本地缓存图片
                    loadTask = new LocalLoadTask(handler, url, context);
                    localExecutor.execute(loadTask);
                } else {

                    UrlWhitelist whitelist = UrlWhitelist.getInstance();
                    // forbidSameUrl is true only when the whitelist is enabled and contains this
                    // exact URL string.
                    boolean forbidSameUrl = whitelist.isEnabled()
                            && whitelist.getUrls().contains(url);
                    // isMetered always returns false, so this test is just !forbidSameUrl. A
                    // whitelisted URL gets no task and no map entry.
                    if (!forbidSameUrl || isMetered()) {
                        loadTask = new NetworkLoadTask(handler, url, context);
                        networkExecutor.execute(loadTask);
                    }
                }
            } else {
                // An unregistered scheme returns null, so nothing is run or recorded.
                loadTask = LoaderFactory.create(scheme, handler, url);
                if (loadTask != null) {
                    networkExecutor.execute(loadTask);
                }
            }
        } else {
            // local image
            loadTask = new LocalLoadTask(handler, url, context);
            localExecutor.execute(loadTask);
        }

        // The task is recorded only when one was created, so skipped URLs can be requested again
        // later.
        if (loadTask != null) {
            loadingTasks.put(url, new WeakReference<>(loadTask));
        }
    }
}
