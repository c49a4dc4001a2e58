/*
 * Shows a coupon popup as an activity. initMvpUi finds the views and parses the JSON string extra
 * "data" into a CouponTipDialogVO. Only when that gives an object does it fill the image and two
 * text lines and attach the click listeners. Tapping the image logs a share tap and, when a jump
 * URL is present, passes the share fields to ThirdSDKManager.weChatShareMiniApp, loading the share
 * image first when one is given, then closes. The close icon and the back key both close without
 * animation.
 */
package com.wellatra.jx.module.home.popmanager.coupondialog;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellatra.jx.R;
import com.wellatra.jx.frame.application.JXApplication;
import com.wellatra.jx.frame.net.statistics.StatisticsClient;
import com.wellatra.jx.frame.thirdsdk.ThirdSDKManager;
import com.wellatra.jx.frame.util.Util;
import com.wellatra.jx.frame.util.fresco.FrescoBitmap;
import com.wellatra.jx.frame.util.fresco.FrescoLoadImageListener;
import com.wellatra.jx.frame.util.fresco.FrescoUtil;
import com.wellatra.jx.module.home.popmanager.coupondialog.contract.CouponDialogContract;
import com.wellatra.jx.module.home.popmanager.coupondialog.vo.CouponTipDialogVO;
import com.wellatra.jx.mvp.MvpBaseActivity;
import com.wellatra.library.groups.imageloader.assist.ImageScaleType;
import com.wellatra.library.groups.imageloader.core.DisplayImageOptions;
import com.wellatra.library.groups.imageloader.core.ImageLoader;
import com.wellatra.library.groups.imageloader.drawee.ImageDraweeView;
import com.wellatra.library.groups.wjson.WJSON;

public class CouponDialog extends MvpBaseActivity<CouponDialogContract.Presenter> implements
        View.OnClickListener,CouponDialogContract.View {

    private ImageDraweeView mHeadPic;
    private TextView mTitle,mSubTitle;
    private ImageView mIvColse;
    /**
     * Stays null when the extra is missing or does not parse; in that case no click listener is
     * attached, so onClick never sees a null value here.
     */
    private CouponTipDialogVO mCouponTipDialogVo;
    @Override
    protected int getLayoutResID() {
        return R.layout.dialog_coupon;
    }

    @Override
    public void initMvpUi() {
        super.initMvpUi();
        initView();
        if(getIntent()!=null){
            String data = getIntent().getStringExtra("data");
            // When parseObject returns null, initData is skipped and the views keep their layout
            // defaults.
            CouponTipDialogVO couponTipDialogVO = WJSON.parseObject(data, CouponTipDialogVO.class);
            if(couponTipDialogVO!=null){
                mCouponTipDialogVo =couponTipDialogVO;
                initData();
            }
        }


    }

    private void initData() {
        ImageLoader.getInstance().displayImage(mCouponTipDialogVo.getBackGroundImage(),mHeadPic,
                new DisplayImageOptions.Builder(this).actualImageScaleType(ImageScaleType.FIT_XY).build());
        // Only the first two entries are shown: index 0 goes to the title and index 1 to the
        // subtitle. For example, ["5 off", "today only", "x"] shows the first two and ignores "x",
        // and a one-entry list leaves the subtitle as laid out.
        if(mCouponTipDialogVo.getCouponInfoList()!=null&&mCouponTipDialogVo.getCouponInfoList().size()>0){
            for(int i=0;i<mCouponTipDialogVo.getCouponInfoList().size();i++){
                if (i==0){
                    mTitle.setText(mCouponTipDialogVo.getCouponInfoList().get(i));
                }
                if(i==1){
                    mSubTitle.setText(mCouponTipDialogVo.getCouponInfoList().get(i));
                }
            }
        }
        // Listeners are attached only here, after the VO is set, so onClick can read
        // mCouponTipDialogVo without a null check.
        mHeadPic.setOnClickListener(this);
        mIvColse.setOnClickListener(this);
    }

    private void initView() {
        mHeadPic=findViewById(R.id.sdv_title_pic);
        mTitle=findViewById(R.id.tv_title);
        mSubTitle=findViewById(R.id.tv_sub_title);
        mIvColse=findViewById(R.id.iv_colse);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.sdv_title_pic:  //微信分享-触发点击：com.wellatra.jx.module.home.popmanager.coupondialog.CouponDialog-可用优惠券分享- share
                StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(),"share",null);
                // Without a jump URL the tap is only logged and the dialog stays open.
                if(!Util.isEmpty(mCouponTipDialogVo.getShareJumpUrl())){
                    // This alias is the same object as mCouponTipDialogVo, so the swap below
                    // changes the stored data, and each further tap swaps title and info again.
                    CouponTipDialogVO couponTipDialogVO=mCouponTipDialogVo;
                    String shareMessageTitle =mCouponTipDialogVo.getShareMessageTitle();
                    String shareMessageInfo =mCouponTipDialogVo.getShareMessageInfo();
                    // Title and info trade places: the stored info text is passed in the title
                    // position and the stored title in the info position.
                    couponTipDialogVO.setShareMessageTitle(shareMessageInfo);
                    couponTipDialogVO.setShareMessageInfo(shareMessageTitle);
                    // With no share image, the call gets a null bitmap and the dialog closes at
                    // once.
                    if (Util.isEmpty(mCouponTipDialogVo.getShareMessageImage())){
                        ThirdSDKManager.getInstance().weChatShareMiniApp(couponTipDialogVO.getXcxOriginId(),
                                couponTipDialogVO.getShareJumpUrl(),
                                null,
                                couponTipDialogVO.getShareMessageTitle(),
                                couponTipDialogVO.getShareMessageInfo(),
                                null,
                                0);
                        backNoAnim();
                    }else{
                        // The share image is loaded first, and sharing and closing wait for
                        // onSuccess.
                        FrescoUtil.loadImage(couponTipDialogVO.getShareMessageImage(),
                                new FrescoLoadImageListener() {
                                    @Override
                                    public void onSuccess(FrescoBitmap frescoBitmap) {
                                        ThirdSDKManager.getInstance().weChatShareMiniApp(couponTipDialogVO.getXcxOriginId(),
                                                couponTipDialogVO.getShareJumpUrl(),
                                                null,
                                                couponTipDialogVO.getShareMessageTitle(),
                                                couponTipDialogVO.getShareMessageInfo(),
                                                frescoBitmap.bitmap,
                                                0);
                                        // The bitmap is released once the share call has returned,
                                        // before the activity closes.
                                        frescoBitmap.close();
                                        backNoAnim();

                                    }

                                    // On failure nothing is shared and the dialog stays open, so
                                    // the user can tap again or close it.
                                    @Override
                                    public void onFailure() {

                                    }
                                });

                    }
                }

                break;
            // Closing by the icon logs a cancel tap first, which the back key path does not do.
            case R.id.iv_colse:  //触发点击：com.wellatra.jx.module.home.popmanager.coupondialog.CouponDialog-可用优惠券分享- cancel
                StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(),"cancel",null);
                backNoAnim();
                break;
                default:
                    break;
        }
    }

    /**
     * The back key is consumed and closes the dialog like the close icon; other keys get the
     * default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        if(KeyEvent.KEYCODE_BACK == keyCode){
            backNoAnim();
        }else{
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }
}
