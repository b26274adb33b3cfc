package com.zendeza.mediation;

/**
 * The plugin's shared constants; it declares none.
 */
public interface Constants {
}
