/*
 * Runs StreamAllocator against a local JDK HttpServer whose body is the client's remote port, so
 * equal bodies across calls mean one TCP connection. An OkHttp interceptor takes over each call's
 * stream handling: it opens a stream through the test's current allocator, writes the request and
 * returns a response whose body reads from that stream. call sets up a new allocator just before
 * each execute. An EventListener writes connect, failure, acquire, release and end events to a
 * list and keeps the last acquired Connection. Tests compare these with the allocator's fields,
 * the shared pool and the route database reached through m.Internal.
 */
package connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.net.SocketFactory;

import m.Internal;

import okhttp3.Address;
import okhttp3.Authenticator;
import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.ConnectionPool;
import okhttp3.ConnectionSpec;
import okhttp3.Dns;
import okhttp3.EventListener;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;
import okhttp3.internal.connection.RouteException;
import okhttp3.internal.http.HttpCodec;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * StreamAllocator over RealConnection and m.Internal, against a local HTTP server that answers
 * with the client's port (so a reused connection shows the same port).
 */
@RunWith(RobolectricTestRunner.class)
public class StreamAllocatorTest {
    HttpServer server;
    /**
     * Shared by all calls in a test, so a connection released by one allocator can be found by the
     * next.
     */
    final ConnectionPool pool = new ConnectionPool();
    Address address;
    OkHttpClient client;
    /** The allocation the client's interceptor streams on: the last call's. */
    StreamAllocator allocator;
    /**
     * Passed to newStream; set to true before the call that must find the closed pooled connection
     * unusable.
     */
    boolean extensiveChecks;
    final List<String> events = new ArrayList<>();
    Connection acquired;

    /**
     * Appends one word per callback, in order; tests clear events and compare the list's toString.
     */
    final EventListener listener = new EventListener() {
        @Override
        public void connectStart(Call call, InetSocketAddress socketAddress, Proxy proxy) {
            events.add("connect");
        }

        @Override
        public void connectFailed(Call call, InetSocketAddress socketAddress, Proxy proxy, Protocol protocol, IOException e) {
            events.add("connectFailed");
        }

        @Override
        public void connectionAcquired(Call call, Connection connection) {
            events.add("acquired");
            acquired = connection;
        }

        @Override
        public void connectionReleased(Call call, Connection connection) {
            events.add("released");
        }

        @Override
        public void callEnd(Call call) {
            events.add("callEnd");
        }
    };

    @Before
    public void start() throws IOException {
        // Port 0 picks a free port, and backlog 0 uses the default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The body is the peer's port, e.g. "50312" for a client socket on port 50312.
            byte[] body = String.valueOf(exchange.getRemoteAddress().getPort()).getBytes();
            // /close adds Connection: close, so the server ends the connection after this
            // response.
            if (exchange.getRequestURI().getPath().equals("/close")) {
                exchange.getResponseHeaders().set("Connection", "close");
            }
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        address = address(server.getAddress().getPort());
        // The stream is made by the allocator, not by okhttp's own allocation.
        client = new OkHttpClient.Builder().addInterceptor(chain -> {
            // Reads allocator when the request runs, so it uses the allocation call set just
            // before execute. The body comes from the codec, so reading it to its end ends the
            // stream on that allocation.
            HttpCodec codec = allocator.newStream(client, chain, extensiveChecks);
            codec.writeRequestHeaders(chain.request());
            codec.finishRequest();
            Response response = codec.readResponseHeaders(false).request(chain.request()).build();
            return response.newBuilder().body(codec.openResponseBody(response)).build();
        }).build();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    static Address address(int port) {
        return new Address("127.0.0.1", port, Dns.SYSTEM, SocketFactory.getDefault(), null, null, null,
                Authenticator.NONE, Proxy.NO_PROXY, Collections.singletonList(Protocol.HTTP_1_1),
                Collections.singletonList(ConnectionSpec.CLEARTEXT), ProxySelector.getDefault());
    }

    /** A new allocation for a GET of path; the response's body is not read yet. */
    Response call(String path) throws IOException {
        Call call = client.newCall(new Request.Builder().url(address.url().resolve(path)).build());
        allocator = new StreamAllocator(pool, address, call, listener, "trace");
        return call.execute();
    }

    /** A whole call: its body (the client's port), then the allocation released. */
    String get(String path) throws IOException {
        String body = call(path).body().string();
        allocator.release();
        return body;
    }

    /**
     * The first get connects and leaves the connection pooled, with one success and no
     * allocations. /close reuses it: same port, same object, reused set, and no connect event.
     * Once that socket has closed, the extensive check acquires and releases the dead connection,
     * and a fresh connect gives a different port.
     */
    @Test
    public void streamOnNewConnectionThenPooledAndReused() throws IOException {
        String port = get("/");
        Connection first = acquired;
        assertEquals("[connect, acquired, released]", events.toString());
        assertEquals(1, ((RealConnection) first).successCount);
        assertTrue(((RealConnection) first).allocations.isEmpty());

        events.clear();
        assertEquals(port, get("/close"));
        assertSame(first, acquired);
        assertTrue(allocator.reused);
        assertEquals("[acquired, released]", events.toString());

        // The server closed it (waited for here): the health check finds it dead, a new one is made.
        assertEquals(-1, first.socket().getInputStream().read());
        extensiveChecks = true;
        events.clear();
        assertNotEquals(port, get("/"));
        assertEquals("[acquired, released, connect, acquired, released]", events.toString());
    }

    /**
     * A stream failure on a connection that already completed calls stops new streams, closes it,
     * and leaves its route unpostponed. A refused connect, by contrast, gets its route recorded as
     * failed.
     */
    @Test
    public void failedConnectionIsNotReusedAndItsRouteRecorded() throws IOException {
        String port = get("/");
        RealConnection first = (RealConnection) acquired;
        // The body is read but the allocation is not released, so it still holds the connection
        // when the stream fails.
        assertEquals(port, call("/").body().string());
        // A stream failing on a connection that has completed calls: dropped, route kept.
        allocator.streamFailed(new IOException("broken"));
        assertTrue(first.noNewStreams);
        assertTrue(first.socket().isClosed());
        // The allocation forgets its route, and the route database does not postpone it, so later
        // calls can still use that route.
        assertNull(allocator.route);
        assertFalse(Internal.instance.routeDatabase(pool).shouldPostpone(first.route()));
        assertNotEquals(port, get("/"));

        // A connection that fails to connect: its route is recorded as failed.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        address = address(closed.getLocalPort());
        closed.close();
        events.clear();
        Route route = null;
        try {
            call("/");
            fail();
        } catch (RouteException e) {
            // The route is read before streamFailed, which leaves the allocation with no
            // connection.
            route = allocator.route;
            allocator.streamFailed(e.getLastConnectException());
        }
        assertEquals("[connect, connectFailed]", events.toString());
        assertNull(allocator.connection);
        assertTrue(Internal.instance.routeDatabase(pool).shouldPostpone(route));
    }

    @Test
    public void releaseNoNewStreamsAndCancelAsWritten() throws IOException {
        // Released while its body is unread: the connection is let go when the body ends.
        Response response = call("/");
        // Release with the body unread keeps the connection on the allocation.
        allocator.release();
        assertSame(acquired, allocator.connection);
        events.clear();
        // Reading the body to its end lets the connection go, and the listener sees released, then
        // callEnd.
        String port = response.body().string();
        assertNull(allocator.connection);
        assertEquals("[released, callEnd]", events.toString());

        // noNewStreams: the connection leaves the pool and is closed.
        response = call("/");
        assertEquals(port, response.body().string());
        // With this call's stream finished, noNewStreams closes the socket, so the next get
        // connects anew and shows a different port.
        allocator.noNewStreams();
        assertTrue(acquired.socket().isClosed());
        assertNotEquals(port, get("/"));

        // Canceled: no stream.
        Call call = client.newCall(new Request.Builder().url(address.url()).build());
        allocator = new StreamAllocator(pool, address, call, listener, null);
        // Set before execute, so newStream fails at once with a RouteException whose last connect
        // exception is "Canceled".
        allocator.canceled = true;
        try {
            call.execute();
            fail();
        } catch (RouteException e) {
            assertEquals("Canceled", e.getLastConnectException().getMessage());
        }
    }
}
