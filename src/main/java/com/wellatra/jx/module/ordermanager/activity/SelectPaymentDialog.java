/*
 * Runs as a slide-up panel that lets the user pick a payment method. The caller passes a JSON
 * PaymentModeVo in the "data" extra; its mode codes become list rows, and the row matching the
 * current mode is pre-checked. After layout the panel slides up. Choosing a row logs a tap event,
 * returns the mode code under PAYMENT_TYPE with RESULT_OK, then slides the panel down and
 * finishes. The close button and back key log "closepayment" and slide down without setting a
 * result, and isAniming keeps the two animations from overlapping.
 */
package com.wellatra.jx.module.ordermanager.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.wellatra.jx.R;
import com.wellatra.jx.frame.application.JXApplication;
import com.wellatra.jx.frame.base.BaseActivity;
import com.wellatra.jx.frame.net.statistics.StatisticsClient;
import com.wellatra.jx.frame.pojo.order.PaymentModeVo;
import com.wellatra.jx.frame.pojo.order.pay.PaymentListAdaptorVo;
import com.wellatra.jx.frame.util.Util;
import com.wellatra.jx.module.ordermanager.adapter.PayMethodListAdapter;
import com.wellatra.library.groups.wjson.WJSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 选择支付方式
 */
public class SelectPaymentDialog extends BaseActivity {

    /**
     * Key of the intent extra that carries the chosen mode code back to the caller.
     */
    public static String PAYMENT_TYPE="paymentType";
    private View mBgView;
    private FrameLayout mFLPayment;
    private ImageView mCloseButton;
    private ListView mPaymentList;
    private PaymentModeVo mPaymentModeVo;
    /**
     * True from start to end of either slide animation; while set, further showUpAnim or
     * showDownAnim calls are ignored, so a second tap during the slide-down does nothing.
     */
    private boolean isAniming;

    /**
     * Index of the row checked initially; -1 leaves no row checked when no mode matches.
     */
    private int mSelectPos = -1;


    @Override
    protected int getLayoutResID() {
        return  R.layout.select_payment_layout;
    }


    private void initView(){
        mPaymentList = (ListView) findViewById(R.id.payMethodList);
        mFLPayment = (FrameLayout) findViewById(R.id.fl_payment);
        mBgView = findViewById(R.id.bgView);
        mCloseButton = (ImageView) findViewById(R.id.payMethodImageClose);
    }

    private PayMethodListAdapter mPayMethodListAdapter;

    private void initListView(){
        mPayMethodListAdapter = new PayMethodListAdapter(this);
        mPaymentList.setAdapter(mPayMethodListAdapter);
        mPaymentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // newPayMethodList holds the rows in the same order as the adapter's list, so the
                // clicked position maps directly to its mode code.
                PaymentListAdaptorVo paymentListAdaptorVo = newPayMethodList.get(position);
                mPayMethodListAdapter.setCheckedPosition(position);
                mPayMethodListAdapter.notifyDataSetChanged();

                HashMap<String, String> param = new HashMap<>();
                param.put("paymentid", paymentListAdaptorVo.getPaymentMode());
                StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(), "payment", param);

                Intent intent = new Intent();
                intent.putExtra(PAYMENT_TYPE,paymentListAdaptorVo.getPaymentMode());
                // The result is set before the slide-down starts, so it is already in place when
                // finish runs at the animation end.
                setResult(RESULT_OK,intent);

                showDownAnim();
            }
        });

        mCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(), "closepayment", null);

                showDownAnim();
            }
        });
    }

    private List<PaymentListAdaptorVo> newPayMethodList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initListView binds to the views, and the adapter must exist
        // before initData fills it.
        initView();
        initListView();
        initData();
    }

    private void initData(){
        if (null != getIntent()) {
            String data = getIntent().getStringExtra(
                    "data");
            mPaymentModeVo = WJSON
                    .parseObject(data, PaymentModeVo.class);
            setData();

            // Slide the panel in once its height is known
            mPaymentList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself first so the slide-up runs only on the first
                    // layout pass, once the panel's measured height is known.
                    mPaymentList.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    showUpAnim();
                }
            });


        }
    }

    private void setData() {
        mPayMethodListAdapter.getPayList().clear();
        List<PaymentListAdaptorVo> dealPayMethodList = getDealPayMethodList();
        // Must follow getDealPayMethodList, which is what sets mSelectPos.
        mPayMethodListAdapter.setCheckedPosition(mSelectPos);
        if (dealPayMethodList != null) {
            mPayMethodListAdapter.getPayList().addAll(dealPayMethodList);
            mPayMethodListAdapter.notifyDataSetChanged();
        }
    }

    private List<PaymentListAdaptorVo> getDealPayMethodList() {
        if (mPaymentModeVo != null) {
            newPayMethodList = new ArrayList<PaymentListAdaptorVo>();
            List<String> paymentModeList = mPaymentModeVo.getPaymentModeList();
            if (paymentModeList != null && paymentModeList.size() >= 0) {
                for (int i = 0; i < paymentModeList.size(); i++) {
                    PaymentListAdaptorVo paymentListAdaptorVo = new PaymentListAdaptorVo();
                    // Codes other than "WECHAT" and "ALIPAY" still get a row carrying their mode
                    // code, but no icon or name is set for them here.
                    if ("WECHAT".equals(paymentModeList.get(i))) {
                        paymentListAdaptorVo.setResId(R.drawable.icon_we_chat_pay_logo);
                        paymentListAdaptorVo.setName(getString(R.string.wechatpay));
                    } else if ("ALIPAY".equals(paymentModeList.get(i))) {
                        paymentListAdaptorVo.setResId(R.drawable.icon_ali_pay_logo);
                        paymentListAdaptorVo.setName(getString(R.string.alipay));
                    }
                    paymentListAdaptorVo.setPaymentMode(paymentModeList.get(i));
                    // Matching uses exact string equality: with modes ["ALIPAY", "WECHAT"] and
                    // current mode "WECHAT", mSelectPos becomes 1. If a code repeats, the last
                    // match wins.
                    if (!Util.isEmpty(mPaymentModeVo.getPaymentMode()) && mPaymentModeVo.getPaymentMode().equals(paymentModeList.get(i))) {
                        mSelectPos = i;
                    }
                    newPayMethodList.add(paymentListAdaptorVo);
                }
            }
            return newPayMethodList;

        } else {
            return null;
        }
    }


    private void showUpAnim() {
        if (!isAniming) {
            // The panel starts one full measured height below its resting place and moves to 0
            // while the background fades in, both over 500 ms.
            ObjectAnimator viewFlipperObjAnim = ObjectAnimator.ofFloat(mFLPayment, "translationY", mFLPayment.getMeasuredHeight(), 0);
            ObjectAnimator bgObjAnim = ObjectAnimator.ofFloat(mBgView, "alpha", 0, 1);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(viewFlipperObjAnim, bgObjAnim);
            animatorSet.setDuration(500);
            animatorSet.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationStart(Animator animation) {
                    isAniming = true;
                    // The panel is made visible at the moment the animation starts.
                    mFLPayment.setVisibility(View.VISIBLE);

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    isAniming = false;
                }
            });
            animatorSet.start();
        }
    }

    private void showDownAnim() {
        if (!isAniming) {
            ObjectAnimator viewFlipperObjAnim = ObjectAnimator.ofFloat(mFLPayment, "translationY", 0, mFLPayment.getMeasuredHeight());
            ObjectAnimator bgObjAnim = ObjectAnimator.ofFloat(mBgView, "alpha", 1, 0);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(viewFlipperObjAnim, bgObjAnim);
            animatorSet.setDuration(500);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    isAniming = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    isAniming = false;
                    // Finishing at the end of the slide-down lets the panel leave the screen
                    // before the activity closes.
                    finish();
                }
            });
            animatorSet.start();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(), "closepayment", null);
            showDownAnim();
            // Returning true consumes the back key, so the activity closes through the animation
            // rather than at once.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
