/*
 * Shows a full-screen update prompt as an activity. It reads a VersionInfoVO from the intent extra
 * "data" and displays a header image, a title and a list of change notes. A button starts a
 * download service for the new package. The presenter is supplied through the PresenterInject
 * annotation. The back key is always consumed, and a status value of 1 also hides the close
 * button, which leaves the update button as the only action.
 */
package com.wellatra.jx.module.home.popmanager.versioncontrol;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.wellatra.jx.R;
import com.wellatra.jx.frame.download.MyDownLoadService;
import com.wellatra.jx.frame.pojo.UserInfo;
import com.wellatra.jx.frame.pojo.version.VersionInfoVO;
import com.wellatra.jx.frame.util.Util;
import com.wellatra.jx.frame.util.fresco.FrescoUtil;
import com.wellatra.jx.module.home.popmanager.versioncontrol.contract.VersionControlContarct;
import com.wellatra.jx.module.home.popmanager.versioncontrol.presenter.VersionControlPresenter;
import com.wellatra.jx.mvp.MvpBaseActivity;
import com.wellatra.jx.mvp.PresenterInject;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

import java.util.ArrayList;
import java.util.List;

@PresenterInject(VersionControlPresenter.class)
public class VersionControlDialog extends MvpBaseActivity<VersionControlContarct.Presenter> implements View.OnClickListener, VersionControlContarct.View {

    private SimpleDraweeView mTitlePic; // 背景图片
    private TextView mTitleText; // 升级话术标题
    private ListView mContentList; // 升级内容列表
    private Button mUpdateNow; // 立即升级按钮
    private ImageView mIvClose; // 关闭弹层按钮
    private String mBackgroundImg; // 背景图片
    private List<String> mExtInfo; // 升级详情列表
    private String mDownLoadUrl; // 升级APK文件的下载地址
    /**
     * For example, a value of 1 means the user gets no close entry and has to act on the update
     * button. Any other value, including the default 0, shows the close button.
     */
    private int mStatus; // 字段的值是1 不给用户关闭入口 否则显示关闭按钮
    private String mTitle; //升级板块的头标题

    @Override
    protected int getLayoutResID() {
        return R.layout.dialog_version_control;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the extra is missing, the first getter throws a NullPointerException, which the try
        // block catches. The fields then keep their defaults: no title, an empty list and a
        // visible close button, because mStatus stays 0. If a later getter throws instead, the
        // fields set before it keep their values.
        VersionInfoVO versionInfoVO = (VersionInfoVO) getIntent().getSerializableExtra("data");
        try {
            mBackgroundImg = versionInfoVO.getPictureUrl();
            mExtInfo = versionInfoVO.getExtInfo();
            mDownLoadUrl = versionInfoVO.getUrl();
            mStatus = versionInfoVO.getStatus();
            mTitle = versionInfoVO.getTitle();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The views must be bound before initView, because every init step writes to them.
        mTitlePic = (SimpleDraweeView) findViewById(R.id.sdv_update_head_pic);
        mTitleText = (TextView) findViewById(R.id.tv_update_title);
        mContentList = (ListView) findViewById(R.id.lv_text_list);
        mUpdateNow = (Button) findViewById(R.id.bt_update_now);
        mIvClose = (ImageView) findViewById(R.id.iv_colse);
        // 设置点击监听
        mIvClose.setOnClickListener(this);
        mUpdateNow.setOnClickListener(this);
        initView();
    }

    /**
     * 界面初始化
     */
    private void initView() {
        initTitle();
        // When the change notes are null or empty, the list keeps no adapter and shows nothing.
        if(mExtInfo != null && mExtInfo.size() > 0){
            initListView();
        }
        initStatus();
    }

    private void initStatus(){
        if(mStatus == 1){
            mIvClose.setVisibility(View.GONE);
        }else{
            mIvClose.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化图片和标题
     */
    private void initTitle(){
        FrescoUtil.display(this, mTitlePic, mBackgroundImg);
        // 设置标题文本
        mTitleText.setText(mTitle);
    }

    /**
     * 初始化listView数据显示
     */
    private void initListView(){
        // The adapter starts with its own empty list, so the notes are copied into it rather than
        // shared with mExtInfo.
        TextAdapter textAdapter = new TextAdapter(this);
        mContentList.setAdapter(textAdapter);
        // A cache color hint of 0 makes the scrolling cache transparent, so the background shows
        // through while the list scrolls.
        mContentList.setCacheColorHint(0);
        textAdapter.getDatas().clear();
        textAdapter.getDatas().addAll(mExtInfo);
        textAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.iv_colse){
            finish();
        }else if(v.getId() == R.id.bt_update_now){
            // The URL is passed under the key "url" for the service to read. The dialog is not
            // closed, so the prompt stays on screen while the download runs.
            Bundle bundle = new Bundle();
            bundle.putString("url", mDownLoadUrl);
            Intent it = new Intent().setClass(this, MyDownLoadService.class).putExtras(bundle);
            startService(it);
        }
    }

    /**
     * Left empty because this screen never asks for a version check; its data comes only from the
     * intent.
     */
    @Override
    public void onGetCheckVersion(BaseResponse<UserInfo> baseResponse) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key means it never closes the prompt, whatever mStatus is.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shows each change note as a single styled TextView row.
     */
    private class TextAdapter extends BaseAdapter{
        private Context mContext;
        /**
         * This holds a color resource id and is resolved to an actual color only when a row is
         * first created.
         */
        private int DEFULT_TEXT_COLOR = R.color.black6;
        private List<String> mDatas;

        public TextAdapter(Context context) {
            super();
            mDatas = new ArrayList<>();
            mContext = context;
        }

        public List<String> getDatas() {
            return mDatas;
        }

        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public Object getItem(int position) {
            return mDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Styling is applied only to newly created rows. A recycled convertView already
            // carries that styling, so it only needs its text replaced.
            View view = null;
            if(convertView != null){
                view = convertView;
            }else{
                view = new TextView(mContext);
                ((TextView)view).setTextSize(Util.px2spFormServer(30.0f));
                ((TextView)view).setTextColor(mContext.getResources().getColor(DEFULT_TEXT_COLOR));
                ((TextView)view).setLineSpacing(0, 1.3f);
            }
            ((TextView)view).setText(mDatas.get(position));
            return view;
        }
    }

}
