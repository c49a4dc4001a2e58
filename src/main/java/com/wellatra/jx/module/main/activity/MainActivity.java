/*
 * Runs the main screen: a bottom tab bar above a container in which each tab's fragment is added
 * once and afterwards only shown or hidden. The tabs come from the server, or from four built-in
 * tabs when the list is missing. The first onResume asks for a version check and the tab list, and
 * the presenter's answers come back through the view callbacks, which fill the tab layout and
 * select the first tab. onTabClick swaps fragments, records the current tab key and hands it to
 * PopActivityManager, whose queued pop-ups onResume continues for that key.
 */
package com.wellatra.jx.module.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.wellatra.jx.R;
import com.wellatra.jx.frame.application.JXApplication;
import com.wellatra.jx.frame.net.statistics.StatisticsClient;
import com.wellatra.jx.frame.pojo.main.BottomNaviCfgVO;
import com.wellatra.jx.frame.pojo.version.VersionInfoVO;
import com.wellatra.jx.frame.router.RouterUtil;
import com.wellatra.jx.frame.rxbus.event.unread.shoppingcart.ShoppingCartUnReadMsgBus;
import com.wellatra.jx.frame.sp.IMAccountSP;
import com.wellatra.jx.frame.sp.UserInfoSP;
import com.wellatra.jx.frame.thirdsdk.ThirdSDKManager;
import com.wellatra.jx.frame.util.MessageUtil;
import com.wellatra.jx.frame.util.Util;
import com.wellatra.jx.frame.view.tabview.MainTabLayout;
import com.wellatra.jx.frame.view.tabview.TabInfoVO;
import com.wellatra.jx.module.home.popmanager.PopActivityManager;
import com.wellatra.jx.module.home.popmanager.versioncontrol.VersionControlDialog;
import com.wellatra.jx.module.main.contract.MainContract;
import com.wellatra.jx.module.main.presenter.MainPresenter;
import com.wellatra.jx.mvp.MvpBaseActivity;
import com.wellatra.jx.mvp.PresenterInject;
import com.wellatra.library.groups.common.util.L;
import com.wellatra.library.groups.im.core.IMSDK;
import com.wellatra.library.groups.im.listener.SimpleLoginCallBackListener;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;
import com.wellatra.library.groups.wjson.WJSON;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Acts both as the tab layout's click listener, passed as this to setUpData, and as the
 * MainContract view that receives the presenter's navigation, version, cart and IM results.
 */
@PresenterInject(MainPresenter.class)
public class MainActivity extends MvpBaseActivity<MainContract.Presenter>
        implements MainTabLayout.OnTabClickListener, MainContract.View {

    /**
     * True until the first onResume has requested the version check and the tab list, so that work
     * runs once per activity instance rather than on every resume.
     */
    private boolean isFrist = true;
    private MainTabLayout mainTabLayout;
    /**
     * The fragment shown in fl_container. It stays null until the first tab click and is used to
     * hide the previous fragment when another tab is chosen.
     */
    private Fragment mCurrentFragment;
    /**
     * The local default icons, in tab order: home, category, cart, profile. Server tabs beyond
     * the 4th get no local default icon.
     */
    private Integer[] focusTitleIconUrls;
    /**
     * Unfocused icons, read at the same tab position as focusTitleIconUrls when server tabs are
     * filled in.
     */
    private Integer[] titleIconUrls;
    private ShoppingCartUnReadMsgBus shoppingCartUnReadMsgBus = null;
    private View elevationView = null;
    private View lineView = null;
    /**
     * Key of the selected tab, such as "Home" or "Cart". It stays null until a tab click, so the
     * first onResume passes null to PopActivityManager.next.
     */
    private String mCurrentTabContain;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_main;
    }

    public MainActivity() {
        focusTitleIconUrls = new Integer[]{
                R.drawable.tab_icon_home_pressed,
                R.drawable.tab_icon_classification_pressed,
                R.drawable.tab_icon_shoppingcart_pressed,
                R.drawable.tab_icon_profile_pressed
        };

        titleIconUrls = new Integer[]{
                R.drawable.tab_icon_home,
                R.drawable.tab_icon_classification,
                R.drawable.tab_icon_shoppingcart,
                R.drawable.tab_icon_profile
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A pending external link is routed before the views are looked up. The tab list is not
        // requested here but on the first onResume.
        externalJump();
        ThirdSDKManager.getInstance().init(this);

        mainTabLayout = (MainTabLayout) this.findViewById(R.id.tl_tab_layout);
        elevationView = findViewById(R.id.elevationView);
        lineView = findViewById(R.id.lineView);
        shoppingCartUnReadMsgBus = new ShoppingCartUnReadMsgBus();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void checkVersion() {
        PopActivityManager.getInstance().requrestVersion();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //继续处理当前页签待显示的弹窗
        PopActivityManager.getInstance().next(mCurrentTabContain);
        StatisticsClient.getInstance().viewStatistic(JXApplication.getInstance().getPageName(), "pv",null);
        // Runs on every resume, so the cart count is requested again after returning from other
        // screens, but only for a signed-in user.
        updateShopCartNum();

        // checkVersion comes before initTab, so on the first resume the version request is issued
        // ahead of the tab list request.
        if (isFrist) {
            checkVersion();
            initTab();
            isFrist = false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The pending link is routed before the new intent is stored. setIntent is needed so that
        // getIntent below returns the new intent rather than the one that created the activity.
        externalJump();
        MessageUtil.release();
        setIntent(intent);
        String data = getIntent().getStringExtra("data");
        try {
            // The "data" extra is read as a JSON TabInfoVO and only its tab key is used. Any
            // exception from parsing, or a null result, lands in the catch and leaves the selected
            // tab unchanged.
            TabInfoVO refundInfo = WJSON.parseObject(data, TabInfoVO.class);
            mainTabLayout.setTabSelected(refundInfo.getTabContain());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Simple class names of the fragments this activity instance added to the container.
     * onTabClick uses it to tell its own fragments apart from others found under the same tag.
     */
    private HashSet<String> fragments;

    private void initTab() {
        // The set is created just before the tab list is requested, so it exists by the time the
        // tab layout is filled in and clicked; onTabClick reads it directly.
        fragments = new HashSet<String>();
        presenter.getBottomNaviCfgList(1);
    }

    /**
     * Number of tabs currently set up. It is 0 until a navigation list arrives and serves as the
     * upper bound for setTabSelected(int).
     */
    private int mFragmentSize;

    private void updateShopCartNum() {
        if (UserInfoSP.getInstance().hasSignIn()) {
            presenter.doCartTotalNum();
        }
    }

    private final int MAX_IM_REQUEST_COUNT = 3;
    /**
     * Counts consecutive retries made by retryIMLogin. It is reset to 0 on success or once the
     * limit is reached.
     */
    private int mIMRequestCount = 0;

    /**
     * Without stored IM credentials it asks the presenter for an account. Otherwise it logs in
     * with them, and a failure hands over to retryIMLogin.
     */
    private void IMlogin() {
        if (Util.isEmpty(IMAccountSP.getInstance().getIMUsername()) ||
                Util.isEmpty(IMAccountSP.getInstance().getIMPassword())) {
            presenter.doGetIMAccount();
        } else {
            IMSDK.getInstance().login(IMAccountSP.getInstance().getIMUsername(),
                    IMAccountSP.getInstance().getIMPassword(), new SimpleLoginCallBackListener() {
                        @Override
                        public void onSuccess() {
                            super.onSuccess();
                            L.e("==========================================success");
                        }

                        @Override
                        public void onFailure(int code, String message) {
                            super.onFailure(code, message);
                            L.e("==========================================failed, code:" + code + ", message:" + message);
                            retryIMLogin();
                        }
                    });
        }
    }

    /**
     * Worked example: a failure with the counter at 0, 1 or 2 raises it and calls this method
     * again, while a failure at 3 resets it to 0 and stops. Up to four attempts therefore follow
     * the first failed login.
     */
    public void retryIMLogin() {
        if (!Util.isEmpty(IMAccountSP.getInstance().getIMUsername()) ||
                !Util.isEmpty(IMAccountSP.getInstance().getIMPassword())) {
            IMSDK.getInstance().login(IMAccountSP.getInstance().getIMUsername(),
                    IMAccountSP.getInstance().getIMPassword(), new SimpleLoginCallBackListener() {
                        @Override
                        public void onSuccess() {
                            super.onSuccess();
                            mIMRequestCount = 0;
                        }

                        @Override
                        public void onFailure(int code, String message) {
                            super.onFailure(code, message);
                            if (mIMRequestCount < MAX_IM_REQUEST_COUNT) {
                                mIMRequestCount++;
                                retryIMLogin();
                            } else {
                                mIMRequestCount = 0;
                            }
                        }
                    });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ThirdSDKManager.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onAttachFragment(android.app.Fragment fragment) {
        super.onAttachFragment(fragment);
    }

    @Override
    public void onTabClick(TabInfoVO tab) {
        try {
            // Fragments are tagged with their class's simple name, so tabs that share a target
            // class also share one fragment.
            Fragment tmpFragment = getSupportFragmentManager().findFragmentByTag(
                    tab.getTargetFragmentClz().getSimpleName());

            // A fragment found under this tag while none is current was not added by this
            // instance's tab switching. The container's views are cleared and the set emptied, so
            // the check below treats that fragment as foreign.
            if (tmpFragment != null && mCurrentFragment == null) {
                ViewGroup viewGroup = (ViewGroup) this.findViewById(R.id.fl_container);
                viewGroup.removeAllViews();
                if (fragments != null) {
                    fragments.clear();
                }
            }

            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            // A fragment missing from the set is removed in the same transaction and replaced by a
            // new instance, so only fragments created here are reused.
            if (tmpFragment != null && !fragments.contains(tmpFragment.getClass().getSimpleName())) {
                fragmentTransaction.remove(tmpFragment);
                tmpFragment = null;
            }
            if (tmpFragment == null) {
                // newInstance needs an accessible no-argument constructor. Otherwise an exception
                // caught at the end is thrown before the commit, and the current fragment and tab
                // key stay as they were.
                tmpFragment = tab.getTargetFragmentClz().newInstance();
                fragments.add(tab.getTargetFragmentClz().getSimpleName());
                fragmentTransaction.add(R.id.fl_container, tmpFragment,
                        tab.getTargetFragmentClz().getSimpleName());
            } else {
                fragmentTransaction.show(tmpFragment);
            }

            // Hiding rather than removing keeps every visited tab's fragment alive. Clicking the
            // already current tab only shows it again.
            if (mCurrentFragment != null && mCurrentFragment != tmpFragment) {
                fragmentTransaction.hide(mCurrentFragment);
            }

            // commitAllowingStateLoss lets the switch go through even after the activity state has
            // been saved, at the cost that this change may not be restored.
            fragmentTransaction.commitAllowingStateLoss();
            mCurrentFragment = tmpFragment;


            mCurrentTabContain = tab.getTabContain();
            // Only the four default keys get a tap statistic and a divider choice. Cart shows the
            // line view and hides the elevation view, and the other three do the reverse; any
            // other key leaves both views unchanged.
            if ("Home".equals(mCurrentTabContain)) {
                StatisticsClient.getInstance().tapStatistic("Main", "navigation_home",null);
                lineView.setVisibility(View.GONE);
                elevationView.setVisibility(View.VISIBLE);
            } else if ("Category".equals(mCurrentTabContain)) {
                StatisticsClient.getInstance().tapStatistic("Main", "navigation_classify",null);
                lineView.setVisibility(View.GONE);
                elevationView.setVisibility(View.VISIBLE);
            } else if ("Cart".equals(mCurrentTabContain)) {
                StatisticsClient.getInstance().tapStatistic("Main", "navigation_shopping",null);
                lineView.setVisibility(View.VISIBLE);
                elevationView.setVisibility(View.GONE);
            } else if ("Mine".equals(mCurrentTabContain)) {
                StatisticsClient.getInstance().tapStatistic("Main", "navigation_mine",null);
                lineView.setVisibility(View.GONE);
                elevationView.setVisibility(View.VISIBLE);
            }


            PopActivityManager.getInstance().setTabContain(mCurrentTabContain);

        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onGetBottomNaviCfgList(BaseResponse<BottomNaviCfgVO> response) {
        // A null response, null data or null list falls back to the built-in four tabs, the same
        // path as onDefultBottomNaviCfgList.
        if (response != null && response.getData() != null && response.getData().getNavList() != null) {
            List<TabInfoVO> navList = response.getData().getNavList();
            for (int i = 0; i < navList.size(); i++) {
                // Server tabs get local fallback icons by position, only while index i is below 4.
                if (i < focusTitleIconUrls.length && i < titleIconUrls.length) {
                    navList.get(i).setFocusTitleIconUrlDefault(focusTitleIconUrls[i]);
                    navList.get(i).setTitleIconUrlDefault(titleIconUrls[i]);
                }
            }
            // Stored so that setTabSelected(int) can ignore indexes past the last tab. The first
            // tab is then always selected.
            mFragmentSize = response.getData().getNavList().size();
            mainTabLayout.setUpData(navList, this);
            mainTabLayout.setTabSelected(0);
        } else {
            BottomNaviCfgVO defaultBottomNaviCfgVo = getDefaultBottomNaviCfgVo();
            mFragmentSize = defaultBottomNaviCfgVo.getNavList().size();
            mainTabLayout.setUpData(defaultBottomNaviCfgVo.getNavList(), this);
            mainTabLayout.setTabSelected(0);
        }
    }

    @Override
    public void onDefultBottomNaviCfgList() {
        BottomNaviCfgVO defaultBottomNaviCfgVo = getDefaultBottomNaviCfgVo();
        mFragmentSize = defaultBottomNaviCfgVo.getNavList().size();
        mainTabLayout.setUpData(defaultBottomNaviCfgVo.getNavList(), this);
        mainTabLayout.setTabSelected(0);
    }

    @Override
    public void onGetCheckVersion(BaseResponse<VersionInfoVO> response) {
        if (response != null && response.getData() != null) {
            // The first argument 0 is the same in every outcome, including failure. The dialog
            // class and version info are registered only when data is present; otherwise null is
            // registered for both.
            PopActivityManager.getInstance().registerPopActivity(0,
                    VersionControlDialog.class, response.getData());
        } else {
            PopActivityManager.getInstance().registerPopActivity(0,
                    null, null);
        }
    }

    @Override
    public void onGetCheckVersionFailed() {
        PopActivityManager.getInstance().registerPopActivity(0,
                null, null);
    }

    @Override
    public void onCartTotalNum(String totalNum) {
        if (!Util.isEmpty(totalNum)) {
            // An empty or null count posts nothing. Integer.valueOf throws NumberFormatException
            // for a non-numeric count, and that exception is not caught here.
            ShoppingCartUnReadMsgBus.postSticky(Integer.valueOf(totalNum));
        }
    }


    @Override
    public void onGetIMAccount(Object result) {

    }

    public void setTabSelected(int index) {
        // Before the tab list arrives mFragmentSize is 0, so every call is ignored. With four
        // tabs, index 4 is ignored and 3 selects the last tab.
        if (mainTabLayout != null && index < mFragmentSize) {
            mainTabLayout.setTabSelected(index);
        }
    }

    public BottomNaviCfgVO getDefaultBottomNaviCfgVo() {
        final String URI = "res://" + getPackageName() + "/";
        BottomNaviCfgVO bottomNaviCfgVO = new BottomNaviCfgVO();
        List<TabInfoVO> defaultTabInfo = new ArrayList<>();
        String[] focusFontColors = {"#04C8D5", "#04C8D5", "#04C8D5", "#04C8D5"};
        String[] fontColors = {"#666666", "#666666", "#666666", "#666666"};
        String[] focusTitleIconUrls = {URI + R.drawable.tab_icon_home_pressed,
                URI + R.drawable.tab_icon_classification_pressed,
                URI + R.drawable.tab_icon_shoppingcart_pressed,
                URI + R.drawable.tab_icon_profile_pressed};
        String[] titleIconUrls = {URI + R.drawable.tab_icon_home,
                URI + R.drawable.tab_icon_classification,
                URI + R.drawable.tab_icon_shoppingcart,
                URI + R.drawable.tab_icon_profile};
        Integer[] logs = {0, 0, 1, 0};
        // These are the keys that onTabClick checks when choosing statistics and divider
        // visibility.
        String[] tabContains = {"Home", "Category", "Cart", "Mine"};
        String[] titles = {"首页", "类目", "购物车", "个人中心"};

        TabInfoVO tabInfoVO = null;
        // The bound 4 matches the length of every array above, so a tab can only be added by
        // extending all of them together.
        for (int i = 0; i < 4; i++) {
            tabInfoVO = new TabInfoVO();
            tabInfoVO.setFocusFontColor(focusFontColors[i]);
            tabInfoVO.setFontColor(fontColors[i]);
            tabInfoVO.setTitleIconUrl(titleIconUrls[i]);
            tabInfoVO.setFocusTitleIconUrl(focusTitleIconUrls[i]);
            tabInfoVO.setLog(logs[i]);
            tabInfoVO.setTabContain(tabContains[i]);
            tabInfoVO.setTitle(titles[i]);
            defaultTabInfo.add(tabInfoVO);
        }
        bottomNaviCfgVO.setNavList(defaultTabInfo);
        return bottomNaviCfgVO;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mainTabLayout != null) {
            // The null checks cover the case where the lookups in onCreate did not run or found
            // nothing.
            mainTabLayout.clearRxBus();
            mainTabLayout.detachImgs();
        }

        PopActivityManager.getInstance().clearData();
        if (shoppingCartUnReadMsgBus != null) {
            shoppingCartUnReadMsgBus.dispose();
        }
    }

    @Override
    public void logIn() {
        super.logIn();
        // After a login the third-party SDKs are initialised again, as in onCreate.
        ThirdSDKManager.getInstance().init(this);

    }

    /**
     * 外部跳转逻辑处理
     */
    private void externalJump() {
        // The link is cleared after routing so that a later onCreate or onNewIntent does not route
        // it a second time.
        String uriStr = JXApplication.getInstance().getUriStr();
        if (!Util.isEmpty(uriStr)) {
            RouterUtil.navigation(this, uriStr);
            JXApplication.getInstance().setUriStr(null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //返回键时将应用退到后台
            moveTaskToBack(false);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
