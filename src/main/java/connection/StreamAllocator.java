package connection;

import java.io.IOException;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.net.Socket;
import java.util.List;

import m.Internal;
import okhttp3.Address;
import okhttp3.Call;
import okhttp3.ConnectionPool;
import okhttp3.EventListener;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Route;
import okhttp3.internal.Util;
import okhttp3.internal.connection.RouteDatabase;
import okhttp3.internal.connection.RouteException;
import okhttp3.internal.connection.RouteSelector;
import okhttp3.internal.http.HttpCodec;
import okhttp3.internal.http2.ConnectionShutdownException;
import okhttp3.internal.http2.ErrorCode;
import okhttp3.internal.http2.StreamResetException;

/**
 * StreamAllocator 类是核心类
 * 封装了当前连接管理， route 管理， stream 管理
 */
public final class StreamAllocator {
    // 连接池
    public final ConnectionPool connectionPool;
    public final Address address;
    public final Call call;
    public final EventListener eventListener;
    public final Object callStackTrace;

    public HttpCodec codec;

    /**
     * Counts REFUSED_STREAM resets. It is reset to 0 whenever this allocation creates a new
     * connection. A second refusal stops new streams on the connection and drops the route.
     */
    public int refusedStreamCount;
    public boolean released;
    /**
     * findConnection throws IOException("Canceled") if this is set at either of its two locked
     * phases.
     */
    public boolean canceled;

    /**
     * While this is non-null, this allocation's weak reference sits in connection.allocations.
     * acquire and deallocate keep the two in step.
     */
    public RealConnection connection;
    /**
     * This is false for a connection this allocation created but has not yet put into the pool.
     * connectionReleased is not reported for such a connection.
     */
    public boolean reused;
    public final RouteSelector routeSelector;
    public Route route;
    public RouteSelector.Selection routeSelection;

    public StreamAllocator(ConnectionPool connectionPool, Address address, Call call,
                           EventListener eventListener, Object callStackTrace) {
        this.connectionPool = connectionPool;
        this.address = address;
        this.call = call;
        this.eventListener = eventListener;
        this.routeSelector =
                new RouteSelector(address, routeDatabase(), call, eventListener);
        this.callStackTrace = callStackTrace;
    }

    /**
     * The caller must hold the pool lock. If the owned connection takes no new streams, it is
     * dropped as a finished stream would drop it. Returns the socket to close outside the lock, or
     * null.
     */
    private Socket releaseIfNoNewStreams() {
        assert (Thread.holdsLock(connectionPool));
        RealConnection allocatedConnection = this.connection;
        if (allocatedConnection != null && allocatedConnection.noNewStreams) {
            return deallocate(false, false, true);
        }
        return null;
    }

    private RouteDatabase routeDatabase() {
        return Internal.instance.routeDatabase(connectionPool);
    }

    /**
     * Finds a healthy connection and opens a codec on it. Any IOException comes back wrapped in
     * RouteException.
     */
    public HttpCodec newStream(
            OkHttpClient client, Interceptor.Chain chain, boolean doExtensiveHealthChecks) {
        int connectTimeout = chain.connectTimeoutMillis();
        int readTimeout = chain.readTimeoutMillis();
        int writeTimeout = chain.writeTimeoutMillis();
        boolean connectionRetryEnabled = client.retryOnConnectionFailure();

        try {
            // resultConnection
            RealConnection resultConnection = findHealthyConnection(connectTimeout, readTimeout,
                    writeTimeout, connectionRetryEnabled, doExtensiveHealthChecks);
            // 创建 HttpCodec
            HttpCodec resultCodec = resultConnection.newCodec(client, chain, this);

            // The codec is published under the pool lock so that streamFinished, getCodec and
            // deallocate see it.
            synchronized (connectionPool) {
                codec = resultCodec;
                return resultCodec;
            }
        } catch (IOException e) {
            throw new RouteException(e);
        }
    }

    // Returns the connection the allocation currently owns.
    public synchronized RealConnection getConnection() {
        return connection;
    }

    /**
     * Attempt to allocate a connection from the pool.
     * 从连接池中获取一个Connection
     * 1. 首先尝试使用已经分配的connection
     * 2. 如果没有，则从路由中选择一个Route, 创建并连接新的Connection
     */
    private RealConnection findConnection(int connectTimeout, int readTimeout, int writeTimeout,
                                          boolean connectionRetryEnabled) throws IOException {
        boolean foundPooledConnection = false;
        RealConnection result = null;
        RealConnection releasedConnection;
        Socket toClose;
        Route selectedRoute = null;
        // State checks and the pool lookup run under the lock. Sockets are closed and listener
        // events fired only after the lock is released, so socket I/O never holds up the pool.
        synchronized (connectionPool) {
            if (released) throw new IllegalStateException("released");
            if (codec != null) throw new IllegalStateException("codec != null");
            if (canceled) throw new IOException("Canceled");

            // Attempt to use an already-allocated connection. We need to be careful here because our
            // already-allocated connection may have been restricted from creating new streams.
            releasedConnection = this.connection;
            // The connection is captured before it may be cleared. If it survives, nothing was
            // released and the capture is undone.
            toClose = releaseIfNoNewStreams();
            if (this.connection != null) {
                // We had an already-allocated connection and it's good.
                // 已经提前分配了Connection
                result = this.connection;
                releasedConnection = null;
            }
            if (!reused) {
                // 未被复用的connection不通知释放
                releasedConnection = null;
            }
            if (result == null) {
                // A pool hit shows up as this.connection becoming non-null, so the field is read
                // again after the call.
                Internal.instance.get(connectionPool, address, this, null);
                if (this.connection != null) {
                    foundPooledConnection = true;
                    result = this.connection;
                } else {
                    selectedRoute = route;
                }
            }
        }
        Util.closeQuietly(toClose);

        if (releasedConnection != null) {
            eventListener.connectionReleased(call, releasedConnection);
        }
        if (foundPooledConnection) {
            // 从复用池中获取到了
            eventListener.connectionAcquired(call, result);
        }
        if (result != null) {
            // If we found an already-allocated or pooled connection, we're done.
            return result;
        }

        boolean newRouteSelection = false;
        // A new selection is taken only when no route is remembered and the current selection is
        // used up. Advancing the selector happens outside the pool lock.
        if (selectedRoute == null && (routeSelection == null || !routeSelection.hasNext())) {
            newRouteSelection = true;
            routeSelection = routeSelector.next();
        }

        synchronized (connectionPool) {
            // Checked again because the lock was dropped while routes were selected.
            if (canceled) throw new IOException("Canceled");

            if (newRouteSelection) {
                // Now that we have a set of IP addresses, make another attempt at getting a connection from
                // the pool. This could match due to connection coalescing.
                List<Route> routes = routeSelection.getAll();
                // 通过合并的Route， 尝试获取连接
                for (int i = 0, size = routes.size(); i < size; i++) {
                    Route route = routes.get(i);
                    Internal.instance.get(connectionPool, address, this, route);
                    if (this.connection != null) {
                        foundPooledConnection = true;
                        result = this.connection;
                        this.route = route;
                        break;
                    }
                }
            }

            if (!foundPooledConnection) {
                if (selectedRoute == null) {
                    // selectedRoute is still null only when no route was remembered, so the next
                    // route from the selection is used.
                    selectedRoute = routeSelection.next();
                }

                // Create a connection and assign it to this allocation immediately. This makes it possible
                // for an asynchronous cancel() to interrupt the handshake we're about to do.
                route = selectedRoute;
                // Refusals are counted per new connection. Acquiring with reused=false means a
                // failure before pooling reports no connectionReleased.
                refusedStreamCount = 0;
                result = new RealConnection(connectionPool, selectedRoute);
                acquire(result, false);
            }
        }

        // If we found a pooled connection on the 2nd time around, we're done.
        if (foundPooledConnection) {
            // 从复用连接池中找到了Connection
            eventListener.connectionAcquired(call, result);
            return result;
        }

        // Do TCP + TLS handshakes. This is a blocking operation.
        //没有从连接池中找到可用的connection, 那么进行创建新的Connection
        result.connect(connectTimeout, readTimeout, writeTimeout, connectionRetryEnabled, call,
                eventListener);
        routeDatabase().connected(result.route());

        Socket socket = null;
        synchronized (connectionPool) {
            reused = true; // this connection is eligible to be pooled. Track that it has been acquired.
            Internal.instance.put(connectionPool, result);

            // If another multiplexed connection to the same address was created concurrently, then
            // release this connection and acquire that one.
            if (result.isMultiplexed()) {
                // deduplicate may move this allocation onto another connection and returns a
                // socket to close. That is why result is read back from connection.
                socket = Internal.instance.deduplicate(connectionPool, address, this);
                result = connection;
            }
        }
        Util.closeQuietly(socket);

        eventListener.connectionAcquired(call, result);
        return result;
    }

    /**
     * Finds a connection and returns it if it is healthy. If it is
     * unhealthy the process is repeated until a healthy connection is found.
     * 找到一个 connection 并且返回一个 健康的Connection， 如果不健康，则重复执行
     */
    private RealConnection findHealthyConnection(int connectTimeout, int readTimeout,
                                                 int writeTimeout, boolean connectionRetryEnabled, boolean doExtensiveHealthChecks)
            throws IOException {
        // Loops until a candidate passes. Each unhealthy one is marked noNewStreams, so the next
        // findConnection does not hand it back.
        while (true) {
            RealConnection candidate = findConnection(connectTimeout, readTimeout, writeTimeout,
                    connectionRetryEnabled);
            // Confirm that the connection is good.
            synchronized (connectionPool) {
                if (candidate.successCount == 0) { // successCount 为0 时表示新的Connection
                    return candidate;
                }
            }

            // If it isn't, take it out of the pool.
            if (candidate.isHealthy(doExtensiveHealthChecks)) {
                return candidate;
            }
            // 如果不健康，则释放掉
            noNewStreams();
        }
    }

    /**
     * Returns a socket that the caller should close.
     * 终结使用当前connection
     */
    private Socket deallocate(boolean noNewStreams, boolean released, boolean streamFinished) {
        // The caller must hold the pool lock. The connection is let go only when no codec is
        // active and either this allocation is released or the connection takes no new streams. If
        // that leaves the connection with no allocations, it is stamped idle and the pool may hand
        // back its socket for the caller to close.
        assert (Thread.holdsLock(connectionPool));

        if (streamFinished) {
            this.codec = null;
        }
        if (released) {
            this.released = true;
        }
        Socket socket = null;
        if (connection != null) {
            if (noNewStreams) {
                connection.noNewStreams = true;
            }
            if (this.codec == null && (this.released || connection.noNewStreams)) {
                release(connection);
                if (connection.allocations.isEmpty()) {
                    // nanoTime is monotonic, so idle timing is not affected by wall-clock changes.
                    connection.idleAtNanos = System.nanoTime();
                    if (Internal.instance.connectionBecameIdle(connectionPool, connection)) {
                        socket = connection.socket();
                    }
                }
                connection = null;
            }
        }
        return socket;
    }

    /**
     * Removes only this allocation's reference. An IllegalStateException here means connection and
     * allocations fell out of step.
     */
    private void release(RealConnection connection) {
        for (int i = 0, size = connection.allocations.size(); i < size; i++) {
            Reference<StreamAllocator> reference = connection.allocations.get(i);
            if (reference.get() == this) {
                connection.allocations.remove(i);
                return;
            }
        }
        throw new IllegalStateException();
    }

    /**
     * Marks the allocation released. The connection is dropped now only if no codec is active;
     * otherwise it is dropped when the stream finishes.
     */
    public void release() {
        Socket socket;
        RealConnection releasedConnection;
        synchronized (connectionPool) {
            releasedConnection = connection;
            socket = deallocate(false, true, false);
            // A connection that is still set was kept by deallocate, so no release event is sent.
            if (connection != null) releasedConnection = null;
        }
        Util.closeQuietly(socket);
        if (releasedConnection != null) {
            eventListener.connectionReleased(call, releasedConnection);
        }
    }

    /**
     * Stops further streams on the connection. This allocation lets it go once no stream of its
     * own is active.
     */
    public void noNewStreams() {
        Socket socket;
        RealConnection releasedConnection;
        synchronized (connectionPool) {
            releasedConnection = connection;
            socket = deallocate(true, false, false);
            if (connection != null) releasedConnection = null;
        }
        Util.closeQuietly(socket);
        if (releasedConnection != null) {
            eventListener.connectionReleased(call, releasedConnection);
        }
    }

    public boolean hasRouteToTry() {
        return route != null ||
                (routeSelection != null && routeSelection.hasNext()) ||
                routeSelector.hasNext();
    }

    /**
     * codec must be the one this allocation holds, or IllegalStateException is thrown. A clean
     * finish raises successCount. A non-zero count is what findHealthyConnection reads as a
     * used connection needing a health check, and what streamFailed reads as a route that has
     * completed a call.
     */
    public void streamFinished(boolean noNewStreams, HttpCodec codec, long bytesRead, IOException e) {
        eventListener.responseBodyEnd(call, bytesRead);

        Socket socket;
        RealConnection releasedConnection;
        boolean callEnd;
        synchronized (connectionPool) {
            if (codec == null || codec != this.codec) {
                throw new IllegalStateException("expected " + this.codec + " but was " + codec);
            }
            if (!noNewStreams) {
                connection.successCount++;
            }
            releasedConnection = connection;
            socket = deallocate(noNewStreams, false, true);
            if (connection != null) releasedConnection = null;
            // The call ends here only if release() already ran.
            callEnd = released;
        }
        Util.closeQuietly(socket);
        if (releasedConnection != null) {
            eventListener.connectionReleased(call, releasedConnection);
        }

        // A failure is reported instead of callEnd, never both.
        if (e != null) {
            eventListener.callFailed(call, e);
        } else if (callEnd) {
            eventListener.callEnd(call);
        }
    }

    public HttpCodec getCodec() {
        synchronized (connectionPool) {
            return codec;
        }
    }

    /**
     * Example: a first REFUSED_STREAM makes the count 1 and keeps the connection. A second makes
     * it 2, so the connection takes no new streams and the route is dropped. Other errors on a
     * non-multiplexed connection, or a ConnectionShutdownException, stop new streams too.
     */
    public void streamFailed(IOException e) {
        boolean noNewStreams = false;

        Socket socket;
        RealConnection releasedConnection;
        synchronized (connectionPool) {
            if (e instanceof StreamResetException) {
                StreamResetException streamResetException = (StreamResetException) e;
                if (streamResetException.errorCode == ErrorCode.REFUSED_STREAM) {
                    refusedStreamCount++;
                }
                // On HTTP/2 stream errors, retry REFUSED_STREAM errors once on the same connection. All
                // other errors must be retried on a new connection.
                if (streamResetException.errorCode != ErrorCode.REFUSED_STREAM
                        || refusedStreamCount > 1) {
                    noNewStreams = true;
                    route = null;
                }
            } else if (connection != null
                    && (!connection.isMultiplexed() || e instanceof ConnectionShutdownException)) {
                noNewStreams = true;
                // If this route hasn't completed a call, avoid it for new connections.
                if (connection.successCount == 0) {
                    // connectFailed only ever receives a non-null exception.
                    if (route != null && e != null) {
                        routeSelector.connectFailed(route, e);
                    }
                    route = null;
                }
            }
            releasedConnection = connection;
            socket = deallocate(noNewStreams, false, true);
            // Also silent when reused is false, i.e. for a connection this allocation created but
            // never pooled.
            if (connection != null || !reused) releasedConnection = null;
        }
        Util.closeQuietly(socket);
        if (releasedConnection != null) {
            eventListener.connectionReleased(call, releasedConnection);
        }
    }


    /**
     * The caller holds the pool lock. An allocation owns at most one connection; a second acquire
     * throws.
     */
    public void acquire(RealConnection connection, boolean reused) {
        assert (Thread.holdsLock(connectionPool));
        if (this.connection != null) throw new IllegalStateException();

        this.connection = connection;
        this.reused = reused;
        connection.allocations.add(new AllocationReference(this, callStackTrace));
    }

    /** Releases the current connection and moves this allocation to {@code connection}; returns a socket to close. */
    public Socket replaceConnection(RealConnection connection) {
        assert (Thread.holdsLock(connectionPool));// 断言判断是否处于锁定线程

        // Allowed only with no active stream and with this as the sole allocation on the current
        // connection.
        if (this.codec != null || this.connection.allocations.size() != 1) throw new IllegalStateException();

        // The same reference object is moved, so its callStackTrace goes with it.
        Reference<StreamAllocator> onlyAllocation = this.connection.allocations.get(0);
        // deallocate clears connection and may return the old connection's socket. The field is
        // set again on the next line.
        Socket socket = deallocate(true, false, false);
        this.connection = connection;
        this.connection.allocations.add(onlyAllocation);
        return socket;
    }


    @Override
    public String toString() {
        // getConnection synchronizes on this object, not on the pool lock.
        RealConnection connection = getConnection();
        return connection != null
                ? connection.toString()
                : address.toString();
    }

    /**
     * Weak so the connection's allocation list does not keep allocations alive. release() matches
     * entries by referent identity.
     */
    public static final class AllocationReference extends WeakReference<StreamAllocator> {
        public final Object callStackTrace;

        public AllocationReference(StreamAllocator referent, Object callStackTrace) {
            super(referent);
            this.callStackTrace = callStackTrace;
        }
    }
}
