/*
 * Carries the result of a bind request as one boolean, which is false until set.
 */
package com.wellatra.jx.frame.pojo.mine;

import com.wellatra.jx.frame.pojo.BaseObj;

/**
 * 绑定微信结果
 */
public class BindWeChat extends BaseObj {
    //是否绑定成功
    private boolean result;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }
}
