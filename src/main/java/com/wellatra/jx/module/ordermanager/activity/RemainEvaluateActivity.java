/*
 * Shows the list of orders awaiting evaluation. initUI reads an order number from the JSON "data"
 * intent extra and logs a page-view event. It then makes the menu view visible and places an
 * EvaluationListFragment, built with that order number and type, into orderFrameLay.
 */
package com.wellatra.jx.module.ordermanager.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.wellatra.jx.R;
import com.wellatra.jx.frame.application.JXApplication;
import com.wellatra.jx.frame.base.BaseActivity;
import com.wellatra.jx.frame.net.statistics.StatisticsClient;
import com.wellatra.jx.frame.pojo.order.add.ConfirmOrderTransferData;
import com.wellatra.jx.frame.view.moredropdownview.MoreDropDownView;
import com.wellatra.jx.module.ordermanager.fragment.EvaluationListFragment;
import com.wellatra.library.groups.wjson.WJSON;

import java.util.HashMap;

/**
 * 待评价列表页面
 */
public class RemainEvaluateActivity extends BaseActivity {

    private TextView titleTxtView;
    private MoreDropDownView moreDropDownView;
    private FrameLayout orderFrameLay;
    private String orderNo;
    private int type = 2;
    private String buyerOrderStatus;
    private String elementId;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_remain_evaluate;
    }

    @Override
    public void initUI() {
        super.initUI();
        initView();
    }

    private void initView() {

        titleTxtView = (TextView) findViewById(R.id.titleTxtView);
        titleTxtView.setText("评价列表");

        moreDropDownView = (MoreDropDownView) findViewById(R.id.moreDropDownView);

        // Without a "data" extra, orderNo stays null and is still passed to the fragment below.
        if(null != getIntent()){
            String data = getIntent().getStringExtra("data");
            if(!TextUtils.isEmpty(data)){
                ConfirmOrderTransferData confirmOrderTransferData = WJSON.parseObject(data, ConfirmOrderTransferData.class);
                orderNo = confirmOrderTransferData.getOrderNo();
            }
        }
        HashMap<String, String> map = new HashMap<>();
        // The "orderid" key is added only for a non-empty order number, so the event may carry an
        // empty map.
        if(!TextUtils.isEmpty(orderNo)){
            map.put("orderid", orderNo);
        }
        StatisticsClient.getInstance().viewStatistic(JXApplication.getInstance().getPageName(), "pv", map);

        initMenu();

        orderFrameLay = (FrameLayout) findViewById(R.id.orderFrameLay);

        // The fragment receives the fixed strings "RemainEvaluate" and "comment", the possibly
        // null orderNo, and type, which stays 2 since nothing here reassigns it.
        EvaluationListFragment evaluationListFragment = EvaluationListFragment.newInstance("RemainEvaluate", "comment", orderNo,type);
        replaceFragment(R.id.orderFrameLay, evaluationListFragment, false, false);

    }

    private void initMenu() {
        moreDropDownView.setVisibility(View.VISIBLE);
    }

}
