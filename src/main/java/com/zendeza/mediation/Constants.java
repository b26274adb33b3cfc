package com.zendeza.mediation;

/**
 * The plugin's shared constants (none yet).
 */
public interface Constants {
}
