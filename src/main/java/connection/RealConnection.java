package connection;

import java.io.IOException;
import java.lang.ref.Reference;
import java.net.Proxy;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;

import okhttp3.Address;
import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.ConnectionPool;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Route;
import okhttp3.internal.Util;
import okhttp3.internal.http.HttpCodec;
import okhttp3.internal.http.StatusLine;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

/**
 * One connection to a route's server for StreamAllocator: a socket (through the route's proxy, TLS
 * when the address has an SSL socket factory) that speaks HTTP/1.1, one stream at a time.
 * m.Internal keeps it in its pool.
 */
public final class RealConnection implements Connection {
    public final ConnectionPool connectionPool;
    public final Route route;
    /** The socket the streams use (the TLS one on a secure route); null until connected. */
    public Socket socket;
    public Handshake handshake;
    public Protocol protocol;
    public BufferedSource source;
    public BufferedSink sink;

    /** Once set, the connection takes no new streams and leaves the pool when it is let go. */
    public boolean noNewStreams;
    /**
     * Streams finished cleanly on it (StreamAllocator adds them): 0 means a fresh connection and a
     * route that has not completed a call.
     */
    public int successCount;
    /** How many allocations it carries at once: 1, HTTP/1.1. */
    public int streamLimit = 1;
    public final List<Reference<StreamAllocator>> allocations = new ArrayList<>();
    /** When its last allocation let it go (System.nanoTime). */
    public long idleAtNanos = Long.MAX_VALUE;

    public RealConnection(ConnectionPool connectionPool, Route route) {
        this.connectionPool = connectionPool;
        this.route = route;
    }

    /**
     * Opens the socket to the route: directly, through a SOCKS proxy, or to an HTTP proxy (with a
     * CONNECT tunnel for TLS); then the TLS handshake, the host name and the certificate pins are
     * checked. One attempt: connectionRetryEnabled is not used. A failure closes the socket and is
     * reported as connectFailed.
     */
    public void connect(int connectTimeout, int readTimeout, int writeTimeout,
                        boolean connectionRetryEnabled, Call call, EventListener eventListener) throws IOException {
        Address address = route.address();
        Proxy proxy = route.proxy();
        Socket raw = proxy.type() == Proxy.Type.SOCKS
                ? new Socket(proxy) : address.socketFactory().createSocket();
        eventListener.connectStart(call, route.socketAddress(), proxy);
        try {
            raw.setSoTimeout(readTimeout);
            raw.connect(route.socketAddress(), connectTimeout);
            socket = raw;
            if (route.requiresTunnel()) {
                tunnel(raw);
            }
            if (address.sslSocketFactory() != null) {
                eventListener.secureConnectStart(call);
                String host = address.url().host();
                SSLSocket sslSocket = (SSLSocket) address.sslSocketFactory()
                        .createSocket(raw, host, address.url().port(), true);
                sslSocket.startHandshake();
                handshake = Handshake.get(sslSocket.getSession());
                if (!address.hostnameVerifier().verify(host, sslSocket.getSession())) {
                    throw new SSLPeerUnverifiedException("Hostname " + host + " not verified");
                }
                address.certificatePinner().check(host, handshake.peerCertificates());
                socket = sslSocket;
                eventListener.secureConnectEnd(call, handshake);
            }
            source = Okio.buffer(Okio.source(socket));
            sink = Okio.buffer(Okio.sink(socket));
            protocol = Protocol.HTTP_1_1;
            eventListener.connectEnd(call, route.socketAddress(), proxy, protocol);
        } catch (IOException e) {
            Util.closeQuietly(raw);
            socket = null;
            eventListener.connectFailed(call, route.socketAddress(), proxy, null, e);
            throw e;
        }
    }

    /** Asks the HTTP proxy for a tunnel to the server (CONNECT); anything but 200 fails. */
    private void tunnel(Socket raw) throws IOException {
        BufferedSource in = Okio.buffer(Okio.source(raw));
        BufferedSink out = Okio.buffer(Okio.sink(raw));
        String target = Util.hostHeader(route.address().url(), true);
        out.writeUtf8("CONNECT " + target + " HTTP/1.1\r\nHost: " + target + "\r\n\r\n").flush();
        StatusLine status = StatusLine.parse(in.readUtf8LineStrict());
        while (!in.readUtf8LineStrict().isEmpty()) {
            // the proxy's headers
        }
        if (status.code != 200) {
            throw new IOException("Unexpected response code for CONNECT: " + status.code);
        }
    }

    /** A codec for the next stream, with the chain's read and write timeouts. */
    public HttpCodec newCodec(OkHttpClient client, Interceptor.Chain chain,
                              StreamAllocator streamAllocator) throws SocketException {
        socket.setSoTimeout(chain.readTimeoutMillis());
        sink.timeout().timeout(chain.writeTimeoutMillis(), TimeUnit.MILLISECONDS);
        return new Http11Codec(this, streamAllocator);
    }

    /** True when it can take one more stream to the address (to the route, when one is given). */
    public boolean isEligible(Address address, Route route) {
        if (noNewStreams || allocations.size() >= streamLimit) {
            return false;
        }
        return route != null ? route.equals(this.route) : address.equals(this.route.address());
    }

    /** HTTP/1.1 only, so never. */
    public boolean isMultiplexed() {
        return false;
    }

    /**
     * False when the socket is closed or shut down; with doExtensiveChecks also when the server
     * has closed its side (a read finds the end at once).
     */
    public boolean isHealthy(boolean doExtensiveChecks) {
        if (socket.isClosed() || socket.isInputShutdown() || socket.isOutputShutdown()) {
            return false;
        }
        if (doExtensiveChecks) {
            try {
                int readTimeout = socket.getSoTimeout();
                try {
                    socket.setSoTimeout(1);
                    return !source.exhausted();
                } finally {
                    socket.setSoTimeout(readTimeout);
                }
            } catch (SocketTimeoutException e) {
                // nothing to read: still open
            } catch (IOException e) {
                return false;
            }
        }
        return true;
    }

    /** Closes the socket, which ends any stream on it. */
    public void cancel() {
        Util.closeQuietly(socket);
    }

    @Override
    public Route route() {
        return route;
    }

    @Override
    public Socket socket() {
        return socket;
    }

    @Override
    public Handshake handshake() {
        return handshake;
    }

    @Override
    public Protocol protocol() {
        return protocol;
    }

    @Override
    public String toString() {
        return "Connection{" + route.address().url().host() + ":" + route.address().url().port()
                + ", proxy=" + route.proxy() + ", protocol=" + protocol + "}";
    }
}
