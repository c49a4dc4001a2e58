/*
 * Shows a coupon reminder screen built from a PopRemindVO passed in the launching intent under
 * "data". initMvpUi binds the views, then closes at once unless the data exists with isPop equal
 * to 1; otherwise initData loads two background images, sets the title to the coupon count, fills
 * the list and wires the click handlers. A list tap, the first button tap, the close icon and the
 * back key each end in backNoAnim.
 */
package com.wellatra.jx.module.home.popmanager.homecouponlist;

import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.wellatra.jx.R;
import com.wellatra.jx.frame.application.JXApplication;
import com.wellatra.jx.frame.net.statistics.StatisticsClient;
import com.wellatra.jx.frame.pojo.PopRemind.PopRemindVO;
import com.wellatra.jx.frame.router.RouterUtil;
import com.wellatra.jx.frame.util.Util;
import com.wellatra.jx.module.coupons.activity.JXCouponsActivity;
import com.wellatra.jx.module.home.popmanager.homecouponlist.adapter.PopRemindAdapter;
import com.wellatra.jx.module.home.popmanager.homecouponlist.contract.PopRemindCouponDialogContract;
import com.wellatra.jx.mvp.MvpBaseActivity;
import com.wellatra.library.groups.imageloader.assist.ImageScaleType;
import com.wellatra.library.groups.imageloader.core.DisplayImageOptions;
import com.wellatra.library.groups.imageloader.core.ImageLoader;
import com.wellatra.library.groups.imageloader.drawee.ImageDraweeView;

import java.util.HashMap;

public class PopRemindCouponDialog extends MvpBaseActivity<PopRemindCouponDialogContract.Presenter>
        implements View.OnClickListener,PopRemindCouponDialogContract.View{

    private PopRemindVO popRemindVO;

    private ListView mListview;
    private DisplayImageOptions mBuilder;
    private ImageDraweeView mHeadPic;
    private ImageDraweeView mRlButtonBg;
    private ImageView mIvColse;
    private Button mButton;
    private TextView mTvTitle;
    /**
     * Set on the first button tap and never cleared, so later taps on the button do nothing.
     */
    private boolean  isClicked;

    @Override
    protected int getLayoutResID() {
        return R.layout.dialog_popremind;
    }

    @Override
    public void initMvpUi() {
        super.initMvpUi();
        // Views are bound before the data check so that initData can use them; on the early exit
        // they are bound but left unfilled.
        initView();
        PopRemindVO dataVo = (PopRemindVO)getIntent().getSerializableExtra("data");
        // Data must exist and have isPop equal to 1; a missing extra or any other value closes the
        // screen and leaves popRemindVO null.
        if (dataVo==null || dataVo.getIsPop()!=1 ){
            //无数据不显示，返回
            backNoAnim();
            return;
        }
        this.popRemindVO  = dataVo;
        initData();
    }

    private void initData() {
        // One FIT_XY option set is shared by both image loads, so each image is stretched to fill
        // its view.
        mBuilder = new DisplayImageOptions.Builder(this)
                .actualImageScaleType(ImageScaleType.FIT_XY)
                .build();
        initBackground();
        initButton();
        initHead();
        initList();
        initClose();
    }

    private void initBackground() {
        // Each image is loaded only when its address is non-empty; otherwise that view is left as
        // it is.
        if (!Util.isEmpty(popRemindVO.getRemindBackground())){
            //加载头部背景
            ImageLoader.getInstance().displayImage(popRemindVO.getRemindBackground(), mHeadPic, mBuilder);
        }
        if (!Util.isEmpty(popRemindVO.getRemindDownImg())){
            //加载按钮背景
            ImageLoader.getInstance().displayImage(popRemindVO.getRemindDownImg(), mRlButtonBg, mBuilder);
        }
    }

    private void initButton() {
        mButton.setOnClickListener(this);
    }

    private void initClose() {
        mIvColse.setOnClickListener(this);
    }

    private void initHead() {
        // The title shows the number of coupons: a null list gives "0", a list of three gives "3".
        String headstring = popRemindVO.getUserCouponList()==null?"0":popRemindVO.getUserCouponList().size()+"";
        mTvTitle.setText(headstring);

    }

    /**
     * 初始化listview
     */
    private void initList() {
        // A null or empty list returns before an adapter is set, so the ListView gets no adapter
        // and item clicks are never wired.
        if (popRemindVO.getUserCouponList() == null || popRemindVO.getUserCouponList().size() <= 0){
            return;
        }
        PopRemindAdapter adapter = new PopRemindAdapter(this);
        mListview.setAdapter(adapter);
        mListview.setCacheColorHint(0);
        // The adapter's own data list is cleared and refilled in place, then notifyDataSetChanged
        // redraws the rows.
        adapter.getDatas().clear();
        adapter.getDatas().addAll(popRemindVO.getUserCouponList());
        adapter.notifyDataSetChanged();

        //item   点击跳转
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    HashMap<String , String> param = new HashMap<>();
                    // position indexes the same coupon list the adapter was filled from, so row
                    // and coupon match while that list is unchanged.
                    param.put("couponid",popRemindVO.getUserCouponList().get(position).getUserCouponId());
                    StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(),"coupon",param);

                    // The tap is recorded first; the screen then opens the coupons activity and
                    // closes itself.
                    RouterUtil.navigation(PopRemindCouponDialog.this, -1, JXCouponsActivity.class,null,null);
                    backNoAnim();
            }
        });
    }

    private void initView() {
        mHeadPic = (ImageDraweeView) findViewById(R.id.sdv_update_head_pic);
        mIvColse = (ImageView)findViewById(R.id.iv_colse);
        mListview = (ListView) findViewById(R.id.lv_coupon_list);
        mButton = (Button)findViewById(R.id.bt_use_now);
        mTvTitle = (TextView)findViewById(R.id.tv_title);
        mRlButtonBg = (ImageDraweeView)findViewById(R.id.idv_button_bg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_use_now:
                if(!isClicked){
                    isClicked = true;
                    HashMap<String,String> param = new HashMap<>();
                    // With a non-empty segue, the tap is logged with it and the app routes to it;
                    // otherwise the tap is logged with an empty parameter map and the screen just
                    // closes.
                    if (!Util.isEmpty(popRemindVO.getSegue())){
                        param.put("segue",popRemindVO.getSegue());
                        StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(),"receive",param);
                        RouterUtil.navigation(PopRemindCouponDialog.this,popRemindVO.getSegue());
                        backNoAnim();
                    }else {
                       StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(),"receive",param);
                        backNoAnim();
                    }
                }
                break;
            case R.id.iv_colse:
                //关闭弹出界面
                backNoAnim();
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key is consumed so the screen closes through backNoAnim instead of the default
        // handling; other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backNoAnim();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
