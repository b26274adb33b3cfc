package data;

import config.ConfigBean;

/**
 * A config that can give back the bytes it is kept as, so that the config service stores what it
 * parsed rather than the raw (maybe encrypted) download.
 */
public interface BytesConvertible extends ConfigBean {
    byte[] toBytes();
}
