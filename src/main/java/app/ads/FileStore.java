package app.ads;

/**
 * File-like store with read, size, truncate and sync operations, each failing with CacheException.
 */
public interface FileStore {
    int read(byte[] data) throws CacheException;
    long size() throws CacheException;
    void truncate(long length) throws CacheException;
    void sync() throws CacheException;
}
