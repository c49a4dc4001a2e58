/*
 * One progress entry that can also act as a container, for refund and shipment tracking. Besides
 * its own title, subtitle, description and time fields, it can hold three further entries of the
 * same type: cancel, edit and send-package. It can also hold a list of progress entries, so the
 * structure can nest to any depth. Accessors assign and return fields directly, without copying.
 */
package com.wellatra.jx.frame.pojo.refund;

import com.wellatra.jx.frame.pojo.BaseObj;

import java.util.List;

/**
 * 发货信息详情
 */

public class RefundStatus extends BaseObj {

    /**
     * Primitive long, so it reads 0 when never set; processTime keeps a separate text form of the
     * time.
     */
    private long timestamp;
    private String processTime;
    private String subtitle;
    private String title;
    private String desc;
    /**
     * Each of these three links is an entry of the same type, or null when that action is absent.
     */
    private RefundStatus cancelApply;
    private RefundStatus editApply;
    private RefundStatus sendPackage;
    /**
     * Progress steps nested under this entry, stored by reference.
     */
    private List<RefundStatus> refundProgressList;



    public List<RefundStatus> getRefundProgressList() {
        return refundProgressList;
    }

    public void setRefundProgressList(List<RefundStatus> refundProgressList) {
        this.refundProgressList = refundProgressList;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public RefundStatus getCancelApply() {
        return cancelApply;
    }

    public void setCancelApply(RefundStatus cancelApply) {
        this.cancelApply = cancelApply;
    }

    public RefundStatus getEditApply() {
        return editApply;
    }

    public void setEditApply(RefundStatus editApply) {
        this.editApply = editApply;
    }

    public RefundStatus getSendPackage() {
        return sendPackage;
    }

    public void setSendPackage(RefundStatus sendPackage) {
        this.sendPackage = sendPackage;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getProcessTime() {
        return processTime;
    }

    public void setProcessTime(String processTime) {
        this.processTime = processTime;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
