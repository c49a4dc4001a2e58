/*
 * Shows a coupon-claim popup as an activity built from a serializable PopReceiveVO extra "data".
 * When the extra is absent or its isPop is not 1, the popup closes at once. Before that it asks
 * PopActivityManager for the next coupon popup if the user is signed in, or registers the
 * coupon-list popup index otherwise. In the normal case it shows the image and button text, and
 * the first button tap logs a statistic and asks the presenter to claim the coupon.
 * onGetReceiveCoupon then turns the button into a follow-up action that may route to a segue;
 * every close except the early one goes through requestPopRemindAndFinish.
 */
package com.wellatra.jx.module.home.popmanager.homecoupon;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.wellatra.jx.R;
import com.wellatra.jx.frame.application.JXApplication;
import com.wellatra.jx.frame.net.statistics.StatisticsClient;
import com.wellatra.jx.frame.pojo.PopReceive.PopReceiveVO;
import com.wellatra.jx.frame.pojo.coupons.ReceiveCouponVo;
import com.wellatra.jx.frame.router.RouterUtil;
import com.wellatra.jx.frame.sp.UserInfoSP;
import com.wellatra.jx.frame.util.Util;
import com.wellatra.jx.module.home.popmanager.PopActivityManager;
import com.wellatra.jx.module.home.popmanager.homecoupon.contract.PopReceiveCouponDialogContract;
import com.wellatra.jx.mvp.MvpBaseActivity;
import com.wellatra.library.groups.imageloader.assist.ImageScaleType;
import com.wellatra.library.groups.imageloader.core.DisplayImageOptions;
import com.wellatra.library.groups.imageloader.core.ImageLoader;
import com.wellatra.library.groups.imageloader.drawee.ImageDraweeView;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

import java.util.HashMap;

public class PopReceiveCouponDialog extends MvpBaseActivity<PopReceiveCouponDialogContract.Presenter> implements
        View.OnClickListener,PopReceiveCouponDialogContract.View {

    private ImageDraweeView mHeadPic;
    /**
     * Set before initData runs, and listeners exist only after that, so onClick reads it without a
     * null check.
     */
    private PopReceiveVO popReceiveVO;
    /**
     * Becomes true on the first tap of the claim button, so taps made before the reply send no
     * second request; nothing shown resets it.
     */
    private boolean isClicked;
    private Button mButton;
    private ImageView mIvColse;
    /**
     * Fixed activity type sent with every claim request, as the string "6".
     */
    private int activityType =6;
    /**
     * Boxed, so a null id is sent as the text "null" by the string concatenation in onClick.
     */
    private Integer activityId;
    private int pageId;
    /**
     * When 1, closing does not ask PopActivityManager for another popup.
     */
    private int isSingleRequest;
    @Override
    protected int getLayoutResID() {
        return R.layout.home_coupon_dialog;
    }

    @Override
    public void initMvpUi() {
        super.initMvpUi();
        initView();
        PopReceiveVO popReveiveVo = (PopReceiveVO) getIntent().getSerializableExtra("data");
        // Only isPop equal to 1 shows the popup; for example, isPop 0 takes the else branch and
        // the activity finishes without showing anything.
        if (popReveiveVo!=null&&popReveiveVo.getIsPop()==1){
            popReceiveVO=popReveiveVo;
            pageId=popReveiveVo.getPageId();
            activityId=popReveiveVo.getActivityId();
            isSingleRequest=popReveiveVo.getIsSingleRequest();
            initData();
            //浮层 - 浏览统计：com.wellatra.jx.module.home.popmanager.homecoupon.PopReceiveCouponDialog - 优惠券领取窗口 - voucher_window
            StatisticsClient.getInstance().viewStatistic( JXApplication.getInstance().getPageName(),"voucher_window",null);
        }else{
            // A signed-in user gets the next coupon popup requested, while a signed-out user has
            // the coupon-list popup index registered with null arguments.
            if(UserInfoSP.getInstance().hasSignIn()){
                PopActivityManager.getInstance().requestPopRemindCoupon();
            }else{
                //未登录时
                PopActivityManager.getInstance().registerPopActivity(PopActivityManager.POP_INDEX_COUPON_LIST,null,null);
            }

            backNoAnim();
        }

    }

    private void initData() {
       // Image and text are applied only when non-empty; otherwise the layout's own image and
       // button text remain.
       if(!Util.isEmpty(popReceiveVO.getReceiveCouponImg())){
           ImageLoader.getInstance().displayImage(popReceiveVO.getReceiveCouponImg(),mHeadPic,
                   new DisplayImageOptions.Builder(this).actualImageScaleType(ImageScaleType.FIT_XY).build());
       }
       if(!Util.isEmpty(popReceiveVO.getNoReceiveText())){
           mButton.setText(popReceiveVO.getNoReceiveText());
       }
        // Listeners are set only after popReceiveVO is assigned, so onClick can read it.
        mButton.setOnClickListener(this);
        mIvColse.setOnClickListener(this);
    }

    private void initView() {
        mHeadPic=findViewById(R.id.sdv_title_pic);
        mIvColse=findViewById(R.id.iv_colse);
        mButton=findViewById(R.id.btn_get_now);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_colse:
                requestPopRemindAndFinish();
                break;
            case R.id.btn_get_now: //触发点击：com.wellatra.jx.module.home.popmanager.homecoupon.PopReceiveCouponDialog - 优惠券领取窗口 - voucher_window
                if(!isClicked){
                    isClicked=true;

                    // The statistic map holds only non-empty values, so it may be empty but is
                    // never null.
                    HashMap<String,String> map=new HashMap<>();
                    if(!Util.isEmpty(popReceiveVO.getNoReceiveText())){
                        map.put("tabname",popReceiveVO.getNoReceiveText());
                    }
                    if(!Util.isEmpty(popReceiveVO.getSegue())){
                        map.put("segue",popReceiveVO.getSegue());
                    }
                    StatisticsClient.getInstance().tapStatistic( JXApplication.getInstance().getPageName(),"voucher_window",map);

                    // The three ids are sent as strings; for example, activityType 6, activityId
                    // 12 and pageId 3 become "6", "12" and "3".
                    presenter.getReceiveCoupon(""+activityType,""+activityId,""+pageId);
                }

                break;
                default:break;
        }
    }

    /**
     * Shared close path for the close icon, the back key and the claim reply.
     */
    private void requestPopRemindAndFinish() {
        //isSingleRequest 为1时不再请求弹窗接口
       if(isSingleRequest!=1){
           PopActivityManager.getInstance().requestPopRemindCoupon();
       }
        backNoAnim();

    }

    /**
     * The back key is consumed and closes through requestPopRemindAndFinish; other keys get the
     * default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        if(KeyEvent.KEYCODE_BACK == keyCode){
            requestPopRemindAndFinish();
        }else{
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    public void onGetReceiveCoupon(final BaseResponse<ReceiveCouponVo> response) {
        // A null response or null data closes the popup straight away instead of showing a result.
        if(response!=null && response.getData()!=null){
            // The button now shows the reply's buttonInfo in the claimed style.
            mButton.setText(response.getData().getButtonInfo());
            mButton.setTextColor(getResources().getColor(R.color.purple2));
            mButton.setBackgroundResource(R.drawable.bg_border_pink1);
            // Replacing the listener means later taps run this follow-up instead of onClick, so
            // isClicked no longer matters.
            mButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //活动浮层 - 触发点击：com.wellatra.jx.module.home.popmanager.homecoupon.PopReceiveCouponDialog - 优惠券领取窗口 - voucher_window
                    HashMap<String,String> map=new HashMap<>();
                    // As on the first tap, the map carries only non-empty values, here taken from
                    // the claim reply.
                    if(!Util.isEmpty(response.getData().getButtonInfo())){
                        map.put("tabname",response.getData().getButtonInfo());
                    }
                    if(!Util.isEmpty(response.getData().getSegue())){
                        map.put("segue",response.getData().getSegue());
                    }
                    StatisticsClient.getInstance().tapStatistic( JXApplication.getInstance().getPageName(),"voucher_window",map);

                    // Routing needs isJump equal to 1 and a non-empty segue; for example, isJump 1
                    // with an empty segue only closes. The route is started before the popup
                    // finishes.
                    if(response.getData().getIsJump()==1&&!Util.isEmpty(response.getData().getSegue())){
                        RouterUtil.navigation(PopReceiveCouponDialog.this,response.getData().getSegue());
                        requestPopRemindAndFinish();
                    }else{

                        requestPopRemindAndFinish();
                    }
                }
            });
        }else{
            //接口返回data 为null时，则自动关闭不显示
            requestPopRemindAndFinish();
        }
    }
}
