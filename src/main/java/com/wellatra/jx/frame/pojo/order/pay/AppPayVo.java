/*
 * Carries the app's payment options in two lists of PaymentListAdaptorVo: the choices shown
 * directly and the ones kept in a folded list.
 */
package com.wellatra.jx.frame.pojo.order.pay;

import com.wellatra.jx.frame.pojo.BaseObj;

import java.util.List;

public class AppPayVo extends BaseObj {

    //支付方式
    private List<PaymentListAdaptorVo> appPayTypeList;
    //折叠的支付列表
    private List<PaymentListAdaptorVo> appFoldPayTypeList;

    public List<PaymentListAdaptorVo> getAppPayTypeList() {
        return appPayTypeList;
    }

    /**
     * Both lists are stored by reference and stay null until set, so readers should check for null
     * before iterating.
     */
    public void setAppPayTypeList(List<PaymentListAdaptorVo> appPayTypeList) {
        this.appPayTypeList = appPayTypeList;
    }

    public List<PaymentListAdaptorVo> getAppFoldPayTypeList() {
        return appFoldPayTypeList;
    }

    public void setAppFoldPayTypeList(List<PaymentListAdaptorVo> appFoldPayTypeList) {
        this.appFoldPayTypeList = appFoldPayTypeList;
    }
}
