package app.ads;

import java.io.File;

// Accepts a file only while both the total size and the file count stay within their limits.
public class SizeCountFileLimit extends FileCacheLimit {
    public SizeCountFileLimit(int maxCount, int maxSize) {
        if (maxCount <= 0) {
            throw new IllegalArgumentException("Max count must be positive number!");
        }

        mMaxCount = maxCount;

        if (maxSize <= 0) {
            throw new IllegalArgumentException("Max size must be positive number!");
        }

        mMaxSize = maxSize;
    }

    @Override
    public boolean accept(File file, long totalSize, int totalCount) {
        // Both limits are inclusive, so a total exactly equal to the maximum size or count is
        // still accepted.
        return (totalSize <= mMaxSize) && (totalCount <= mMaxCount);
    }

    public final int mMaxCount;

    public final long mMaxSize;
}
