package connection;

import java.io.IOException;
import java.net.ProtocolException;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpCodec;
import okhttp3.internal.http.HttpHeaders;
import okhttp3.internal.http.RealResponseBody;
import okhttp3.internal.http.RequestLine;
import okhttp3.internal.http.StatusLine;
import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;
import okio.Sink;
import okio.Source;
import okio.Timeout;

/**
 * One HTTP/1.1 exchange on a RealConnection: writes the request line, headers and body (chunked
 * when its length is -1), reads the status line and headers, and gives the response body. When the
 * body ends, fails or is closed, it calls the allocator's streamFinished; the connection takes new
 * streams only if the body was read to its end.
 */
public final class Http11Codec implements HttpCodec {
    public final RealConnection connection;
    public final StreamAllocator streamAllocator;

    public Http11Codec(RealConnection connection, StreamAllocator streamAllocator) {
        this.connection = connection;
        this.streamAllocator = streamAllocator;
    }

    @Override
    public Sink createRequestBody(Request request, final long contentLength) {
        final BufferedSink sink = connection.sink;
        return new Sink() {
            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                if (contentLength != -1) {
                    sink.write(source, byteCount);
                } else if (byteCount > 0) {
                    sink.writeHexadecimalUnsignedLong(byteCount).writeUtf8("\r\n");
                    sink.write(source, byteCount);
                    sink.writeUtf8("\r\n");
                }
            }

            @Override
            public void flush() throws IOException {
                sink.flush();
            }

            @Override
            public Timeout timeout() {
                return sink.timeout();
            }

            /** Ends a chunked body; the socket stays open. */
            @Override
            public void close() throws IOException {
                if (contentLength == -1) {
                    sink.writeUtf8("0\r\n\r\n");
                }
            }
        };
    }

    @Override
    public void writeRequestHeaders(Request request) throws IOException {
        BufferedSink sink = connection.sink;
        sink.writeUtf8(RequestLine.get(request, connection.route.proxy().type())).writeUtf8("\r\n");
        Headers headers = request.headers();
        for (int i = 0; i < headers.size(); i++) {
            sink.writeUtf8(headers.name(i)).writeUtf8(": ").writeUtf8(headers.value(i)).writeUtf8("\r\n");
        }
        sink.writeUtf8("\r\n");
    }

    @Override
    public void flushRequest() throws IOException {
        connection.sink.flush();
    }

    @Override
    public void finishRequest() throws IOException {
        connection.sink.flush();
    }

    /** The status and headers; null for a 100 Continue when expectContinue is set. */
    @Override
    public Response.Builder readResponseHeaders(boolean expectContinue) throws IOException {
        BufferedSource source = connection.source;
        StatusLine status = StatusLine.parse(source.readUtf8LineStrict());
        Headers.Builder headers = new Headers.Builder();
        for (String line = source.readUtf8LineStrict(); !line.isEmpty(); line = source.readUtf8LineStrict()) {
            headers.add(line);
        }
        if (expectContinue && status.code == StatusLine.HTTP_CONTINUE) {
            return null;
        }
        return new Response.Builder().protocol(status.protocol).code(status.code)
                .message(status.message).headers(headers.build());
    }

    /** The body by Content-Length, by chunks, or (neither) all the server sends until it closes. */
    @Override
    public ResponseBody openResponseBody(Response response) {
        boolean chunked = "chunked".equalsIgnoreCase(response.header("Transfer-Encoding"));
        long length = !HttpHeaders.hasBody(response) ? 0 : chunked ? -1 : HttpHeaders.contentLength(response);
        return new RealResponseBody(response.header("Content-Type"), length,
                Okio.buffer(new BodySource(chunked, chunked ? 0 : length)));
    }

    @Override
    public void cancel() {
        connection.cancel();
    }

    /** Reads the body off the connection and reports its end to the allocator once. */
    final class BodySource implements Source {
        final boolean chunked;
        /** Bytes left of the body or of the current chunk; -1: until the server closes. */
        long remaining;
        long bytesRead;
        boolean done;

        BodySource(boolean chunked, long remaining) {
            this.chunked = chunked;
            this.remaining = remaining;
        }

        @Override
        public long read(Buffer sink, long byteCount) throws IOException {
            if (done) {
                return -1;
            }
            BufferedSource source = connection.source;
            try {
                if (chunked && remaining == 0) {
                    if (bytesRead > 0) {
                        source.readUtf8LineStrict(); // the line end after a chunk's data
                    }
                    remaining = chunkSize(source.readUtf8LineStrict());
                    if (remaining == 0) {
                        while (!source.readUtf8LineStrict().isEmpty()) {
                            // trailers
                        }
                    }
                }
                if (remaining == 0) {
                    finish(false, null);
                    return -1;
                }
                long read = source.read(sink, remaining == -1 ? byteCount : Math.min(byteCount, remaining));
                if (read == -1) {
                    if (remaining != -1) {
                        throw new ProtocolException("unexpected end of stream");
                    }
                    finish(true, null);
                    return -1;
                }
                bytesRead += read;
                if (remaining != -1) {
                    remaining -= read;
                    if (remaining == 0 && !chunked) {
                        finish(false, null);
                    }
                }
                return read;
            } catch (IOException e) {
                finish(true, e);
                throw e;
            }
        }

        long chunkSize(String line) throws ProtocolException {
            int end = line.indexOf(';');
            try {
                return Long.parseLong((end == -1 ? line : line.substring(0, end)).trim(), 16);
            } catch (NumberFormatException e) {
                throw new ProtocolException("bad chunk size: " + line);
            }
        }

        void finish(boolean noNewStreams, IOException e) {
            if (!done) {
                done = true;
                streamAllocator.streamFinished(noNewStreams, Http11Codec.this, bytesRead, e);
            }
        }

        @Override
        public Timeout timeout() {
            return connection.source.timeout();
        }

        /** Closed before its end, the body leaves the rest unread: the connection is not reused. */
        @Override
        public void close() {
            finish(chunked || remaining != 0, null);
        }
    }
}
