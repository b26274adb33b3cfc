package app.core;

/**
 * Where the app registers how the SDK gets the device id and whom it tells once it has one
 * (schedule.DeviceIdTask). Until registered, the provider gives "" (the polling goes on) and the
 * callback does nothing.
 */
public class SdkContext {

    /** Gives the device id; "" or "0" while there is none yet. */
    public interface DeviceIdProvider {
        String getDeviceId();
    }

    /** Told the device id once it is known. */
    public interface DeviceIdCallback {
        void onDeviceId(String deviceId);
    }

    public static DeviceIdProvider deviceIdProvider = () -> "";
    public static DeviceIdCallback deviceIdCallback = deviceId -> { };

    public static DeviceIdProvider getDeviceIdProvider() {
        return deviceIdProvider;
    }

    public static void setDeviceIdProvider(DeviceIdProvider provider) {
        deviceIdProvider = provider;
    }

    public static DeviceIdCallback getDeviceIdCallback() {
        return deviceIdCallback;
    }

    public static void setDeviceIdCallback(DeviceIdCallback callback) {
        deviceIdCallback = callback;
    }
}
