/*
 * Chains puts into one HashMap, which build returns without copying, so later puts still change
 * it. The static of method makes a one-entry map.
 */
package com.zendeza.mediation;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the argument maps sent to the Dart side.
 */
public class MapBuilder {
    public final Map<String, Object> map = new HashMap<>();

    public static Map<String, Object> of(String key, Object value) {
        return new MapBuilder().put(key, value).build();
    }

    public MapBuilder put(String key, Object value) {
        map.put(key, value);
        return this;
    }

    public Map<String, Object> build() {
        return map;
    }
}
