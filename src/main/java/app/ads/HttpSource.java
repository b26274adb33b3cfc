package app.ads;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * The proxy cache's file for one url. While the download runs the bytes are appended to
 * "<name>.download"; flush() completes it: the file takes its own name, is read-only from then
 * on, and the processor (a cache limit) processes it. A complete file found at the start is used
 * as it is, and processed.
 */
public class HttpSource implements ByteSource {
    public static final String TEMP_POSTFIX = ".download";

    public final FileProcessor processor;
    public File file;
    public RandomAccessFile dataFile;

    public HttpSource(File file, FileProcessor processor) throws ProxyCacheException {
        this.processor = processor;
        try {
            File directory = file.getParentFile();
            directory.mkdirs();
            boolean completed = file.exists();
            this.file = completed ? file : new File(directory, file.getName() + TEMP_POSTFIX);
            this.dataFile = new RandomAccessFile(this.file, completed ? "r" : "rw");
            if (completed) {
                processor.process(file);
            }
        } catch (IOException e) {
            throw new ProxyCacheException("Error using " + file + " as the cache file", e);
        }
    }

    /**
     * Reads up to length bytes from pos; -1 when pos is at the end.
     */
    @Override
    public synchronized int readAt(byte[] data, long pos, int length) throws CacheException {
        try {
            dataFile.seek(pos);
            return dataFile.read(data, 0, length);
        } catch (IOException e) {
            throw new CacheException("Error reading " + length + " bytes at " + pos + " of " + file, e);
        }
    }

    @Override
    public synchronized long length() throws CacheException {
        try {
            return dataFile.length();
        } catch (IOException e) {
            throw new CacheException("Error reading the length of " + file, e);
        }
    }

    @Override
    public synchronized void append(byte[] buffer, int length) throws CacheException {
        if (!isOpen()) {
            throw new CacheException("Appending to the complete file " + file);
        }
        try {
            dataFile.seek(dataFile.length());
            dataFile.write(buffer, 0, length);
        } catch (IOException e) {
            throw new CacheException("Error appending to " + file, e);
        }
    }

    /**
     * Completes the download: renames the file, reopens it read-only and processes it.
     */
    @Override
    public synchronized void flush() throws CacheException {
        if (!isOpen()) {
            return;
        }
        String name = file.getName();
        File completed = new File(file.getParentFile(), name.substring(0, name.length() - TEMP_POSTFIX.length()));
        close();
        if (!file.renameTo(completed)) {
            throw new CacheException("Error renaming " + file + " to " + completed);
        }
        file = completed;
        try {
            dataFile = new RandomAccessFile(file, "r");
            processor.process(file);
        } catch (IOException e) {
            throw new CacheException("Error opening " + file, e);
        }
    }

    @Override
    public synchronized void close() throws CacheException {
        try {
            dataFile.close();
        } catch (IOException e) {
            throw new CacheException("Error closing " + file, e);
        }
    }

    /**
     * True while the download is not complete, so the file still takes appends.
     */
    @Override
    public synchronized boolean isOpen() {
        return file.getName().endsWith(TEMP_POSTFIX);
    }
}
