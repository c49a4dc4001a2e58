/*
 * Quantity input built from an editable text field between minus and plus images, where the text
 * itself holds the count. Clicks go through onClick, which lets an optional OnAddSubClickListener
 * cancel the step; then doSub or doAdd parse the text through getNumInt and write back the stepped
 * value within minCountNum and maxCountNum. Every text change, whether typed or written by code,
 * is reported as a string to OnTextWatcherListener.
 */
package com.wellatra.jx.frame.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.wellatra.jx.R;

public class QuantityView extends FrameLayout implements View.OnClickListener {

    private final int MIN_COUNT_NUM = 1;//默认商品购买的最小数量
    private final int MAX_COUNT_NUM = 100;//默认商品购买的最大数量

    private ImageView subImgView;//减一按钮
    private ImageView addImgView;//加一按钮
    private EditText contentEditTxt;//输入的数量

    private OnTextWatcherListener onTextWatcherListener;

    /**
     * The bounds only limit the plus and minus buttons; typed text, setNum and setNumStr are not
     * checked against them, and changing a bound does not re-clamp the shown value.
     */
    private int minCountNum = MIN_COUNT_NUM;
    private int maxCountNum = MAX_COUNT_NUM;

    private OnAddSubClickListener onAddSubClickListener;


    public QuantityView(Context context) {
        super(context);
        init(context, null);
    }

    public QuantityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public QuantityView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Inflates straight into this FrameLayout, so the children are looked up on this view.
        LayoutInflater.from(getContext()).inflate(R.layout.quantity_view, this);
        subImgView = (ImageView) findViewById(R.id.subImgView);
        addImgView = (ImageView) findViewById(R.id.addImgView);
        contentEditTxt = (EditText) findViewById(R.id.contentEditTxt);

        // The watcher is added before the default text is written, but onTextWatcherListener is
        // still null during construction, so that first write reports nothing.
        contentEditTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Passes the raw text, which may be empty or non-numeric; nothing is parsed here.
                if (onTextWatcherListener != null) {
                    onTextWatcherListener.afterTextChanged(getNumStr());
                }
            }
        });

        //数量的默认值
        contentEditTxt.setText(minCountNum + "");
        subImgView.setOnClickListener(this);//减一按钮点击事件
        addImgView.setOnClickListener(this);//加一按钮点击事件

    }


    /**
     * 获取输入的购买数量
     */
    public String getNumStr() {
        return contentEditTxt.getText().toString();
    }

    /**
     * 设置需要的数量
     *
     * @param num
     */
    public void setNum(int num) {
        contentEditTxt.setText(num + "");
    }

    /**
     * 设置数量
     * 默认值
     */
    public void setNumStr(String numStr) {
        try {
            // Parsed only as a check: any integer string, even one outside the bounds, is shown as
            // given, while null or non-numeric input falls back to minCountNum, so "abc" shows 1
            // with the default minimum.
            Integer.parseInt(numStr);
            contentEditTxt.setText(numStr);
        } catch (Exception e) {
            contentEditTxt.setText(String.valueOf(minCountNum));
        }
    }

    /**
     * 获取购买数量
     */
    public int getNumInt() {
        int num = 0;
        try {
            // Unparseable text, such as an empty field, is replaced by minCountNum, which also
            // fires the text watcher, and minCountNum is returned.
            num = Integer.parseInt(getNumStr());
        } catch (Exception e) {
            e.printStackTrace();
            contentEditTxt.setText(String.valueOf(minCountNum));
            num = minCountNum;
        }
        return num;
    }

    /**
     * 减一
     */
    private void doSub() {
        int currInt = getNumInt();
        // At or below the minimum nothing is written, so no text callback fires; with minimum 1, 2
        // becomes 1 and 1 stays 1.
        if (currInt > minCountNum) {
            currInt--;
            contentEditTxt.setText(currInt + "");
        }
    }

    /**
     * 加一
     */
    private void doAdd() {
        int currInt = getNumInt();
        // The same holds at the top: with the default maximum 100, 99 becomes 100 and 100 stays.
        if (currInt < maxCountNum) {
            currInt++;
            contentEditTxt.setText(currInt + "");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.subImgView:
                // A listener returning false cancels the step; with no listener the step always
                // happens.
                if (onAddSubClickListener != null && (!onAddSubClickListener.onAddSubClickListener(false))) {
                    break;
                }
                doSub();
                break;
            case R.id.addImgView:
                if (onAddSubClickListener != null && (!onAddSubClickListener.onAddSubClickListener(true))) {
                    break;
                }
                doAdd();
                break;
        }
    }

    public OnTextWatcherListener getOnTextWatcherListener() {
        return onTextWatcherListener;
    }

    public void setOnTextWatcherListener(OnTextWatcherListener onTextWatcherListener) {
        this.onTextWatcherListener = onTextWatcherListener;
    }

    public OnAddSubClickListener getOnAddSubClickListener() {
        return onAddSubClickListener;
    }

    public void setOnAddSubClickListener(OnAddSubClickListener onAddSubClickListener) {
        this.onAddSubClickListener = onAddSubClickListener;
    }

    public int getMaxCountNum() {
        return maxCountNum;
    }

    public void setMaxCountNum(int maxCountNum) {
        this.maxCountNum = maxCountNum;
    }

    public int getMinCountNum() {
        return minCountNum;
    }

    public void setMinCountNum(int minCountNum) {
        this.minCountNum = minCountNum;
    }


    public interface OnTextWatcherListener {
        void afterTextChanged(String str);
    }

    public interface OnAddSubClickListener {
        /**
         * 数量控件点击事件回调
         *
         * @return 如果返回true，则开始加减否则不变
         */
        boolean onAddSubClickListener(boolean isAdd);

    }
}
