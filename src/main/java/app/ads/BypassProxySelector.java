/*
 * A ProxySelector that returns a direct connection for exactly one host and port pair. Every other
 * URI, and every connection failure report, is passed to the selector that was the default before
 * install(). install() wraps the current default and sets the wrapper as the new JVM-wide default.
 */
package app.ads;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Arrays;
import java.util.List;

public class BypassProxySelector extends ProxySelector {

    public static final List<Proxy> NO_PROXY_LIST = Arrays.asList(Proxy.NO_PROXY);

    public final ProxySelector delegate;
    public final String host;
    public final int port;

    public BypassProxySelector(ProxySelector delegate, String host, int port) {
        this.delegate = Preconditions.checkNotNull(delegate);
        this.host = Preconditions.checkNotNull(host);
        this.port = port;
    }

    /**
     * Each call wraps whatever selector is the default at that moment, so calling it twice nests
     * two bypass selectors.
     */
    public static void install(String host, int port) {
        ProxySelector defaultProxySelector = ProxySelector.getDefault();
        BypassProxySelector bypassProxySelector = new BypassProxySelector(defaultProxySelector, host, port);
        ProxySelector.setDefault(bypassProxySelector);
    }

    @Override
    public void connectFailed(URI uri, SocketAddress address, IOException failure) {
        delegate.connectFailed(uri, address, failure);
    }

    @Override
    public List<Proxy> select(URI uri) {
        // The host must match exactly with String.equals, so case matters. uri.getPort() is -1
        // when the URI has no explicit port, so a selector built with port 443 does not match a
        // URI that omits the port.
        boolean matchHost = host.equals(uri.getHost());
        boolean matchPort = port == uri.getPort();
        if (matchHost && matchPort) {
            return NO_PROXY_LIST;
        } else {
            return delegate.select(uri);
        }
    }
    
}
