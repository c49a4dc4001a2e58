/*
 * Binds the header of a "mine" list to a MyInfo: avatar, nickname or login prompt, a
 * WeChat-binding row, badges for unread messages, coupons and order states, and a promo pager.
 * headData is the entry point, and it calls initImgInfoVo first so the pager is handled before the
 * rest of the header. Sign-in state is never stored here; headData and onClick each read
 * UserInfoSP when they run, so the view and the tap routing follow the current login. onClick
 * handles every registered view: it logs a tap statistic for all but the avatar and navigates
 * through RouterUtil, falling back to the login screen for most rows when the user is signed out.
 * A successful WeChat authorisation is only published on RxBus as a MyHeadEvent; this class does
 * not act on it further.
 */
package com.wellatra.jx.module.mine.viewholder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.wellatra.jx.R;
import com.wellatra.jx.frame.application.JXApplication;
import com.wellatra.jx.frame.net.statistics.StatisticsClient;
import com.wellatra.jx.frame.pojo.maps.ComponentInfoVO;
import com.wellatra.jx.frame.pojo.maps.ImageInfoVO;
import com.wellatra.jx.frame.pojo.mine.MyInfo;
import com.wellatra.jx.frame.pojo.order.add.ConfirmOrderTransferData;
import com.wellatra.jx.frame.router.RouterUtil;
import com.wellatra.jx.frame.sp.IMUnreadCountSP;
import com.wellatra.jx.frame.sp.UserInfoSP;
import com.wellatra.jx.frame.thirdsdk.ThirdSDKManager;
import com.wellatra.jx.frame.thirdsdk.wechat.WeChatSDK;
import com.wellatra.jx.frame.util.L;
import com.wellatra.jx.frame.util.ToastUtil;
import com.wellatra.jx.frame.util.Util;
import com.wellatra.jx.frame.util.fresco.FrescoUtil;
import com.wellatra.jx.frame.view.AlphaCycleViewPager;
import com.wellatra.jx.frame.view.ExRecyclerView.viewholder.BaseRecyclerViewHolder;
import com.wellatra.jx.frame.view.NameTextView;
import com.wellatra.jx.module.address.activity.AddressListActivity;
import com.wellatra.jx.module.aftersales.activity.JXAftersalesListActivity;
import com.wellatra.jx.module.coupons.activity.JXCouponsActivity;
import com.wellatra.jx.module.home.popmanager.speedyregister.SpeedyRegisterDialog;
import com.wellatra.jx.module.im.ServerChooseActivity;
import com.wellatra.jx.module.login.CheckLoginTrans;
import com.wellatra.jx.module.login.LoginActivity;
import com.wellatra.jx.module.messagecenter.activity.MessageCenterActivity;
import com.wellatra.jx.module.mine.rxbusevent.MyHeadEvent;
import com.wellatra.jx.module.mine.setting.SettingActivity;
import com.wellatra.jx.module.ordermanager.activity.BuyerOrderListActivity;
import com.wellatra.jx.module.rn.RNComponentEnum;
import com.wellatra.jx.module.rn.RNTrans;
import com.wellatra.library.groups.common.rxbus.RxBus;
import com.wellatra.library.groups.imageloader.assist.ImageScaleType;
import com.wellatra.library.groups.imageloader.core.DisplayImageOptions;
import com.wellatra.library.groups.imageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click listener, so each view registered in the constructor needs a matching case
 * in onClick.
 */
public class MyHeadViewHolder extends BaseRecyclerViewHolder implements View.OnClickListener {
    /**
     * Used for RouterUtil navigation and Fresco loading, while the inherited context field is used
     * for image options, toasts and CheckLoginTrans.
     */
    private Activity activity;
    private View myView = null;//信息中心布局
    private TextView unmsgTxtView = null;
    private AlphaCycleViewPager mAcViewpager = null;
    private TextView tv_pending_comment_tip = null;//待评价
    private TextView tv_pending_receive_tip = null;//待收货
    private ImageView iv_gift_tip = null;
    private TextView tv_pending_send_tip = null;//待发货
    private TextView tv_pending_pay_tip = null;//待付款
    private TextView tv_pending_pay = null;
    private TextView couponTxtView = null;//优惠券张数

    private NameTextView nicknameTxtView = null;
    private SimpleDraweeView headImgView = null;//头像
    private TextView loginTxtView = null;
    private RelativeLayout bindWeChatRelay = null;

    /**
     * Looks up every child view once and registers this holder on each tappable one; myView and
     * mAcViewpager are not registered, and pager taps are wired separately in initImgInfoVo.
     */
    public MyHeadViewHolder(View itemView, Activity activity) {
        super(itemView, activity);
        this.activity = activity;
        headImgView = (SimpleDraweeView) itemView.findViewById(R.id.headImgView);
        loginTxtView = (TextView) itemView.findViewById(R.id.loginTxtView);
        nicknameTxtView = (NameTextView) itemView.findViewById(R.id.nicknameTxtView);
        couponTxtView = (TextView) itemView.findViewById(R.id.couponTxtView);
        unmsgTxtView = (TextView) itemView.findViewById(R.id.unmsgTxtView);
        tv_pending_pay = (TextView) itemView.findViewById(R.id.tv_pending_pay);
        tv_pending_pay_tip = (TextView) itemView.findViewById(R.id.tv_pending_pay_tip);//待付款
        tv_pending_send_tip = (TextView) itemView.findViewById(R.id.tv_pending_send_tip);//待发货
        tv_pending_receive_tip = (TextView) itemView.findViewById(R.id.tv_pending_receive_tip);//待收货
        tv_pending_comment_tip = (TextView) itemView.findViewById(R.id.tv_pending_comment_tip);//待评价
        iv_gift_tip = (ImageView) itemView.findViewById(R.id.iv_gift_tip);//有礼提示
        mAcViewpager = (AlphaCycleViewPager) itemView.findViewById(R.id.ac_viewpager);
        myView = itemView.findViewById(R.id.myView);//信息中心布局
        bindWeChatRelay = (RelativeLayout) itemView.findViewById(R.id.bindWeChatRelay);
        loginTxtView.setOnClickListener(this);
        headImgView.setOnClickListener(this);
        itemView.findViewById(R.id.couponsRelay).setOnClickListener(this);
        itemView.findViewById(R.id.settingRelay).setOnClickListener(this);
        itemView.findViewById(R.id.newsRelay).setOnClickListener(this);
        itemView.findViewById(R.id.addressRelay).setOnClickListener(this);
        itemView.findViewById(R.id.serverRelay).setOnClickListener(this);
        bindWeChatRelay.setOnClickListener(this);
        itemView.findViewById(R.id.allOrderTxtView).setOnClickListener(this);
        itemView.findViewById(R.id.layout_pending_pay).setOnClickListener(this);
        itemView.findViewById(R.id.layout_pending_send).setOnClickListener(this);
        itemView.findViewById(R.id.layout_pending_receive).setOnClickListener(this);
        itemView.findViewById(R.id.layout_pending_comment).setOnClickListener(this);
        itemView.findViewById(R.id.layout_cash_back).setOnClickListener(this);
    }

    /**
     * infos must be non-null because its getters are called without a check, and listSize only
     * decides whether myView is shown.
     */
    public void headData(MyInfo infos, int listSize) {
        //处理Ui问题
        initImgInfoVo(infos.getInfoVO());
        // Hides the row when the flag is empty or "1"; any other value, such as "0", shows it.
        if (TextUtils.isEmpty(infos.getBindWeChat()) || "1".equals(infos.getBindWeChat())) {
            bindWeChatRelay.setVisibility(View.GONE);
        } else {
            bindWeChatRelay.setVisibility(View.VISIBLE);
        }
        if (!Util.isEmpty(infos.getEvaluationImgUrl())) {
            // The options are built once, on the first bind that has an evaluation image, and are
            // reused on later binds: no memory cache, disk cache on, and the image stretched with
            // FIT_XY.
            if (displayImageOptions == null) {
                displayImageOptions = new DisplayImageOptions.Builder(context)
                        .cacheInMemory(false)
                        .cacheOnDisk(true)
                        .actualImageScaleType(ImageScaleType.FIT_XY).build();
            }
            iv_gift_tip.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(infos.getEvaluationImgUrl(), iv_gift_tip, displayImageOptions);
        } else {
            iv_gift_tip.setVisibility(View.GONE);
        }
        // An empty nickname leaves the text from the previous bind in place rather than clearing
        // it.
        if (!Util.isEmpty(infos.getNickname()))
            nicknameTxtView.setText(infos.getNickname());//昵称
        // The badge is blank only when both the IM unread count from IMUnreadCountSP and the
        // server's unread count are zero or the server count is empty.
        if (IMUnreadCountSP.getInstance().getIMUnreadCount() == 0 && (Util.isEmpty(infos.getUnMessageCount()) || infos.getUnMessageCount() == 0)) {
            unmsgTxtView.setText("");
        } else {
            // Adds the server and IM counts. For example, 5 + 3 gives "8", and 80 + 30 = 110 shows
            // as "99+".
            int num = Util.isEmpty(infos.getUnMessageCount()) ? 0 : infos.getUnMessageCount() + IMUnreadCountSP.getInstance().getIMUnreadCount();
            unmsgTxtView.setText(numShow(num));//未读消息数量
        }
        // The coupon count arrives as text and is parsed with Integer.valueOf, so it must be
        // numeric; values of zero or less leave the badge blank.
        if (!Util.isEmpty(infos.getCoupon()) && Integer.valueOf(infos.getCoupon()) > 0) {
            couponTxtView.setText(numShow(Integer.valueOf(infos.getCoupon())));//优惠券数量
        } else {
            couponTxtView.setText("");
        }
        //设置头像
        if (!Util.isEmpty(infos.getHeadImg()))
            FrescoUtil.displayCircle(activity, headImgView, infos.getHeadImg(), 60, 60, ScalingUtils.ScaleType.CENTER_CROP);
        else
            FrescoUtil.dispalyLocalImage(activity, headImgView, R.drawable.app_images_profile_avatar, ScalingUtils.ScaleType.CENTER_CROP);
        // myView is visible only when the caller reports a list size greater than 1.
        if (listSize > 1) myView.setVisibility(View.VISIBLE);
        else {
            myView.setVisibility(View.GONE);
        }
        // The login prompt and the nickname are mutually exclusive: exactly one of the two is
        // visible.
        if (UserInfoSP.getInstance().hasSignIn()) {
            loginTxtView.setVisibility(View.GONE);
            nicknameTxtView.setVisibility(View.VISIBLE);
        } else {
            loginTxtView.setVisibility(View.VISIBLE);
            nicknameTxtView.setVisibility(View.GONE);
        }
        // Positions map to badges as 0 pending pay, 1 pending send, 2 pending receive and the
        // optional 3 pending comment. A list with fewer than three entries hides all four badges.
        // Example: [2, 0, 150] shows "2" on pay, hides send, shows "99+" on receive and hides
        // comment.
        List<Integer> orderStatus = infos.getOrderStatus();
        if (!Util.isEmpty(orderStatus) && orderStatus.size() > 2) {
            if (orderStatus.get(0) > 0) {
                tv_pending_pay_tip.setText(numShow(orderStatus.get(0)));
                tv_pending_pay_tip.setVisibility(View.VISIBLE);
            } else {
                tv_pending_pay_tip.setVisibility(View.GONE);
            }
            if (orderStatus.get(1) > 0) {
                tv_pending_send_tip.setText(numShow(orderStatus.get(1)));
                tv_pending_send_tip.setVisibility(View.VISIBLE);
            } else {
                tv_pending_send_tip.setVisibility(View.GONE);
            }
            if (orderStatus.get(2) > 0) {
                tv_pending_receive_tip.setText(numShow(orderStatus.get(2)));
                tv_pending_receive_tip.setVisibility(View.VISIBLE);
            } else {
                tv_pending_receive_tip.setVisibility(View.GONE);
            }
            if (orderStatus.size() > 3) {
                if (orderStatus.get(3) > 0) {
                    tv_pending_comment_tip.setText(numShow(orderStatus.get(3)));
                    tv_pending_comment_tip.setVisibility(View.VISIBLE);
                } else {
                    tv_pending_comment_tip.setVisibility(View.GONE);
                }
            } else {
                tv_pending_comment_tip.setVisibility(View.GONE);
            }
        } else {
            tv_pending_pay_tip.setVisibility(View.GONE);
            tv_pending_send_tip.setVisibility(View.GONE);
            tv_pending_receive_tip.setVisibility(View.GONE);
            tv_pending_comment_tip.setVisibility(View.GONE);
        }
    }

    /**
     * 加载UI信息
     */
    public void initImgInfoVo(final ComponentInfoVO infoVO) {
        //未登录的才显示 UI。
        if (!Util.isEmpty(infoVO) && !UserInfoSP.getInstance().hasSignIn()) {
            // The pager is shown only to signed-out users and only when infoVO has content;
            // otherwise it is hidden.
            mAcViewpager.setVisibility(View.VISIBLE);
            mAcViewpager.setImageComponentInfo(infoVO);
        } else {
            mAcViewpager.setVisibility(View.GONE);
        }

        //处理点击
        mAcViewpager.setOnViewItemClickListener(new AlphaCycleViewPager.OnViewItemClickListener() {
            // The listener is set even when the pager is hidden. It reads the captured infoVO and
            // indexes getImages() by position, so the pager items must line up with that image
            // list.
            @Override
            public void onViewItemClick(int position, Object object) {
                //跳转。
                Map<String, String> paramMap = new HashMap<>();
                // The page id and component id go only into the statistics map; they do not affect
                // where the tap leads.
                paramMap.put("pageid", "7");
                paramMap.put("componentid", infoVO.getComponentId() + "");
                // An image with no segue is recorded as "gift". Whatever the segue, every item tap
                // opens SpeedyRegisterDialog.
                if (Util.isEmpty(infoVO.getImages().get(position).getSegue())) {
                    paramMap.put("segue", "gift");
                } else {
                    paramMap.put("segue", infoVO.getImages().get(position).getSegue());
                }
                StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(), "component", paramMap);
                RouterUtil.navigation(activity, -1, SpeedyRegisterDialog.class, null, null);
            }
        });
    }

    /**
     * Stays null until headData first sees a non-empty evaluation image URL.
     */
    private DisplayImageOptions displayImageOptions;

    /**
     * 数量显示
     */
    private String numShow(int num) {
        // Caps badge text at two digits: 100 becomes "99+", while 99 stays "99".
        String str;
        if (num > 99) str = "99+";
        else str = "" + num;
        return str;
    }

    /**
     * Shared fallback for rows that require sign-in; it opens LoginActivity with no data.
     */
    private void navigationLogin() {
        RouterUtil.navigation(activity, -1, LoginActivity.class, null, null);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the id of the tapped view; every case except the avatar records a tap
        // statistic before checking sign-in, so taps from signed-out users are counted too.
        switch (view.getId()) {
            case R.id.loginTxtView:
                StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(), "login", null);
                navigationLogin();
                break;
            // Records no statistic. A signed-in user is sent to the React Native personal edit
            // page, passed as the last navigation argument.
            case R.id.headImgView:
                if (UserInfoSP.getInstance().hasSignIn()) {
                    RouterUtil.navigation(activity, -1, RNTrans.class, null, RNComponentEnum.personalEditPage);
                } else {
                    navigationLogin();
                }
                break;
            // The index string selects the starting tab of BuyerOrderListActivity: "0" for all
            // orders, then "1" to "4" in the same order as the orderStatus badges.
            case R.id.allOrderTxtView://全部订单
                StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(), "order_all", null);
                if (UserInfoSP.getInstance().hasSignIn()) {
                    ConfirmOrderTransferData confirmOrderTransferData = new ConfirmOrderTransferData();
                    confirmOrderTransferData.setIndex("0");
                    RouterUtil.navigation(activity, -1, BuyerOrderListActivity.class, confirmOrderTransferData, null);
                } else {
                    navigationLogin();
                }
                break;
            // Same flow as all orders but with index "1", the pending-pay tab.
            case R.id.layout_pending_pay://待付款
                //统计
                StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(), "order_pay", null);
                if (UserInfoSP.getInstance().hasSignIn()) {
                    ConfirmOrderTransferData confirmOrderTransferData = new ConfirmOrderTransferData();
                    confirmOrderTransferData.setIndex("1");
                    RouterUtil.navigation(activity, -1, BuyerOrderListActivity.class, confirmOrderTransferData, null);
                } else {
                    navigationLogin();
                }
                break;
            // Index "2" opens the pending-send tab.
            case R.id.layout_pending_send://待发货
                //统计
                StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(), "order_undelivered", null);
                if (UserInfoSP.getInstance().hasSignIn()) {
                    ConfirmOrderTransferData confirmOrderTransferData = new ConfirmOrderTransferData();
                    confirmOrderTransferData.setIndex("2");
                    RouterUtil.navigation(activity, -1, BuyerOrderListActivity.class, confirmOrderTransferData, null);
                } else {
                    navigationLogin();
                }
                break;
            // Index "3" opens the pending-receive tab.
            case R.id.layout_pending_receive://待收货
                //统计
                StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(), "order_delivered", null);
                if (UserInfoSP.getInstance().hasSignIn()) {
                    ConfirmOrderTransferData confirmOrderTransferData = new ConfirmOrderTransferData();
                    confirmOrderTransferData.setIndex("3");
                    RouterUtil.navigation(activity, -1, BuyerOrderListActivity.class, confirmOrderTransferData, null);
                } else {
                    navigationLogin();
                }
                break;
            // Index "4" opens the pending-comment tab.
            case R.id.layout_pending_comment://待评价
                //统计
                StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(), "order_appraise", null);
                if (UserInfoSP.getInstance().hasSignIn()) {
                    ConfirmOrderTransferData confirmOrderTransferData = new ConfirmOrderTransferData();
                    confirmOrderTransferData.setIndex("4");
                    RouterUtil.navigation(activity, -1, BuyerOrderListActivity.class, confirmOrderTransferData, null);
                } else {
                    navigationLogin();
                }
                break;
            // This row leads to the after-sales list rather than to an order tab, and is logged as
            // "order_afterservice".
            case R.id.layout_cash_back:
                //统计
                StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(), "order_afterservice", null);
                if (UserInfoSP.getInstance().hasSignIn()) {
                    RouterUtil.navigation(activity, -1, JXAftersalesListActivity.class, null, null);
                } else {
                    navigationLogin();
                }
                break;
            // The message centre requires sign-in; signed-out users are sent to login instead.
            case R.id.newsRelay://消息中心
                StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(), "messagecenter", null);
                if (UserInfoSP.getInstance().hasSignIn()) {
                    RouterUtil.navigation(activity, -1, MessageCenterActivity.class, null, null);
                } else {
                    navigationLogin();
                }
                break;
            // The coupon list follows the same sign-in rule.
            case R.id.couponsRelay://优惠券
                StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(), "coupon", null);
                if (UserInfoSP.getInstance().hasSignIn()) {
                    RouterUtil.navigation(activity, -1, JXCouponsActivity.class, null, null);
                } else {
                    navigationLogin();
                }
                break;
            // Unlike the other rows, passes 0 as the data argument to AddressListActivity instead
            // of null.
            case R.id.addressRelay://地址管理
                StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(), "addressmanager", null);
                if (UserInfoSP.getInstance().hasSignIn()) {
                    RouterUtil.navigation(activity, -1, AddressListActivity.class, 0, null);
                } else {
                    navigationLogin();
                }
                break;
            // Unlike the other rows, a signed-out tap hands the navigation to CheckLoginTrans as a
            // Runnable instead of opening LoginActivity directly, using the inherited context.
            case R.id.serverRelay://客服
                StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(), "custom_service", null);
                if (UserInfoSP.getInstance().hasSignIn()) {
                    RouterUtil.navigation(activity, -1, ServerChooseActivity.class, null, null);
                } else {
                    CheckLoginTrans.startActivity(context, new Runnable() {
                        @Override
                        public void run() {
                            RouterUtil.navigation(activity, -1, ServerChooseActivity.class, null, null);
                        }
                    });
                }
                break;
            // Does not check sign-in. It needs the WeChat app installed, and it only publishes the
            // authorisation code on RxBus for a subscriber to use.
            case R.id.bindWeChatRelay:
                StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(), "bindingwechat", null);
                if (ThirdSDKManager.getInstance().isWXAppInstalled()) {
                    ThirdSDKManager.getInstance().weChatLogin(new WeChatSDK.IAuthListener() {
                        @Override
                        public void onSuccess(String code) {
                            // The event carries ENUM_BIND_WECHAT with the auth code; the badge and
                            // row state here do not change until a later headData call.
                            MyHeadEvent myHeadEvent = new MyHeadEvent(MyHeadEvent.MyHead.ENUM_BIND_WECHAT, code);
                            RxBus.getInstance().post(myHeadEvent);
                        }

                        @Override
                        public void onFailure(int errCode, String errMsg) {
                            // A failed authorisation is only logged, and the user gets no message.
                            L.v("微信授权失败=======> " + errCode + "   " + errMsg);
                        }
                    });
                } else {
                    // Shown when WeChat is not installed, so no authorisation is attempted.
                    ToastUtil.showCenterForBusiness(context, "您未安装微信");
                }
                break;
            // Settings also requires sign-in and falls back to the login screen.
            case R.id.settingRelay:
                StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(), "setting", null);
                if (UserInfoSP.getInstance().hasSignIn()) {
                    RouterUtil.navigation(activity, -1, SettingActivity.class, null, null);
                } else {
                    navigationLogin();
                }
                break;
            // Any id without a case is ignored.
            default:
                break;
        }
    }
}
