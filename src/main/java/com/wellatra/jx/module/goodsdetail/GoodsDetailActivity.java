/*
 * Shows the detail screen for one goods item, built from a list of modules with a bottom action
 * bar. onCreate reads the launch extras, logs a page view and asks the presenter for four things
 * at once: the detail, the first eight appraisals, the share info and the recommendations. The
 * answers come back through the on...Result callbacks in any order. Appraisals and recommendations
 * are cached in fields so that createModelData can attach them when the list is built, or they are
 * patched into modules that already exist. The detail answer rebuilds the whole module list and
 * the bottom bar. A tap on a bottom button goes through dealBottomBtClick, which buys at once,
 * adds to the cart or opens SkuDialog; the dialog's choice comes back through onActivityResult,
 * keyed by request code. Scrolling fades in the top bar and keeps the two tabs in step, and a
 * successful cart add flies a thumbnail along a curve to the cart icon.
 */
package com.wellatra.jx.module.goodsdetail;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.wellatra.jx.R;
import com.wellatra.jx.frame.application.JXApplication;
import com.wellatra.jx.frame.net.statistics.StatisticsClient;
import com.wellatra.jx.frame.pojo.car.CartCountResponse;
import com.wellatra.jx.frame.pojo.car.CartListInfo;
import com.wellatra.jx.frame.pojo.goods.basic.BaseGoodsDetailModel;
import com.wellatra.jx.frame.pojo.goods.comments.GoodsComments;
import com.wellatra.jx.frame.pojo.goods.detail.AppCommonGoodsDetailInfo;
import com.wellatra.jx.frame.pojo.goods.detail.AppGoodsDetailInfo;
import com.wellatra.jx.frame.pojo.goods.detail.BuzGoodsDetailInfo;
import com.wellatra.jx.frame.pojo.goods.detail.GoodsDetailBottomInfo;
import com.wellatra.jx.frame.pojo.goods.detail.GoodsDetailButtons;
import com.wellatra.jx.frame.pojo.goods.recommend.RecommendInfoVo;
import com.wellatra.jx.frame.pojo.goods.sku.GoodSkuInfo;
import com.wellatra.jx.frame.pojo.order.add.ConfirmOrderTransferData;
import com.wellatra.jx.frame.pojo.share.ShareData;
import com.wellatra.jx.frame.pojo.share.ShareInfo;
import com.wellatra.jx.frame.router.RouterUtil;
import com.wellatra.jx.frame.rxbus.event.unread.shoppingcart.ShoppingCartUnReadMsgBus;
import com.wellatra.jx.frame.thirdsdk.wechat.WeChatSDK;
import com.wellatra.jx.frame.util.DisplayUtil;
import com.wellatra.jx.frame.util.L;
import com.wellatra.jx.frame.util.TabLayoutUtil;
import com.wellatra.jx.frame.util.ToastUtil;
import com.wellatra.jx.frame.util.Util;
import com.wellatra.jx.frame.util.fresco.FrescoBitmap;
import com.wellatra.jx.frame.util.fresco.FrescoLoadImageListener;
import com.wellatra.jx.frame.util.fresco.FrescoUtil;
import com.wellatra.jx.frame.view.BadgeView;
import com.wellatra.jx.frame.view.ExRecyclerView.ExRecyclerView;
import com.wellatra.jx.frame.view.ShareDialog;
import com.wellatra.jx.frame.view.tabview.TabInfoVO;
import com.wellatra.jx.module.goodsdetail.adapter.GoodsDetailAdapter;
import com.wellatra.jx.module.goodsdetail.adapter.viewholder.TopActivityViewHolder;
import com.wellatra.jx.module.goodsdetail.contract.GoodsDetailContract;
import com.wellatra.jx.module.goodsdetail.presenter.GoodsDetailPresenter;
import com.wellatra.jx.module.goodsdetail.sku.ResultModel;
import com.wellatra.jx.module.goodsdetail.sku.SkuDialog;
import com.wellatra.jx.module.goodsdetail.typeindex.UiTypeIndex;
import com.wellatra.jx.module.login.CheckLoginTrans;
import com.wellatra.jx.module.main.activity.MainActivity;
import com.wellatra.jx.module.ordermanager.activity.ConfirmOrderTransferActivity;
import com.wellatra.jx.mvp.MvpBaseActivity;
import com.wellatra.jx.mvp.PresenterInject;
import com.wellatra.library.groups.im.core.IMSDK;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;
import com.wellatra.library.groups.wjson.WJSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品详情页Activity
 */

@PresenterInject(GoodsDetailPresenter.class)
public class GoodsDetailActivity extends MvpBaseActivity<GoodsDetailContract.Presenter> implements View.OnClickListener, GoodsDetailContract.View {

    /**
     * 数据对象
     */
    private GoodsDetailVo vo;
    /**
     * 商品推荐信息
     */
    private RecommendInfoVo recommendInfoVo;


    /**
     * Hosts every detail module. Its scroll callback drives the top bar's alpha and which tab is
     * selected, and its last item is what the second tab scrolls to.
     */
    private ExRecyclerView recyclerView;
    /**
     * 数据集
     */
    private List<BaseGoodsDetailModel> dataList = new ArrayList<>();
    /**
     * 数据集适配器
     */
    private GoodsDetailAdapter adapter;
    /**
     * 滚动距离标准值
     */
    private int distance;
    /**
     * 滚动距离
     */
    private int scrollDistance;
    /**
     * 透明度
     */
    private float curAlpha;
    /**
     * 返回
     */
    private TextView toplayoutLeft;
    /**
     * 分享
     */
    private ImageView toplayoutRight;
    /**
     * 主页
     */
    private ImageView topRightBet;
    /**
     * detailTopLayout
     */
    private LinearLayout detailTopLayout;
    /**
     * 标题栏
     */
    private TabLayout tabLayout;
    /**
     * 跟布局
     */
    private RelativeLayout rootLayout;
    /**
     * 状态栏
     */
    private View statusBarView;
    /**
     * 底部
     */
    private LinearLayout detailBottomBar;
    /**
     * 标题栏背景
     */
    private View topBarBg;
    /**
     * tips
     */
    private TextView tips;
    /**
     * 客服
     */
    private ImageView customService;
    /**
     * 购物车
     */
    private ImageView shopCart;
    /**
     * 购物车小圆点
     */
    private BadgeView badgeView;
    /**
     * 底部第一个按钮
     */
    private LinearLayout preBtnLayout;
    /**
     * 底部第一个按钮
     */
    private TextView preBtnAddition;
    /**
     * 底部第一个按钮
     */
    private TextView preBtnName;
    /**
     * 底部第二个按钮
     */
    private TextView lastBtn;
    /**
     * 底部第二个按钮
     */
    private TextView lastBtnAddition;
    /**
     * lastLayout
     */
    private LinearLayout lastLayout;

    /**
     * 商品评价实体类
     */
    private GoodsComments goodsComments = null;
    /**
     * These start from the launch data and are overwritten by dealWithData with the server's
     * common values. skuId is replaced again by the SKU picked in SkuDialog, so later requests and
     * orders use the latest choice.
     */
    private String skuId = null;
    /**
     * Passed to the detail and share requests. It is also parsed as a number in dealBottomBtClick
     * to choose between the activity SKU info and the basic SKU info.
     */
    private String activityId = null;
    private String goodsId = null;
    /**
     * Binds the cart badge to the sticky unread-count bus. It is created in initCartView and
     * disposed in onDestroy.
     */
    private ShoppingCartUnReadMsgBus shoppingCartUnReadMsgBus;/***接受购物车的未读消息****/


    /**
     * Given to SkuDialog.show as the request code. onActivityResult switches on it to decide
     * whether the chosen SKU is added to the cart or bought.
     */
    private final int REQ_CODE_ADD_CART = 10086;
    /**
     * Used by every buy path that needs a SKU choice, whatever bottom button type led to it.
     */
    private final int REQ_CODE_BUY = 10010;
    /**
     * Both are set from the detail answer. A skuType of 0 makes a button act at once; a skuType of
     * 1 opens SkuDialog with that info's SKU list. While either is null, the matching buttons do
     * nothing.
     */
    private GoodSkuInfo basicSkuInfo = null;
    private GoodSkuInfo activitySkuInfo = null;
    /**
     * 购买或者加入购物车的数量
     */
    private int buyNumber = 1;

    /**
     * 商品中心的公共信息
     */
    private AppCommonGoodsDetailInfo common;

    /**
     * Holds the type of the last bottom button tapped, stored by dealBottomBtClick before it
     * branches. buy() reads it later, even when buy() is reached through onActivityResult. Types 2
     * and 3 attach the activity id and groupon id to the order line.
     */
    private Integer clickType = 0;
    /**
     * Taken from the launch data and sent unchanged to the detail and share requests, including
     * the repeat requests after the countdown ends.
     */
    private String sceneInfo;
    /**
     * Filled only from the detail answer's common info. It is sent with the order only for button
     * types 2 and 3.
     */
    private String grouponId = null;

    /**
     * 是否刚点击了分享
     */
    private boolean isShareClicked;
    /**
     * 分享信息
     */
    private ShareInfo shareInfo;
    /**
     * 缓存 添加商品信息 是缩略图信息
     */
    private String imageUrl;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_goods_detail;
    }

    /**
     * All views are looked up first, because the three init calls need them. initTopView wires the
     * top buttons and builds the tabs, initRecyclerView's scroll listener changes topBarBg and
     * tabLayout, and initCartView anchors the badge to shopCart.
     */
    @Override
    public void initMvpUi() {
        super.initMvpUi();
        detailTopLayout = (LinearLayout) findViewById(R.id.detailTopLayout);
        recyclerView = (ExRecyclerView) findViewById(R.id.recyclerView);
        toplayoutLeft = (TextView) findViewById(R.id.toplayoutLeft);
        toplayoutRight = (ImageView) findViewById(R.id.toplayoutRight);
        topRightBet = (ImageView) findViewById(R.id.topRightBet);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        rootLayout = (RelativeLayout) findViewById(R.id.rootLayout);
        statusBarView = findViewById(R.id.statusBarView);
        detailBottomBar = (LinearLayout) findViewById(R.id.detailBottomBar);
        topBarBg = findViewById(R.id.topBarBg);
        //底部UI
        tips = (TextView) findViewById(R.id.tips);
        customService = (ImageView) findViewById(R.id.customService);
        shopCart = (ImageView) findViewById(R.id.shopCart);
        preBtnLayout = (LinearLayout) findViewById(R.id.preBtnLayout);
        preBtnAddition = (TextView) findViewById(R.id.preBtnAddition);
        preBtnName = (TextView) findViewById(R.id.preBtnName);
        lastBtn = (TextView) findViewById(R.id.lastBtn);
        lastBtnAddition = (TextView) findViewById(R.id.lastBtnAddition);
        lastLayout = (LinearLayout) findViewById(R.id.lastLayout);
        //初始化顶部UI
        initTopView();
        //初始化RecyclerView
        initRecyclerView();
        //初始化购物车未读消息数的View
        initCartView();
    }


    /**
     * presenter is used straight after super.onCreate, so the base class must have created it by
     * that point.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();

        // Only a tap on the share icon sets this flag. Because it starts false, the share answer
        // from the first request is only cached and opens no dialog.
        isShareClicked = false;
        // A missing intent, or launch data without a goods id, shows a toast and closes the screen
        // before any request is sent.
        if (intent == null) {
            ToastUtil.showCenter(this, "参数异常");
            finish();
        } else {
            //请求数据
            vo = WJSON.parseObject(intent.getStringExtra("data"), GoodsDetailVo.class);
            if (vo != null && !Util.isEmpty(vo.getGoodsId())) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("activityid", vo.getActivityId());
                map.put("goodsid", vo.getGoodsId());
                map.put("skuid", vo.getSkuId());
                // Logs a page view with the three ids exactly as they were passed in at launch,
                // before any server data has arrived.
                StatisticsClient.getInstance().viewStatistic(JXApplication.getInstance().getPageName(), "pv", map);
                skuId = vo.getSkuId();
                activityId = vo.getActivityId();
                sceneInfo = vo.getSceneInfo();
                goodsId = vo.getGoodsId();
                // These four requests run side by side and their answers may arrive in any order.
                // That is why the appraisal and recommendation callbacks handle both an empty list
                // and a list that is already built.
                presenter.getGoodsDetail(activityId, goodsId, skuId, sceneInfo);
                //默认请求评论列表前8条数据
                presenter.queryAppraisalList(goodsId, null, 1, 8);
                presenter.shareGoodsDetail(activityId, goodsId, skuId, sceneInfo);
                presenter.queryGoodsDetailRecommendInfo(goodsId);
            } else {
                ToastUtil.showCenter(this, "参数异常");
                finish();
            }

        }


    }


    /**
     * Handles taps for views whose listeners are set in initTopView and initBottomView. The two
     * bottom buttons share one case and are told apart by their tag.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toplayoutLeft:
                finish();
                break;
            // If share info has not arrived yet, it is requested again; with isShareClicked set,
            // onShareInfoResult then opens the dialog itself. Otherwise the cached info is shared
            // at once.
            case R.id.toplayoutRight:
                isShareClicked = true;
                if (shareInfo == null)
                    presenter.shareGoodsDetail(activityId, goodsId, skuId, sceneInfo);
                else
                    share();
                break;
            case R.id.topRightBet:
                StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(), "home", null);
                gotoMain("Home");
                break;
            case R.id.customService:
                // The chat entry is opened from the Runnable handed to CheckLoginTrans. The
                // Runnable does nothing until the detail answer has set common.
                CheckLoginTrans.startActivity(this, new Runnable() {
                    @Override
                    public void run() {
                        if (common != null) {
                            StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(), "custom_service", null);
                            HashMap<String, String> param = new HashMap<>();
                            param.put(IMSDK.IM_EXTRA_CLASS_NAME, "GoodsDetailActivity");
                            param.put(IMSDK.IM_EXTRA_GOODS_ID, common.getGoodsId());
                            param.put(IMSDK.IM_EXTRA_GOODS_ACTIVITY_ID, common.getActivityId());
                            param.put(IMSDK.IM_EXTRA_GOODS_SKUID_ID, common.getSkuId());
                            param.put(IMSDK.IM_EXTRA_GOODS_TITLE, common.getName());
                            param.put(IMSDK.IM_EXTRA_GOODS_CONTENT, common.getSubName());
                            // Only the first goods image is sent to the chat, and only when the
                            // image list is non-empty.
                            if (common.getGoodsImages() != null && common.getGoodsImages().size() > 0) {
                                param.put(IMSDK.IM_EXTRA_GOODS_IMG_URL, common.getGoodsImages().get(0));
                            }
                            param.put(IMSDK.IM_EXTRA_GOODS_PRICE, common.getSalePrice());
                            // The chat entrance class is looked up from IMSDK at tap time, and the
                            // goods fields are passed to it in the param map.
                            RouterUtil.navigation(GoodsDetailActivity.this, -1, IMSDK.getInstance().getImEntranceClass(), param, null);
                        }
                    }
                });
                break;
            case R.id.shopCart:
                StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(), "shpping_trolley", null);
                gotoMain("Cart");
                break;
            // Both bottom buttons carry the GoodsDetailButtons they display as their tag, set in
            // initBottomView. Its type chooses the action in dealBottomBtClick.
            case R.id.lastLayout:
            case R.id.preBtnLayout:
                GoodsDetailButtons btnInfo = (GoodsDetailButtons) v.getTag();
                Map<String, String> map = new HashMap<String, String>();
                map.put("activityid", activityId);
                map.put("goodsid", goodsId);
                map.put("skuid", skuId);
                map.put("buttonname", btnInfo.getBtnName());
                StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(), "maverick_buying", map);
                if (btnInfo != null) {
                    dealBottomBtClick(btnInfo.getType());
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取商品详情数据接口
     *
     * @param response 详情封装信息
     */
    @Override
    public void onGoodsDetailResult(BaseResponse<BuzGoodsDetailInfo> response) {
        // A null answer or null data is ignored, so the page keeps whatever it last showed.
        if (response != null && response.getData() != null) {
            dealWithData(response.getData());
        }
    }

    /**
     * @param response 获取评论列表数据接口
     */
    @Override
    public void onAppraisalListResult(BaseResponse<GoodsComments> response) {
        // The appraisals are always stored in goodsComments, so a later rebuild in createModelData
        // includes them. If the list is already built, the first COMMENTS module is patched and
        // the whole list is redrawn.
        if (response != null && response.getData() != null) {
            goodsComments = response.getData();
            // An empty adapter list means the detail answer has not arrived yet. In that case only
            // the cached field is kept, for dealWithData to use.
            if (adapter != null && adapter.getData().size() > 0) {
                for (int i = 0; i < adapter.getData().size(); i++) {
                    BaseGoodsDetailModel model = adapter.getData().get(i);
                    if (model != null && model.getUiTypeIndex() == UiTypeIndex.COMMENTS) {
                        model.setGoodsComments(response.getData());
                        break;
                    }
                }
                adapter.notifyDataSetChanged();
            } else {
                //缓存数据
                goodsComments = response.getData();
            }
        }

    }

    /**
     * 添加购物车
     *
     * @param response 添加购物车成功后需要刷新购物车数目
     */
    @Override
    public void onAddCartResult(BaseResponse<CartCountResponse> response) {
        // The new cart total is posted to the sticky bus, which updates the badge through
        // shoppingCartUnReadMsgBus. The fly-to-cart animation then uses the first goods image
        // cached by dealWithData.
        if (response != null && response.getData() != null) {
            CartCountResponse data = response.getData();
            //同步购物车数量
            ShoppingCartUnReadMsgBus.postSticky(data.getTotalNum());
            addCart(imageUrl);
        }
    }

    /**
     * 获取购物车数量
     *
     * @param response 购物车数量 没有使用 EventBus 实现
     */
    @Override
    public void onCartCountResult(BaseResponse<CartCountResponse> response) {
        if (response != null && response.getData() != null) {
            CartCountResponse data = response.getData();
        }
    }

    /**
     * 获取商品分享的信息接口
     * 两种出入口：一种请求getGoodsDetail接口时 另外一种就是点击分享按钮时
     *
     * @param response 分享信息
     */
    @Override
    public void onShareInfoResult(BaseResponse<ShareInfo> response) {
        // Arrives both from the automatic request and from a share tap. The info is cached either
        // way, and the dialog opens only if the share icon was tapped.
        if (response != null && response.getData() != null) {
            shareInfo = response.getData();
            if (isShareClicked) {
                share();
            }
        }
    }


    /**
     * 商品详情页的推荐信息
     *
     * @param response 推荐信息
     */
    @Override
    public void onRecommendResult(BaseResponse<RecommendInfoVo> response) {
        // Works like onAppraisalListResult. The value is cached for later rebuilds, and if the
        // list exists, the first RECOMMEND module is patched and the list is redrawn.
        if (response != null && response.getData() != null) {
            recommendInfoVo = response.getData();
            if (adapter != null && adapter.getData().size() > 0) {
                for (int i = 0; i < adapter.getData().size(); i++) {
                    com.wellatra.jx.frame.pojo.goods.basic.BaseGoodsDetailModel model = adapter.getData().get(i);
                    if (model != null && model.getUiTypeIndex() == UiTypeIndex.RECOMMEND) {
                        model.setRecommendInfoVo(response.getData());
                        break;
                    }
                }
                adapter.notifyDataSetChanged();
            } else {
                recommendInfoVo = response.getData();
            }

        }


    }

    @Override
    public void onArrivalNoticeResult(BaseResponse<GoodsDetailButtons> response) {
        // Called after the arrival-notice subscription started from button type 6. Only lastBtn
        // and its layout are relabelled and restyled, using the same greyed-out styling as
        // initBottomView when the server returns the button disabled.
        if (response != null && response.getData() != null) {
            ToastUtil.showCenterForBusiness(this, "设置成功");
            GoodsDetailButtons button = response.getData();
            if (!Util.isEmpty(button.getBtnName())) {
                lastBtn.setText(button.getBtnName());
            }
            if (button.getEnable()) {
                /***** 设置有效 而且 背景色恢复 *****/
                lastLayout.setEnabled(true);
            } else {
                lastLayout.setEnabled(false);
                lastBtn.setTextColor(getResources().getColor(R.color.grey14));
                lastBtnAddition.setTextColor(getResources().getColor(R.color.grey14));
                lastLayout.setBackgroundColor(getResources().getColor(R.color.f3f3f3));
            }
        }
    }

    /**
     * Resets the current page name to this class, so the statistic and later taps are logged
     * against this screen. A close event is logged for every result, cancelled ones included. Only
     * RESULT_OK with data goes on.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        JXApplication.getInstance().setPageName(this.getClass().getSimpleName());
        Map<String, String> map = new HashMap<>();
        map.put("activityid", activityId);
        map.put("goodsid", goodsId);
        map.put("skuid", skuId);
        StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(), "models_close", map);
        if (resultCode == RESULT_OK) {
            if (data != null) {
                switch (requestCode) {
                    case REQ_CODE_BUY:
                        // The dialog returns a ResultModel under "EXTRA_RESULT_KEY". Its SKU id
                        // and count replace skuId and buyNumber before buy(), so the order carries
                        // the dialog's choice.
                        ResultModel resultModel1 = (ResultModel) data.getSerializableExtra("EXTRA_RESULT_KEY");
                        if (resultModel1 != null && resultModel1.getGoodsSkuVo() != null) {
                            skuId = resultModel1.getGoodsSkuVo().getSkuId();
                            buyNumber = resultModel1.getSelectCount();
                            buy();
                        }
                        break;
                    case REQ_CODE_ADD_CART:
                        ResultModel resultModel = (ResultModel) data.getSerializableExtra("EXTRA_RESULT_KEY");
                        // Same as the buy path, but the chosen SKU and count go to the presenter's
                        // add-to-cart request. The answer comes back through onAddCartResult.
                        if (resultModel != null && resultModel.getGoodsSkuVo() != null) {
                            skuId = resultModel.getGoodsSkuVo().getSkuId();
                            buyNumber = resultModel.getSelectCount();
                            addToCart();
                        }
                        break;
                    default:
                        break;
                }
            }
        }

    }

    /**
     * Disposing the bus stops badge updates from reaching the views of a destroyed screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (shoppingCartUnReadMsgBus != null)
            shoppingCartUnReadMsgBus.dispose();
    }

    /**
     * 立即购买
     */
    private void buy() {
        // Builds an order with a single line from the current ids and buyNumber, then routes to
        // the confirm-order screen. For example, clickType 2 with buyNumber 3 sends skuId,
        // goodsId, number "3", activityId and grouponId; type 1 sends only the first three.
        ConfirmOrderTransferData orderTransferData = new ConfirmOrderTransferData();
        orderTransferData.setFromWhere("GoodsDetail");
        List<CartListInfo> goodsList = new ArrayList<>();
        orderTransferData.setLog(1);
        CartListInfo goodsInfo = new CartListInfo();
        goodsInfo.setSkuId(skuId);
        goodsInfo.setGoodsId(goodsId);
        // The count is sent as text, for example 2 becomes "2".
        goodsInfo.setNumber(String.valueOf(buyNumber));
        switch (clickType) {
            case 2://拼团活动
                goodsInfo.setActivityId(activityId);
                goodsInfo.setGrouponId(grouponId);
                break;
            case 3://try购
                goodsInfo.setActivityId(activityId);
                goodsInfo.setGrouponId(grouponId);
                break;
            default:
        }
        goodsList.add(goodsInfo);
        orderTransferData.setCartGoodsLists(goodsList);
        RouterUtil.navigation(this, -1, ConfirmOrderTransferActivity.class, orderTransferData, null);
    }

    /***** 提交购物车数据 *****/
    private void addToCart() {
        presenter.addToCart(goodsId, activityId, skuId, buyNumber);
    }

    /***** 初始化购物车未读消息数的View *****/
    private void initCartView() {
        badgeView = new BadgeView(this, shopCart);
        badgeView.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
        badgeView.setBadgeMargin(DisplayUtil.dip2px(this, 7), DisplayUtil.dip2px(this, 10));
        badgeView.setLrPaddingDip(0, 0);
        badgeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        badgeView.setBackgroundResource(R.drawable.bg_circle_purple_round);
        badgeView.setGravity(Gravity.CENTER);
        shoppingCartUnReadMsgBus = new ShoppingCartUnReadMsgBus(badgeView, false, null);
    }

    /**
     * The type comes from a bottom button's tag. Type 1 uses the basic SKU info and type 2 the
     * activity SKU info. Types 3 and 4 choose between them by activityId. Type 5 goes home and
     * type 6 subscribes to an arrival notice. A null SKU info makes types 1 to 4 do nothing.
     */
    private void dealBottomBtClick(Integer type) {
        clickType = type;
        switch (type) {
            case 1://立即购买
                //1. 判断是否是多sku商品并弹窗选择sku
                if (basicSkuInfo != null) {
                    if (basicSkuInfo.getSkuType() == 0) {
                        buy();
                    } else if (basicSkuInfo.getSkuType() == 1) {
                        SkuDialog.show(this, REQ_CODE_BUY, basicSkuInfo.getSkuInfo());
                    }
                }
                break;
            case 2://拼团购买
                if (activitySkuInfo != null) {
                    if (activitySkuInfo.getSkuType() == 0) {
                        buy();
                    } else if (activitySkuInfo.getSkuType() == 1) {
                        SkuDialog.show(this, REQ_CODE_BUY, activitySkuInfo.getSkuInfo());
                    }
                }
                break;
            case 3://try购(普通购买)
                // Example: activityId "12" parses to 12 and selects activitySkuInfo. "0", a
                // non-numeric text or null makes parseInt throw or give 0; the exception is
                // caught, actId stays 0, and basicSkuInfo is used instead.
                int actId = 0;
                try {
                    actId = Integer.parseInt(activityId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                GoodSkuInfo skuInfo = null;
                if (activityId != null && actId > 0) {
                    skuInfo = activitySkuInfo;
                } else {
                    skuInfo = basicSkuInfo;
                }
                if (skuInfo != null) {
                    if (skuInfo.getSkuType() == 0) {
                        buy();
                    } else if (skuInfo.getSkuType() == 1) {
                        SkuDialog.show(this, REQ_CODE_BUY, skuInfo.getSkuInfo());
                    }
                }

                break;
            case 4://加入购物车
                // The add-to-cart path runs inside the Runnable given to CheckLoginTrans. It
                // repeats the same SKU-info choice as type 3, but calls addToCart or opens the
                // dialog with REQ_CODE_ADD_CART.
                CheckLoginTrans.startActivity(this, new Runnable() {
                    @Override
                    public void run() {
                        int actId = 0;
                        try {
                            actId = Integer.parseInt(activityId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        GoodSkuInfo skuInfo = null;
                        if (activityId != null && actId > 0) {
                            skuInfo = activitySkuInfo;
                        } else {
                            skuInfo = basicSkuInfo;
                        }
                        if (skuInfo != null) {
                            if (skuInfo.getSkuType() == 0) {
                                addToCart();
                            } else if (skuInfo.getSkuType() == 1) {
                                SkuDialog.show(GoodsDetailActivity.this, REQ_CODE_ADD_CART, skuInfo.getSkuInfo());
                            }
                        }
                    }
                });
                break;
            case 5://回到首页
                gotoMain("Home");
                break;
            case 6://订阅到货提醒
                // The arrival-notice request also runs inside a CheckLoginTrans Runnable. Its
                // answer restyles lastBtn in onArrivalNoticeResult.
                CheckLoginTrans.startActivity(this, new Runnable() {
                    @Override
                    public void run() {
                        presenter.orderArrivalNotice(goodsId);
                    }
                });

                break;
            default:
                break;
        }
    }

    /*** 处理页面所有的数据的显示 ****/
    private void dealWithData(BuzGoodsDetailInfo data) {
        // The state fields are updated before the module list is rebuilt. From here on,
        // activityId, skuId, goodsId and grouponId hold the server's common values instead of the
        // launch values, and later requests and orders use them.
        AppGoodsDetailInfo goods = data.getGoods();
        if (goods != null) {
            activitySkuInfo = goods.getActivitySkuInfo();
            basicSkuInfo = goods.getBasicSkuInfo();
            if (goods.getCommon() != null) {
                common = goods.getCommon();
                activityId = common.getActivityId();
                skuId = common.getSkuId();
                goodsId = common.getGoodsId();
                grouponId = common.getGrouponId();
                // Caches the first goods image for the cart animation. It stays unchanged when the
                // answer has no images.
                if (goods.getCommon().getGoodsImages() != null && goods.getCommon().getGoodsImages().size() > 0)
                    imageUrl = goods.getCommon().getGoodsImages().get(0);
            }
        }
        // The list is cleared so that a repeat answer, such as the refetch after the countdown
        // ends, replaces the modules instead of adding to them.
        dataList.clear();
        //0,加入顶部 活动信息模块数据 102
        dataList.add(createModelData(data, UiTypeIndex.HEADER_INFO));
        //1,加入轮播图数据模块 110
        dataList.add(createModelData(data, UiTypeIndex.TOP_ACTIVITY));
        dataList.add(createModelData(data, UiTypeIndex.DESCRIPT_INFO));
        //3,加入发货地模块数据
        dataList.add(createModelData(data, UiTypeIndex.PRODUCTSPEC));
        //4，判断Promotion是否存在，并加入模块数据,以下根据条件判断是否添加
        if (data.getPromotion() != null && !Util.isEmpty(data.getPromotion().getPictureUrl())) {
            dataList.add(createModelData(data, UiTypeIndex.PROMOTION));
        } else {
            dataList.add(createModelData(data, UiTypeIndex.SEPRATE));
        }
        if (data.getDesigner() != null) {
            dataList.add(createModelData(data, UiTypeIndex.DESIGNER));
        }
        // The group-buy rule module needs the whole chain common, rule and info to be non-null.
        if (goods != null && goods.getCommon() != null && goods.getCommon().getGroupBuyRule() != null && goods.getCommon().getGroupBuyRule().getInfo() != null) {
            dataList.add(createModelData(data, UiTypeIndex.GROUP_RULE));
        }
        // The comments and recommend modules are always added, even before their data has arrived.
        // createModelData fills them from the cached fields, which may still be null, and the
        // result callbacks patch them later.
        dataList.add(createModelData(data, UiTypeIndex.COMMENTS));

        dataList.add(createModelData(data, UiTypeIndex.RECOMMEND));
        // The goods description must stay the last module, because the second tab scrolls to the
        // last item and the scroll listener selects that tab when the last item is visible.
        dataList.add(createModelData(data, UiTypeIndex.GOODS_DESCRIPT));
        // The adapter's own list is replaced in place with a copy of dataList's contents, then
        // fully redrawn.
        adapter.getData().clear();
        adapter.getData().addAll(dataList);
        adapter.notifyDataSetChanged();
        // The bottom bar is set up after the list, from the same answer.
        initBottomView(data);
    }

    /**
     * 包装数据
     *
     * @param data      商品详情数据
     * @param uiTypeInx 显示的视图类型
     */
    private BaseGoodsDetailModel createModelData(BuzGoodsDetailInfo data, int uiTypeInx) {
        // Every module gets the whole detail answer plus the current cached appraisals and
        // recommendations; the adapter picks what to show by the UI type index. A value cached
        // after this call reaches the module only through the callbacks' patching.
        BaseGoodsDetailModel dataModel = new BaseGoodsDetailModel();
        dataModel.setUiTypeIndex(uiTypeInx);
        dataModel.setBuzGoodsDetailInfo(data);
        dataModel.setGoodsComments(goodsComments);
        dataModel.setRecommendInfoVo(recommendInfoVo);
        return dataModel;
    }

    /**
     * 底部模块UI
     */
    private void initBottomView(BuzGoodsDetailInfo data) {

        //客服模块
        customService.setOnClickListener(this);
        //购物车
        shopCart.setOnClickListener(this);
        // When the chain to the bottom info is broken, or the button list is null or empty, the
        // bar keeps its earlier text and tags. The service and cart listeners are set in either
        // case.
        if (data.getGoods() != null && data.getGoods().getCommon() != null && data.getGoods().getCommon().getBottomInfo() != null) {
            //底部数据模块
            GoodsDetailBottomInfo bottomInfo = data.getGoods().getCommon().getBottomInfo();
            if (bottomInfo != null) {
                initTips(bottomInfo.getTips());
                List<GoodsDetailButtons> btns = bottomInfo.getBtns();
                if (btns != null && btns.size() > 0) {
                    // With one button, the first slot is hidden and the last slot is widened to
                    // full width. With two or more, only the first two entries are shown and any
                    // others are ignored.
                    if (btns.size() == 1) {
                        preBtnLayout.setVisibility(View.GONE);
                        GoodsDetailButtons goodsDetailButtons = btns.get(0);
                        ViewGroup.LayoutParams layoutParams = lastLayout.getLayoutParams();
                        if (layoutParams != null) {
                            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        }
                        if (goodsDetailButtons != null) {
                            // With no addition text, the button shows only its name at 15sp. With
                            // an addition, the name drops to 11sp and the addition line is shown
                            // above or beside it, as the layout places it.
                            if (Util.isEmpty(goodsDetailButtons.getAddition())) {
                                lastBtnAddition.setVisibility(View.GONE);
                                lastBtn.setTextSize(15);
                                lastBtn.setText(goodsDetailButtons.getBtnName());
                            } else {
                                lastBtnAddition.setVisibility(View.VISIBLE);
                                lastBtn.setTextSize(11);
                                lastBtnAddition.setText(goodsDetailButtons.getAddition());
                                lastBtn.setText(goodsDetailButtons.getBtnName());
                            }
                            // The tag is what onClick reads to get the button type. It is set here
                            // before the listener, so a tap always finds it.
                            lastLayout.setTag(goodsDetailButtons);
                            if (goodsDetailButtons.getEnable()) {
                                /***** 设置有效 而且 背景色恢复 *****/
                                lastLayout.setEnabled(true);
                            } else {
                                // A disabled button gets grey text and a light background. A
                                // disabled view delivers no clicks, so its listener stays silent.
                                lastLayout.setEnabled(false);
                                lastBtn.setTextColor(getResources().getColor(R.color.grey14));
                                lastBtnAddition.setTextColor(getResources().getColor(R.color.grey14));
                                lastLayout.setBackgroundColor(getResources().getColor(R.color.f3f3f3));
                            }

                            lastLayout.setOnClickListener(this);
                        }
                    } else {
                        preBtnLayout.setVisibility(View.VISIBLE);
                        //1. 设置第一个按钮属性
                        GoodsDetailButtons preBtnInfo = btns.get(0);
                        //2. 设置第二个按钮属性
                        GoodsDetailButtons lastBtnInfo = btns.get(1);
                        if (preBtnInfo != null) {
                            if (Util.isEmpty(preBtnInfo.getAddition())) {
                                preBtnAddition.setVisibility(View.GONE);
                                preBtnName.setTextSize(15);
                                preBtnName.setText(preBtnInfo.getBtnName());
                            } else {
                                preBtnAddition.setVisibility(View.VISIBLE);
                                preBtnName.setTextSize(11);
                                preBtnAddition.setText(preBtnInfo.getAddition());
                                preBtnName.setText(preBtnInfo.getBtnName());
                            }
                            // Same rule as for the last button: enabled views keep their current
                            // colours, and disabled ones are greyed out.
                            if (preBtnInfo.getEnable()) {
                                preBtnLayout.setEnabled(true);
                            } else {
                                preBtnLayout.setEnabled(false);
                                preBtnAddition.setTextColor(getResources().getColor(R.color.grey14));
                                preBtnName.setTextColor(getResources().getColor(R.color.grey14));
                                preBtnLayout.setBackgroundColor(getResources().getColor(R.color.f3f3f3));
                            }
                            preBtnLayout.setTag(preBtnInfo);
                            preBtnLayout.setOnClickListener(this);
                        }
                        if (lastBtnInfo != null) {
                            if (Util.isEmpty(lastBtnInfo.getAddition())) {
                                lastBtnAddition.setVisibility(View.GONE);
                                lastBtn.setTextSize(15);
                                lastBtn.setText(lastBtnInfo.getBtnName());
                            } else {
                                lastBtnAddition.setVisibility(View.VISIBLE);
                                lastBtn.setTextSize(11);
                                lastBtnAddition.setText(lastBtnInfo.getAddition());
                                lastBtn.setText(lastBtnInfo.getBtnName());
                            }
                            lastLayout.setTag(lastBtnInfo);
                            if (lastBtnInfo.getEnable()) {
                                /***** 设置有效 而且 背景色恢复 *****/
                                lastLayout.setEnabled(true);
                            } else {
                                lastLayout.setEnabled(false);
                                lastBtn.setTextColor(getResources().getColor(R.color.grey14));
                                lastBtnAddition.setTextColor(getResources().getColor(R.color.grey14));
                                lastLayout.setBackgroundColor(getResources().getColor(R.color.f3f3f3));
                            }
                            lastLayout.setOnClickListener(this);
                        }
                    }
                }
            }
        }
    }


    /**
     * 底部一行提醒文案
     */

    private void initTips(String tipInfo) {
        // An empty or null tip hides the line, so a rebuild without tips removes old text.
        if (!Util.isEmpty(tipInfo)) {
            tips.setVisibility(View.VISIBLE);
            tips.setText(tipInfo);
        } else {
            tips.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化TabLayout
     */
    private void initTabLayout() {
        // Tab 0 stands for the top of the list and tab 1 for the last item. The scroll listener
        // also selects tabs in code, which fires onTabSelected. The guards below turn those
        // selections into no-ops: tab 1 is selected in code only when the last item is already
        // visible, and tab 0 only when it is not.
        TabLayout.Tab good = tabLayout.newTab();
        good.setText("商品");
        tabLayout.addTab(good);
        TabLayout.Tab detail = tabLayout.newTab();
        detail.setText("详情");
        tabLayout.addTab(detail);
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#00929C"));
        tabLayout.setTabTextColors(Color.parseColor("#000000"), Color.parseColor("#00929C"));
        TabLayoutUtil.setIndicator(this, tabLayout, 24, 24);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (recyclerView != null && adapter != null) {
                    switch (tab.getPosition()) {
                        case 0:
                            // Scrolls back to the top only when the list is at its last item;
                            // otherwise the list is already in the goods part.
                            if (adapter.getItemCount() > 0 && recyclerView.getLastVisiblePosition() == adapter.getItemCount() - 1)
                                recyclerView.smoothScrollToPosition(0);
                            break;
                        case 1:
                            if (recyclerView.getLastVisiblePosition() < adapter.getItemCount() - 1)
                                recyclerView.smoothScrollToPositionFromTop(adapter.getItemCount() - 1, Util.dp2px(GoodsDetailActivity.this, 50));
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * 初始化顶部UI
     */
    private void initTopView() {
        // Holds 100dp converted to pixels. The top bar stays fully transparent until the list has
        // scrolled this far.
        distance = Util.dp2px(this, 100);
        curAlpha = 0;
        //设置后退按钮默认图片
        Drawable drawable = getResources().getDrawable(R.drawable.app_images_nav_arrow_left_light);
        // A drawable given to setCompoundDrawables needs bounds, so they are set to its own
        // minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        toplayoutLeft.setCompoundDrawables(drawable, null, null, null);
        toplayoutLeft.setCompoundDrawablePadding(5);
        toplayoutLeft.setOnClickListener(this);
        toplayoutRight.setOnClickListener(this);
        topRightBet.setOnClickListener(this);
        //初始化TabLayout
        initTabLayout();
    }


    /**
     * 初始化
     */
    private void initRecyclerView() {
        adapter = new GoodsDetailAdapter(this);
        recyclerView.initialize(2).pinnedEnable(true);//允许单项黏贴项开启
        recyclerView.setAdapter(adapter);
        // scrollDistance adds up each dy, so it tracks the total offset from the top. It relies on
        // the list starting at the top, because nothing resets it.
        recyclerView.setOnExScrollListener(new ExRecyclerView.OnExScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                scrollDistance = scrollDistance + dy;
                if (scrollDistance > distance) {
                    // Alpha grows in proportion past the threshold. Example: with distance 300px,
                    // a total of 450px gives (450-300)/300 = 0.5 and 600px gives 1.0; anything up
                    // to 300px gives 0.
                    curAlpha = (float) ((scrollDistance - distance) / (distance * 1.0));
                } else {
                    curAlpha = 0;
                }
                topBarBg.setAlpha(curAlpha);
                tabLayout.setAlpha(curAlpha);
                L.d("=== curAlpha ==>  :" + curAlpha);
                // The tabs become visible, and so tappable, only once alpha is above zero.
                setTabLayoutState(curAlpha > 0f);
                //修改TabLayout的选中状态
                if (tabLayout != null) {
                    // Seeing the last module selects tab 1, and any other position selects tab 0.
                    // The isSelected checks stop the same tab being selected again on every scroll
                    // frame.
                    if (((ExRecyclerView) recyclerView).getLastVisiblePosition() == adapter.getItemCount() - 1) {
                        if (!tabLayout.getTabAt(1).isSelected())
                            tabLayout.getTabAt(1).select();
                    } else {
                        if (!tabLayout.getTabAt(0).isSelected())
                            tabLayout.getTabAt(0).select();
                    }
                }
            }
        });
        // When the top module's countdown ends, all four requests are sent again with the current
        // ids. dealWithData then rebuilds the page from the new answer.
        adapter.setOnTimeListener(new TopActivityViewHolder.OnTimeListener() {
            @Override
            public void onTimeFinished() {
                presenter.getGoodsDetail(activityId, goodsId, skuId, sceneInfo);
                presenter.queryAppraisalList(goodsId, null, 1, 8);
                presenter.shareGoodsDetail(activityId, goodsId, skuId, sceneInfo);
                presenter.queryGoodsDetailRecommendInfo(goodsId);
            }
        });
    }

    /**
     * 设置TabLayout状态
     */
    private void setTabLayoutState(boolean isTabShow) {
        // INVISIBLE rather than GONE, so the tabs keep their space and the top bar's layout does
        // not shift as they appear.
        if (isTabShow) {
            tabLayout.setVisibility(View.VISIBLE);
        } else {
            tabLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 页面跳转到首页
     */
    private void gotoMain(String tabContain) {
        // The tab name, "Home" or "Cart", is passed to MainActivity so it can open on that tab.
        TabInfoVO tabInfoVO = new TabInfoVO();
        tabInfoVO.setTabContain(tabContain);
        RouterUtil.navigation(this, -1, MainActivity.class, tabInfoVO, null);
    }

    /**
     * 分享
     */
    private void share() {
        // The dialog is always shown, but the choice listener is attached only when shareInfo has
        // a WeChat or timeline entry; otherwise a choice does nothing.
        final ShareDialog shareDialog = new ShareDialog(this);
        shareDialog.showDialog();
        if (shareInfo != null && (shareInfo.getTimeline() != null || shareInfo.getWeixin() != null)) {
            Application application = getApplication();
            final WeChatSDK weChatSDK = new WeChatSDK(application);
            // One map serves both choices. Its "ditchid" value is overwritten on each tap before
            // the statistic is sent.
            final Map<String, String> map = new HashMap<>();
            shareDialog.setOnSelectListener(new ShareDialog.OnSelectShareListener() {
                @Override
                public void wechat() {
                    map.put("ditchid", "weixin");
                    StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(), "share", map);
                    //<editor-fold desc="微信分享">
                    final ShareData weixin = shareInfo.getWeixin();
                    if (weixin != null) {
                        // Without an image URL, the mini-app share is sent with no bitmap.
                        // Otherwise the image is loaded first, and the share happens only if
                        // loading succeeds; a failure silently drops it.
                        if (Util.isEmpty(weixin.getImgUrl())) {
                            weChatSDK.shareMiniApp(weixin.getOriginalId(), weixin.getLink(), weixin.getWebpageUrl(), weixin.getTitle(), weixin.getDesc()
                                    , null, 0);
                        } else {
                            FrescoUtil.loadImage(weixin.getImgUrl(), new FrescoLoadImageListener() {
                                @Override
                                public void onSuccess(FrescoBitmap frescoBitmap) {
                                    weChatSDK.shareMiniApp(weixin.getOriginalId(), weixin.getLink(), weixin.getWebpageUrl(), weixin.getTitle(), weixin.getDesc()
                                            , frescoBitmap.bitmap, 0);
                                    //释放图片的Bitmap 和 Reference
                                    frescoBitmap.close();
                                }

                                @Override
                                public void onFailure() {
                                }
                            });
                        }

                    }
                    //</editor-fold>
                }

                @Override
                public void friendline() {
                    //<editor-fold desc="朋友圈分享">
                    map.put("ditchid", "timeline");
                    StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(), "share", map);
                    final ShareData timeline = shareInfo.getTimeline();
                    // The timeline share is image-only, so it needs an image URL. If the entry or
                    // URL is missing, or loading fails, nothing is shared.
                    if (timeline != null && !Util.isEmpty(timeline.getImgUrl())) {
                        FrescoUtil.loadImage(timeline.getImgUrl(), new FrescoLoadImageListener() {
                            @Override
                            public void onSuccess(FrescoBitmap t) {
                                // The bitmap is shared first and released afterwards, because the
                                // share reads it.
                                weChatSDK.doShareImgByBitmap(t.bitmap, 1);
                                t.close();
                            }

                            @Override
                            public void onFailure() {
                            }
                        });
                    }
                    //</editor-fold>
                }

                @Override
                public void close() {
                    StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(), "share_close", null);
                }
            });
        }
    }

    /**
     * These are rebuilt by each addCart call and read by its animation's update listener.
     * mCurrentPosition is a reused two-element buffer for x and y that getPosTan fills.
     */
    private PathMeasure mPathMeasure;
    private float[] mCurrentPosition = new float[2];

    /**
     * 添加购物车动画
     *
     * @param url 商品图片地址
     */
    private void addCart(String url) {
        // The flying thumbnail is a 25dp circle added to rootLayout at its top-left corner, so the
        // translation values below are its position inside rootLayout. Window coordinates are made
        // relative by subtracting rootLayout's own window location.
        final int goodsAnimWidthHeight = Util.dp2px(this, 25);
        final SimpleDraweeView goods = new SimpleDraweeView(this);
        FrescoUtil.displayCircle(this, goods, url);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(goodsAnimWidthHeight, goodsAnimWidthHeight);
        rootLayout.addView(goods, params);
        //父布局位置
        int[] parentLocation = new int[2];
        rootLayout.getLocationInWindow(parentLocation);
        //初始化起始点,左上角和宽高
        int[] startLoc = new int[2];
        preBtnLayout.getLocationInWindow(startLoc);
        //初始化结束点
        int[] endLoc = new int[2];
        shopCart.getLocationInWindow(endLoc);
        float startX = 0;
        float startY = 0;
        float toX = 0;
        float toY = 0;

        // 计算曲线路径起点的x，y值(进添加的物体中心位于起点处)
        startX = startLoc[0] - parentLocation[0] + preBtnLayout.getWidth() / 2 - goodsAnimWidthHeight / 2;
        startY = startLoc[1] - parentLocation[1] + preBtnLayout.getHeight() / 2 - goodsAnimWidthHeight / 2;
        // 商品掉落后的终点坐标：购物车中心
        toX = endLoc[0] - parentLocation[0] + shopCart.getWidth() / 2;
        toY = endLoc[1] - parentLocation[1];

        // 二阶贝塞尔曲线
        Path path = new Path();
        path.moveTo(startX, startY);
        // 使用二阶贝塞尔曲线：注意第一个起始坐标越大，贝塞尔曲线的横向距离就会越大，一般按照下面的式子取即可
        path.quadTo((startX + toX) / 2, startY - 400, toX, toY);

        mPathMeasure = new PathMeasure(path, false);
        // 估值动画
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, mPathMeasure.getLength());
        valueAnimator.setDuration(300);
        // 匀速线性插值器
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // 当插值计算进行时，获取中间的每个值，
                // 这里这个值是中间过程中的曲线长度（下面根据这个值来得出中间点的坐标值）
                float value = (Float) animation.getAnimatedValue();
                // 获取当前点坐标封装到mCurrentPosition
                // boolean getPosTan(float distance, float[] pos, float[] tan) ：
                // 传入一个距离distance(0<=distance<=getLength)，然后会计算当前距离的坐标点和切线，pos会自动填充上坐标，这个方法很重要。
                // mCurrentPosition此时就是中间距离点的坐标值
                mPathMeasure.getPosTan(value, mCurrentPosition, null);
                // 移动的商品图片（动画图片）的坐标设置为该中间点的坐标
                goods.setTranslationX(mCurrentPosition[0]);
                // Each frame turns the current distance into a point on the curve and moves the
                // thumbnail there.
                goods.setTranslationY(mCurrentPosition[1]);
            }
        });
        // 开始执行动画
        valueAnimator.start();
        // 动画事件监听
        valueAnimator.addListener(new Animator.AnimatorListener() {

            // 动画结束
            @Override
            public void onAnimationEnd(Animator animation) {
                // 把移动的图片（动画图片）从父布局里移除
                rootLayout.removeView(goods);
                if (badgeView != null) {
                    //生成ScaleAnimation对象
                    Animation scaleAnimation = new ScaleAnimation(1f, 1.3f, 1f, 1.3f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    scaleAnimation.setDuration(200);//动画时间
                    scaleAnimation.setRepeatCount(1);
                    scaleAnimation.setRepeatMode(Animation.REVERSE);
                    scaleAnimation.setFillAfter(true);//设置为true，动画转化结束后被应用
                    badgeView.startAnimation(scaleAnimation);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

        });
    }


}
