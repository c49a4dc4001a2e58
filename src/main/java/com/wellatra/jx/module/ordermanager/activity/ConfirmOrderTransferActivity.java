/*
 * Turns a cart list, passed as JSON in the "data" extra, into a confirm-order request and then
 * hands the result to ConfirmOrderActivity. initMvpUi runs getData before initView, so the list
 * and the origin tag are set before they are checked. A missing or empty list shows a toast and
 * finishes with no request. Otherwise requestCartOrder builds one order group and calls the
 * presenter, which answers through cartOrders. That callback forwards the origin and the response
 * data, then leaves the page.
 */
package com.wellatra.jx.module.ordermanager.activity;

import com.wellatra.jx.R;
import com.wellatra.jx.frame.pojo.car.CartListInfo;
import com.wellatra.jx.frame.pojo.order.ConfirmOrderVo;
import com.wellatra.jx.frame.pojo.order.OrderAdaptorVo;
import com.wellatra.jx.frame.pojo.order.add.ConfirmOrderTransferData;
import com.wellatra.jx.frame.pojo.order.add.OrderAdd;
import com.wellatra.jx.frame.pojo.order.detail.OrderGoodsVo;
import com.wellatra.jx.frame.pojo.order.pay.PayFinishVo;
import com.wellatra.jx.frame.pojo.order.pay.PayResultInfo;
import com.wellatra.jx.frame.router.RouterUtil;
import com.wellatra.jx.frame.util.ToastUtil;
import com.wellatra.jx.module.ordermanager.contract.ConfirmOrderContract;
import com.wellatra.jx.module.ordermanager.presenter.ConfirmOrderPresenter;
import com.wellatra.jx.mvp.MvpBaseActivity;
import com.wellatra.jx.mvp.PresenterInject;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;
import com.wellatra.library.groups.wjson.WJSON;

import java.util.ArrayList;
import java.util.List;

/**
 * 跳转到【填写订单页】前的一个中转页面，重新拉取一遍购物车，再跳转到填写订单页
 */
@PresenterInject(ConfirmOrderPresenter.class)
public class ConfirmOrderTransferActivity extends MvpBaseActivity<ConfirmOrderContract.Presenter> implements ConfirmOrderContract.View {
    /**
     * 提交到填写页的订单数据
     */
    private List<CartListInfo> cartGoodsList;

    /**
     * 判断订单来自哪里 （购物车、商品页）
     * Cart：购物车的立即购买
     * GoodsDetail：商品详情里的立即购买
     */
    private String fromWhere;

    public static final String EXTRA_CART_SHOP_LIST_KEY = "cartShopList";

    public static final String EXTRA_ORDER_FROM_KEY = "fromWhere";

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_consult_transit;
    }


    @Override
    public void initMvpUi() {
        super.initMvpUi();
        // Must precede initView, which tests the cartGoodsList that getData fills.
        getData();
        initView();
    }

    private void getData() {
        if (getIntent() != null) {
            final String data = getIntent().getStringExtra("data");
            // The fromWhere read here later decides which field supplies each item's quantity.
            final ConfirmOrderTransferData confirmOrderTransferData = WJSON.parseObject(data, ConfirmOrderTransferData.class);
            cartGoodsList = confirmOrderTransferData.getCartGoodsLists();
            fromWhere = confirmOrderTransferData.getFromWhere();
        }
    }

    private void initView() {
        // A null or empty list ends the page at once, so no cart request is ever sent.
        if (cartGoodsList == null || cartGoodsList.size() == 0) {
            ToastUtil.show(this, "数据为空");
            finish();
        } else {
            requestCartOrder();
        }
    }

    /**
     * 提交订单请求
     */
    private void requestCartOrder() {
        ArrayList<OrderAdaptorVo> orderVoList = new ArrayList<OrderAdaptorVo>();
        ArrayList<OrderGoodsVo> basicGoodses = new ArrayList<OrderGoodsVo>();

        OrderAdaptorVo orderAdaptorVo = new OrderAdaptorVo();

        // Every cart line becomes one OrderGoodsVo inside the single OrderAdaptorVo built above,
        // so the request holds one group.
        for (CartListInfo goods : cartGoodsList) {
            OrderGoodsVo orderGoodsVo = new OrderGoodsVo();
            orderGoodsVo.setSkuId(goods.getSkuId());
            orderGoodsVo.setGoodsId(goods.getGoodsId());
            // From "Cart" the quantity is skuQuantity turned into text, e.g. 3 becomes "3". From
            // "GoodsDetail" it is the number field as is. Any other origin leaves the number
            // unset.
            if ("Cart".equals(fromWhere)) {
                orderGoodsVo.setNumber(goods.getSkuQuantity() + "");
            } else if ("GoodsDetail".equals(fromWhere)) {
                orderGoodsVo.setNumber(goods.getNumber());
            }

            //添加参加的活动的id
            orderGoodsVo.setActivityId(goods.getActivityId());
            orderGoodsVo.setGrouponId(goods.getGrouponId());

            basicGoodses.add(orderGoodsVo);
        }

        orderAdaptorVo.setOrderDetailList(basicGoodses);
        orderVoList.add(orderAdaptorVo);
        // The result comes back asynchronously through cartOrders below.
        presenter.cartOrders(fromWhere, "", orderVoList, null, null, null, null);
    }

    @Override
    public void cartOrders(BaseResponse<ConfirmOrderVo> confirmOrderVoBaseResponse) {
        // Navigation happens only when both the response and its data are non-null.
        if (confirmOrderVoBaseResponse != null && confirmOrderVoBaseResponse.getData() != null) {
            ConfirmOrderVo data = confirmOrderVoBaseResponse.getData();
            ConfirmOrderTransferData confirmOrderTransferData = new ConfirmOrderTransferData();
            confirmOrderTransferData.setFromWhere(fromWhere);
            confirmOrderTransferData.setConfirmOrderVo(data);
            RouterUtil.navigation(this, -1, ConfirmOrderActivity.class, confirmOrderTransferData, null);
        }
        // Called on both paths, so the page is left even when nothing was opened.
        backNoAnim();
    }

    /**
     * These contract callbacks answer requests this page never makes, so they are empty.
     */
    @Override
    public void orderAdd(BaseResponse<OrderAdd> orderAddBaseResponse) {

    }

    @Override
    public void sendPay(BaseResponse<PayResultInfo> payInfoBaseResponse) {

    }

    @Override
    public void getIsFinishPay(BaseResponse<PayFinishVo> payFinishVoBaseResponse) {

    }

}
