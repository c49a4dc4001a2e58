/*
 * Carries a success flag and a string returned by an interface call.
 */
package com.wellatra.jx.frame.pojo.goods.comments;

import com.wellatra.jx.frame.pojo.BaseObj;

/**
 * 接口返回model
 */
public class CommentsVO extends BaseObj {
    /**
     * Under JavaBeans naming, the accessors isSuccess() and setSuccess(boolean) expose this
     * property as success, not isSuccess.
     */
    private boolean isSuccess;

    private String presentsForAppraisal;

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    public String getPresentsForAppraisal() {
        return presentsForAppraisal;
    }

    public void setPresentsForAppraisal(String presentsForAppraisal) {
        this.presentsForAppraisal = presentsForAppraisal;
    }
}
