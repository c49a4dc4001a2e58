/*
 * Storage contract for statistic entries keyed by a code, each with a string parameter.
 */
package com.wellatra.library.groups.statistic.cache;

import java.util.List;
import java.util.Map;

public interface ICache {
    boolean save(String keyCode, String param);
    boolean remove(String keyCode);
    boolean clearCache();
    List<Map<String, String>> getAll();
    long getCount();
}
