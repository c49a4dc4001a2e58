/*
 * Shopping cart screen: it loads the cart through the presenter, splits the items by type into
 * valid and lapsed lists, and rebuilds one flat row list for the adapter. For signed-in users,
 * initPresenter calls doShopCarList; onShopCarList fills the lists and requests extra goods;
 * onExtraGoodsInfo then calls initData, which lays out the rows. Checkbox changes go to
 * doRecalculate, and onRecalculate fills in the total and the selection label. Deletions update
 * the local lists at once, while the server call runs alongside. A spec change goes through
 * SkuDialog, and resultModel holds the chosen spec until onEditCart uses it.
 */
package com.wellatra.jx.module.shopcar.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellatra.jx.R;
import com.wellatra.jx.frame.application.JXApplication;
import com.wellatra.jx.frame.net.statistics.StatisticsClient;
import com.wellatra.jx.frame.pojo.BaseObj;
import com.wellatra.jx.frame.pojo.car.BarItem;
import com.wellatra.jx.frame.pojo.car.CartEditVo;
import com.wellatra.jx.frame.pojo.car.CartInfo;
import com.wellatra.jx.frame.pojo.car.CartListInfo;
import com.wellatra.jx.frame.pojo.car.DisableCarInfo;
import com.wellatra.jx.frame.pojo.car.EndorsementInfo;
import com.wellatra.jx.frame.pojo.car.RecalculateInfo;
import com.wellatra.jx.frame.pojo.goods.sku.GoodSkuInfo;
import com.wellatra.jx.frame.pojo.maps.ExtraGoodsInfoVo;
import com.wellatra.jx.frame.pojo.order.add.ConfirmOrderTransferData;
import com.wellatra.jx.frame.router.RouterUtil;
import com.wellatra.jx.frame.rxbus.event.unread.shoppingcart.ShoppingCartUnReadMsgBus;
import com.wellatra.jx.frame.sp.UserInfoSP;
import com.wellatra.jx.frame.util.ToastUtil;
import com.wellatra.jx.frame.util.Util;
import com.wellatra.jx.frame.view.ExRecyclerView.ExRecyclerView;
import com.wellatra.jx.frame.view.MoneyTextView;
import com.wellatra.jx.module.goodsdetail.sku.ResultModel;
import com.wellatra.jx.module.goodsdetail.sku.SkuDialog;
import com.wellatra.jx.module.ordermanager.activity.ConfirmOrderTransferActivity;
import com.wellatra.jx.module.shopcar.CarStatusMap;
import com.wellatra.jx.module.shopcar.adapter.ShopCarAdapter;
import com.wellatra.jx.module.shopcar.contract.ShopCarContract;
import com.wellatra.jx.module.shopcar.present.MvpShopCarPresent;
import com.wellatra.jx.mvp.MvpBaseFragment;
import com.wellatra.jx.mvp.PresenterInject;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 *
 * description: 购物车
 */
@PresenterInject(MvpShopCarPresent.class)
public class CartFragment extends MvpBaseFragment<ShopCarContract.Presenter> implements View.OnClickListener, ShopCarAdapter.OnItemClickListener, ShopCarContract.View {

    /**
     * Page size for doExtraGoodsInfo, sent as a string; pageNum is the 1-based extra-goods page,
     * reset in initPresenter and advanced in onExtraGoodsInfo.
     */
    private String pageSize = "10";
    private int pageNum = 1;
    private ExRecyclerView carExRecyclerView = null;
    private ShopCarAdapter mAdapter = null;

    private TextView editTxtView = null;
    private int editStatus = 0;//0 未编辑 1 编辑状态
    private TextView carBtnTxtView = null;//去支付 删除按钮
    private LinearLayout calculateLayout = null;

    private TextView tv_all_checkbox = null;
    private MoneyTextView totalPriceView = null;
    /**
     * Mixed rows (CartInfo, BarItem, DisableCarInfo, ExtraGoodsInfoVo) copied into the adapter's
     * data; rebuilt by initData and by removeDeletedData.
     */
    private List list = new ArrayList();

    /**
     * Items of type 1, 2 or 3 from infoList; disableList holds type 0, seletedCartIds holds ids of
     * valid items the server marked selected, and infoList is the full server list that rebuilds
     * after deletion start from.
     */
    private List<CartListInfo> carList = new ArrayList<>();
    private List<CartListInfo> disableList = new ArrayList<>();
    private List<String> seletedCartIds = new ArrayList<>();
    private List<CartListInfo> infoList = new ArrayList<>();
    private TextView tipInfoTxtView = null;
    private TextView labellTxtView = null;
    /**
     * Last accepted extra-goods page; it is appended after the cart rows whenever it is not empty.
     */
    private ExtraGoodsInfoVo extraGoodsInfoVo;
    /**
     * Spec chosen in SkuDialog; while it is set, onResume skips its reload and onEditCart applies
     * the dialog's sku data instead of the server stock check.
     */
    private ResultModel resultModel = null;
    private final int SKU_DIALOG_REQ_CODE = 10010;
    private RelativeLayout carBottomView = null;
    /**
     * Set when onHiddenChanged or the header refresh has just reloaded, so the following onResume
     * does not reload again; onResume clears it.
     */
    private boolean hiddenChange = false;//tab切换导致的fragment生命周期回调
    private ShoppingCartUnReadMsgBus shoppingCartUnReadMsgBus = null;

    @Override
    public int getLayoutResId() {
        return  R.layout.fragment_shop_car;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    private void initView() {

        editTxtView = (TextView) mViewContent.findViewById(R.id.editTxtView);
        carExRecyclerView = (ExRecyclerView) mViewContent.findViewById(R.id.carExRecyclerView);
        labellTxtView = (TextView) mViewContent.findViewById(R.id.labellTxtView);

        calculateLayout = (LinearLayout) mViewContent.findViewById(R.id.calculateLayout);
        carBtnTxtView = (TextView) mViewContent.findViewById(R.id.carBtnTxtView);
        tv_all_checkbox = (TextView) mViewContent.findViewById(R.id.tv_all_checkbox);
        totalPriceView = (MoneyTextView) mViewContent.findViewById(R.id.totalPriceView);
        tipInfoTxtView = (TextView) mViewContent.findViewById(R.id.tipInfoTxtView);
        carBottomView = (RelativeLayout) mViewContent.findViewById(R.id.carBottomView);

        mAdapter = new ShopCarAdapter(getActivity());
        mAdapter.setListener(this);
        carExRecyclerView.initialize(1)
                .pinnedEnable(false)
                .setSlideEnable(true)
                .setHeaderView(R.layout.uicomponent_header_view)
                .setFooterView(R.layout.uicomponent_footer_view);
        // Only rows of view type 4 are blocked from sliding; a null adapter or an out-of-range
        // position counts as slidable.
        carExRecyclerView.setOnSlideListener(new ExRecyclerView.OnSlideListener() {
            @Override
            public boolean isSlideEnable(int position) {
                //类型为4的条目不可滑动
                return mAdapter == null ||
                        mAdapter.getItemCount() <= position || position < 0 ||
                        mAdapter.getItemViewType(position) != 4;
            }
        });
        carExRecyclerView.setItemAnimator(new DefaultItemAnimator());
        carExRecyclerView.setAdapter(mAdapter);

        // Header refresh reloads the endorsement and the whole cart; footer refresh only fetches
        // the next extra-goods page and keeps the cart lists as they are.
        carExRecyclerView.setOnRefreshListener(new ExRecyclerView.OnRefreshListener() {
            @Override
            public void onHeaderRefresh() {
                initTitleBar();
                presenter.doCartInit();
                initPresenter();
                if (UserInfoSP.getInstance().hasSignIn()){
                    hiddenChange = true;
                }
            }

            @Override
            public void onFooterRefresh() {
                initTitleBar();
                initBottom();
                presenter.doExtraGoodsInfo("" + pageNum, pageSize);
            }
        });
        carExRecyclerView.setOnTopRefresh();

        carBtnTxtView.setOnClickListener(this);
        tv_all_checkbox.setOnClickListener(this);

        shoppingCartUnReadMsgBus = new ShoppingCartUnReadMsgBus();
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the tab becomes visible, it logs a page view and reloads the cart and the
        // endorsement.
        if (!hidden){
            JXApplication.getInstance().setPageName(getClass().getSimpleName());
            StatisticsClient.getInstance().viewStatistic(JXApplication.getInstance().getPageName(),"pv",null);
            initTitleBar();
            initCarEndorsement();
            initPresenter();
            if (UserInfoSP.getInstance().hasSignIn()){
                hiddenChange = true;
            }
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()){
            JXApplication.getInstance().setPageName(getClass().getSimpleName());
            StatisticsClient.getInstance().viewStatistic(JXApplication.getInstance().getPageName(),"pv",null);
        }
        // Reloads only when visible, when no spec result is pending and when no reload just ran;
        // returning from SkuDialog with a result sets resultModel, so this skips and lets
        // onEditCart apply the change.
        if (!isHidden() && Util.isEmpty(resultModel) && !hiddenChange){//未选规格后再请求
            initTitleBar();
            initCarEndorsement();
            initPresenter();
        }
        // Cleared on every resume so that the next resume reloads unless something sets the flag
        // again.
        hiddenChange = false;
    }

    /**
     * Paging restarts at 1; signed-in users fetch the cart, which chains to extra goods, while
     * guests drop any cart items and go straight to extra goods.
     */
    private void initPresenter() {
        pageNum = 1;   //页数重置
        if (UserInfoSP.getInstance().hasSignIn()) {
            presenter.doShopCarList("index");
            updateShopCartNum();
        } else {
            infoList.clear();
            initBottom();
            presenter.doExtraGoodsInfo("" + pageNum, pageSize);
        }
    }

    private String endor = null;
    /**
     * The endorsement is requested only until onEndorsement has stored a non-empty value.
     */
    private void initCarEndorsement() {
        if (Util.isEmpty(endor)){
            presenter.doCartInit();
        }
    }

    /**
     * Puts the bar back into view mode; initTitle also resets both tags to 0, so the tag-based
     * toggle and the bottom button start in view mode.
     */
    private void initTitleBar() {
        editTxtView.setText("编辑");
        tv_all_checkbox.setSelected(false);
        carBtnTxtView.setText("去结算");
        initTitle();
    }

    private void initTitle() {
        editTxtView.setTag(0);
        carBtnTxtView.setTag(0);
        // The view tag is the toggle state (0 view, 1 edit); each click flips it, updates the
        // label and passes the new state to setEditStatus.
        editTxtView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int tag = (Integer)v.getTag();
                if (tag ==  1){
                    tag = 0;
                    editTxtView.setText("编辑");
                } else {
                    tag = 1;
                    editTxtView.setText("完成");
                    StatisticsClient.getInstance().
                            tapStatistic(JXApplication.getInstance().getPageName(),"edit",null);
                }
                editTxtView.setTag(tag);
                setEditStatus(tag);
            }
        });
    }

    /**
     * The adapter is told only when it has rows; in edit mode the price layout hides, and the
     * bottom button's tag follows the status so onClick routes to checkout (0) or delete (1).
     */
    public void setEditStatus(int status) {
        editStatus = status;
        if (mAdapter != null && mAdapter.getData().size() >0){
            mAdapter.editClick(status);
        }
        calculateLayout.setVisibility(editStatus == 0 ? View.VISIBLE : View.GONE);
        carBtnTxtView.setTag(status);
        carBtnTxtView.setText(editStatus  == 0 ? "去结算" : "删除商品");
    }

    /**
     * Row order: valid CartInfo rows, or an empty-state bar plus a spacer; then, if there are
     * lapsed items, a spacer (only after valid rows), a title with the lapsed count and the
     * DisableCarInfo rows; then a spacer and the extra goods. Example: 2 valid, 1 lapsed and extra
     * goods give CartInfo, CartInfo, spacer, title, DisableCarInfo, spacer, extra, which is 7
     * rows.
     */
    private void initData() {
        //重新开始加载
        list.clear();

        if (infoList != null && infoList.size() > 0) {//有商品
            if (carList != null && carList.size() > 0) {
                editTxtView.setVisibility(View.VISIBLE);
                for (int i = 0; i < carList.size(); i++) {
                    CartInfo cartInfo = new CartInfo();
                    cartInfo.setCartInfo(carList.get(i));
                    list.add(cartInfo);
                }
            } else {//无有效商品
                editTxtView.setVisibility(View.GONE);
                BarItem empty = new BarItem();
                empty.setBarType(mAdapter.EMPTY_STATE);
                list.add(empty);

                //追加空布局
                BarItem emptyView = new BarItem();
                emptyView.setBarType(mAdapter.CART_VIEW_STATE);
                list.add(emptyView);
            }
            if (disableList != null && disableList.size() > 0) {
                if (carList != null && carList.size() > 0) {
                    //追加空布局
                    BarItem viewItem = new BarItem();
                    viewItem.setBarType(mAdapter.CART_VIEW_STATE);
                    list.add(viewItem);
                }

                BarItem disItem = new BarItem();
                disItem.setBarType(mAdapter.LAPSE_TITLE_STATE);
                disItem.setTitle("失效宝贝" + disableList.size() + "件");
                list.add(disItem);
                for (int j = 0; j < disableList.size(); j++) {
                    DisableCarInfo disableCarInfo = new DisableCarInfo();
                    disableCarInfo.setDisCarInfo(disableList.get(j));
                    list.add(disableCarInfo);
                }
            }
            // The check map is rebuilt only when the cart has items.
            getGoodsData();
        } else {
            editTxtView.setVisibility(View.GONE);//没有商品  不需编辑
            //无商品
            BarItem empty = new BarItem();
            empty.setBarType(mAdapter.EMPTY_STATE);
            list.add(empty);

            //追加空布局
            BarItem emptyView = new BarItem();
            emptyView.setBarType(mAdapter.CART_VIEW_STATE);
            list.add(emptyView);
        }

        if (!Util.isEmpty(extraGoodsInfoVo)) {
            //追加空布局
            if (infoList != null && infoList.size() > 0) {
                BarItem viewItem = new BarItem();
                viewItem.setBarType(mAdapter.CART_VIEW_STATE);
                list.add(viewItem);
            }

            list.add(extraGoodsInfoVo);
        }

        //重新添加数据
        mAdapter.getData().clear();
        mAdapter.getData().addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Keys are indices in carList, and the valid CartInfo rows are the first rows in the list, so
     * key i matches row i; each node starts from the server's selected flag.
     */
    private void getGoodsData() {
        TreeMap<Integer,CarStatusMap> map = new TreeMap<>();
        for (int i = 0; i< carList.size();i++){
            CarStatusMap carStatusMap = new CarStatusMap();
            carStatusMap.node = carStatusMap.new LinkCartItem(i,false);
            carStatusMap.node.id = "" + i;
            carStatusMap.node.checked = carList.get(i).isSelected();
            map.put(i,carStatusMap);
        }
        if (mAdapter != null){
            mAdapter.setCheckMap(map);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_all_checkbox:
                if (mAdapter != null) {
                    // The label decides the action: "全选" (set when nothing is selected) selects
                    // all; any other label, such as "已选(2)", clears all.
                    if (tv_all_checkbox.getText().toString().equals("全选")){
                        onCheckAll();
                    } else {
                        onCancleAll();
                    }
                }
                break;
            case R.id.carBtnTxtView://去结算和删除商品
                // The tag is 0 or 1, as set by initTitle or setEditStatus.
                int tag = (Integer)v.getTag();
                bottomAction(tag);
                break;
            default:
                break;
        }
    }

    private void onCheckAll(){
        StatisticsClient.getInstance().
                tapStatistic(JXApplication.getInstance().getPageName(),"allselect",null);
        tv_all_checkbox.setSelected(true);
        mAdapter.initAllChecked(true);
        mAdapter.setAllCheckStatus(true);
    }
    private void onCancleAll(){
        tv_all_checkbox.setSelected(false);
        mAdapter.initAllChecked(false);
        mAdapter.setAllCheckStatus(false);
    }

    @Override
    public void onCheckboxClick(boolean isChecked, List<String> items) {
        onCheckboxAction(isChecked, items);
    }

    /**
     * Picks the recalculation mode by selection size: none sends -1 with the empty list; a count
     * equal to the valid items sends 1 with null ids; otherwise it sends the ids with a null mode.
     * Example: with 3 valid items and 2 checked, the two ids go with mode null.
     */
    private void onCheckboxAction(boolean isChecked, List<String> items) {
        Integer calculateType;
        if (items.size() == 0) {
            calculateType = -1;//不计算
            presenter.doRecalculate(items, calculateType);
        } else if (items.size() == carList.size()) {
            calculateType = 1;//全选计算
            presenter.doRecalculate(null, calculateType);
        } else {
            calculateType = null;//单选计算
            presenter.doRecalculate(items, calculateType);
        }
        //全选按钮状态
        tv_all_checkbox.setSelected(isChecked);
    }

    /**
     * Mode 0 removes every lapsed item; the ids are collected before the local rebuild clears
     * disableList. A whole-selection delete outside slide mode sends mode 1. Local data is removed
     * at once, without waiting for onDeleteCart.
     */
    @Override
    public void onDeleteItem(List<String> carIds, Integer calculateType, boolean isSlideEnable) {
        if (calculateType != null && calculateType == 0){//删除失效商品
            presenter.doDeleteCart(getDisableItems(),calculateType);
            deletedCarData(getDisableItems());
        } else {
            if (carIds.size() == carList.size() && !isSlideEnable){//全选删除
                presenter.doDeleteCart(carIds,1);
            }else{//单个删除
                presenter.doDeleteCart(carIds,calculateType);
            }
            deletedCarData(carIds);
        }
        mAdapter.delectChangeMap();
    }


    /**
     * Removes from infoList the entries whose ids match the current rows, rebuilds the rows from
     * what remains, refreshes the bottom bar, and reapplies the edit state stored in editTxtView's
     * tag so the adapter stays in its current mode.
     */
    public void deletedCarData(List<String> carIds) {
        for (int i = 0; i < list.size(); i++) {
            Object info = list.get(i);
            for (String ids : carIds) {
                if (info instanceof CartInfo && ids.equals(((CartInfo) info).getCartInfo().getCartItemId())) {
                    infoList.remove(((CartInfo) info).getCartInfo());
                }else if (info instanceof DisableCarInfo && ids.equals(((DisableCarInfo) info).getDisCarInfo().getCartItemId())) {
                    infoList.remove(((DisableCarInfo)info).getDisCarInfo());
                }

            }
        }

        //重新加载数据
        seletedCartIds.removeAll(carIds);
        list = removeDeletedData();
        mAdapter.getData().clear();
        mAdapter.getData().addAll(list);
        mAdapter.notifyDataSetChanged();
        initBottom();
        setEditStatus((Integer)editTxtView.getTag());
    }

    /**
     * Splits infoList again into lapsed (type 0) and valid (types 1 to 3) items; any other type is
     * left out. It uses the same row layout as initData but returns the list instead of filling
     * the adapter, and seletedCartIds is pruned by the caller rather than rebuilt here.
     */
    private List removeDeletedData() {
        List rlist = new ArrayList();
        carList.clear();
        disableList.clear();
        if (infoList != null && infoList.size() > 0) {//有商品

            editTxtView.setVisibility(View.VISIBLE);
            for (CartListInfo cinfo:infoList){
                if (cinfo.getType() == 0){//失效商品
                    disableList.add(cinfo);
                }else if (cinfo.getType() == 1 || cinfo.getType() == 2|| cinfo.getType() == 3){//良品
                    carList.add(cinfo);
                }
            }

            if (carList != null && carList.size() > 0) {
                for (int i = 0; i < carList.size(); i++) {
                    CartInfo cartInfo = new CartInfo();
                    cartInfo.setCartInfo(carList.get(i));
                    rlist.add(cartInfo);
                }
            } else {//无有效商品
                editTxtView.setVisibility(View.GONE);
                BarItem empty = new BarItem();
                empty.setBarType(mAdapter.EMPTY_STATE);
                rlist.add(empty);

                //追加空布局
                BarItem emptyView = new BarItem();
                emptyView.setBarType(mAdapter.CART_VIEW_STATE);
                rlist.add(emptyView);
            }

            if (disableList != null && disableList.size() > 0) {
                if (carList != null && carList.size() > 0) {
                    //追加空布局
                    BarItem viewItem = new BarItem();
                    viewItem.setBarType(mAdapter.CART_VIEW_STATE);
                    rlist.add(viewItem);
                }
                BarItem disItem = new BarItem();
                disItem.setBarType(mAdapter.LAPSE_TITLE_STATE);
                disItem.setTitle("失效宝贝" + disableList.size() + "件");
                rlist.add(disItem);
                for (int j = 0; j < disableList.size(); j++) {
                    DisableCarInfo disableCarInfo = new DisableCarInfo();
                    disableCarInfo.setDisCarInfo(disableList.get(j));
                    rlist.add(disableCarInfo);
                }
            }
            getGoodsData();

        } else {
            editTxtView.setVisibility(View.GONE);//没有商品  不需编辑
            //无商品
            BarItem empty = new BarItem();
            empty.setBarType(mAdapter.EMPTY_STATE);
            rlist.add(empty);

            //追加空布局
            BarItem emptyView = new BarItem();
            emptyView.setBarType(mAdapter.CART_VIEW_STATE);
            rlist.add(emptyView);
        }

        if (!Util.isEmpty(extraGoodsInfoVo)) {
            //追加空布局
            if (infoList != null && infoList.size() > 0) {
                BarItem viewItem = new BarItem();
                viewItem.setBarType(mAdapter.CART_VIEW_STATE);
                rlist.add(viewItem);
            }

            rlist.add(extraGoodsInfoVo);
        }

        return rlist;
    }

    @Override
    public void onEditItem(CartListInfo cartInfo) {
        // Cleared so that onEditCart treats the response as a plain quantity change rather than a
        // spec change.
        resultModel = null;
        presenter.doEditCarInfo(cartInfo.getCartItemId(),cartInfo.getSkuId(), cartInfo.getSkuQuantity(),cartInfo.getGoodsId());
    }

    @Override
    public void onGoodsSku(CartListInfo cinfo) {
        // The answer arrives in onGoodsSkuInfo, which decides whether to open the spec dialog.
        presenter.doGoodsSkuInfo(cinfo.getCartItemId(), cinfo.getSkuId(), cinfo.getGoodsId(), cinfo.getActivityId());
    }

    /**
     * Returns an empty list when there are no lapsed items.
     */
    private List<String> getDisableItems(){
        List<String> disItems = new ArrayList<>();
        if (disableList != null && disableList.size() > 0) {
            for (CartListInfo dis : disableList){
                disItems.add(dis.getCartItemId());
            }
        }
        return disItems;
    }

    @Override
    public void onShopCarList(CartListInfo cartListInfo) {

        // All four lists are cleared first, so a missing or empty response leaves an empty cart.
        infoList.clear();
        disableList.clear();
        carList.clear();
        seletedCartIds.clear();
        if (!Util.isEmpty(cartListInfo) && !Util.isEmpty(cartListInfo.getCartListInfoList())) {
            // infoList now refers to the server's list itself; deletions later remove entries from
            // it directly.
            infoList = cartListInfo.getCartListInfoList();
            if (infoList.size() > 0) {
                for (CartListInfo cartInfo : infoList) {

                    if (cartInfo.getType() == 0) { //失效商品
                        disableList.add(cartInfo);
                    } else if (cartInfo.getType() == 1 ||cartInfo.getType() ==2||cartInfo.getType() ==3 ) {//良品
                        carList.add(cartInfo);
                        if (cartInfo.isSelected()) {
                            seletedCartIds.add(cartInfo.getCartItemId());
                        }
                    }
                }
            }
        }
        // Only the bottom bar updates here; the rows are rebuilt once onExtraGoodsInfo answers the
        // request below.
        initBottom();

        presenter.doExtraGoodsInfo("" + pageNum, pageSize);
    }

    /**
     * Hidden for guests or when there are no valid items; otherwise any preselected ids start a
     * recalculation as if checked, and with none the total shows 0 and the label reads "全选".
     */
    private void initBottom() {
        if (!UserInfoSP.getInstance().hasSignIn() || Util.isEmpty(infoList) || infoList.size() == 0 || Util.isEmpty(carList) || carList.size() == 0) {
            carBottomView.setVisibility(View.GONE);
        } else {
            carBottomView.setVisibility(View.VISIBLE);
            calculateLayout.setVisibility(View.VISIBLE);
            if (!Util.isEmpty(seletedCartIds) && seletedCartIds.size() > 0) {
                onCheckboxAction(true, seletedCartIds);
            } else {
                tv_all_checkbox.setText("全选");
                tv_all_checkbox.setTag(0);
                totalPriceView.setShowMoney("0");
                tipInfoTxtView.setVisibility(View.GONE);
                tipInfoTxtView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Every response, even null, ends the refresh and rebuilds the rows. After page 1 is accepted
     * pageNum is 2, so a response that reports current page 1 gives 2 > 1 and marks no more data;
     * an accepted page replaces the previous one rather than being merged with it.
     */
    @Override
    public void onExtraGoodsInfo( ExtraGoodsInfoVo infoVO) {
        carExRecyclerView.onRefreshComplete();
        if (infoVO != null) {
            if (pageNum > infoVO.getCurrentPageNum()) {
                carExRecyclerView.onLoadNoMoreComplete();
            } else {
                extraGoodsInfoVo = infoVO;
                pageNum ++;
            }
        }
        initData();
    }

    /**
     * The "已选(n)" label set here makes the next tap on the all-checkbox clear the selection.
     */
    @Override
    public void onRecalculate(RecalculateInfo recalculateInfo) {
        if (recalculateInfo != null) {
            totalPriceView.setShowMoney(recalculateInfo.getTotalPrice());
            if (Util.isEmpty(recalculateInfo.getPromotionInfoTips())) {
                tipInfoTxtView.setVisibility(View.GONE);
            } else {
                tipInfoTxtView.setVisibility(View.VISIBLE);
                tipInfoTxtView.setText(recalculateInfo.getPromotionInfoTips());
            }
            String selectNum = recalculateInfo.getSelectNum();//选中商品数
            if (Util.isEmpty(selectNum) || "0".equals(selectNum)) {
                tv_all_checkbox.setText("全选");
            } else {
                tv_all_checkbox.setText("已选(" + selectNum + ")");
            }
        }
    }

    @Override
    public void onDeleteCart(BaseObj obj) {
        // Refreshes the badge count after the server delete; the rows were already rebuilt
        // locally.
        updateShopCartNum();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onEditCart(BaseResponse<CartEditVo> response,String cartItemId,int number) {
        if (response != null){
            CartEditVo cartEditVo = response.getData();
            // Any non-zero code triggers a full reload instead of patching the item locally.
            if (response.getCode() != 0){//重新加载数据
                carExRecyclerView.setOnTopRefresh();
            } else {
                mAdapter.getCheckedPrice();
                int selectCount = 0;
                if (carList != null && mAdapter != null){
                    for (CartListInfo info : carList){
                        if (info.getCartItemId().equals(cartItemId)) {
                            // Without a dialog result, any positive maxStock replaces the quantity
                            // and shows a toast: if 5 is requested and maxStock is "3", the
                            // quantity becomes 3 with "仅剩3件". A missing or non-numeric value stays
                            // 0, and the requested number is kept.
                            if (Util.isEmpty(resultModel)){
                                int currentStock = 0;
                                if (cartEditVo != null && !Util.isEmpty(cartEditVo.getMaxStock())){
                                    try {
                                        currentStock = Integer.parseInt(cartEditVo.getMaxStock());
                                    } catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                                if (currentStock > 0) {//当前购买数量大于库存
                                    ToastUtil.showCenterForBusiness(getActivity(), "仅剩" + currentStock + "件");
                                    info.setCurrentStock(currentStock);
                                    selectCount = currentStock;
                                    info.setSkuQuantity(selectCount);
                                } else {
                                    selectCount = number;
                                    info.setSkuQuantity(number);
                                }
                            } else {//在sku处改变了数量重新刷新
                                selectCount = resultModel.getSelectCount();
                                info.setSkuQuantity(resultModel.getSelectCount());
                                info.setSkuId(resultModel.getGoodsSkuVo().getSkuId());//缓存skuid
                                info.setSalePrice(resultModel.getGoodsSkuVo().getPrice());
                                List<String> goodsUrl = new ArrayList<>();
                                goodsUrl.add(resultModel.getGoodsSkuVo().getThumbnail());
                                info.setGoodsImages(goodsUrl);
                                String summary = "";
                                // Joins the selected spec names with a full-width comma, e.g. Red
                                // and L become "Red，L".
                                for (int i = 0;i < resultModel.getSelectNames().length;i++) {
                                    if (i != resultModel.getSelectNames().length-1) {
                                        summary = summary + resultModel.getSelectNames()[i] + "，";
                                    } else {summary = summary + resultModel.getSelectNames()[i];}
                                }
                                info.setSkuSummary(summary);
                                // Integer.valueOf throws when the stock string is not numeric.
                                info.setCurrentStock(Integer.valueOf(resultModel.getGoodsSkuVo().getStock()));
                            }

                            mAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
                // The badge is refreshed only when an item matched and ended with a non-zero
                // quantity.
                if (selectCount != 0) {//关于购物车数量的改变重新请求购物车数量
                    updateShopCartNum();
                }
            }
        }
        // Cleared on every path so that the next onResume reloads normally.
        resultModel = null;
    }

    @Override
    public void onGoodsSkuInfo(GoodSkuInfo goodSkuInfo) {
        resultModel = null;
        // Only sku type 1 opens the dialog, whose result returns through onActivityResult; a null
        // sku type throws on intValue.
        if (goodSkuInfo.getSkuType().intValue() == 1){
            SkuDialog.show(this, SKU_DIALOG_REQ_CODE, goodSkuInfo.getSkuInfo());
        } else {
            ToastUtil.showCenterForBusiness(getActivity(),"没有更多规格了");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case SKU_DIALOG_REQ_CODE:
                if (resultCode == Activity.RESULT_OK && data != null){
                    // The chosen spec stays in resultModel until onEditCart handles the edit it
                    // starts below.
                    resultModel = (ResultModel) data.getSerializableExtra("EXTRA_RESULT_KEY");
                    if (!Util.isEmpty(resultModel)){
                        presenter.doEditCarInfo(resultModel.getCartItemId(),resultModel.getGoodsSkuVo().getSkuId(),resultModel.getSelectCount(),resultModel.getGoodsId());
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onCartTotalNum(String cartTotalNum) {
        if (!Util.isEmpty(cartTotalNum)){
            // A non-numeric total throws NumberFormatException; an empty one posts nothing.
            ShoppingCartUnReadMsgBus.postSticky(Integer.valueOf(cartTotalNum));
        }
    }

    @Override
    public void onEndorsement(EndorsementInfo info) {
        // An empty value keeps the old label and leaves endor empty, so initCarEndorsement asks
        // again on the next load.
        endor = info.getEndorsement();
        if (!Util.isEmpty(endor)){
            labellTxtView.setText(endor);
        }
    }

    private void updateShopCartNum(){
        presenter.doCartTotalNum();
    }

    private void bottomAction(int tag) {
        // Tag 0 goes to checkout with the adapter's valid goods, marked as coming from "Cart", and
        // does nothing when none are valid; any other tag asks the adapter to delete the selected
        // goods.
        if (tag == 0) {
            if (mAdapter != null){
                ArrayList validityGoods = mAdapter.getValidityGoods();
                if (!Util.isEmpty(validityGoods) && validityGoods.size()> 0 ){//确认订单
                    StatisticsClient.getInstance().
                            pageStatisticConfirmOrder(validityGoods,JXApplication.getInstance().getPageName(),"gopay");
                    ConfirmOrderTransferData paramData = new ConfirmOrderTransferData();
                    paramData.setCartGoodsLists(validityGoods);
                    paramData.setFromWhere("Cart");
                    RouterUtil.navigation(this.getActivity(), -1, ConfirmOrderTransferActivity.class, paramData,null);
                }
            }
        } else {
            if (mAdapter != null){
                mAdapter.deleteGoods();//删除商品
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The bus object created in initView is disposed once, when the fragment is destroyed.
        if (shoppingCartUnReadMsgBus != null){
            shoppingCartUnReadMsgBus.dispose();
        }
    }

    @Override
    public void logOut() {
        super.logOut();
        // Cleared so that the first resume after logout reloads the cart.
        hiddenChange = false;
    }
}
