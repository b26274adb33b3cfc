/*
 * Tests the network pieces of app.ads against a JDK HttpServer on loopback: the request queue with
 * its cache and retries, the HTTP stack adapter, the retry policy, the proxy cache that fills a
 * file while it serves, the bypass proxy selector, the folder limits, the image loader and the int
 * map store. start() resets static singletons and opens a fresh server on a free port for each
 * test. serve() records how many requests each path gets, which lets tests prove that an answer
 * came from a cache. Work posted to the main looper only runs when until() or an explicit idle()
 * drives it.
 */
package com.rendalia.knight.card;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import app.ads.BypassProxySelector;
import app.ads.DiskCache;
import app.ads.EmptyHeadersInjector;
import app.ads.ExponentialRetryPolicy;
import app.ads.HttpHeader;
import app.ads.HttpClientStack;
import app.ads.HttpProxyCache;
import app.ads.HttpRequest;
import app.ads.HttpStackAdapter;
import app.ads.ImageCacheFiles;
import app.ads.ImageFileResolver;
import app.ads.ImageLoadProgress;
import app.ads.ImageLoader;
import app.ads.IntMapStore;
import app.ads.MaxSizeLimiter;
import app.ads.NetworkResponse;
import app.ads.ResponseData;
import app.ads.Request;
import app.ads.RequestCache;
import app.ads.RequestError;
import app.ads.RequestException;
import app.ads.RequestQueue;
import app.ads.RequestQueueFactory;
import app.ads.Response;
import app.ads.SizeCountFileLimit;
import app.ads.SourceInfoStore;
import app.ads.UrlWhitelist;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import mobi.melvono.base.ComponentHolder;

import org.apache.http.impl.client.HttpClients;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The network pieces of app.ads against an HTTP server on 127.0.0.1: the request queue and its
 * stacks, the local proxy cache and its limits, the image loader, and the int map store.
 */
@RunWith(NetHost.class)
public class NetPiecesTest {
    /**
     * The server and every test socket bind to this address only.
     */
    static final InetAddress LOOPBACK = InetAddress.getLoopbackAddress();
    /**
     * A small PNG image, decoded once when the class loads, that the image loader test serves.
     */
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAQAAAADCAIAAAA7ljmRAAAAEElEQVR4nGP4z8AARww4OQD1MQv1NXv7ggAAAABJRU5ErkJggg==");

    Application app;
    HttpServer server;
    /**
     * Counts requests per served path. The counters are updated from server threads, which is why
     * the map is concurrent and the counters are atomic.
     */
    final Map<String, AtomicInteger> hits = new ConcurrentHashMap<>();
    /**
     * Filled from worker threads and the main looper, so it uses a copy-on-write list that can be
     * read safely while it is being written.
     */
    final List<String> heard = new CopyOnWriteArrayList<>();
    /**
     * Receives every error from TextRequest's error listener.
     */
    final List<RequestError> errors = new CopyOnWriteArrayList<>();

    /**
     * Not TestHost.newProcess: its analytics server would take the JVM's setting from the other
     * tests' sandbox. These pieces' own static state is reset here.
     */
    @Before
    public void start() throws Exception {
        // These singletons and the holder's context are static, so they are cleared to keep
        // earlier tests from affecting this one.
        app = RuntimeEnvironment.getApplication();
        ImageLoadProgress.instance = null;
        UrlWhitelist.instance = null;
        ComponentHolder.context = null;
        // Port 0 lets the system pick a free port, and url() reads it back. The cached pool lets
        // handlers run at the same time, which the queue's parallel requests need.
        server = HttpServer.create(new InetSocketAddress(LOOPBACK, 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    @After
    public void stop() {
        // Stops the server with no delay, so the next test starts on a fresh server.
        server.stop(0);
    }

    String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /**
     * The server answers the path as the handler says and counts the requests.
     */
    void serve(String path, HttpHandler handler) {
        // The counter is registered before the context exists, so any request the context receives
        // has a counter to update. HttpServer matches contexts by path prefix.
        AtomicInteger count = new AtomicInteger();
        hits.put(path, count);
        server.createContext(path, exchange -> {
            count.incrementAndGet();
            // Counts the request first, so it is counted even if the handler then throws.
            handler.handle(exchange);
        });
    }

    /**
     * The server answers the path with the status, body and headers (name, value, ...).
     */
    void serve(String path, int status, byte[] body, String... headers) {
        serve(path, exchange -> answer(exchange, status, body, headers));
    }

    static void answer(HttpExchange exchange, int status, byte[] body, String... headers) throws IOException {
        // headers holds pairs of name and value, so its length must be even.
        for (int i = 0; i < headers.length; i += 2) {
            exchange.getResponseHeaders().add(headers[i], headers[i + 1]);
        }
        // A length of -1 tells HttpServer there is no body, while 0 would mean chunked. An empty
        // body (a 304 or a 404) therefore sends no body, and the write of zero bytes does nothing.
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Reads until the end of the stream, so it returns only after the other side has closed or
        // finished its response.
        in.transferTo(out);
        return out.toByteArray();
    }

    /**
     * Runs the main looper until done holds.
     */
    static void until(BooleanSupplier done) throws InterruptedException {
        // Gives each wait a 20-second deadline. Each pass sleeps, then idles the main looper, so
        // results that worker threads post to main get delivered, and the condition is checked
        // again.
        long end = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * A GET whose result is the body as text; it is heard with the thread it was delivered on.
     */
    class TextRequest extends Request<String> {
        TextRequest(String url) {
            // The two-argument super call supplies errors::add as the error listener, so every
            // failed request ends up in errors.
            super("GET", url, errors::add);
        }

        @Override
        public Response<String> parseNetworkResponse(ResponseData response) {
            // Builds the cache entry from the response headers. This is how max-age or an ETag
            // decides whether a later request for the same URL hits the cache or is revalidated.
            return Response.success(new String(response.data, UTF_8), RequestCache.Entry.fromResponse(response));
        }

        @Override
        public void deliverResponse(String result) {
            // Records which looper delivered the result, so tests can check that delivery happens
            // on the main looper.
            heard.add(result + (Looper.myLooper() == Looper.getMainLooper() ? " on main" : " elsewhere"));
        }
    }

    @Test
    public void theQueueFetchesCachesAndDeliversOnTheMainLooper() throws Exception {
        // max-age=60 keeps the first answer fresh, so the second request is answered from the
        // cache and the origin sees one hit.
        serve("/text", 200, "hello".getBytes(UTF_8), "Cache-Control", "max-age=60");
        RequestQueue queue = RequestQueueFactory.newRequestQueue(app);
        List<String> events = new CopyOnWriteArrayList<>();
        // Logs each request's sequence number and event code. For each of the three requests in
        // turn, the test expects the codes 0 and then 5.
        queue.requestListeners.add((request, event) -> events.add(request.sequence + ":" + event));

        queue.add2(new TextRequest(url("/text")));
        until(() -> heard.size() == 1);
        Request<String> second = queue.add2(new TextRequest(url("/text")));
        until(() -> heard.size() == 2);
        assertEquals(Arrays.asList("hello on main", "hello on main"), heard);
        assertEquals(1, hits.get("/text").get());
        assertTrue(second.markers.contains("cache-hit"));

        // canceled while its answer waits for the main looper: nothing is delivered
        Request<String> late = queue.add2(new TextRequest(url("/text")));
        // Waits without idling the main looper. The answer stays posted but undelivered until
        // cancel() runs, and this loop has no deadline.
        while (!late.markers.contains("post-response")) {
            Thread.sleep(5);
        }
        // Cancels after the answer has been posted but before it is delivered. The until() call
        // then idles main, and delivery finds the request canceled.
        late.cancel();
        until(() -> events.contains("3:5"));
        assertEquals(2, heard.size());
        assertTrue(late.markers.contains("canceled-at-delivery"));
        assertEquals(Arrays.asList("1:0", "1:5", "2:0", "2:5", "3:0", "3:5"), events);
        // Once every request has finished, canceled ones included, the queue holds no current
        // requests.
        assertTrue(queue.currentRequests.isEmpty());
        // Stops the queue so that it does not outlive this test.
        queue.stop();
    }

    @Test
    public void anExpiredEntryIsRevalidatedAndA304GivesItsBody() throws Exception {
        // Answers 304 with no body when If-None-Match carries the ETag "v1", and 200 with the body
        // otherwise. Without Cache-Control the stored entry is already expired, so the second
        // request is sent again carrying the ETag.
        serve("/tagged", exchange -> {
            boolean same = "\"v1\"".equals(exchange.getRequestHeaders().getFirst("If-None-Match"));
            answer(exchange, same ? 304 : 200, same ? new byte[0] : "tagged".getBytes(UTF_8), "ETag", "\"v1\"");
        });
        RequestQueue queue = RequestQueueFactory.newRequestQueue(app);
        queue.add2(new TextRequest(url("/tagged")));
        until(() -> heard.size() == 1);
        Request<String> again = queue.add2(new TextRequest(url("/tagged")));
        until(() -> heard.size() == 2);
        assertEquals(Arrays.asList("tagged on main", "tagged on main"), heard);
        // Two hits, one of them a 304. The second "tagged" therefore came from the cached body.
        assertEquals(2, hits.get("/tagged").get());
        assertTrue(again.markers.contains("cache-hit-expired"));
        queue.stop();
    }

    @Test
    public void httpErrorsAndRefusedConnectionsAreDeliveredAfterTheRetries() throws Exception {
        serve("/fail", 500, "down".getBytes(UTF_8));
        int closedPort;
        // The socket is closed as soon as its port is read, so connecting to that port is refused
        // unless something else takes it in the meantime.
        try (ServerSocket closed = new ServerSocket(0, 1, LOOPBACK)) {
            closedPort = closed.getLocalPort();
        }
        // Uses the httpclient stack, which is why the class runs with NetHost.
        RequestQueue queue = RequestQueueFactory.newRequestQueueWithStack(app,
                new HttpStackAdapter(new HttpClientStack(HttpClients.createDefault())));
        Request<String> failing = queue.add2(new TextRequest(url("/fail")));
        Request<String> refused = queue.add2(new TextRequest("http://127.0.0.1:" + closedPort + "/"));
        until(() -> errors.size() == 2);
        assertTrue(heard.isEmpty());
        // /fail is requested twice, and both policies end with a retry count of 2. A 500 and a
        // refused connection are therefore retried alike before the error is delivered.
        assertEquals(2, hits.get("/fail").get());
        assertEquals(2, failing.retryPolicy.getCurrentRetryCount());
        assertEquals(2, refused.retryPolicy.getCurrentRetryCount());
        for (RequestError error : errors) {
            // A RequestException carries the network response for an HTTP error. For a refused
            // connection that response is null and the cause is a ConnectException.
            ResponseData answer = ((RequestException) error).networkResponse;
            if (answer != null) {
                assertEquals(500, answer.statusCode);
                assertEquals("down", new String(answer.data, UTF_8));
            } else {
                assertTrue(error.getCause() instanceof ConnectException);
            }
        }
        queue.stop();
    }

    @Test
    public void theRetryPolicyGrowsTheTimeoutAndThrowsOnceTheAttemptsAreSpent() throws Exception {
        // The timeout grows by timeout times the backoff multiplier on each retry: 1000 + 500 =
        // 1500, then 1500 + 750 = 2250. Past the 2 allowed retries, the third call throws the same
        // error and still raises the count to 3.
        ExponentialRetryPolicy policy = new ExponentialRetryPolicy(1000, 2, 0.5f);
        RequestError error = new RequestError("slow");
        policy.retry(error);
        assertEquals(1500, policy.getCurrentTimeout());
        policy.retry(error);
        assertEquals(2250, policy.getCurrentTimeout());
        assertSame(error, assertThrows(RequestError.class, () -> policy.retry(error)));
        assertEquals(3, policy.getCurrentRetryCount());
    }

    @Test
    public void theAdapterGivesTheClientStacksAnswerAndAConnectTimeoutAsSocketTimeout() throws Exception {
        // The Echo header joins the extra header passed to performRequest with the request's own
        // header, which shows that the adapter sends both.
        serve("/echo", exchange -> answer(exchange, 201, "made".getBytes(UTF_8),
                "Echo", exchange.getRequestHeaders().getFirst("Extra") + " " + exchange.getRequestHeaders().getFirst("Own")));
        HttpStackAdapter adapter = new HttpStackAdapter(new HttpClientStack(HttpClients.createDefault()));
        Request<String> request = new TextRequest(url("/echo")) {
            @Override
            public Map<String, String> getHeaders() {
                return Collections.singletonMap("Own", "own");
            }
        };
        NetworkResponse response = adapter.performRequest(request, Collections.singletonMap("Extra", "extra"));
        assertEquals(201, response.statusCode);
        assertTrue(response.headers.contains(new HttpHeader("Echo", "extra own")));
        // 4 is the length of "made", as reported by the server.
        assertEquals(4, response.contentLength);
        assertEquals("made", new String(readAll(response.content), UTF_8));

        // a server whose backlog is full takes no more connections
        List<Socket> waiting = new ArrayList<>();
        try (ServerSocket full = new ServerSocket(0, 1, LOOPBACK)) {
            // Fills the one-slot backlog of a socket that never accepts. New connects keep getting
            // queued until one times out after 200 ms, with a cap of 50 sockets.
            for (boolean timedOut = false; !timedOut && waiting.size() < 50; ) {
                Socket socket = new Socket();
                waiting.add(socket);
                try {
                    socket.connect(new InetSocketAddress(LOOPBACK, full.getLocalPort()), 200);
                } catch (SocketTimeoutException e) {
                    timedOut = true;
                }
            }
            Request<String> slow = new TextRequest("http://127.0.0.1:" + full.getLocalPort() + "/");
            // A 300 ms timeout with no retries makes the connect fail once, as a
            // SocketTimeoutException.
            slow.retryPolicy = new ExponentialRetryPolicy(300, 0, 1f);
            assertThrows(SocketTimeoutException.class, () -> adapter.performRequest(slow, Collections.emptyMap()));
        } finally {
            // Closes every socket made during the loop, including the one that timed out.
            for (Socket socket : waiting) {
                socket.close();
            }
        }
    }

    /**
     * A client asks the proxy cache over a loopback socket; the answer as it arrives.
     */
    static byte[] ask(HttpProxyCache cache, HttpRequest request) throws Exception {
        // The client connects before accept(), which the backlog of 1 allows. Reading starts only
        // after processRequest has returned, so the whole answer must fit in the loopback socket
        // buffers. Closing the served socket ends the client's stream, so readAll returns.
        try (ServerSocket proxy = new ServerSocket(0, 1, LOOPBACK);
             Socket client = new Socket(LOOPBACK, proxy.getLocalPort())) {
            try (Socket served = proxy.accept()) {
                cache.processRequest(request, served);
            }
            return readAll(client.getInputStream());
        }
    }

    static String head(byte[] answer) {
        String text = new String(answer, UTF_8);
        // Returns the status line and headers, up to the blank line that ends them.
        return text.substring(0, text.indexOf("\r\n\r\n"));
    }

    static byte[] body(byte[] answer) {
        // The head is assumed to be ASCII, so its length in characters equals its length in bytes.
        // The 4 skips the CRLFCRLF that separates head from body.
        int start = head(answer).length() + 4;
        return Arrays.copyOfRange(answer, start, answer.length);
    }

    @Test
    public void theProxyCacheServesTheOriginWhileFillingTheFileThenFromTheFile() throws Exception {
        byte[] video = new byte[20_000];
        for (int i = 0; i < video.length; i++) {
            // i % 251 does not repeat at powers of two, so a body served at the wrong offset would
            // fail the array comparison.
            video[i] = (byte) (i % 251);
        }
        serve("/video", 200, video, "Content-Type", "video/mp4");
        Map<String, SourceInfoStore.Info> infos = new ConcurrentHashMap<>();
        // Keeps source info in a map, so this test does not need any persistent storage.
        SourceInfoStore store = new SourceInfoStore() {
            @Override
            public SourceInfoStore.Info get(String url) {
                return infos.get(url);
            }

            @Override
            public void put(String url, SourceInfoStore.Info info) {
                infos.put(url, info);
            }
        };
        // The 1 << 20 byte limit (1 MiB) is far above the 20000-byte video, so nothing is trimmed
        // while the file fills.
        DiskCache config = new DiskCache(new File(app.getCacheDir(), "video"), ImageFileResolver::md5,
                new MaxSizeLimiter(1 << 20), store, new EmptyHeadersInjector());
        String url = url("/video");
        HttpProxyCache cache = new HttpProxyCache(url, config);
        List<String> progress = new ArrayList<>();
        cache.addListener((file, from, percents) -> progress.add(percents + " " + file.getName()
                + (Looper.myLooper() == Looper.getMainLooper() ? " on main" : " elsewhere")));

        // A request from offset 0 that is not partial gets a 200 answer with the whole body, and
        // the cache file fills while it is served.
        byte[] whole = ask(cache, new HttpRequest(url, 0, false));
        assertEquals("HTTP/1.1 200 OK\r\nAccept-Ranges: bytes\r\nContent-Length: 20000\r\nContent-Type: video/mp4", head(whole));
        assertArrayEquals(video, body(whole));
        assertArrayEquals(video, Files.readAllBytes(config.fileFor(url).toPath()));
        // After the client is served, the cache has no live proxy and no client count.
        assertNull(cache.proxy);
        assertEquals(0, cache.clientCount.get());
        // Progress is posted to the main looper, so idling runs the pending callbacks before they
        // are checked. The last one reports 100.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("100 " + config.fileFor(url).getName() + " on main", progress.get(progress.size() - 1));
        for (String each : progress) {
            assertTrue(each, each.endsWith(" on main"));
        }

        int originHits = hits.get("/video").get();
        // Offset 19990, marked partial: the 10 bytes 19990-19999 come back as a 206. The origin
        // count is unchanged, so they were read from the filled file.
        byte[] tail = ask(cache, new HttpRequest(url, 19_990, true));
        assertEquals("HTTP/1.1 206 PARTIAL CONTENT\r\nAccept-Ranges: bytes\r\nContent-Length: 10\r\n"
                + "Content-Range: bytes 19990-19999/20000\r\nContent-Type: video/mp4", head(tail));
        assertArrayEquals(Arrays.copyOfRange(video, 19_990, 20_000), body(tail));
        assertEquals(originHits, hits.get("/video").get());
        assertNull(cache.proxy);
    }

    @Test
    public void theBypassSelectorSendsItsHostAndPortDirectAndOthersToThePreviousSelector() throws Exception {
        // The default ProxySelector is JVM-wide, so the original is saved here and put back in the
        // finally block.
        ProxySelector previous = ProxySelector.getDefault();
        List<Proxy> viaProxy = Collections.singletonList(new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved("proxy", 8080)));
        List<URI> delegated = new ArrayList<>();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                delegated.add(uri);
                return viaProxy;
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException failure) {
                delegated.add(uri);
            }
        });
        try {
            BypassProxySelector.install("127.0.0.1", 9000);
            ProxySelector selector = ProxySelector.getDefault();
            assertEquals(Collections.singletonList(Proxy.NO_PROXY), selector.select(URI.create("http://127.0.0.1:9000/a")));
            assertEquals(viaProxy, selector.select(URI.create("http://127.0.0.1:9001/a")));
            assertEquals(viaProxy, selector.select(URI.create("http://localhost:9000/a")));
            selector.connectFailed(URI.create("http://127.0.0.1:9000/b"), new InetSocketAddress(LOOPBACK, 9000), new IOException());
            // The two other selects and the connectFailed call all reach the previous selector,
            // for 3 calls. connectFailed is passed on even for the direct address.
            assertEquals(3, delegated.size());
        } finally {
            ProxySelector.setDefault(previous);
        }
    }

    /**
     * Writes size zero bytes and sets the modification time, given in seconds, in milliseconds.
     */
    static File file(File dir, String name, int size, long modifiedSeconds) throws IOException {
        File file = new File(dir, name);
        Files.write(file.toPath(), new byte[size]);
        file.setLastModified(modifiedSeconds * 1000);
        return file;
    }

    @Test
    public void theLimitsTrimTheFoldersOldestFilesUntilTheyAccept() throws Exception {
        File sized = new File(app.getCacheDir(), "sized");
        sized.mkdirs();
        file(sized, "a", 100, 1000);
        file(sized, "b", 100, 2000);
        file(sized, "c", 100, 3000);
        // The four files total 400 bytes against a 250-byte limit. a and b are deleted, leaving
        // 200 bytes. d is kept even though it was given the oldest time, so the file being
        // processed is not removed.
        new MaxSizeLimiter(250).process(file(sized, "d", 100, 500));
        assertEquals(Arrays.asList("c", "d"), sorted(sized.list()));

        File counted = new File(app.getCacheDir(), "counted");
        counted.mkdirs();
        file(counted, "a", 10, 1000);
        file(counted, "b", 10, 2000);
        // With a count limit of 2, the third file pushes the oldest one (a) out. The 30 bytes are
        // far below the 1000-byte limit.
        new SizeCountFileLimit(2, 1000).process(file(counted, "c", 10, 500));
        assertEquals(Arrays.asList("b", "c"), sorted(counted.list()));
    }

    static List<String> sorted(String[] names) {
        Arrays.sort(names);
        return Arrays.asList(names);
    }

    @Test
    public void theImageLoaderDownloadsCachesAndPostsImages() throws Exception {
        // Marks external storage as mounted before the loader runs.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        serve("/img.png", 200, PNG, "Content-Type", "image/png");
        serve("/missing.png", 404, new byte[0]);
        List<Float> progress = new CopyOnWriteArrayList<>();
        // The listener keeps every fraction reported. One download yields a single 1.
        ImageLoadProgress.getInstance().listeners.add((url, fraction) -> progress.add(fraction));
        List<Pair<String, Bitmap>> loaded = new ArrayList<>();
        // The handler runs on the main looper and receives a pair of the URL and its bitmap. The
        // until() calls idle main so these messages get handled.
        ImageLoader loader = new ImageLoader(new Handler(Looper.getMainLooper(), message -> loaded.add((Pair<String, Bitmap>) message.obj)));

        String url = url("/img.png");
        loader.load(app, url);
        until(() -> loaded.size() == 1);
        Bitmap image = loaded.get(0).second;
        assertEquals(url, loaded.get(0).first);
        assertEquals(4 + "x" + 3, image.getWidth() + "x" + image.getHeight());
        assertEquals(Collections.singletonList(1f), progress);
        assertTrue(ImageCacheFiles.fileExists(app, url));

        // The second load is answered from the cache file: it delivers a bitmap and the origin
        // count stays at 1.
        loader.load(app, url);
        until(() -> loaded.size() == 2);
        assertNotNull(loaded.get(1).second);
        assertEquals(1, hits.get("/img.png").get());

        // A 404 delivers a null bitmap and leaves no cache file behind.
        loader.load(app, url("/missing.png"));
        until(() -> loaded.size() == 3);
        assertNull(loaded.get(2).second);
        assertFalse(ImageCacheFiles.fileExists(app, url("/missing.png")));
    }

    @Test
    public void intMapsRoundTripThroughTheAdPreferences() throws Exception {
        // IntMapStore uses this static context. start() clears it, so each test that needs it must
        // set it again.
        ComponentHolder.context = app;
        HashMap<String, Integer> weights = new HashMap<>();
        weights.put("gdt", 3);
        weights.put("tt", 1);
        IntMapStore.saveIntMap("u1", weights);
        assertEquals(weights, IntMapStore.loadIntMap("u1"));
        // The map is saved in the preferences file "videox" under "ad_weigth_map_with_ad_unit_id_"
        // followed by the unit id.
        assertTrue(app.getSharedPreferences("videox", 0).contains("ad_weigth_map_with_ad_unit_id_u1"));
        IntMapStore.saveIntMap("u1", null);
        // Saving null stores an empty string in place of removing the key, and loading that entry
        // back gives an empty map.
        assertEquals("", app.getSharedPreferences("videox", 0).getString("ad_weigth_map_with_ad_unit_id_u1", null));
        assertTrue(IntMapStore.loadIntMap("u1").isEmpty());
    }
}
