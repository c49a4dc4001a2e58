/*
 * Lets the user pick an after-sales kind for a refund request, which arrives as JSON in the "data"
 * extra. Each of the two choices writes its refundType into that object and opens
 * JXEditRefundActivity with it. Any other click, such as the back button, closes the screen.
 */
package com.wellatra.jx.module.aftersales.activity;

import android.view.View;
import android.widget.TextView;

import com.wellatra.jx.R;
import com.wellatra.jx.frame.base.BaseActivity;
import com.wellatra.jx.frame.pojo.refund.RefundInfo;
import com.wellatra.jx.frame.router.RouterUtil;
import com.wellatra.library.groups.wjson.WJSON;

/**
 * 售后类型选择: 仅退款(refundType 1) 或 退货退款(refundType 2), 然后进入退款申请页
 */
public class JXAftersalesCategoryActivity extends BaseActivity implements View.OnClickListener {

    private RefundInfo refundInfo;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_aftersales_category;
    }

    @Override
    public void initUI() {
        // Parsed once here; the clicks below change and forward this same object.
        refundInfo = WJSON.parseObject(getIntent().getStringExtra("data"), RefundInfo.class);
        ((TextView) findViewById(R.id.titleTxtView)).setText("选择售后类型");
        findViewById(R.id.backBtn).setOnClickListener(this);
        findViewById(R.id.rl_refund_only).setOnClickListener(this);
        findViewById(R.id.rl_refund_return).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_refund_only:
                // The type is set just before navigating, so the next page receives it inside the
                // passed RefundInfo.
                refundInfo.setRefundType("1");
                // This screen is not finished here, so it stays in the back stack behind the edit
                // page.
                RouterUtil.navigation(this, -1, JXEditRefundActivity.class, refundInfo, null);
                break;
            case R.id.rl_refund_return:
                refundInfo.setRefundType("2");
                RouterUtil.navigation(this, -1, JXEditRefundActivity.class, refundInfo, null);
                break;
            default:
                // Any other id, in practice backBtn, leaves without animation.
                backNoAnim();
                break;
        }
    }
}
