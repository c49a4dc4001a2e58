/*
 * Runs the cancel-order screen: it reads a RefundInfo JSON from the "data" extra to get the order
 * number, logs a page view and asks the presenter for the refund application info, whose reason
 * title, reason list and tips then fill the screen. Tapping the reason row opens a dialog over the
 * current reason list, and picking an item records its type. Submit is refused until an item has
 * been picked. It then sends the order number and reason through presenter.commitRefund, and on
 * success opens the refund-status screen with the new refund number, posts a sticky bottom-button
 * event and finishes.
 */
package com.wellatra.jx.module.aftersales.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellatra.jx.R;
import com.wellatra.jx.frame.application.JXApplication;
import com.wellatra.jx.frame.net.statistics.StatisticsClient;
import com.wellatra.jx.frame.pojo.refund.OrderRefundApplyInfo;
import com.wellatra.jx.frame.pojo.refund.RefundInfo;
import com.wellatra.jx.frame.pojo.refund.RefundOrderReason;
import com.wellatra.jx.frame.router.RouterUtil;
import com.wellatra.jx.frame.rxbus.event.BottomBtn.BottomBtnBus;
import com.wellatra.jx.frame.util.ToastUtil;
import com.wellatra.jx.frame.view.SelectViewDialog;
import com.wellatra.jx.module.aftersales.adapter.CancleOrderTipAdapter;
import com.wellatra.jx.module.aftersales.contract.CancelOrderContract;
import com.wellatra.jx.module.aftersales.presenter.CancelOrderPresenter;
import com.wellatra.jx.mvp.MvpBaseActivity;
import com.wellatra.jx.mvp.PresenterInject;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;
import com.wellatra.library.groups.wjson.WJSON;

import java.util.HashMap;
import java.util.Map;

/**
 * Description:取消订单
 */
@PresenterInject(CancelOrderPresenter.class)
public class JXCancelOrderActivity extends MvpBaseActivity<CancelOrderPresenter> implements View.OnClickListener,CancelOrderContract.View {
    private RelativeLayout ll_cancle_order_reason;
    private ListView lv_cancle_order_tips;
    private Button btn_cancle_order_commit;
    private TextView tv_cancle_order_reason;
    private TextView tv_cancle_order_tip;

    /**
     * Starts as an empty RefundOrderReason so the dialog has an object to show before the server
     * replies; onOrderRefundApplyInfoSuccess replaces it with the server's reasons.
     */
    private RefundOrderReason refundOrderReason;
    /**
     * Becomes true only when the user picks an item in the dialog; the server title shown on the
     * reason row does not set it, so submit still asks for a choice.
     */
    private boolean flag = false;
    private RefundInfo refundInfo;
    private String orderNo; //订单号
    /**
     * Holds the chosen item's type as a string, not its title.
     */
    private String refundReason; //退款原因
    private CancleOrderTipAdapter cancleOrderTipAdapter;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_jxcancelorder;
    }

    @Override
    public void initMvpUi() {
        String data = getIntent().getStringExtra("data");
        try {
            // Any parse exception is printed and swallowed, leaving refundInfo null.
            refundInfo = WJSON.parseObject(data, RefundInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (refundInfo != null) {
            orderNo = refundInfo.getOrderNo();
        }else{
            // Without refund info the screen is closed, but the rest of setup still runs with
            // orderNo null.
            backNoAnim();
        }
        Map<String,String> map = new HashMap<>();
        map.put("orderid",orderNo);
        StatisticsClient.getInstance().viewStatistic(JXApplication.getInstance().getPageName(),"pv",map);

        ((TextView) findViewById(R.id.titleTxtView)).setText("取消订单");

        ll_cancle_order_reason = (RelativeLayout) findViewById(R.id.ll_cancle_order_reason);
        ll_cancle_order_reason.setOnClickListener(this);

        tv_cancle_order_reason = (TextView) findViewById(R.id.tv_cancle_order_reason);
        tv_cancle_order_tip = (TextView) findViewById(R.id.tv_cancle_order_tip);
        lv_cancle_order_tips = (ListView) findViewById(R.id.lv_cancle_order_tips);
        cancleOrderTipAdapter = new CancleOrderTipAdapter(this);
        lv_cancle_order_tips.setAdapter(cancleOrderTipAdapter);

        btn_cancle_order_commit = (Button) findViewById(R.id.btn_cancle_order_commit);
        btn_cancle_order_commit.setOnClickListener(this);

        // Placeholder so an early tap on the reason row does not pass null to the dialog.
        refundOrderReason = new RefundOrderReason();

        // The reply arrives in onOrderRefundApplyInfoSuccess.
        presenter.orderRefundApply(orderNo);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_cancle_order_reason:
                showSelectViewDialog();
                break;
            case R.id.btn_cancle_order_commit:
                if (!flag) {
                    ToastUtil.showCenterForBusiness(this, "请选择取消原因");
                } else {
                    // Builds the statistics map with an anonymous HashMap subclass whose instance
                    // initializer adds the order id and reason code.
                    StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(),"submit",new HashMap<String,String>(){{
                        put("orderid",orderNo);
                        put("reason",refundReason);
                    }});
                    // This local shadows the field and carries only the order number and reason
                    // code; the reply arrives in onRefundInfoSuccess.
                    RefundInfo refundInfo = new RefundInfo();
                    refundInfo.setOrderNo(orderNo);
                    refundInfo.setRefundOrderReason(refundReason);
                    presenter.commitRefund(refundInfo);
                }
                break;
        }
    }

    private void showSelectViewDialog() {
        // A new dialog is built on every tap, so the listener below is attached fresh each time.
        SelectViewDialog selectViewDialog = new SelectViewDialog(this);
        selectViewDialog.showDialog(refundOrderReason);
        selectViewDialog.setOnSelectListener(new SelectViewDialog.OnSelectListener() {
            @Override
            public void selectItem(RefundOrderReason.ReasonList item) {
                flag = true;
                // For example, an item of type 3 stores "3".
                refundReason = String.valueOf(item.getType());
                tv_cancle_order_reason.setText(item.getTitle());
            }
        });
    }

    @Override
    public void onOrderRefundApplyInfoSuccess(BaseResponse<OrderRefundApplyInfo> baseResponse) {
        if (baseResponse!=null && baseResponse.getData()!=null) {
            OrderRefundApplyInfo orderRefundApplyInfo = baseResponse.getData();
            // The server's reason title replaces the row text, and its reason list becomes what
            // the dialog shows.
            tv_cancle_order_reason.setText(orderRefundApplyInfo.getRefundOrderReason().getTitle());
            refundOrderReason = orderRefundApplyInfo.getRefundOrderReason();
            // The tip title and tip list are updated only when the reply carries a refund remark;
            // otherwise they keep their layout defaults.
            if(orderRefundApplyInfo.getRefundRemark()!=null){
                tv_cancle_order_tip.setText(orderRefundApplyInfo.getRefundRemark().getTitle());
                cancleOrderTipAdapter.setList(orderRefundApplyInfo.getRefundRemark().getContents());
                cancleOrderTipAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onRefundInfoSuccess(BaseResponse<RefundInfo> baseResponse) {
        if (baseResponse!=null && baseResponse.getData()!=null){
            RefundInfo refundInfo = baseResponse.getData();
            String refundNo = refundInfo.getRefundNo();
            // The status screen gets only the refund number, with hiddenBtn true.
            RefundInfo info = new RefundInfo();
            info.setRefundNo(refundNo);
            info.setHiddenBtn(true);
            RouterUtil.navigation(this,-1,JXRefundStatusActivity.class,info,null);
            // Posted sticky so subscribers that register after this point still receive it.
            BottomBtnBus.postSticky();//发送黏性事件
            finish();
        }
    }
}
