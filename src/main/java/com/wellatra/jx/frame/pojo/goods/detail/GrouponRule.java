/*
 * Wraps one GrouponInfo reference, which is null until setInfo is called.
 */
package com.wellatra.jx.frame.pojo.goods.detail;

import com.wellatra.jx.frame.pojo.BaseObj;

public class GrouponRule extends BaseObj {
    private GrouponInfo info;

    public GrouponInfo getInfo() {
        return info;
    }

    public void setInfo(GrouponInfo info) {
        this.info = info;
    }
}
