/*
 * Serializable result of a staff call request, carrying queue, transfer, wait-hint, login and
 * party details, plus predicates that classify resultType. The predicates nest: resultType 2
 * satisfies isQueueLine, isQueueLineOrOutOfTime and isBusyOrQueueOrOutOfTime at once, so the order
 * in which a caller tests them decides which branch a value takes. A resultType of 3, or any value
 * outside 0, 1, 2, 4 and 5, matches none of them.
 */
package com.wellatra.library.groups.im.pojo;

import java.io.Serializable;

/**
 * 工作人员调用接口返回实体类
 */
public class CallIM implements Serializable {
    /**
     * 调用结果类型
     */
    private int resultType;
    /**
     * “等待序号”
     */
    private String queueLineId;
    /**
     * “是否显示客服转接”(0：不显示/隐藏，1：显示)
     */
    private int tag;
    /**
     * “客服转接ID”
     */
    private String transferId;
    /**
     * “是否显示排队等候”(0：不显示，1：显示)
     */
    private int waitFlag;
    /**
     * “排队提示等候文案”
     */
    private String waitHintTxt;
    /**
     * 平台帐号mobile
     */
    private String platformMobile;
    /**
     * 场景
     */
    private int scence;
    /**
     * IM服务登录密码
     */
    private String imucPassword;

    /**
     * IM工作人员ID
     */
    private String cusImId;

    /**
     * 转至客服个人信息
     */
    private IMUserInfo toCusService;
    /**
     * 门店端信息
     */
    private IMUserInfo supply;

    /**
     * Stored and returned as a plain String with no parsing or check; it reads as null until
     * setLogLastTimeFlag is called.
     */
    private String logLastTimeFlag;
    /**
     * 用户个人信息
     */
    private IMUserInfo userInfo;

    public int getResultType() {
        return resultType;
    }

    public void setResultType(int resultType) {
        this.resultType = resultType;
    }

    public String getQueueLineId() {
        return queueLineId;
    }

    public void setQueueLineId(String queueLineId) {
        this.queueLineId = queueLineId;
    }

    /**
     * Returns the raw int; values other than the documented 0 and 1 are not rejected anywhere in
     * this class, and the same holds for waitFlag.
     */
    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public String getTransferId() {
        return transferId;
    }

    public void setTransferId(String transferId) {
        this.transferId = transferId;
    }

    public int getWaitFlag() {
        return waitFlag;
    }

    public void setWaitFlag(int waitFlag) {
        this.waitFlag = waitFlag;
    }

    public String getWaitHintTxt() {
        return waitHintTxt;
    }

    public void setWaitHintTxt(String waitHintTxt) {
        this.waitHintTxt = waitHintTxt;
    }

    public String getPlatformMobile() {
        return platformMobile;
    }

    public void setPlatformMobile(String platformMobile) {
        this.platformMobile = platformMobile;
    }

    public int getScence() {
        return scence;
    }

    public void setScence(int scence) {
        this.scence = scence;
    }

    public String getImucPassword() {
        return imucPassword;
    }

    public void setImucPassword(String imucPassword) {
        this.imucPassword = imucPassword;
    }

    public String getCusImId() {
        return cusImId;
    }

    public void setCusImId(String cusImId) {
        this.cusImId = cusImId;
    }

    public IMUserInfo getToCusService() {
        return toCusService;
    }

    public void setToCusService(IMUserInfo toCusService) {
        this.toCusService = toCusService;
    }

    public IMUserInfo getSupply() {
        return supply;
    }

    public void setSupply(IMUserInfo supply) {
        this.supply = supply;
    }

    public String getLogLastTimeFlag() {
        return logLastTimeFlag;
    }

    public void setLogLastTimeFlag(String logLastTimeFlag) {
        this.logLastTimeFlag = logLastTimeFlag;
    }

    public IMUserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(IMUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * 0有客服接待
     */
    public boolean hasServer() {
        // True only for resultType 0; because an int field defaults to 0, an object whose
        // resultType was never set also reports that a server is available.
        return resultType == 0;
    }

    /**
     * 是否客服繁忙、排队或超时
     */
    public boolean isBusyOrQueueOrOutOfTime() {
        // The widest check, covering 1, 2 and 5; for example resultType 5 is true here and in
        // isQueueLineOrOutOfTime but false in isQueueLine.
        return resultType == 1 || resultType == 2 || resultType == 5;
    }

    /**
     * 是否排队或超时
     */
    public boolean isQueueLineOrOutOfTime() {
        // Narrows the busy set by dropping 1, so 2 and 5 match while 1 does not.
        return resultType == 2 || resultType == 5;
    }

    /**
     * 是否排队
     */
    public boolean isQueueLine() {
        // Matches 2 alone, the narrowest of the three nested checks.
        return resultType == 2;
    }

    /**
     * 是否转接
     */
    public boolean isTransfer() {
        // Value 4 is outside every other predicate's set, so a transfer result never also reads as
        // busy, queued or out of time.
        return resultType == 4;
    }
}
