/*
 * Shows the user's coupons of one type in a pull-to-refresh list. When there are none, it shows an
 * empty marker followed by filler goods loaded page by page. The coupon type comes from the
 * fragment arguments. onResume and header pulls ask the presenter for coupons, and the callback
 * either renders them or chains into a filler request. initData rebuilds the adapter rows from the
 * shared fields userCouponList and extraGoodsInfoVo after each callback.
 */
package com.wellatra.jx.module.coupons.fragment;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;

import com.wellatra.jx.R;
import com.wellatra.jx.frame.pojo.coupons.UserCouponsInfo;
import com.wellatra.jx.frame.pojo.maps.ComponentInfoVO;
import com.wellatra.jx.frame.pojo.maps.ExtraGoodsInfoVo;
import com.wellatra.jx.frame.util.Util;
import com.wellatra.jx.frame.view.ExRecyclerView.ExRecyclerView;
import com.wellatra.jx.module.coupons.adapter.CouponsAdapter;
import com.wellatra.jx.module.coupons.contract.CouponsContract;
import com.wellatra.jx.module.coupons.present.MvpCouponsPresent;
import com.wellatra.jx.mvp.MvpBaseFragment;
import com.wellatra.jx.mvp.PresenterInject;

import java.util.ArrayList;
import java.util.List;

@PresenterInject(MvpCouponsPresent.class)
public class CouponsFragment extends MvpBaseFragment<CouponsContract.Presenter> implements CouponsContract.View {

    private static final String KEY = "extra";
    private ExtraGoodsInfoVo extraGoodsInfoVo;
    private ExRecyclerView couponsExRecyclerView = null;
    private CouponsAdapter counponsAdapter = null;
    /**
     * Raw list, so it can hold the String marker "empty" next to an ExtraGoodsInfoVo.
     */
    private List list = new ArrayList();
    private List<UserCouponsInfo> userCouponList = null;
    private ComponentInfoVO cinfoVO = null;
    /**
     * Next filler page to request. It starts at 1 and is reset to 1 on reload or when coupons are
     * shown.
     */
    private int pageNum = 1;
    private String pageSize = "10";
    private String userCouponType;

    /**
     * 根据 extra 来获取不同情况的 fragment
     *
     * @param extra
     * @return
     */
    public static CouponsFragment newInstance(String extra) {

        // The type travels through the arguments and is read back in onCreate, before any request
        // is made.
        Bundle b = new Bundle();
        b.putString(KEY, extra);
        CouponsFragment fragment = new CouponsFragment();
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_coupons;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        if (b != null) {
            userCouponType = b.getString(KEY);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    private void initView() {
        couponsExRecyclerView = (ExRecyclerView) mViewContent.findViewById(R.id.couponsExRecyclerView);
        counponsAdapter = new CouponsAdapter(getActivity());
        couponsExRecyclerView.setItemAnimator(new DefaultItemAnimator());
        couponsExRecyclerView.initialize(1).pinnedEnable(false).setHeaderView(R.layout.uicomponent_header_view).setFooterView(R.layout.uicomponent_footer_view);
        couponsExRecyclerView.setAdapter(counponsAdapter);
        couponsExRecyclerView.setOnRefreshListener(new ExRecyclerView.OnRefreshListener() {
            @Override
            public void onHeaderRefresh() {
                pageNum = 1;
                // A header pull reloads coupons from page 1 with a size of 100, not pageSize.
                presenter.doGetCouponsList(userCouponType, "1", "100");
            }

            @Override
            public void onFooterRefresh() {
                // While coupons are held, a footer pull only ends the spinner. Filler pages load
                // only in the empty state.
                if (!Util.isEmpty(userCouponList) && userCouponList.size() > 0) {
                    couponsExRecyclerView.onRefreshComplete();
                    return;
                }
                presenter.doCouponsGoodsInfo(pageNum + "", pageSize);
            }
        });
        couponsExRecyclerView.setOnTopRefresh();
    }
    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment skips the reload, so only the visible one makes a request on resume.
        if (!isHidden()) {
            presenter.doGetCouponsList(userCouponType,"1", "100");
            pageNum = 1;
        }
    }
    private void initData() {
        list.clear();
        // Cleared first, so each call replaces the rows instead of appending to them.
        counponsAdapter.getData().clear();
        if (!Util.isEmpty(userCouponList) && userCouponList.size() > 0) {
            counponsAdapter.getData().addAll(userCouponList);
            pageNum = 1;
        } else {
            // The marker row sits at index 0 and the filler object, if any, at index 1, so only
            // the latest accepted filler page is shown.
            list.add(0, "empty");
            if (extraGoodsInfoVo != null) {
                list.add(1, extraGoodsInfoVo);
            }
            counponsAdapter.getData().addAll(list);
        }
        counponsAdapter.setCouponsType(userCouponType);
        counponsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCouponsList(UserCouponsInfo couponsInfo) {
        // The refresh indicator is ended before either branch, including the chained filler
        // request.
        couponsExRecyclerView.onRefreshComplete();
        // Null data, a null list or an empty list all fall through to the filler goods request;
        // userCouponList is cleared in that case.
        if (Util.isEmpty(couponsInfo) || Util.isEmpty(couponsInfo.getUserCouponList()) || couponsInfo.getUserCouponList().size() <= 0) {
            userCouponList = null;
            presenter.doCouponsGoodsInfo(pageNum + "", pageSize);
            return;
        }
        userCouponList = couponsInfo.getUserCouponList();
        initData();
    }

    @Override
    public void onExtraGoodsInfo(ExtraGoodsInfoVo extraInfo) {
        couponsExRecyclerView.onRefreshComplete();

        if (extraInfo != null) {
            // Example: with pageNum 1, a reply whose current page is 1 is kept and pageNum moves
            // to 2. If a later reply reports page 1 while pageNum is 2, the list is marked as
            // having no more.
            if (pageNum <= extraInfo.getCurrentPageNum()) {
                extraGoodsInfoVo = extraInfo;
                pageNum++;
            }else{
                couponsExRecyclerView.onLoadNoMoreComplete();
            }
        }
        // Runs even when extraInfo is null, so the empty marker still shows with any earlier
        // filler data.
        initData();
    }

}
