/*
 * Checks how the network type is read from the connectivity service's active network, through both
 * NetUtil.getNetworkType and NetworkTypeChecker.resolveNetworkType with a null second argument.
 * Each step swaps the shadow's active network and asserts the c_2 result. A connected mobile
 * network gives NET and a connected wifi network gives WIFI. A disconnected network, no network, a
 * null context and a context with no connectivity service each give UNKNOW.
 */
package app.netstate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sdk.base.framework.f.g.c_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class NetUtilTest {

    @Test
    public void networkTypeIsNetOnMobileWifiOnWifiElseUnknow() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // The network helper marks a network as connected only when its state is CONNECTED, so
        // this one counts as connected.
        shadowOf(cm).setActiveNetworkInfo(network(ConnectivityManager.TYPE_MOBILE, "MOBILE", NetworkInfo.DetailedState.CONNECTED));
        assertEquals(c_2.NET, NetUtil.getNetworkType(app));
        shadowOf(cm).setActiveNetworkInfo(network(ConnectivityManager.TYPE_WIFI, "WIFI", NetworkInfo.DetailedState.CONNECTED));
        assertEquals(c_2.WIFI, NetworkTypeChecker.resolveNetworkType(app, null));

        // This has the same wifi type and name as the network above, but it is DISCONNECTED, so
        // the type alone is not enough to yield WIFI.
        shadowOf(cm).setActiveNetworkInfo(network(ConnectivityManager.TYPE_WIFI, "WIFI", NetworkInfo.DetailedState.DISCONNECTED));
        assertEquals(c_2.UNKNOW, NetUtil.getNetworkType(app));
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(c_2.UNKNOW, NetworkTypeChecker.resolveNetworkType(app, null));
        assertEquals(c_2.UNKNOW, NetUtil.getNetworkType(null));
        // No connectivity service: the error gives UNKNOW.
        Context noService = new ContextWrapper(app) {
            @Override
            public Object getSystemService(String name) {
                return null;
            }
        };
        assertEquals(c_2.UNKNOW, NetUtil.getNetworkType(noService));
    }

    /** A network as the system reports it: its type name is what NetUtil reads. */
    static NetworkInfo network(int type, String typeName, NetworkInfo.DetailedState state) {
        // The last argument is isConnected, true only for CONNECTED. newInstance takes no type
        // name, so the next step writes mTypeName by reflection to give the network the name that
        // is read back.
        NetworkInfo info = ShadowNetworkInfo.newInstance(state, type, 0, true, state == NetworkInfo.DetailedState.CONNECTED);
        ReflectionHelpers.setField(info, "mTypeName", typeName);
        return info;
    }
}
