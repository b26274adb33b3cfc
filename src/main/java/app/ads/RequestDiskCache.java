/*
 * Stores each cached answer as one file per key under the provider's folder, in a fixed binary
 * layout that put writes and get reads back in the same order. initialize creates the folder
 * first. get, put and initialize are synchronized on the cache, so on one instance a read never
 * overlaps a write. A failed read or write deletes the file, so a later get sees a miss instead of
 * a partial record.
 */
package app.ads;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The request queue's disk cache: one file per cache key, named by the key's MD5, in the
 * provider's folder. It has no size cap: the folder is meant to be in the app's cache dir, which
 * Android trims.
 */
public class RequestDiskCache implements RequestCache {
    /**
     * Gives the cache's folder.
     */
    public interface CacheDirProvider {
        File getCacheDir();
    }

    public final CacheDirProvider cacheDirProvider;

    public RequestDiskCache(CacheDirProvider cacheDirProvider) {
        this.cacheDirProvider = cacheDirProvider;
    }

    /**
     * The provider is asked on each call, and the same key always maps to the same file name.
     */
    public File fileFor(String key) {
        return new File(cacheDirProvider.getCacheDir(), ImageFileResolver.md5(key));
    }

    @Override
    public synchronized void initialize() {
        // If the folder already exists, mkdirs returns false and nothing else happens.
        cacheDirProvider.getCacheDir().mkdirs();
    }

    /**
     * An unreadable file is deleted and counts as a miss.
     */
    @Override
    public synchronized Entry get(String key) {
        File file = fileFor(key);
        // A missing file is a miss, and the method returns without opening anything.
        if (!file.exists()) {
            return null;
        }
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)))) {
            Entry entry = new Entry();
            // The fields are read in exactly the order put writes them, so the two methods must
            // change together.
            entry.etag = emptyToNull(in.readUTF());
            entry.lastModified = emptyToNull(in.readUTF());
            entry.ttl = in.readLong();
            int count = in.readInt();
            List<HttpHeader> headers = new ArrayList<>(count);
            for (int i = 0; i < count; i++) {
                headers.add(new HttpHeader(in.readUTF(), in.readUTF()));
            }
            entry.allResponseHeaders = headers;
            // The body is length-prefixed, so a truncated file throws EOFException in readFully
            // and lands in the catch.
            entry.data = new byte[in.readInt()];
            in.readFully(entry.data);
            return entry;
        } catch (IOException e) {
            file.delete();
            return null;
        }
    }

    @Override
    public synchronized void put(String key, Entry entry) {
        File file = fileFor(key);
        // FileOutputStream truncates an existing file, so put replaces any earlier entry for the
        // key.
        try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)))) {
            out.writeUTF(entry.etag == null ? "" : entry.etag);
            out.writeUTF(entry.lastModified == null ? "" : entry.lastModified);
            out.writeLong(entry.ttl);
            // allResponseHeaders and data must not be null here, because a NullPointerException is
            // not caught by the IOException handler.
            out.writeInt(entry.allResponseHeaders.size());
            for (HttpHeader header : entry.allResponseHeaders) {
                out.writeUTF(header.name);
                out.writeUTF(header.value);
            }
            out.writeInt(entry.data.length);
            out.write(entry.data);
        } catch (IOException e) {
            file.delete();
        }
    }

    /**
     * An etag or last-modified that is itself empty reads back as null, the same as an absent one.
     */
    static String emptyToNull(String value) {
        return value.isEmpty() ? null : value;
    }
}
