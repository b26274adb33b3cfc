package app.ads;

import java.io.File;

/**
 * Bundles the settings of a file cache: the directory, file name generator, size limiter, source
 * info store and header provider. fileFor maps a URL to a file inside the directory using the
 * generator's name, so a deterministic generator gives the same path for the same URL.
 */
public class DiskCache {
    public final File cacheDir;
    public final FileNameGenerator fileNameGenerator;
    public final FileProcessor sizeLimiter;
    public final SourceInfoStore sourceFactory;
    public final HeaderProvider headersInjector;

    public DiskCache(File cacheDir, FileNameGenerator fileNameGenerator, FileProcessor sizeLimiter,
                        SourceInfoStore sourceFactory, HeaderProvider headersInjector) {
        this.cacheDir = cacheDir;
        this.fileNameGenerator = fileNameGenerator;
        this.sizeLimiter = sizeLimiter;
        this.sourceFactory = sourceFactory;
        this.headersInjector = headersInjector;
    }

    public File fileFor(String url) {
        String cacheFile = fileNameGenerator.generate(url);
        return new File(cacheDir, cacheFile);
    }
}
