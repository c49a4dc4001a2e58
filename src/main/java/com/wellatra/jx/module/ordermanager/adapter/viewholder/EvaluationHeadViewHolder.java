/*
 * Draws the header of the evaluation list: an optional full-width banner above a two-tab bar for
 * pending and completed evaluations. The constructor builds both tabs with one preselected and
 * schedules their sizing. Only then does it attach the selection listener, which forwards tab
 * positions to a TabOnClickListener set later. setData rewrites the tab titles with counts, sizes
 * the tabs again because the text width changed, and binds or hides the banner. Sizing shrinks
 * each tab to its text width and spaces the tabs across the screen.
 */
package com.wellatra.jx.module.ordermanager.adapter.viewholder;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatra.jx.R;
import com.wellatra.jx.frame.application.JXApplication;
import com.wellatra.jx.frame.net.statistics.StatisticsClient;
import com.wellatra.jx.frame.pojo.maps.ComponentInfoVO;
import com.wellatra.jx.frame.pojo.maps.ImageInfoVO;
import com.wellatra.jx.frame.pojo.order.logistics.OrderPackageVo;
import com.wellatra.jx.frame.router.RouterUtil;
import com.wellatra.jx.frame.util.Util;
import com.wellatra.jx.frame.view.ExRecyclerView.viewholder.SingleLineRecyclerViewHolder;
import com.wellatra.library.groups.imageloader.core.DisplayImageOptions;
import com.wellatra.library.groups.imageloader.core.ImageLoader;
import com.wellatra.library.groups.imageloader.drawee.ImageDraweeView;

import java.lang.reflect.Field;
import java.util.HashMap;

public class EvaluationHeadViewHolder extends SingleLineRecyclerViewHolder {
    private ImageDraweeView mEvaluationHeadPic;
    private TabLayout mTabLayout;
    private String[] tabTitles = new String[]{"待评价","已评价"};
    /**
     * Receives the position of each newly selected tab; while null, selections are ignored.
     */
    private TabOnClickListener onTabClickListener;

    /**
     * selectPos picks which of the two tabs starts selected; a value other than 0 or 1 explicitly
     * selects neither.
     */
    public EvaluationHeadViewHolder(View itemView, Context context, int selectPos) {
        super(itemView, context);
        mEvaluationHeadPic = (ImageDraweeView) itemView.findViewById(R.id.idv_evaluation_head);
        mTabLayout = (TabLayout) itemView.findViewById(R.id.tl_evaluation);
        initTab(selectPos);
    }

    public void reflex(final TabLayout tabLayout){
        // Deferred through post so the resizing runs on the UI thread after the current work, when
        // the tab strip already holds one child per added tab.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    //拿到tabLayout的mTabStrip属性
                    LinearLayout mTabStrip = (LinearLayout) tabLayout.getChildAt(0);
                    int screenWidth = Util.getScreenWidth(context);
                    // Margin placed on each side of every tab, so that each tab and its margins
                    // fill about half the screen around a 70dp text area. With a 1080px screen and
                    // 70dp equal to 210px, (540 - 210) / 2 gives 165px.
                    int paddindDP = (screenWidth/2 - Util.dp2px(tabLayout.getContext(),70))/2 ;
                    for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                        View tabView = mTabStrip.getChildAt(i);

                        //拿到tabView的mTextView属性  tab的字数不固定一定用反射取mTextView
                        Field mTextViewField = tabView.getClass().getDeclaredField("mTextView");
                        // The field must be declared on the tab view's own class. If it is not,
                        // the exception is caught below, the loop stops, and the remaining tabs
                        // are not resized.
                        mTextViewField.setAccessible(true);
                        TextView mTextView = (TextView) mTextViewField.get(tabView);
                        tabView.setPadding(0, 0, 0, 0);
                        //测量mTextView的宽度，使tab宽度与文字宽度一致
                        // The text is measured unconstrained, so the width follows the current
                        // title even when it changed after the last layout pass.
                        mTextView.measure(0, 0);
                        int width = mTextView.getMeasuredWidth();
                        //设置tab的宽度和左右边距
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        params.width = width;
                        params.leftMargin = paddindDP;
                        params.rightMargin = paddindDP;
                        tabView.setLayoutParams(params);
                        tabView.invalidate();
                    }

                } catch (NoSuchFieldException e) {
                    // Failures are only printed; the tabs keep whatever size they had.
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Attached after initTab has added the tabs, so the initial preselection never reaches
     * onTabClickListener; only later selection changes do, and reselecting the current tab does
     * nothing.
     */
    private void initTabLayout() {
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (onTabClickListener != null) {
                    onTabClickListener.onTabClick(tab.getPosition());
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

    private void initTab(int pos){
        for (int i = 0; i < 2; i++) {
            if(pos == i){
                mTabLayout.addTab(mTabLayout.newTab().setText(tabTitles[i]),true);
            } else {
                mTabLayout.addTab(mTabLayout.newTab().setText(tabTitles[i]),false);
            }
        }
        reflex(mTabLayout);
        // Order matters: the listener is registered last, after both tabs exist and their sizing
        // has been scheduled.
        initTabLayout();
    }

    /**
     * Both arguments may be null. A null package leaves the titles unchanged, and a missing
     * component or an empty image list hides the banner and clears its click listener.
     */
    public void setData(final ComponentInfoVO componentInfoVO, OrderPackageVo orderPackageVo) {
        //设置tab文字
        TabLayout.Tab tabAt0 = mTabLayout.getTabAt(0);
        TabLayout.Tab tabAt1 = mTabLayout.getTabAt(1);
        if(orderPackageVo != null){
            if (hasCount(orderPackageVo.getPendingAppraiseCount())){
                tabAt0.setText("待评价(" + orderPackageVo.getPendingAppraiseCount() + ")");
            } else {
                tabAt0.setText("待评价");
            }
            if(hasCount(orderPackageVo.getAlreadyAppraiseCount())){
                tabAt1.setText("已评价(" + orderPackageVo.getAlreadyAppraiseCount() + ")");
            } else {
                tabAt1.setText("已评价");
            }
            // The titles have just changed width, so the tabs are resized again to fit the new
            // text.
            reflex(mTabLayout);
        }

        //设置banner
        if(componentInfoVO != null && componentInfoVO.getImages() != null && componentInfoVO.getImages().size() > 0){
            mEvaluationHeadPic.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = mEvaluationHeadPic.getLayoutParams();
            layoutParams.width = Util.getScreenWidth(context);
            // The height follows the component's aspect ratio, rounded to the nearest pixel: width
            // 1080 with ratio 0.3333 gives 359.96 + 0.5, stored as 360.
            layoutParams.height = (int) (layoutParams.width*componentInfoVO.getRatio() + 0.5);
            mEvaluationHeadPic.setLayoutParams(layoutParams);
            ImageLoader.getInstance().displayImage(componentInfoVO.getImages().get(0).getPictureUrl(),mEvaluationHeadPic,new DisplayImageOptions.Builder(context).build());
            // Only the first image is used. When it has a segue, the banner becomes tappable and
            // logs a tap statistic before routing to that segue.
            if(!Util.isEmpty(componentInfoVO.getImages().get(0).getSegue())){
                mEvaluationHeadPic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HashMap<String, String> param=new HashMap<>();
                        param.put("segue", componentInfoVO.getImages().get(0).getSegue());
                        StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(),"postid", param);
                        RouterUtil.navigation(context,componentInfoVO.getImages().get(0).getSegue());
                    }
                });
            } else {
                // Cleared so a recycled holder does not keep the click target of an earlier
                // banner.
                mEvaluationHeadPic.setOnClickListener(null);
            }
        } else {
            mEvaluationHeadPic.setVisibility(View.GONE);
            mEvaluationHeadPic.setOnClickListener(null);
        }

    }

    /**
     * True only for a non-empty decimal integer string above zero, so "0" leaves the plain title;
     * Integer.valueOf must be able to parse the string.
     */
    private boolean hasCount(String count){
        return !Util.isEmpty(count) && Integer.valueOf(count) > 0;
    }

    @Override
    public void setCompoentInfo(ComponentInfoVO componentInfoVO, Object data) {

    }

    public void setSelectPos(int pos) {
        // Moves the indicator to pos without selecting the tab, so the selection listener is not
        // notified.
        mTabLayout.setScrollPosition(pos, 0, true);
    }

    public void setOnTabClickListener(TabOnClickListener onTabClickListener){
        this.onTabClickListener = onTabClickListener;
    }

    /**
     *  指示TAB切换
     */
    public interface TabOnClickListener {
        /**
         * Receives the index of the newly selected tab: 0 for pending and 1 for completed
         * evaluations.
         */
        void onTabClick(int position);
    }
}
