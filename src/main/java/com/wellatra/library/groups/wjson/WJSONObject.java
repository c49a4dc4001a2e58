package com.wellatra.library.groups.wjson;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * A JSON object: a map of names to values with typed getters (fastjson's JSONObject).
 */
public class WJSONObject extends JSONObject {

    public WJSONObject() {
        super();
    }

    /**
     * Lets parseWJSONObject turn a parsed JSONObject into a WJSONObject.
     */
    public WJSONObject(Map<String, Object> map) {
        super(map);
    }
}
