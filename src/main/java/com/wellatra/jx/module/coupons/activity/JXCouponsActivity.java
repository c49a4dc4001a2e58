/*
 * Shows the user's coupons as three tabs, each backed by a CouponsFragment page in a ViewPager,
 * and takes a coupon exchange code typed into a text field. initMvpUi builds the whole screen
 * once: it wires the tabs to the pager, tracks the typed code in exchangeContent through a
 * TextWatcher, and registers click handlers. A tap on the exchange button passes the code to the
 * injected presenter. The presenter reports success through OnReceiverCoupons, which jumps back to
 * the first tab and refreshes the pager. Statistics events are sent on page view, tab selection
 * and exchange.
 */
package com.wellatra.jx.module.coupons.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatra.jx.R;
import com.wellatra.jx.frame.application.JXApplication;
import com.wellatra.jx.frame.net.statistics.StatisticsClient;
import com.wellatra.jx.frame.router.RouterUtil;
import com.wellatra.jx.frame.util.TabLayoutUtil;
import com.wellatra.jx.frame.util.ToastUtil;
import com.wellatra.jx.frame.util.Util;
import com.wellatra.jx.module.coupons.adapter.CouponsViewpagerAdapter;
import com.wellatra.jx.module.coupons.contract.ReceiverCouponsContract;
import com.wellatra.jx.module.coupons.fragment.CouponsFragment;
import com.wellatra.jx.module.coupons.present.MvpReceiverCouponsPresent;
import com.wellatra.jx.module.rn.RNComponentEnum;
import com.wellatra.jx.module.rn.RNTrans;
import com.wellatra.jx.mvp.MvpBaseActivity;
import com.wellatra.jx.mvp.PresenterInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Names MvpReceiverCouponsPresent as the presenter type behind the `presenter` field used in
 * onClick.
 */
@PresenterInject(MvpReceiverCouponsPresent.class)
public class JXCouponsActivity extends MvpBaseActivity<ReceiverCouponsContract.Presenter> implements View.OnClickListener, ReceiverCouponsContract.View {
    private TabLayout couponsTabLayout = null;
    private EditText exchangeContentEdt = null;
    /**
     * Mirrors the edit text's current content, updated on every edit in afterTextChanged. It stays
     * null until the first edit, and Util.isEmpty checks guard every read.
     */
    private String exchangeContent = null;
    private LinearLayout deleteLinLay = null;
    private ViewPager couponsViewpager = null;
    /**
     * Fragment order matches the tab order, so index 0 is the first tab.
     */
    private ArrayList<CouponsFragment> mViewPagerFragments = new ArrayList<>();
    private Button exchangeBtnView = null;
    private CouponsViewpagerAdapter viewpagerAdapter = null;

    @Override
    public void initMvpUi() {
        super.initMvpUi();
        // Records the page-view event before any view is looked up.
        StatisticsClient.getInstance().viewStatistic(JXApplication.getInstance().getPageName(), "pv", null);
        ((TextView) findViewById(R.id.titleTxtView)).setText("我的优惠券");
        couponsTabLayout = (TabLayout) findViewById(R.id.couponsTabLayout);
        deleteLinLay = (LinearLayout) findViewById(R.id.deleteLinLay);
        exchangeBtnView = (Button) findViewById(R.id.exchangeBtnView);
        exchangeContentEdt = (EditText) findViewById(R.id.exchangeContentEdt);
        couponsViewpager = (ViewPager) findViewById(R.id.couponsViewpager);
        viewpagerAdapter = new CouponsViewpagerAdapter(getSupportFragmentManager());
        couponsViewpager.removeAllViews();
        // Three tab titles. Each tab gets a fragment built with the type string of its 1-based
        // index, so the tabs map to "1", "2" and "3".
        final String[] coupons = {"未使用", "已使用", "已失效"};
        for (int i = 0; i < coupons.length; i++) {
            couponsTabLayout.addTab(couponsTabLayout.newTab().setText(coupons[i]));
            mViewPagerFragments.add(CouponsFragment.newInstance("" + (i + 1)));
        }
        // Posted to the view's queue so the indicator is adjusted after the tabs just added have
        // been laid out, not while the tab views have no size yet.
        couponsTabLayout.post(new Runnable() {
            @Override
            public void run() {
                TabLayoutUtil.setIndicator(JXCouponsActivity.this, couponsTabLayout, 37, 37);
            }
        });
        // The adapter receives the same titles and fragments in the same order, so the page titles
        // line up with the tabs that setupWithViewPager links to the pager.
        viewpagerAdapter.setTitles(coupons);
        viewpagerAdapter.setFragments(mViewPagerFragments);
        couponsViewpager.setAdapter(viewpagerAdapter);
        couponsTabLayout.setupWithViewPager(couponsViewpager);
        findViewById(R.id.backBtn).setOnClickListener(this);
        deleteLinLay.setOnClickListener(this);
        exchangeBtnView.setOnClickListener(this);
        findViewById(R.id.instructionTxtView).setOnClickListener(this);
        findViewById(R.id.arrowImgView).setOnClickListener(this);
        exchangeContentEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The button stays clickable when the field is empty. Only its background changes,
                // gray when empty and blue otherwise, so onClick must recheck the content. The
                // clear control is shown only while there is text.
                exchangeContent = editable.toString();
                if (Util.isEmpty(exchangeContent)) {
                    deleteLinLay.setVisibility(View.GONE);
                    exchangeBtnView.setBackgroundResource(R.drawable.gray_bg_button);
                } else {
                    deleteLinLay.setVisibility(View.VISIBLE);
                    exchangeBtnView.setBackgroundResource(R.drawable.button_bg_blue);
                }
            }
        });
        couponsTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Map<String, String> paramMap = new HashMap<>();
                // Maps the position to a statistics state: 0 gives "new", 1 gives "used", and any
                // other position gives "overdue".
                int position = tab.getPosition();
                // 0:未使用 1：已使用 2：已过期
                if (position == 0) {
                    paramMap.put("state", "new");
                } else if (position == 1) {
                    paramMap.put("state", "used");
                } else {
                    paramMap.put("state", "overdue");
                }
                StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(), "couponstate", paramMap);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_coupons;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.instructionTxtView:
            case R.id.arrowImgView:
                RouterUtil.navigation(this, -1, RNTrans.class, null, RNComponentEnum.couponDescPage);
                break;
            case R.id.exchangeBtnView:
                // An empty or never-edited field does nothing. Otherwise the code is logged and
                // then sent to the presenter, whose success ends in OnReceiverCoupons.
                if (!Util.isEmpty(exchangeContent)) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("exchangecode", exchangeContent);
                    StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(), "exchange", map);
                    presenter.doReceiverCoupons(exchangeContent);
                }
                break;
            case R.id.deleteLinLay:
                // Setting empty text fires afterTextChanged, which also resets exchangeContent and
                // the button background.
                exchangeContentEdt.setText("");
                deleteLinLay.setVisibility(View.GONE);
                break;
            case R.id.backBtn:
                finish();
                break;

        }
    }

    @Override
    public void OnReceiverCoupons() {
        ToastUtil.showCenterForBusiness(this, "兑换成功");
        couponsTabLayout.getTabAt(0).select();
        couponsTabLayout.post(new Runnable() {
            @Override
            public void run() {
                TabLayoutUtil.setIndicator(JXCouponsActivity.this, couponsTabLayout, 37, 37);

            }
        });
        if (viewpagerAdapter != null) {
            viewpagerAdapter.notifyDataSetChanged();
        }
    }
}
