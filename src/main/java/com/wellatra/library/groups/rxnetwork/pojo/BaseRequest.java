package com.wellatra.library.groups.rxnetwork.pojo;

import com.wellatra.library.groups.wjson.WJSON;

/**
 * Request envelope: {@code {data, session, system, sign}}.
 */
public class BaseRequest<T> {
    /**
     * Getter names are the JSON keys, so renaming a getter changes what the server receives.
     */
    private T data;
    private Session session;
    private SystemParam system;
    private String sign;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public Session getSession() {
        return session;
    }

    public void setSession(Session session) {
        this.session = session;
    }

    public SystemParam getSystem() {
        return system;
    }

    public void setSystem(SystemParam system) {
        this.system = system;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * The JSON of the envelope as it is now (a sign not yet set is left out).
     */
    public String toJson() {
        // fastjson leaves null fields out by default, so an unset session or system is also
        // missing, not null.
        return WJSON.toJSONString(this);
    }
}
