/*
 * Shows the progress steps of one refund and lets the user cancel the refund or open its detail
 * screen. initMvpUi parses the "data" extra as a RefundInfo to get the refund number and whether
 * to hide the header button. It also registers this activity as the adapter's listener and logs a
 * page view. Progress is fetched in onStart, so it reloads each time the screen becomes visible.
 * It is fetched again after a successful cancel and when the adapter calls timeFinish. The header
 * button opens JXRefundDetailActivity with the same RefundInfo.
 */
package com.wellatra.jx.module.aftersales.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.wellatra.jx.R;
import com.wellatra.jx.frame.application.JXApplication;
import com.wellatra.jx.frame.net.statistics.StatisticsClient;
import com.wellatra.jx.frame.pojo.refund.RefundInfo;
import com.wellatra.jx.frame.pojo.refund.RefundStatus;
import com.wellatra.jx.frame.router.RouterUtil;
import com.wellatra.jx.module.aftersales.adapter.RefundStatusAdapter;
import com.wellatra.jx.module.aftersales.contract.RefundStatusContract;
import com.wellatra.jx.module.aftersales.presenter.RefundStatusPresenter;
import com.wellatra.jx.mvp.MvpBaseActivity;
import com.wellatra.jx.mvp.PresenterInject;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;
import com.wellatra.library.groups.wjson.WJSON;

import java.util.HashMap;

@PresenterInject(RefundStatusPresenter.class)
public class JXRefundStatusActivity extends MvpBaseActivity<RefundStatusPresenter> implements View.OnClickListener, RefundStatusAdapter.OnTimeFinishOrCancleRefundListener, RefundStatusContract.View {

    private ListView lv_refund_status;
    private RefundStatusAdapter refundStatusAdapter;

    private RefundInfo refundInfo;
    private String refundNo;
    /**
     * Defaults to hidden, so a missing or unparsable extra leaves the header button gone.
     */
    private boolean hiddenBtn = true;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_jxrefundstatus;
    }

    @Override
    public void initMvpUi() {
        String data = getIntent().getStringExtra("data");

        try {
            refundInfo = WJSON.parseObject(data, RefundInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (refundInfo != null) {
            refundNo = refundInfo.getRefundNo();
            hiddenBtn = refundInfo.isHiddenBtn();

        }
        TextView titleTxtView = (TextView) findViewById(R.id.titleTxtView);
        TextView tvRtTxt = (TextView) findViewById(R.id.tvRtTxt);
        // The listener is attached even when the button ends up GONE. A GONE view receives no
        // clicks.
        tvRtTxt.setOnClickListener(this);

        titleTxtView.setText("进度");

        if (!hiddenBtn) {
            tvRtTxt.setVisibility(View.VISIBLE);
            tvRtTxt.setText("申请单详情");
        } else {
            tvRtTxt.setVisibility(View.GONE);
        }

        lv_refund_status = (ListView) findViewById(R.id.lv_refund_status);
        refundStatusAdapter = new RefundStatusAdapter(this);
        refundStatusAdapter.setOnTimeFinishOrCancleRefundListener(this);
        // The adapter gets the refund number and this listener before any progress data arrives.
        refundStatusAdapter.setRefundNo(refundNo);

        lv_refund_status.setAdapter(refundStatusAdapter);

        StatisticsClient.getInstance().viewStatistic(JXApplication.getInstance().getPageName(), "pv",
                new HashMap<String, String>() {
                    {
                        put("refundNo", refundNo);
                    }
                }
        );
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The fetch sits in onStart rather than initMvpUi, so returning from the detail screen or
        // another app fetches the progress again.
        presenter.getRefundProgress(refundNo);
    }

    @Override
    public void onRefundStatusSuccess(BaseResponse<RefundStatus> response) {
        if (response != null && response.getData() != null) {
            RefundStatus refundStatus = response.getData();
            if (refundStatus != null) {
                // Every fetch hands the adapter the whole progress list from the reply.
                refundStatusAdapter.setList(refundStatus.getRefundProgressList());
                refundStatusAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onCancleRefundSuccess(BaseResponse<RefundInfo> response) {
        if (response != null && response.getData() != null) {
            // A successful cancel triggers a fresh fetch instead of a local edit, so the steps
            // shown always come from the reply.
            presenter.getRefundProgress(refundNo);
        }
    }

    @Override
    public void timeFinish() {
        // Adapter callback that fetches the progress again for the same refundNo.
        presenter.getRefundProgress(refundNo);
    }

    @Override
    public void cancleRefund() {
        // Sends the cancel request for this refundNo. The list is refreshed only once
        // onCancleRefundSuccess receives a reply with non-null data.
        presenter.cancelRefundApply(refundNo);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvRtTxt:
                StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(), "form",
                        new HashMap<String, String>() {
                            {
                                put("refundNo", refundNo);
                            }
                        }
                );

                // Forwards the RefundInfo parsed in initMvpUi, so the detail screen is opened for
                // the same refund.
                RouterUtil.navigation(JXRefundStatusActivity.this, -1, JXRefundDetailActivity.class, refundInfo, null);
                break;
            default:
                break;
        }
    }


}
