package m;

import connection.RealConnection;
import connection.StreamAllocator;

import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Address;
import okhttp3.ConnectionPool;
import okhttp3.Route;
import okhttp3.internal.Util;
import okhttp3.internal.connection.RouteDatabase;

/**
 * The pool bookkeeping StreamAllocator asks for. okhttp's ConnectionPool keeps its members to
 * okhttp's own allocator, so each ConnectionPool object gets here its own list of RealConnections
 * and its own RouteDatabase. An idle connection stays pooled for KEEP_ALIVE_NANOS, and at most
 * MAX_IDLE stay; the others are closed whenever a connection is looked up, put or let go (no
 * cleanup thread). get, put, deduplicate and connectionBecameIdle run under the pool's lock.
 */
public class Internal {
    public static Internal instance = new Internal();

    public static final int MAX_IDLE = 5;
    public static final long KEEP_ALIVE_NANOS = TimeUnit.MINUTES.toNanos(5);

    /** One ConnectionPool's connections and failed routes. */
    public static class Pool {
        public final List<RealConnection> connections = new ArrayList<>();
        public final RouteDatabase routeDatabase = new RouteDatabase();
    }

    /** Each ConnectionPool met so far; kept for the process's life (an app has one or a few). */
    public final Map<ConnectionPool, Pool> pools = new HashMap<>();

    public synchronized Pool pool(ConnectionPool connectionPool) {
        Pool pool = pools.get(connectionPool);
        if (pool == null) {
            pool = new Pool();
            pools.put(connectionPool, pool);
        }
        return pool;
    }

    public RouteDatabase routeDatabase(ConnectionPool connectionPool) {
        return pool(connectionPool).routeDatabase;
    }

    /**
     * A pooled connection that can take a stream to the address (to the route, when one is
     * given): the allocation acquires it and it is returned; null when there is none.
     */
    public RealConnection get(ConnectionPool connectionPool, Address address,
                              StreamAllocator streamAllocator, Route route) {
        Pool pool = pool(connectionPool);
        evict(pool, System.nanoTime());
        for (RealConnection connection : pool.connections) {
            if (connection.isEligible(address, route)) {
                streamAllocator.acquire(connection, true);
                return connection;
            }
        }
        return null;
    }

    public void put(ConnectionPool connectionPool, RealConnection connection) {
        Pool pool = pool(connectionPool);
        evict(pool, System.nanoTime());
        pool.connections.add(connection);
    }

    /**
     * When another multiplexed connection to the address can take the allocation's stream, the
     * allocation moves to it and the socket to close is returned; else null (always, as
     * RealConnection is HTTP/1.1 only).
     */
    public Socket deduplicate(ConnectionPool connectionPool, Address address, StreamAllocator streamAllocator) {
        for (RealConnection connection : pool(connectionPool).connections) {
            if (connection != streamAllocator.connection && connection.isMultiplexed()
                    && connection.isEligible(address, null)) {
                return streamAllocator.replaceConnection(connection);
            }
        }
        return null;
    }

    /**
     * The connection has no allocation left. One that takes no new streams leaves the pool and
     * true is returned: the caller closes its socket. Any other stays pooled, idle.
     */
    public boolean connectionBecameIdle(ConnectionPool connectionPool, RealConnection connection) {
        Pool pool = pool(connectionPool);
        if (connection.noNewStreams) {
            pool.connections.remove(connection);
            return true;
        }
        evict(pool, System.nanoTime());
        return false;
    }

    /** Closes and drops the idle connections past the keep-alive, then the oldest past MAX_IDLE. */
    void evict(Pool pool, long now) {
        List<RealConnection> idle = new ArrayList<>();
        for (RealConnection connection : pool.connections) {
            if (connection.allocations.isEmpty()) {
                idle.add(connection);
            }
        }
        Collections.sort(idle, (a, b) -> Long.compare(a.idleAtNanos, b.idleAtNanos));
        for (int i = 0; i < idle.size(); i++) {
            RealConnection connection = idle.get(i);
            if (now - connection.idleAtNanos >= KEEP_ALIVE_NANOS || idle.size() - i > MAX_IDLE) {
                pool.connections.remove(connection);
                Util.closeQuietly(connection.socket());
            }
        }
    }
}
