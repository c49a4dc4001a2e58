/*
 * Shows one refund application. initMvpUi parses the "data" extra as a RefundInfo, takes its
 * refund number, binds the views, requests the refund detail from the presenter and records a
 * page-view statistic keyed by that number. onRefundDetailSuccess then adds one TextView per
 * title/subtitle entry to ll_refund_detail. It also fills in the goods image, name and SKU
 * summary, the refund amount and the refunded quantity. A parse failure is only printed, so
 * refundNo stays null, and both the request and the statistic then carry null.
 */
package com.wellatra.jx.module.aftersales.activity;

import android.graphics.Color;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.wellatra.jx.R;
import com.wellatra.jx.frame.application.JXApplication;
import com.wellatra.jx.frame.net.statistics.StatisticsClient;
import com.wellatra.jx.frame.pojo.refund.RefundDetail;
import com.wellatra.jx.frame.pojo.refund.RefundInfo;
import com.wellatra.jx.frame.util.fresco.FrescoUtil;
import com.wellatra.jx.module.aftersales.contract.RefundDetailContract;
import com.wellatra.jx.module.aftersales.presenter.RefundDetailPresenter;
import com.wellatra.jx.mvp.MvpBaseActivity;
import com.wellatra.jx.mvp.PresenterInject;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;
import com.wellatra.library.groups.wjson.WJSON;

import java.util.HashMap;
import java.util.List;

@PresenterInject(RefundDetailPresenter.class)
public class JXRefundDetailActivity extends MvpBaseActivity<RefundDetailPresenter> implements RefundDetailContract.View {

    private LinearLayout ll_refund_detail;
    private SimpleDraweeView iv_goods_images;
    private TextView tv_goods_name;
    private TextView tv_goods_color_size;
    private TextView tv_goods_number;
    private TextView tv_refund_balance;


    private RefundInfo refundInfo;
    private String refundNo;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_jxrefunddetail;
    }

    @Override
    public void initMvpUi() {
        String data = getIntent().getStringExtra("data");
        try {
            // There is no fallback parse here. An extra that is not a RefundInfo leaves refundInfo
            // null.
            refundInfo = WJSON.parseObject(data, RefundInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (refundInfo != null) {
            refundNo = refundInfo.getRefundNo();
        }
        TextView titleTxtView = (TextView) findViewById(R.id.titleTxtView);
        titleTxtView.setText("申请单详情");

        ll_refund_detail = (LinearLayout) findViewById(R.id.ll_refund_detail);
        iv_goods_images = (SimpleDraweeView) findViewById(R.id.iv_goods_images);
        tv_goods_name = (TextView) findViewById(R.id.tv_goods_name);
        tv_goods_color_size = (TextView) findViewById(R.id.tv_goods_color_size);
        tv_goods_number = (TextView) findViewById(R.id.tv_goods_number);
        tv_refund_balance = (TextView) findViewById(R.id.tv_refund_balance);

        presenter.getRefundDetail(refundNo);

        // Logs event type "pv" under the application's current page name. The double-brace map is
        // filled immediately, so it holds refundNo as it was set above.
        StatisticsClient.getInstance().viewStatistic(JXApplication.getInstance().getPageName(), "pv",
                new HashMap<String, String>() {
                    {
                        put("refundNo", refundNo);
                    }
                }
        );
    }

    @Override
    public void onRefundDetailSuccess(BaseResponse<RefundDetail> response) {
        if (response != null && response.getData() != null) {
            RefundDetail refundDetail = response.getData();
            if (refundDetail != null) {
                List<RefundDetail.RefundDetailList> refundDetailList = refundDetail.getRefundDetailList();
                if (refundDetailList != null) {
                    // Rows are appended in list order, after any children ll_refund_detail already
                    // holds. Each row reads "title:  subtitle", so title A and subtitle B give "A:
                    // B".
                    for (int i = 0; i < refundDetailList.size(); i++) {
                        TextView textView = new TextView(this);
                        textView.setTextColor(Color.parseColor("#212121"));
                        // The size is given in sp, so it follows the user's font scale. The bottom
                        // padding below is in pixels.
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                        textView.setPadding(0, 0, 0, 15);

                        RefundDetail.RefundDetailList detailList = refundDetailList.get(i);
                        textView.setText(detailList.getTitle() + ":  " + detailList.getSubtitle());

                        ll_refund_detail.addView(textView);
                    }
                }

                RefundDetail.GoodsInfo goodsInfo = refundDetail.getGoodsInfo();
                if (goodsInfo != null) {
                    //图片
                    if (!goodsInfo.getGoodsImages().isEmpty()) {
                        FrescoUtil.display(this,iv_goods_images, goodsInfo.getGoodsImages().get(0));
                    }

                    tv_goods_name.setText(goodsInfo.getName());
                    tv_goods_color_size.setText(goodsInfo.getSkuSummary());
                }

                // This is RefundDetail's nested RefundInfo type, held in a local variable that
                // shadows the activity's field of the same name. The field is not changed here.
                RefundDetail.RefundInfo refundInfo = refundDetail.getRefundInfo();
                if (refundInfo != null) {
                    // The balance is appended as-is after "退款金额： ¥". The quantity gets an "x"
                    // prefix, so 2 is shown as "x2".
                    tv_refund_balance.setText("退款金额： ¥" + refundInfo.getRefundBalance());
                    tv_goods_number.setText("x" + refundInfo.getRefundNumber());
                }
            }
        }
    }
}
