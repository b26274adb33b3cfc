/*
 * Builds a started RequestQueue backed by a disk cache under the app's cache directory. The
 * network layer wraps the caller's stack if one is given. Without one it uses a URLConnection
 * stack on API 9 and later, or an Apache client on older releases. Every path ends in
 * newRequestQueueWithCache.
 */
package app.ads;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.http.AndroidHttpClient;
import android.os.Build;

import java.io.File;

public class RequestQueueFactory {
    public static RequestQueue newRequestQueue(Context context)  {
        return newRequestQueueWithStack(context, null);
    }

    public static RequestQueue newRequestQueueWithStack(Context context, BaseHttpStack stack) {
        HttpStackNetwork network;
        if (stack == null) {
            if (Build.VERSION.SDK_INT >= 9) {
                network = new HttpStackNetwork(new UrlConnectionStack());
            } else {
                // Older platforms use the Apache HTTP client with a package-based user agent
                String userAgent = "volley/0";
                // If the package lookup fails, the empty catch leaves userAgent at its default.
                // Otherwise a package "my.app" with versionCode 12 gives "my.app/12".
                try {
                    String packageName = context.getPackageName();
                    PackageInfo info =
                            context.getPackageManager().getPackageInfo(packageName, /* flags= */ 0);
                    userAgent = packageName + "/" + info.versionCode;
                } catch (PackageManager.NameNotFoundException e) {
                }

                network =
                        new HttpStackNetwork(
                                new HttpClientStack(AndroidHttpClient.newInstance(userAgent)));
            }
        } else {
            network = new HttpStackNetwork(stack);
        }

        return newRequestQueueWithCache(context, network);
    }

    public static RequestQueue newRequestQueueWithCache(Context context, RequestExecutor networkExecutor) {
        // The application context is captured instead of the given one, so the provider kept by
        // the cache does not hold on to a shorter-lived context such as an activity.
        final Context appContext = context.getApplicationContext();
        RequestDiskCache.CacheDirProvider cacheDirProvider = new RequestDiskCache.CacheDirProvider() {
            public File cacheDir = null;
            @Override
            public File getCacheDir() {
                // The directory is resolved on the first call and then reused, so the context's
                // getCacheDir runs once per provider.
                if (cacheDir == null) {
                    cacheDir = new File(appContext.getCacheDir(), "volley");
                }
                return cacheDir;
            }
        };
        RequestDiskCache cache = new RequestDiskCache(cacheDirProvider);

        RequestQueue queue =  new RequestQueue(cache, networkExecutor);
        // Start is called here, so callers receive a queue that has already been started.
        queue.start();

        return queue;
    }
}
