/*
 * Serializable base class carrying one nullable Integer log value, which subclasses inherit.
 */
package com.wellatra.jx.frame.pojo;

import java.io.Serializable;

public class BaseObj implements Serializable {
    private Integer log;

    public Integer getLog() {
        return log;
    }

    public void setLog(Integer log) {
        this.log = log;
    }
}
