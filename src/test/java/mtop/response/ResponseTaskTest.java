/*
 * Robolectric tests that drive ResponseTask.run and MtopManager-backed settings with hand-built
 * objects and check what they leave behind. The first test runs the task twice on one response and
 * compares copied values, timing fields and callback order; the second writes MtopManager's
 * environment and switch and reads them back through EnvInfo and MtopSwitch.
 */
package mtop.response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.taobao.tao.remotebusiness.MtopBusiness;
import com.taobao.tao.remotebusiness.b.e_2;

import envconfig.EnvInfo;
import envconfig.MtopSwitch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import mtop.MtopManager;

import mtopsdk.mtop.domain.MtopResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import request.ApiRequest;
import request.RequestCallback;

@RunWith(RobolectricTestRunner.class)
public class ResponseTaskTest {

    @Test
    public void runCopiesTraceIdsAndCodesThenCallsFinishListener() {
        // Each callback appends its label, so one toString comparison checks both which callbacks
        // ran and their order.
        List<String> steps = new ArrayList<>();
        RequestCallback callback = new RequestCallback() { };
        e_2 request = new e_2();
        request.g = new e_2.Stats() {
            @Override
            public void l() {
                steps.add("l");
            }

            @Override
            public void b() {
                steps.add("b");
            }
        };
        request.g.p = 3;
        request.d = new e_2.Params();
        request.d.reqContext = "ctx";
        // The listener must get the very callback passed to ResponseTask, plus the request's
        // reqContext, hence "finished ctx".
        request.e = (ApiRequest.ApiFinishListener) (cb, context) -> {
            assertSame(callback, cb);
            steps.add("finished " + context);
        };
        MtopResponse response = new MtopResponse();
        response.headerFields = new HashMap<>();
        response.headerFields.put("x-s-traceid", Collections.singletonList("s1"));
        response.headerFields.put("EagleEye-TraceId", Collections.singletonList("e1"));
        response.responseCode = 200;
        response.retCode = "SUCCESS";
        response.mappingCode = "M";
        response.apiSuccess = true;

        new ResponseTask(request, response, callback).run();
        // With apiSuccess true the test expects t to read 304, not the response's 200; the two
        // trace ids, retCode and mappingCode are copied unchanged.
        assertEquals("s1 e1 304 SUCCESS M", request.g.V + " " + request.g.W + " " + request.g.t + " " + request.g.u + " " + request.g.w);
        assertTrue(request.g.L > 0 && request.g.M >= request.g.L);
        // The finish listener runs before l, and l before b.
        assertEquals("[finished ctx, l, b]", steps.toString());

        // An MtopBusiness request: no times, no b(); a failed API keeps the response code.
        request.k = new MtopBusiness();
        // Zeroing L and M first lets the second run show that it leaves them untouched.
        request.g.L = request.g.M = 0;
        response.apiSuccess = false;
        steps.clear();
        new ResponseTask(request, response, callback).run();
        assertEquals(200, request.g.t);
        assertEquals(0, request.g.L + request.g.M);
        assertEquals("[finished ctx, l]", steps.toString());
    }

    @Test
    public void envInfoAndMtopSwitchGoThroughMtopManager() {
        MtopManager.Env env = MtopManager.getInstance(null).getEnvInfo();
        env.appKey = "key";
        env.ttid = "ttid";
        env.versionCode = 7;
        EnvInfo info = EnvInfo.getInstance();
        assertEquals("key ttid 7", info.getAppKey() + " " + info.getTtid() + " " + info.getVersionCode());

        MtopSwitch.setEnabled(false);
        assertFalse(MtopManager.getInstance(null).enabled);
        MtopSwitch.reset();
        assertTrue(MtopManager.getInstance(null).enabled);
        // The reset also clears the environment written above, since appKey reads back null.
        assertNull(info.getAppKey());
    }
}
