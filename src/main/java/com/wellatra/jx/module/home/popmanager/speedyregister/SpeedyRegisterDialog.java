/*
 * Activity that runs a phone-number sign-in by calling presenter methods whose results come back
 * through the onGet callbacks. The user first enters a number and requests a code. The send-code
 * response either opens a captcha dialog, whose ticket is sent back through the same request, or
 * switches the layout to the code-entry stage. Submitting the code calls login, and a good
 * response saves the user, records register or login, and closes the screen. mIsBindPhone holds
 * the active stage, count picks the statistics tag for code requests, and every click first passes
 * a 300 ms repeat guard.
 */
package com.wellatra.jx.module.home.popmanager.speedyregister;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellatra.jx.R;
import com.wellatra.jx.frame.application.JXApplication;
import com.wellatra.jx.frame.net.statistics.StatisticsClient;
import com.wellatra.jx.frame.pojo.UserInfo;
import com.wellatra.jx.frame.pojo.VerifyInfo;
import com.wellatra.jx.frame.pojo.speedylogin.SpeedyLoginVO;
import com.wellatra.jx.frame.sp.UserInfoSP;
import com.wellatra.jx.frame.thirdsdk.tencentverify.VerifyDialog;
import com.wellatra.jx.frame.util.AppUtil;
import com.wellatra.jx.frame.util.ToastUtil;
import com.wellatra.jx.frame.util.Util;
import com.wellatra.jx.frame.view.RoundView;
import com.wellatra.jx.module.home.popmanager.speedyregister.contract.SpeedyRegisterContract;
import com.wellatra.jx.module.home.popmanager.speedyregister.presenter.SpeedyRegisterPresenter;
import com.wellatra.jx.mvp.MvpAccountBaseActivity;
import com.wellatra.jx.mvp.PresenterInject;
import com.wellatra.library.groups.imageloader.assist.ImageScaleType;
import com.wellatra.library.groups.imageloader.core.DisplayImageOptions;
import com.wellatra.library.groups.imageloader.core.ImageLoader;
import com.wellatra.library.groups.imageloader.drawee.ImageDraweeView;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

@PresenterInject(SpeedyRegisterPresenter.class)
public class SpeedyRegisterDialog extends MvpAccountBaseActivity<SpeedyRegisterContract.Presenter> implements View.OnClickListener,SpeedyRegisterContract.View {

    private RelativeLayout mRootView;
    private RoundView mRoundView;
    private ImageDraweeView mTitlePic;
    private TextView mTvPhoneNum;
    private TextView mTvChange;
    private TextView mTvInfoText;
    private EditText mEtInputCode;
    private EditText mEtInputPhone;
    private LinearLayout mLlPhoneNum;
    private LinearLayout mLlInputNum;
    private Button mBtnGetCode;
    private Button mBtnGetNow;
    private ImageView mIvClose;
    private InputMethodManager mInputMethodManager;
    /**
     * Time of the last accepted click. Because it starts at 0, the first click always passes the
     * guard.
     */
    private long clickTimeMills;
    private int activeClickTimeDif = 300;
    /**
     * True while the phone-number stage is shown and false once the code-entry stage is reached;
     * btn_get_now branches on it to either send a code or log in.
     */
    private boolean mIsBindPhone = true;
    private String mLoginPopBackgroundImg ;
    /**
     * Starts at 1 and grows with each code request made from a click, so the first btn_get_code
     * tap is logged as get_code and later ones as again_code.
     */
    private int count = 1;
    /**
     * Keeps a second captcha dialog from opening while one is already up; the dialog's dismiss
     * listener clears it.
     */
    private boolean isShowDialog = false;
    /**
     * The callback handles no messages. The handler is only used to post delayed Runnables, which
     * run directly without reaching the callback.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return false;
        }
    });

    @Override
    protected int getLayoutResID() {
        return R.layout.dialog_speedy_register;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findView();

        // With the extra present, the header image URL is known up front. Otherwise the presenter
        // fetches it, and onGetSpeedyLogin or onGetSpeedyLoginFailed redraws the header.
        SpeedyLoginVO speedyLoginVO = (SpeedyLoginVO) getIntent().getSerializableExtra("data");
        if (speedyLoginVO != null) {
            mLoginPopBackgroundImg = speedyLoginVO.getLoginPopBackgroundImg();
        }else {
            presenter.speedyLogin();
        }

        // initView runs in both cases, so without the extra, initHeadView first runs with a null
        // URL until the request answers.
        initView();
    }

    /**
     * 初始化布局控件
     */
    private void findView() {
        mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mRootView = (RelativeLayout) findViewById(R.id.rootView);
        mRoundView = (RoundView) findViewById(R.id.roundView);
        mTitlePic = (ImageDraweeView) findViewById(R.id.sdv_title_pic);
        mLlPhoneNum = (LinearLayout) findViewById(R.id.ll_phone_num);
        mLlInputNum = (LinearLayout) findViewById(R.id.ll_input_num);
        mTvPhoneNum = (TextView) findViewById(R.id.tv_phone_num);
        mTvChange = (TextView) findViewById(R.id.tv_change);
        mTvInfoText = (TextView) findViewById(R.id.tv_info_text);
        mEtInputCode = (EditText) findViewById(R.id.et_input_num);
        mEtInputPhone = (EditText) findViewById(R.id.et_input_phone);
        mBtnGetCode = (Button) findViewById(R.id.btn_get_code);
        mBtnGetNow = (Button) findViewById(R.id.btn_get_now);
        mIvClose = (ImageView) findViewById(R.id.iv_colse);

        // All four clickable views share onClick, which dispatches on the view id.
        mTvChange.setOnClickListener(this);
        mBtnGetNow.setOnClickListener(this);
        mBtnGetCode.setOnClickListener(this);
        mIvClose.setOnClickListener(this);
    }

    private void initView() {
        // Gaining focus in either input field is reported as a tap statistic: enter for the phone
        // field and enter_security for the code field.
        mEtInputPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(), "enter", null);
                }
            }
        });
        mEtInputCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The submit button shows the accent color only while the code field has text. The
                // grey state matches the code stage, where a click with an empty code sends
                // nothing.
                if (s.length() > 0) {
                    mBtnGetNow.setBackgroundResource(R.color.colorAccent);
                } else {
                    mBtnGetNow.setBackgroundResource(R.color.grey6);
                }
            }
        });
        mEtInputCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(), "enter_security", null);
                }
            }
        });

        initHeadView();
        // Keeps mRoundView above the soft keyboard by scrolling mRootView whenever the layout
        // changes.
        controlKeyboardLayout(mRootView, mRoundView);
    }

    private void initHeadView() {
        ImageLoader.getInstance().displayImage(mLoginPopBackgroundImg, mTitlePic, new DisplayImageOptions.Builder(this).actualImageScaleType(ImageScaleType.FIT_XY).build());
    }

    private void initEdit() {
    }

    /**
     * Showing focuses the field and forces the soft keyboard up; hiding closes the keyboard only
     * when the input method manager reports it is active. A null field is ignored.
     */
    private void setEtFocus(EditText editText, boolean isFocus) {
        if (editText != null) {
            if (isFocus) {
                editText.setFocusableInTouchMode(true);
                editText.requestFocus();
                editText.findFocus();
                mInputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
            } else {
                if (mInputMethodManager.isActive()) {
                    mInputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                }
            }

        }
    }

    /**
     * 点击事件
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Clicks within 300 ms of the last accepted click are dropped, which keeps a quick double
        // tap from sending a code request or login twice.
        if (isDoubleClick()) {
            return;
        }

        // Returns to the phone stage: clears and shows the phone field, hides the number label and
        // code row, shows the account prompt, and calls resetSeconds.
        if (v.getId() == R.id.tv_change) {
            StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(), "changephone", null);
            setEtFocus(mEtInputCode, false);
            // Accent color, because in the phone stage btn_get_now sends a code and does not
            // depend on the code field.
            mBtnGetNow.setBackgroundResource(R.color.colorAccent);
            mLlPhoneNum.setVisibility(View.GONE);
            mEtInputPhone.setText("");
            mEtInputPhone.setVisibility(View.VISIBLE);
            mLlInputNum.setVisibility(View.GONE);
            mTvInfoText.setVisibility(View.VISIBLE);
            mTvInfoText.setText(getResources().getString(R.string.put_in_acount));
            mTvInfoText.setTextColor(getResources().getColor(R.color.color_977746));
            mIsBindPhone = true;
            resetSeconds();
            // The 500 ms delay lets the visibility changes above take effect before focus and the
            // keyboard are requested.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setEtFocus(mEtInputPhone, true);
                }
            }, 500);
        } else if (v.getId() == R.id.btn_get_code) {
            // canCount gates the request. The countdown on mBtnGetCode starts at click time,
            // before the send-code response arrives.
            if (canCount()) {
                // Example: after a first request from btn_get_now, count is 2, so a tap here is
                // logged as again_code.
                if (count == 1) {
                    StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(), "get_code", null);
                } else if (count > 1) {
                    StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(), "again_code", null);
                }
                // Null ticket and randstr mean no captcha result is attached; onGetSendCode
                // decides from the response whether one is needed.
                presenter.getSendCode("activity",mEtInputPhone.getText().toString(),"0086",null,null);
                SpeedyRegisterDialog.this.countDown(mBtnGetCode);
                ++count;
            }
        } else if (v.getId() == R.id.btn_get_now) {
            StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(), "receive", null);
            // In the code stage, an empty code field makes this click send nothing beyond the
            // statistic.
            if (!mIsBindPhone) {
                if (mEtInputCode.getText().length() > 0) {
                    presenter.getLogin("activity",mEtInputPhone.getText().toString(),mEtInputCode.getText().toString(),"0086");
                }
            } else {
                // In the phone stage the number needs at least 8 characters: "1234567" shows the
                // toast, while "12345678" is sent.
                if (!Util.isEmpty(mEtInputPhone.getText().toString()) && mEtInputPhone.getText().toString().length() >= 8) {
                    presenter.getSendCode("activity",mEtInputPhone.getText().toString(),"0086",null,null);
                    StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(), "get_code", null);
                    // Counts this request, so the next btn_get_code tap logs again_code.
                    count++;
                } else {
                    ToastUtil.showCenterForBusiness(this, "请填写正确手机号");
                }
            }

            // Runs after every branch above, so the keyboard closes after each submit attempt.
            if (mInputMethodManager.isActive()) {
                mInputMethodManager.hideSoftInputFromWindow(mEtInputPhone.getWindowToken(), 0);
            }
        } else if (v.getId() == R.id.iv_colse) {
            StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(), "close", null);
            backNoAnim();
        }
    }

    @Override
    public void onGetLogin(BaseResponse<UserInfo> response) {
        // A null response or null data does nothing and leaves the screen open.
        if(null != response && null != response.getData()) {
            UserInfo userInfo = response.getData();
            Integer firstLogin = userInfo.getFirstLogin();
            // A firstLogin value of 1 is recorded as a registration and anything else as a login;
            // a null firstLogin counts as a login.
            if(firstLogin != null && firstLogin.intValue() == 1){
                pushChannelInfo("register");
            }else {
                pushChannelInfo("login");
            }
            UserInfoSP.getInstance().saveUser(userInfo);
            // every LoginStateBus listener (Mine, the login gate, ...) learns of the login
            AppUtil.logIn();
            ToastUtil.showCenterForBusiness(this, response.getMessage().getToast());
            backNoAnim();
        }
    }

    @Override
    public void onGetSendCode(BaseResponse<VerifyInfo> response) {
        // Handles both the first send and the resend made after a passed captcha. A non-empty
        // jsUrl means a captcha is required; an empty one means the code was sent.
        if (null != response && null != response.getData()) {
            final String jsUrl = response.getData().getJsUrl();
            if(!Util.isEmpty(jsUrl)){
                //处理验证码图片的显示
                if(!isShowDialog){
                    isShowDialog = true;
                    VerifyDialog.showVerifyDialog(this, jsUrl, new VerifyDialog.OnVerifyListener() {
                        @Override
                        public void onSucc(String ticket, String randstr) {
                            // The captcha result is attached to the same phone-number request, and
                            // its response comes back into this method.
                            presenter.getSendCode("activity",mEtInputPhone.getText().toString(),"0086",ticket,randstr);
                        }

                        @Override
                        public void onFail() {
                        }
                    }, new VerifyDialog.OnDialogDismissListener() {
                        @Override
                        public void onDismiss() {
                            isShowDialog = false;
                        }
                    });

                }

            }else {
                // Switches to the code stage. The entered number moves into mTvPhoneNum, the code
                // row appears, and mIsBindPhone turns false so the next btn_get_now click logs in.
                mEtInputCode.setText("");
                mTvPhoneNum.setText(mEtInputPhone.getText().toString());
                mLlPhoneNum.setVisibility(View.VISIBLE);
                mEtInputPhone.setVisibility(View.GONE);
                mLlInputNum.setVisibility(View.VISIBLE);
                mTvInfoText.setVisibility(View.GONE);
                // Starts the countdown here as well, since a send begun from btn_get_now does not
                // start one at click time.
                countDown(mBtnGetCode);
                mIsBindPhone = false;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setEtFocus(mEtInputCode, true);
                    }
                }, 500);
            }
        }
    }

    @Override
    public void onGetLoginFailed(String message) {
        // A non-empty message replaces the info text in purple; an empty one hides the info line.
        if(!Util.isEmpty(message)){
            mTvInfoText.setText(message);
            mTvInfoText.setTextColor(getResources().getColor(R.color.purple));
            mTvInfoText.setVisibility(View.VISIBLE);
        }else {
            mTvInfoText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onGetSendCodeFailed() {

    }

    @Override
    public void onGetSpeedyLogin(BaseResponse<SpeedyLoginVO> response) {
        if(null != response && null != response.getData()){
            mLoginPopBackgroundImg = response.getData().getLoginPopBackgroundImg();
            initHeadView();
        }else {
           //设置默认
            String uri = "res://"+getPackageName() + "/" + R.drawable.dialog_login_img;
            ImageLoader.getInstance().displayImage(uri, mTitlePic, new DisplayImageOptions.Builder(this).actualImageScaleType(ImageScaleType.FIT_XY).build());
        }
    }

    /**
     * Shows the same bundled fallback image as an empty speedyLogin response.
     */
    @Override
    public void onGetSpeedyLoginFailed() {
        //设置默认
        String uri = "res://"+getPackageName() + "/" + R.drawable.dialog_login_img;
        ImageLoader.getInstance().displayImage(uri, mTitlePic, new DisplayImageOptions.Builder(this).actualImageScaleType(ImageScaleType.FIT_XY).build());
    }

    /**
     * Compares only against the last accepted click. If a click was accepted at 1000 ms, a tap at
     * 1200 (200 < 300) is dropped and does not move the mark. A tap at 1350 (350) is accepted and
     * becomes the new mark.
     */
    private boolean isDoubleClick() {
        boolean result = false;
        long currentClickTime = System.currentTimeMillis();
        long clickTimeDif = currentClickTime - clickTimeMills;
        if (clickTimeDif < activeClickTimeDif) {
            result = true;
        } else {
            result = false;
            clickTimeMills = System.currentTimeMillis();
        }

        return result;
    }

    /**
     * 处理键盘遮挡 ScrollView需要语义化滚动至底部的控件 InaccurateScroll 是否精确滚动
     */
    private void controlKeyboardLayout(final View root, final View scrollToView) {
        // Runs on every layout pass of root's tree, so it reacts each time the keyboard opens or
        // closes.
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                // 获取root在窗体的可视区域
                root.getWindowVisibleDisplayFrame(rect);
                // 获取root在窗体的不可视区域高度(被其他View遮挡的区域高度)
                int rootInvisibleHeight = root.getRootView().getHeight() - rect.bottom;
                // 若不可视区域高度大于导航栏高度（若有），说明键盘已经弹出
                if (rootInvisibleHeight > Util.getNavigationBarHeight(SpeedyRegisterDialog.this)) {
                    int srollHeight;
                    //获取scrollToView在窗体的坐标
                    int[] location = new int[2];
                    scrollToView.getLocationInWindow(location);
                    // The scroll distance is how far scrollToView's bottom lies below the visible
                    // bottom. With rect.bottom at 1100 and the view ending at 1300 in the window,
                    // root scrolls up by 200.
                    srollHeight = (location[1] + scrollToView.getHeight()) - rect.bottom;
                    root.scrollTo(0, srollHeight);
                } else {
                    //键盘隐藏
                    root.scrollTo(0, 0);
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Back is consumed here and closes the screen through backNoAnim instead of the default
        // back handling; every other key goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            result = true;
            backNoAnim();
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }
}
