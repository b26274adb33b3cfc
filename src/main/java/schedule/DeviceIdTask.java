/*
 * Polls the SDK's device ID provider on the handler's thread. It passes the first ID that is
 * neither empty nor "0" to the registered callback, and otherwise posts itself again after the
 * interval.
 */
package schedule;

import android.os.Handler;
import android.text.TextUtils;

import app.core.Logger;
import app.core.SdkContext;

/**
 * 设备id定时任务
 */
public class DeviceIdTask extends DelayedTask{
    public DeviceIdTask(Handler handler, long initialDelayMillis, long intervalMillis) {
        super(handler, initialDelayMillis, intervalMillis);
    }

    @Override
    public void run() {
        String did = SdkContext.getDeviceIdProvider().getDeviceId();

        if (!TextUtils.isEmpty(did) && !"0".equals(did)) {
            SdkContext.getDeviceIdCallback().onDeviceId(did);
            Logger.log("[DeviceIdTask] did is " + did);

        } else {
            // There is no attempt limit, so polling goes on every interval until an ID arrives.
            scheduleDelayed(getInterval());
            Logger.log("[DeviceIdTask] did is null, continue check.");
        }
    }
}
