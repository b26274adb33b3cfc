/*
 * Tests ScheduleTaskManager's device-id polling on Robolectric's paused main Looper, using a
 * counting provider, a collecting callback and a hand-advanced clock.
 */
package schedule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import app.core.Logger;
import app.core.SdkContext;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ScheduleTaskManagerTest {

    @Test
    public void deviceIdPolledEvery15sUntilKnownThenHandedOnce() {
        // Arrays let the provider lambda see values the test changes later.
        String[] id = {""};
        int[] runs = {0};
        List<String> given = new ArrayList<>();
        SdkContext.setDeviceIdProvider(() -> {
            runs[0]++;
            return id[0];
        });
        SdkContext.setDeviceIdCallback(given::add);
        ScheduleTaskManager.create(new Handler(Looper.getMainLooper()), RuntimeEnvironment.getApplication()).executeAll();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, runs[0]);

        // "0" counts as no id: the next poll still logs it as null and hands nothing on.
        id[0] = "0";
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals(2, runs[0]);
        id[0] = "did";
        // Fourteen seconds after the second poll no third poll has run, so polls are 15 s apart.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(14));
        assertEquals(2, runs[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        // A further minute adds no poll: once the id is known, polling stops after handing it on
        // once.
        assertEquals(3, runs[0]);
        assertEquals("[did]", given.toString());

        List<String> logs = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Logger.TAG)) {
            logs.add(item.msg);
        }
        assertEquals("[[ScheduleTaskManager] execute, task size=1, [DeviceIdTask] did is null, continue check., "
                + "[DeviceIdTask] did is null, continue check., [DeviceIdTask] did is did]", logs.toString());
    }
}
