/*
 * Builds a cache key from the hash code of the object's JSON form, an underscore and a random
 * number from 0 to 9999, so two equal objects usually get different keys.
 */
package com.wellatra.library.groups.statistic.cache.keynaming;

import com.wellatra.library.groups.wjson.WJSON;

import java.util.Random;

public class HashCodeKeyNameGenerator implements IKeyNameGenerator {
    private Random random = new Random();

    @Override
    public String generate(Object o) {
        String json = WJSON.toJSONString(o);
        String key = String.valueOf(json.hashCode()) + "_" + random.nextInt(10000);
        return key;
    }
}
