/*
 * Shows the shipping details of one order. initMvpUi reads the "data" intent extra and derives an
 * order number from it. It then binds the header and detail views and asks the presenter for
 * express details. When the reply arrives, onLogisticsSuccess fills in the goods image and count,
 * the delivery status, the company code and the tracking number, and hands the express entries to
 * a RefundStatusAdapter shown in the ListView. The view fields must be bound in initMvpUi before
 * that callback runs, because it writes to them without null checks.
 */
package com.wellatra.jx.module.aftersales.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.wellatra.jx.R;
import com.wellatra.jx.frame.pojo.refund.Logistics;
import com.wellatra.jx.frame.pojo.refund.RefundInfo;
import com.wellatra.jx.frame.util.fresco.FrescoUtil;
import com.wellatra.jx.frame.view.moredropdownview.MoreDropDownView;
import com.wellatra.jx.module.aftersales.adapter.RefundStatusAdapter;
import com.wellatra.jx.module.aftersales.contract.LogisticsContract;
import com.wellatra.jx.module.aftersales.presenter.LogisticsPresenter;
import com.wellatra.jx.mvp.MvpBaseActivity;
import com.wellatra.jx.mvp.PresenterInject;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;
import com.wellatra.library.groups.wjson.WJSON;

@PresenterInject(LogisticsPresenter.class)
public class JXLogisticsActivity extends MvpBaseActivity<LogisticsPresenter> implements LogisticsContract.View {

    private SimpleDraweeView simple;
    private TextView tv_goods_number;
    private TextView tv_logistics_status;
    private TextView tv_logistics_company;
    private TextView tv_logistics_number;
    private ListView lv_logistics;

    private RefundStatusAdapter refundStatusAdapter;


    private RefundInfo refundInfo;
    private String orderNo;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_jxlogistics;
    }

    @Override
    public void initMvpUi() {
        // "data" is a RefundInfo (segue) or the bare order number (order detail). A missing extra
        // leaves orderNo null, and expressDetail is still called with null.
        String data = getIntent().getStringExtra("data");
        try {
            // If this parse throws, refundInfo stays null and the catch branch supplies orderNo
            // instead, so the check below does not overwrite it.
            refundInfo = WJSON.parseObject(data, RefundInfo.class);
        } catch (Exception e) {
            // 订单详情页传的是订单号本身
            orderNo = WJSON.parseObject(data, String.class);
        }
        // A non-null refundInfo means the first parse succeeded, so orderNo comes from exactly one
        // of the two branches.
        if (refundInfo != null) {
            orderNo = refundInfo.getOrderNo();
        }
        TextView titleTxtView = (TextView) findViewById(R.id.titleTxtView);
        titleTxtView.setText("物流详情");

        MoreDropDownView moreDropDownView = (MoreDropDownView) findViewById(R.id.moreDropDownView);
        moreDropDownView.setVisibility(View.VISIBLE);

        simple = (SimpleDraweeView) findViewById(R.id.simple);
        tv_goods_number = (TextView) findViewById(R.id.tv_goods_number);
        tv_logistics_status = (TextView) findViewById(R.id.tv_logistics_status);
        tv_logistics_company = (TextView) findViewById(R.id.tv_logistics_company);
        tv_logistics_number = (TextView) findViewById(R.id.tv_logistics_number);

        lv_logistics = (ListView) findViewById(R.id.lv_logistics);
        // This is the same adapter class the refund progress screen uses, here fed the express
        // detail list instead of progress steps.
        refundStatusAdapter = new RefundStatusAdapter(this);
        lv_logistics.setAdapter(refundStatusAdapter);

        presenter.expressDetail(orderNo);
    }

    @Override
    public void onLogisticsSuccess(BaseResponse<Logistics> response) {
        if (response != null && response.getData() != null) {
            Logistics logistics = response.getData();
            if (logistics != null) {
                Logistics.ExpressGoods expressGoods = logistics.getExpressGoods();
                if (expressGoods != null) {
                    //设置图片
                    if (!expressGoods.getGoodsImages().isEmpty()) {
                        FrescoUtil.display(this,simple, expressGoods.getGoodsImages().get(0));
                    }
                    // The count is the order-goods amount followed by a "件商品" suffix, so 3 is
                    // shown as "3件商品".
                    tv_goods_number.setText(expressGoods.getOrderGoodsAmount() + "件商品");
                }
                tv_logistics_status.setText(logistics.getDeliveryTypeMessage());
                tv_logistics_company.setText(logistics.getDeliveryCompanyCode());
                tv_logistics_number.setText(logistics.getExpressNo());
                // A null detail list leaves the adapter with whatever list it already had.
                // notifyDataSetChanged still runs in either case.
                if (logistics.getExpressDetailList() != null) {
                    refundStatusAdapter.setList(logistics.getExpressDetailList());
                }
                refundStatusAdapter.notifyDataSetChanged();
            }
        }
    }
}
