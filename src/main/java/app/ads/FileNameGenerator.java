package app.ads;

/**
 * Names a url's cache file (for example ImageFileResolver::md5).
 */
public interface FileNameGenerator {
    String generate(String url);
}
