/*
 * Chat input bar built from imsdk_simple_inputbar, made up of an edit box, a send button, an
 * attachment button and an emoji panel. Typing shows or hides the send button. The IME send or
 * done action, or an Enter key-down, calls IOnEnter. The face button switches between the soft
 * keyboard and the emoji panel. The panel's ViewPager and indicator are exposed through getters
 * for the caller to fill, and the send and attachment clicks are set from outside.
 */
package com.wellatra.library.groups.im.ui.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellatra.library.groups.im.R;

/**
 * 自定义控件--底部综合 文字 表情 输入框
 */
public class ChatInputBar extends LinearLayout {

    /**
     * Context passed to init, which must be an Activity.
     */
    private Context context;

    private Button sendBtn;
    private ImageView moreImgView,faceImgView,classicTxtView;
    private ChatEditText contentEditTxt;
    private LinearLayout imFaceViewpagerLinLay; //表情
    private RelativeLayout faceViewLayout;

    private InputMethodManager imm;
    private CirclePageIndicator faceViewPageIndicator; //表情下的小圆点

    /**
     * Callback for the Enter or send action. It may stay null, in which case the action is
     * swallowed.
     */
    private IOnEnter iOnEnter;

    private ViewPager faceViewPager;


    public ChatInputBar(Context context) {
        super(context);
        init(context);
    }

    public ChatInputBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChatInputBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    //初始化加载每个组件
    private void init(final Context context) {
        this.context = context;
        // The layout is inflated without a root and then added to this bar, filling it in both
        // directions.
        View view = inflate(context, R.layout.imsdk_simple_inputbar, null);
        addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The cast means building this view with a context that is not an Activity throws here.
        imm = (InputMethodManager) ((Activity) context).getSystemService(Context.INPUT_METHOD_SERVICE);

        // These two fields are assigned again from the inflated view near the end of init, and
        // those later values are the ones kept.
        faceViewPager = (ViewPager) findViewById(R.id.faceViewPager);
        faceViewPageIndicator = (CirclePageIndicator) findViewById(R.id.faceViewPageIndicator);

        contentEditTxt = (ChatEditText)view.findViewById(R.id.contentEditTxt);
        // sendBtn is assigned further down in init. This watcher reads it only when the text
        // changes after the listener is attached.
        contentEditTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String txt = s.toString();
                // The send button is visible only while there is text. Clearing the input
                // therefore hides it again through this watcher.
                if(s != null && s.length()>0){
                    sendBtn.setVisibility(View.VISIBLE);
                } else {
                    sendBtn.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //输入框焦点
        contentEditTxt.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // Gaining focus hides the emoji panel and restores the face icon, so the keyboard
                // and the panel are not shown together.
                if (hasFocus) {
                    if (imFaceViewpagerLinLay.getVisibility() == View.VISIBLE) {
                        imFaceViewpagerLinLay.setVisibility(View.GONE);
                    }
                    faceImgView.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_im_face));

                    if(imm.hideSoftInputFromWindow(contentEditTxt.getWindowToken(), 0)){
                        //重新显示软键盘
                        imm.showSoftInput(contentEditTxt, 0);
                    }else{
                        //因为输入法窗口已显示，给它发一个IMF_SHOW命令
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }
        });

        //输入框点击enter 发送
        contentEditTxt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The handler returns true for every action, so even actions that do not reach
                // onEnter are marked as handled. Only ACTION_DOWN of Enter counts, so one key
                // press fires once and not again on release.
                if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN)) {

                    if(iOnEnter!= null){
                        iOnEnter.onEnter();
                    }

                }
                return true;
            }
        });

        //点击显示附件
        moreImgView = (ImageView) view.findViewById(R.id.moreImgView);

        sendBtn = (Button) view.findViewById(R.id.sendBtn);

        imFaceViewpagerLinLay = (LinearLayout) view.findViewById(R.id.imFaceViewpagerLinLay);
        faceViewLayout = (RelativeLayout) view.findViewById(R.id.faceViewLayout);

        faceImgView = (ImageView) view.findViewById(R.id.faceImgView);
        faceImgView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The panel's current visibility decides the direction of the switch: visible
                // switches to the keyboard, and hidden switches to the emoji panel.
                if (imFaceViewpagerLinLay.getVisibility() == View.VISIBLE) {
                    //切换到键盘
                    imFaceViewpagerLinLay.setVisibility(View.GONE);
                    faceImgView.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_im_face));
                    //让contentEditTxt 取得焦点

                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS); //切换软键盘

                    // requestFocus after the toggle puts the cursor back in the edit box. If the
                    // box did not have focus, the focus listener also runs.
                    contentEditTxt.requestFocus();

                } else {
                    //隐藏软键盘
                    imm.hideSoftInputFromWindow(contentEditTxt.getWindowToken(), 0);
                    //延迟弹出表情
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //切换到表情
                            imFaceViewpagerLinLay.setVisibility(View.VISIBLE);
                            faceImgView.setImageDrawable(context.getResources().getDrawable(R.drawable.chatting_setmode_keyboard));

                        }
                    }, 200);

                    // Focus is cleared at once, while the panel appears 200 ms later, after the
                    // keyboard hide request. Clearing focus lets a later tap on the edit box fire
                    // onFocusChange again, which hides the panel.
                    contentEditTxt.clearFocus();
                }
            }

        });

        faceViewPageIndicator = (CirclePageIndicator) view.findViewById(R.id.faceViewPageIndicator);
        faceViewPager = (ViewPager) view.findViewById(R.id.faceViewPager);

        classicTxtView = (ImageView) view.findViewById(R.id.classicTxtView);
    }

    /**
     * 发送按钮点击事件
     */
    public void setSendBtnOnClickListener( OnClickListener listener) {
        // The null checks cover a layout that lacks the button; both fields are set during
        // construction.
        if (null != sendBtn ) {
            sendBtn.setOnClickListener(listener);
        }
    }

    /**
     * 附件按钮点击事件
     */
    public void setMoreImgViewOnClickListener(OnClickListener listener) {
        if (null != moreImgView ) {
            moreImgView.setOnClickListener(listener);
        }
    }

    /**
     * 返回输入文本框
     */
    public ChatEditText getChatEditText() {
       return  contentEditTxt;
    }


    /**
     * 获得输入框内容
     *
     * @return
     */
    public String getInputContent() {
        // Returns null only when the layout has no edit box; otherwise it returns the current
        // text, possibly empty.
        return contentEditTxt != null ? contentEditTxt.getText().toString() : null;

    }

    /**
     * 清空输入框
     */
    public void clearInput() {
        // Setting empty text also runs the watcher, which hides the send button.
        if(contentEditTxt!= null)
            contentEditTxt.setText("");
    }

    /**
     * 表情布局
     */
    public LinearLayout getImFaceViewpagerLinLay() {
        return imFaceViewpagerLinLay;
    }

    public ImageView getFaceImgView() {
        return faceImgView;
    }

    public ViewPager getFaceViewPager() {
        return faceViewPager;
    }

    public CirclePageIndicator getFaceViewPageIndicator() {
        return faceViewPageIndicator;
    }

    /**
     * Replaces any previous Enter callback; passing null disables it.
     */
    public void setiOnEnter(IOnEnter iOnEnter) {
        this.iOnEnter = iOnEnter;
    }

    /**
     * EditText中得回车发送事件接口
     */
    public interface IOnEnter{
        void onEnter();
    }

}
