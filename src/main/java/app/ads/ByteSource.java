package app.ads;

/**
 * Random-access byte store that reads at a position, grows by appending and reports failures as
 * CacheException.
 */
public interface ByteSource {
    int readAt(byte[] data, long pos, int length) throws CacheException;
    long length() throws CacheException;
    void append(byte[] buffer, int length) throws CacheException;
    void flush() throws CacheException;
    void close() throws CacheException;
    boolean isOpen();
}
