/*
 * Groups one package's goods lines with its appraisal counts, an appraisal message and a page
 * count.
 */
package com.wellatra.jx.frame.pojo.order.logistics;

import com.wellatra.jx.frame.pojo.BaseObj;
import com.wellatra.jx.frame.pojo.order.detail.OrderGoodsVo;

import java.util.ArrayList;

public class OrderPackageVo extends BaseObj {

    private ArrayList<OrderGoodsVo> goodsList;
    /**
     * The two appraisal counts are Strings, so they are null until set and must be parsed before
     * any arithmetic. totalPage is an int and reads 0 until set.
     */
    private String alreadyAppraiseCount;
    private String appraiseMessage;
    private String pendingAppraiseCount;
    private int totalPage;

    /**
     * Returns the stored ArrayList itself rather than a copy, so changes made through the result
     * alter this package's goods.
     */
    public ArrayList<OrderGoodsVo> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(ArrayList<OrderGoodsVo> goodsList) {
        this.goodsList = goodsList;
    }

    public String getAlreadyAppraiseCount() {
        return alreadyAppraiseCount;
    }

    public void setAlreadyAppraiseCount(String alreadyAppraiseCount) {
        this.alreadyAppraiseCount = alreadyAppraiseCount;
    }

    public String getAppraiseMessage() {
        return appraiseMessage;
    }

    public void setAppraiseMessage(String appraiseMessage) {
        this.appraiseMessage = appraiseMessage;
    }

    public String getPendingAppraiseCount() {
        return pendingAppraiseCount;
    }

    public void setPendingAppraiseCount(String pendingAppraiseCount) {
        this.pendingAppraiseCount = pendingAppraiseCount;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }
}
