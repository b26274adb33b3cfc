/*
 * A file provider whose creation also logs a marker and starts mediation statistics before the
 * standard provider setup runs.
 */
package mobi.melvono;

import androidx.core.content.FileProvider;

import com.zendeza.mediation.base.L;

import app.ads.MediationSdk;

public class DownloadApkFileProvider extends FileProvider {
    @Override
    public boolean onCreate() {
        L.i("+++++++++++++++++++++");
        MediationSdk.initStatistics(getContext());
        return super.onCreate();
    }
}
