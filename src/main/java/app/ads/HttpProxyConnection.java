package app.ads;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Serves the clients of one url from its cache file. A reader thread fills the file from the
 * origin while clients read what is already there, each from its own offset; a complete file is
 * served without the origin. The listener hears the percentage cached as it grows, 100 once
 * the file is complete.
 */
public class HttpProxyConnection {
    public final SourceInfo source;
    public final HttpSource cache;
    public final Object newData = new Object();
    public final Object stopLock = new Object();
    public CacheAvailableListener listener;
    public volatile Thread sourceReaderThread;
    public volatile boolean stopped;
    public volatile Throwable readError;
    public volatile int percentsAvailable = -1;

    public HttpProxyConnection(SourceInfo source, HttpSource cache) {
        this.source = source;
        this.cache = cache;
    }

    public void setListener(CacheAvailableListener listener) {
        this.listener = listener;
    }

    /**
     * Answers the client on the socket: 200, or 206 with Content-Range for a range request, then
     * the bytes from the request's offset on. The caller closes the socket.
     */
    public void process(HttpRequest request, Socket socket) throws ProxyCacheException, IOException {
        OutputStream out = new BufferedOutputStream(socket.getOutputStream());
        out.write(responseHeaders(request).getBytes("UTF-8"));
        long offset = request.rangeOffset;
        byte[] buffer = new byte[8 * 1024];
        int count;
        while ((count = read(buffer, offset, buffer.length)) != -1) {
            out.write(buffer, 0, count);
            offset += count;
        }
        out.flush();
    }

    public String responseHeaders(HttpRequest request) throws ProxyCacheException {
        long length = cache.isOpen() ? source.length() : cache.length();
        StringBuilder headers = new StringBuilder(request.partial ? "HTTP/1.1 206 PARTIAL CONTENT\r\n" : "HTTP/1.1 200 OK\r\n");
        headers.append("Accept-Ranges: bytes\r\n");
        if (length >= 0) {
            headers.append("Content-Length: ").append(request.partial ? length - request.rangeOffset : length).append("\r\n");
            if (request.partial) {
                headers.append("Content-Range: bytes ").append(request.rangeOffset).append('-').append(length - 1)
                        .append('/').append(length).append("\r\n");
            }
        }
        if (source.mime != null) {
            headers.append("Content-Type: ").append(source.mime).append("\r\n");
        }
        return headers.append("\r\n").toString();
    }

    /**
     * Reads from the cache file at the offset, waiting while the reader thread has not yet got
     * that far; -1 at the end of a complete file.
     */
    public int read(byte[] buffer, long offset, int length) throws ProxyCacheException {
        while (cache.isOpen() && cache.length() < offset + length && !stopped) {
            readSourceAsync();
            synchronized (newData) {
                try {
                    newData.wait(1000);
                } catch (InterruptedException e) {
                    throw new ProxyCacheException("Interrupted while waiting for " + source.url, e);
                }
            }
            if (readError != null) {
                throw new ProxyCacheException("Error reading " + source.url, readError);
            }
        }
        int read = cache.readAt(buffer, offset, length);
        if (!cache.isOpen()) {
            onProgress(100);
        }
        return read;
    }

    public synchronized void readSourceAsync() {
        boolean reading = sourceReaderThread != null && sourceReaderThread.isAlive();
        if (!stopped && cache.isOpen() && !reading) {
            sourceReaderThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    readSource();
                }
            }, "Source reader for " + source.url);
            sourceReaderThread.start();
        }
    }

    /**
     * The reader thread: appends the origin's bytes from the file's length on, and completes the
     * file when it has them all.
     */
    public void readSource() {
        try {
            long offset = cache.length();
            source.open(offset);
            byte[] buffer = new byte[8 * 1024];
            int count;
            while ((count = source.read(buffer)) != -1) {
                synchronized (stopLock) {
                    if (stopped) {
                        return;
                    }
                    cache.append(buffer, count);
                }
                offset += count;
                if (source.length > 0) {
                    onProgress((int) (offset * 100 / source.length));
                }
                synchronized (newData) {
                    newData.notifyAll();
                }
            }
            synchronized (stopLock) {
                if (!stopped && (source.length < 0 || cache.length() == source.length)) {
                    cache.flush();
                    onProgress(100);
                }
            }
        } catch (Throwable e) {
            if (!stopped) {
                readError = e;
            }
        } finally {
            source.close();
            synchronized (newData) {
                newData.notifyAll();
            }
        }
    }

    /**
     * Tells the listener a new percentage; 100 only once the file is complete.
     */
    public void onProgress(int percents) {
        if (percents == 100 && cache.isOpen()) {
            percents = 99;
        }
        if (percents != percentsAvailable) {
            percentsAvailable = percents;
            if (listener != null) {
                listener.onCacheAvailable(cache.file, source.url, percents);
            }
        }
    }

    /**
     * Stops the reader thread and closes the origin and the file; a partial file stays for the
     * next connection to resume.
     */
    public void shutdown() {
        synchronized (stopLock) {
            stopped = true;
            if (sourceReaderThread != null) {
                sourceReaderThread.interrupt();
            }
            source.close();
            try {
                cache.close();
            } catch (CacheException e) {
                readError = e;
            }
        }
    }
}
