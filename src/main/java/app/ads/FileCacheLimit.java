package app.ads;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * A limit on a cache folder: processing a file marks it as just used, then deletes the folder's
 * oldest files (by last modified time) until accept holds for what is left.
 */
public abstract class FileCacheLimit implements FileProcessor {

    /**
     * Whether the folder may stay as it is, with totalSize bytes in totalCount files; file is the
     * oldest of them, the next one to be deleted.
     */
    public abstract boolean accept(File file, long totalSize, int totalCount);

    @Override
    public void process(File file) throws IOException {
        file.setLastModified(System.currentTimeMillis());
        File[] files = file.getParentFile().listFiles();
        if (files == null) {
            throw new IOException("Cannot list " + file.getParentFile());
        }
        // The times are read once, as a file being written changes its own while the sort runs.
        final Map<File, Long> modified = new HashMap<>();
        long totalSize = 0;
        for (File each : files) {
            modified.put(each, each.lastModified());
            totalSize += each.length();
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(modified.get(a), modified.get(b));
            }
        });
        int totalCount = files.length;
        for (File oldest : files) {
            if (accept(oldest, totalSize, totalCount)) {
                return;
            }
            long length = oldest.length();
            if (oldest.delete()) {
                totalSize -= length;
                totalCount--;
            }
        }
    }
}
