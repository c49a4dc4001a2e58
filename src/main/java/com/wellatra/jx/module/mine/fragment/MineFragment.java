/*
 * Drives the Mine tab as a two-type list. The first row is always the head (MyInfo). An optional
 * second row holds all recommended goods as a single row. Every presenter callback updates a field
 * and then calls refresh() to rebuild the list. loadData() resets paging, asks for user info or
 * the newcomer gift depending on the stored login, and requests the first goods page. It runs when
 * the tab resumes visible, is shown again, is pulled down, or sees a login change. A footer pull
 * requests further goods pages, which onExtraGoodsInfo appends.
 */
package com.wellatra.jx.module.mine.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellatra.jx.R;
import com.wellatra.jx.frame.application.JXApplication;
import com.wellatra.jx.frame.net.statistics.StatisticsClient;
import com.wellatra.jx.frame.pojo.UserInfo;
import com.wellatra.jx.frame.pojo.maps.ComponentInfoVO;
import com.wellatra.jx.frame.pojo.maps.ExtraGoodsInfoVo;
import com.wellatra.jx.frame.pojo.mine.MyInfo;
import com.wellatra.jx.frame.sp.UserInfoSP;
import com.wellatra.jx.frame.util.AppUtil;
import com.wellatra.jx.frame.util.ToastUtil;
import com.wellatra.jx.frame.util.Util;
import com.wellatra.jx.frame.view.ExRecyclerView.BaseRecyclerViewAdapter;
import com.wellatra.jx.frame.view.ExRecyclerView.ExRecyclerView;
import com.wellatra.jx.module.mine.contract.MineContract;
import com.wellatra.jx.module.mine.present.MvpMinePresent;
import com.wellatra.jx.module.mine.rxbusevent.MyHeadEvent;
import com.wellatra.jx.module.mine.viewholder.MyHeadViewHolder;
import com.wellatra.jx.module.shopcar.viewholder.HookViewHolder;
import com.wellatra.jx.mvp.MvpBaseFragment;
import com.wellatra.jx.mvp.PresenterInject;
import com.wellatra.library.groups.common.rxbus.RxBus;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的: 头部(个人信息、订单、各入口, MyHeadViewHolder)与推荐商品(HookViewHolder)
 * 已登录时取个人信息, 未登录时取新人礼; 绑定微信的授权码经 RxBus(MyHeadEvent) 送到这里
 */
@PresenterInject(MvpMinePresent.class)
public class MineFragment extends MvpBaseFragment<MineContract.Presenter> implements MineContract.View {

    /**
     * Row view types: the MyInfo head, and the single goods row.
     */
    private static final int TYPE_HEAD = 0;
    private static final int TYPE_GOODS = 1;

    private ExRecyclerView mineRecyclerView;
    private MineAdapter adapter;
    /**
     * Starts as an empty MyInfo so the head row can render before any response. It is reset the
     * same way on logout.
     */
    private MyInfo myInfo = new MyInfo();
    /**
     * Stays null until a page with goods arrives. refresh() leaves out the goods row while this is
     * null or has no components.
     */
    private ExtraGoodsInfoVo extraGoodsInfoVo;
    /**
     * 推荐商品的页码
     */
    private int pageNum = 1;
    /**
     * Sent as a string, as the presenter expects.
     */
    private String pageSize = "10";
    /**
     * Subscription to MyHeadEvent, kept so onDetach can dispose it.
     */
    private Disposable myHeadDisposable;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mineRecyclerView = (ExRecyclerView) mViewContent.findViewById(R.id.mineRecyclerView);
        adapter = new MineAdapter();
        mineRecyclerView.initialize(1).pinnedEnable(false).setHeaderView(R.layout.uicomponent_header_view).setFooterView(R.layout.uicomponent_footer_view);
        mineRecyclerView.setAdapter(adapter);
        mineRecyclerView.setOnRefreshListener(new ExRecyclerView.OnRefreshListener() {
            @Override
            public void onHeaderRefresh() {
                // A pull-down restarts from page 1 and reloads the head as well.
                loadData();
            }

            @Override
            public void onFooterRefresh() {
                // Requests the page that onExtraGoodsInfo last advanced pageNum to.
                presenter.doExtraGoodsInfo(pageNum + "", pageSize);
            }
        });
        // Events are observed on the main thread. Only bind-WeChat events act, and only once a
        // presenter exists.
        myHeadDisposable = RxBus.getInstance().register(MyHeadEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MyHeadEvent>() {
                    @Override
                    public void accept(MyHeadEvent event) throws Exception {
                        if (event.getHeadType() == MyHeadEvent.MyHead.ENUM_BIND_WECHAT && presenter != null) {
                            presenter.doBindWeChat(event.getWeChatCode());
                        }
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs while the tab is hidden, so only a visible tab counts a page view and
        // loads data.
        if (!isHidden()) {
            // The page name is set first because the statistic on the next line reads it back.
            JXApplication.getInstance().setPageName(getClass().getSimpleName());
            StatisticsClient.getInstance().viewStatistic(JXApplication.getInstance().getPageName(), "pv", null);
            loadData();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Unlike onResume, showing the tab again records the page name but sends no page-view
            // statistic.
            JXApplication.getInstance().setPageName(getClass().getSimpleName());
            loadData();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Stops RxBus delivery after detach. Setting the field to null keeps a later detach from
        // disposing it twice.
        if (myHeadDisposable != null) {
            myHeadDisposable.dispose();
            myHeadDisposable = null;
        }
    }

    /**
     * 登录状态变化时重新加载
     */
    @Override
    public void logIn() {
        super.logIn();
        // mineRecyclerView is null until onActivityCreated, so a login before the view exists
        // skips loading; onResume loads later.
        if (mineRecyclerView != null) {
            loadData();
        }
    }

    @Override
    public void logOut() {
        super.logOut();
        if (mineRecyclerView != null) {
            // Drops the previous user's info so the head does not show it while loading. The goods
            // row stays as it was.
            myInfo = new MyInfo();
            refresh();
            loadData();
        }
    }

    private void loadData() {
        // Restarts paging, so the next goods response replaces the row instead of appending to it.
        pageNum = 1;
        // Logged in goes through doMyInfo to onMyInfo; otherwise doMyGift leads to onMyGift.
        if (UserInfoSP.getInstance().hasSignIn()) {
            presenter.doMyInfo();
        } else {
            presenter.doMyGift();
        }
        presenter.doExtraGoodsInfo(pageNum + "", pageSize);
    }

    private void refresh() {
        // Builds a new list every time: the head always first, then the goods row at most once.
        List<Object> list = new ArrayList<>();
        list.add(myInfo);
        if (extraGoodsInfoVo != null && !Util.isEmpty(extraGoodsInfoVo.getComponents())) {
            list.add(extraGoodsInfoVo);
        }
        adapter.setData(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onMyInfo(MyInfo info) {
        myInfo = info;
        refresh();
    }

    @Override
    public void onMyGift(MyInfo info) {
        // Stored before the check below, so onUserinfoExtra attaches the image to this same
        // object.
        myInfo = info;
        // 新人礼没有带顶部图片时单独取
        if (info.getInfoVO() == null) {
            presenter.doUserinfoExtra();
        }
        refresh();
    }

    @Override
    public void onUserinfoExtra(ComponentInfoVO infoVO) {
        // The image is set on whichever MyInfo is current when the callback arrives.
        myInfo.setInfoVO(infoVO);
        refresh();
    }

    @Override
    public void onExtraGoodsInfo(ExtraGoodsInfoVo info) {
        // Ends the header or footer animation whatever the result.
        mineRecyclerView.onRefreshComplete();
        if (info != null) {
            // Example of the paging flow. pageNum 1 gets a response with currentPageNum 1 and 10
            // goods, which replace the row, and pageNum becomes 2. A response with currentPageNum
            // 2 is then appended, and pageNum becomes 3. An empty page, or a currentPageNum below
            // pageNum, marks no more goods. A null response changes nothing.
            if (pageNum <= info.getCurrentPageNum() && !Util.isEmpty(info.getComponents())) {
                // Replaces the row on the first page, or when there is nothing to append to.
                if (pageNum == 1 || extraGoodsInfoVo == null || extraGoodsInfoVo.getComponents() == null) {
                    extraGoodsInfoVo = info;
                } else {
                    // Appends into the existing components list in place.
                    extraGoodsInfoVo.getComponents().addAll(info.getComponents());
                }
                // Advanced only after a page that added goods, so a failed or empty page is
                // requested again on the next footer pull.
                pageNum++;
            } else {
                mineRecyclerView.onLoadNoMoreComplete();
            }
        }
        // Runs even for a null response, so the head row still redraws.
        refresh();
    }

    @Override
    public void onBindWechat(boolean result, String message) {
        if (result) {
            ToastUtil.showCenterForBusiness(getActivity(), "绑定成功");
            // After a successful bind, the user info is reloaded through onMyInfo.
            presenter.doMyInfo();
        } else if (!Util.isEmpty(message)) {
            ToastUtil.showCenterForBusiness(getActivity(), message);
        }
    }

    /**
     * 第三方账号校验: 已绑定的账号直接登录
     */
    @Override
    public void onGetSendCode(BaseResponse<UserInfo> response) {
        UserInfo userInfo = response.getData();
        // Only a non-empty token counts as an existing account. Any other response leaves the user
        // logged out with no feedback here.
        if (userInfo != null && !Util.isEmpty(userInfo.getToken())) {
            // The user is saved before AppUtil.logIn runs.
            UserInfoSP.getInstance().saveUser(userInfo);
            AppUtil.logIn();
        }
    }

    /**
     * Rows come from refresh(): a MyInfo at index 0, then at most one ExtraGoodsInfoVo.
     */
    private class MineAdapter extends BaseRecyclerViewAdapter {
        private List<Object> data = new ArrayList<>();

        void setData(List<Object> data) {
            // Keeps the caller's list without copying, so the caller must notify after setting it.
            this.data = data;
        }

        @Override
        public boolean isPinnedItem(int viewType) {
            return false;
        }

        @Override
        public int getItemViewType(int position) {
            // The type is decided by the item's class, so a MyInfo anywhere in the list becomes a
            // head row.
            return data.get(position) instanceof MyInfo ? TYPE_HEAD : TYPE_GOODS;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            if (viewType == TYPE_HEAD) {
                // Every type other than the head gets the goods layout.
                return new MyHeadViewHolder(inflater.inflate(R.layout.layout_mine_head, parent, false), getActivity());
            }
            return new HookViewHolder(inflater.inflate(R.layout.layout_car_hook, parent, false), getActivity());
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Object item = data.get(position);
            // The head binder also receives the row count: 1 without goods, 2 with the goods row.
            if (holder instanceof MyHeadViewHolder) {
                ((MyHeadViewHolder) holder).headData((MyInfo) item, data.size());
            } else {
                ((HookViewHolder) holder).initHookGoods((ExtraGoodsInfoVo) item);
            }
        }

        @Override
        public int getItemCount() {
            return data.size();
        }
    }
}
