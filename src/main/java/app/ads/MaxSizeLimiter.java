package app.ads;

import java.io.File;

/**
 * Cache limit that accepts a file while the used space is at or below a positive maximum; the new
 * file's size is not counted.
 */
public class MaxSizeLimiter extends FileCacheLimit{
    public final long maxSize;

    public MaxSizeLimiter(long maxSize) {
        if (maxSize <= 0) {
            throw new IllegalArgumentException("Max size must be positive number!");
        }
        this.maxSize = maxSize;
    }

    @Override
    public boolean accept(File file, long usedSpace, int newFileSize) {
        return usedSpace <= maxSize;
    }
}
