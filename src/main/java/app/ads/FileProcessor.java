/*
 * Declares one operation that processes a given file and may throw IOException.
 */
package app.ads;

import java.io.File;
import java.io.IOException;

public interface FileProcessor {
    void process(File file) throws IOException;
}
