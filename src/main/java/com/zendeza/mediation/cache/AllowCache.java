package com.zendeza.mediation.cache;

/**
 * Marks an adapter whose fill may be kept for a later request when it comes after its loader is
 * done.
 */
public interface AllowCache {
}
