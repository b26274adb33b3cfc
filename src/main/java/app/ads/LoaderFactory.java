/*
 * Creates a load task for a URL scheme. It looks up the class registered in loaderClasses,
 * instantiates it through its no-argument constructor, and then sets the handler and URL. It
 * returns null when no class is registered or when instantiation fails.
 */
package app.ads;

import android.os.Handler;

import java.util.HashMap;

public class LoaderFactory {
    /**
     * The key is compared against Uri.getScheme() exactly, so registration must use the same
     * spelling and case.
     */
    public final static HashMap<String, Class<? extends BaseLoadTask>> loaderClasses = new HashMap<>();

    public static BaseLoadTask create(String scheme, Handler handler, String url) {
        Class<? extends BaseLoadTask> loaderClass = loaderClasses.get(scheme);
        if (loaderClass == null) {
            return null;
        }

        try {
            BaseLoadTask task = loaderClass.newInstance();
            task.setHandler(handler);
            task.setUrl(url);
            return task;
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }
}
