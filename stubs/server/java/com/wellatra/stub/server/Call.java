/*
 * Stand-in for the app's back-end (stubs/server): one call of the client, read from its BaseRequest
 * envelope {data, session, system, sign}. data is never null (a missing data or empty body reads as {}),
 * user is the one session.token names, or null.
 */
package com.wellatra.stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class Call {
    public final State state;
    public final String path;
    public final JSONObject data;
    public final JSONObject session;
    public final JSONObject system;
    public final User user;
    String toast = "";

    Call(State state, String path, JSONObject envelope) {
        this.state = state;
        this.path = path;
        this.data = object(envelope, "data");
        this.session = object(envelope, "session");
        this.system = object(envelope, "system");
        this.user = state.userByToken(session.getString("token"), session.getString("wid"));
    }

    private static JSONObject object(JSONObject envelope, String key) {
        Object value = envelope.get(key);
        return value instanceof JSONObject ? (JSONObject) value : new JSONObject();
    }

    /** The signed-in user; answers "please sign in" when there is none. */
    public User user() {
        if (user == null) {
            throw fail(1001, "请先登录");
        }
        return user;
    }

    /** A data value as a trimmed string ("" when absent); numbers arrive as strings or numbers alike. */
    public String str(String key) {
        String value = data.getString(key);
        return value == null ? "" : value.trim();
    }

    public int num(String key, int absent) {
        String value = str(key);
        if (value.isEmpty() || "null".equals(value)) {
            return absent;
        }
        try {
            return (int) Double.parseDouble(value);
        } catch (NumberFormatException e) {
            throw fail(1400, key + " 格式错误");
        }
    }

    /** A list value; a single value counts as a list of one, absent as empty. */
    public JSONArray list(String key) {
        Object value = data.get(key);
        if (value instanceof JSONArray) {
            return (JSONArray) value;
        }
        JSONArray list = new JSONArray();
        if (value != null) {
            list.add(value);
        }
        return list;
    }

    /** Sets message.toast of a successful answer. */
    public void toast(String toast) {
        this.toast = toast;
    }

    public static ApiError fail(int code, String toast) {
        return new ApiError(code, toast);
    }
}
