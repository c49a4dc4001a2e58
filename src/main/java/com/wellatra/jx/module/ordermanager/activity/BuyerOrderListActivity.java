/*
 * Hosts the order tabs. Each tab gets one BuyerOrderListFragment inside orderFrameLay, and tabs
 * are switched by hide/show transactions as the TabLayout selection changes. initUI first reads
 * the starting tab and recovers any fragments the manager already holds under their "order"+i
 * tags. It then builds the tabs and shows the starting tab. A fragment is created only the first
 * time its tab is shown.
 */
package com.wellatra.jx.module.ordermanager.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.wellatra.jx.R;
import com.wellatra.jx.frame.base.BaseActivity;
import com.wellatra.jx.frame.pojo.order.add.ConfirmOrderTransferData;
import com.wellatra.jx.module.ordermanager.fragment.BuyerOrderListFragment;
import com.wellatra.library.groups.wjson.WJSON;

/**
 * 我的订单: 全部、待付款、待发货、待收货、待评价五个标签, 每个标签一个 BuyerOrderListFragment, 其 type 即标签序号。
 * 进入时 "data" 中的 index 选中标签(Mine 的订单入口和放弃支付时传入), 没有时为全部。
 */
public class BuyerOrderListActivity extends BaseActivity {

    /**
     * One slot per tab title. A slot is null until that tab is first shown or its fragment is
     * recovered by tag.
     */
    private BuyerOrderListFragment[] fragments;
    private int current = -1;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_buyer_order_list;
    }

    @Override
    public void initUI() {
        super.initUI();
        ((TextView) findViewById(R.id.titleTxtView)).setText(R.string.orders_title_list);
        findViewById(R.id.moreDropDownView).setVisibility(View.VISIBLE);

        // Defaults to tab 0 when no index is passed.
        int index = 0;
        // A missing extra or an empty index keeps 0. A non-numeric index makes parseInt throw, and
        // showTab needs an index below the number of tabs.
        ConfirmOrderTransferData data = WJSON.parseObject(getIntent().getStringExtra("data"), ConfirmOrderTransferData.class);
        if (data != null && !TextUtils.isEmpty(data.getIndex())) {
            index = Integer.parseInt(data.getIndex());
        }
        String[] titles = getResources().getStringArray(R.array.orders_tabs);
        fragments = new BuyerOrderListFragment[titles.length];
        // After recreation the manager still holds the old fragments. Looking them up by tag keeps
        // showTab from adding a second copy.
        for (int i = 0; i < fragments.length; i++) {
            fragments[i] = (BuyerOrderListFragment) getSupportFragmentManager().findFragmentByTag("order" + i);
        }
        TabLayout tabLayout = (TabLayout) findViewById(R.id.orderTabLayout);
        for (int i = 0; i < titles.length; i++) {
            // The starting tab is selected while it is added. The listener is attached only
            // afterwards, so this selection triggers no showTab.
            tabLayout.addTab(tabLayout.newTab().setText(titles[i]), i == index);
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Called directly because adding the tabs triggered no listener.
        showTab(index);
    }

    /**
     * 标签的页面第一次显示时添加, 之后只切换显示; 再次显示的页面由 onHiddenChanged 刷新。
     */
    private void showTab(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Hides every other fragment that exists; slots still null are skipped.
        for (int i = 0; i < fragments.length; i++) {
            if (i != index && fragments[i] != null) {
                transaction.hide(fragments[i]);
            }
        }
        if (fragments[index] == null) {
            // The fragment's type argument is the tab index as a string. Its tag matches the
            // lookup in initUI.
            fragments[index] = BuyerOrderListFragment.newInstance(null, String.valueOf(index), null, "button", "BuyerOrderList");
            transaction.add(R.id.orderFrameLay, fragments[index], "order" + index);
        } else {
            transaction.show(fragments[index]);
        }
        current = index;
        // Allows the commit even after the activity state has been saved, accepting that the
        // change may be lost.
        transaction.commitAllowingStateLoss();
    }
}
