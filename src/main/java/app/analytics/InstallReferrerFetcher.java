/*
 * Asks the store's install-referrer service for the referrer and keeps it in the static field that
 * InstallInfoCollector reads. Once the service's setup callback fires, the value is stored, and
 * the full install info is built on TaskScheduler's thread and passed as JSON to the listener. If
 * startConnection itself throws, the listener is told onFailure instead.
 */
package app.analytics;

import android.content.Context;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;

/**
 * The install referrer, asked of the store. Without a store that gives one it is "".
 */
public class InstallReferrerFetcher {
    /**
     * Volatile because the referrer callback writes it and other threads, such as TaskScheduler's,
     * read it.
     */
    public static volatile String referrer;

    public interface InstallReferrerListener {
        void onResult(String json);

        void onFailure();
    }

    /**
     * Fetches and keeps the referrer; then, on the SDK's thread, hands the listener (if any) the
     * install info with it as JSON.
     */
    public static void fetch(Context context, final InstallReferrerListener listener) {
        // The application context is used so the client and the later collect do not keep the
        // caller's context.
        final Context app = context.getApplicationContext();
        final InstallReferrerClient client = InstallReferrerClient.newBuilder(app).build();
        try {
            client.startConnection(new InstallReferrerStateListener() {
                @Override
                public void onInstallReferrerSetupFinished(int responseCode) {
                    String value = "";
                    // For any other response code the value stays "", so the listener still gets a
                    // result with an empty referrer.
                    if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                        try {
                            value = client.getInstallReferrer().getInstallReferrer();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        client.endConnection();
                    }
                    // A null referrer from the service is stored as "", so readers only ever see
                    // null before the first callback.
                    referrer = value == null ? "" : value;
                    if (listener != null) {
                        // collect runs on the scheduler's single thread rather than the main
                        // looper, so DeviceUtil.getGaid there can query Play services instead of
                        // returning "".
                        TaskScheduler.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                listener.onResult(GsonProvider.getGson().toJson(InstallInfoCollector.collect(app)));
                            }
                        });
                    }
                }

                // A disconnect neither stores a value nor calls the listener.
                @Override
                public void onInstallReferrerServiceDisconnected() {
                }
            });
        } catch (Exception e) {
            // Only failures thrown by startConnection reach onFailure.
            e.printStackTrace();
            if (listener != null) {
                listener.onFailure();
            }
        }
    }
}
