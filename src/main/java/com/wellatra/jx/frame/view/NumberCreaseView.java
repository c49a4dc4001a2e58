/*
 * Quantity stepper: inflates a layout holding a minus button, a plus button and a number label,
 * and keeps currentValue between 1 and maxValue. Taps on either button go through onClick, which
 * steps the value and then either repaints the buttons, writes the label and notifies the listener
 * via changeButtonBackGround, or, when isChangeNum is false, only notifies the listener.
 * setCurrentValue and setMaxValue run the same repaint path, so they also clamp the value and fire
 * the listener.
 */
package com.wellatra.jx.frame.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellatra.jx.R;
import com.wellatra.jx.frame.util.ToastUtil;

/**
 * 数量加减控件
 */
public class NumberCreaseView extends RelativeLayout implements View.OnClickListener {
    /**
     * 点击加减号的时候改变数量
     */
    private boolean isChangeNum = true;
    /**
     * 数量监听
     */
    private OnChangedListener listener;
    /**
     * 当前数量值
     */
    private int currentValue = 1;

    /**
     * 封顶数量，默认无穷大
     */
    private int maxValue = Integer.MAX_VALUE;
    /**
     * 数量减的按钮
     */
    private DrawableCenterTextView btn_dec;
    /**
     * 数量加的按钮
     */
    private DrawableCenterTextView btn_inc;
    /**
     * 中间显示数量的TextView
     */
    private TextView tv_number;

    /**
     * Each constructor nulls the view fields and then calls init, which inflates and wires the
     * children.
     */
    public NumberCreaseView(Context context) {
        super(context);
        listener = null;
        btn_dec = null;
        btn_inc = null;
        tv_number = null;
        init(context);
    }

    public NumberCreaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        listener = null;
        btn_dec = null;
        btn_inc = null;
        tv_number = null;
        init(context);
    }

    public NumberCreaseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        listener = null;
        btn_dec = null;
        btn_inc = null;
        tv_number = null;
        init(context);
    }

    /**
     * 将子View加入到ViewGroup
     *
     * @param context
     */
    private void init(Context context) {

        // Inflated with a null parent, so the root's own layout params are dropped; the view is
        // attached below through addView with MATCH_PARENT params.
        View view = LayoutInflater.from(context).inflate(R.layout.number_crease_layout, null);
        btn_dec = (DrawableCenterTextView) view.findViewById(R.id.btn_dec);
        btn_inc = (DrawableCenterTextView) view.findViewById(R.id.btn_inc);
        tv_number = (TextView) view.findViewById(R.id.tv_number);
        // The first paint uses the field defaults, currentValue 1 and maxValue Integer.MAX_VALUE,
        // so minus starts disabled and plus enabled; tv_number keeps the layout's own text until
        // changeButtonBackGround runs.
        if (currentValue <= 1) {
            btn_dec.setBackgroundResource(R.drawable.btn_minus_disable);
        } else {
            btn_dec.setBackgroundResource(R.drawable.icon_subtract_valid);
            btn_dec.setAlpha(1);
        }
        if (currentValue >= maxValue) {
            btn_inc.setBackgroundResource(R.drawable.btn_add_disable_add);
        } else {
            btn_inc.setBackgroundResource(R.drawable.icon_add);
        }
        btn_dec.setOnClickListener(this);
        btn_inc.setOnClickListener(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        addView(view, layoutParams);
    }

    /**
     * 设置点击加减号的时候改变数量
     *
     * @param isChangeNum
     */
    public void setChangeNum(boolean isChangeNum) {
        this.isChangeNum = isChangeNum;
    }

    /**
     * 对加减号直接进行监听，如果自己做限制
     *
     * @param listener
     */
    public void setOnChangedListener(OnChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_dec:
                // Minus never goes below 1: for example 3 becomes 2, while 1 stays 1.
                if (currentValue <= 1) {
                    currentValue = 1;
                } else {
                    currentValue--;
                }
                // With isChangeNum false the label and button images are left as they are, and the
                // new value only reaches the listener.
                if (isChangeNum) {
                    changeButtonBackGround();
                } else {
                    changeCurrentValue();
                }
                break;
            case R.id.btn_inc:
                // 判断是否有限制，没有不封顶，无穷大，有则判断是否超出
                if (currentValue >= maxValue) {
                    // At the cap a centered toast is shown and the value is pinned to maxValue;
                    // for example, with maxValue 5 and value 5, a tap keeps 5 and the repaint
                    // disables plus.
                    ToastUtil.showCenterForBusiness(v.getContext(), "不能超过最大库存");
                    currentValue = maxValue;
                } else {
                    currentValue++;
                }
                if (isChangeNum) {
                    changeButtonBackGround();
                } else {
                    changeCurrentValue();
                }

                break;
        }

    }


    /**
     * Receives this view and the value after each step, and also after setCurrentValue and
     * setMaxValue, since both run changeButtonBackGround.
     */
    public interface OnChangedListener {
        void onChanged(View v, int currentValue);
    }


    /**
     * Notify-only path used when isChangeNum is false; with no listener it does nothing.
     */
    private void changeCurrentValue() {
        if (listener != null) {
            listener.onChanged(this, currentValue);
        }
    }

    /**
     * Clamps currentValue, picks the button images, writes the label and notifies the listener.
     * The lower bound is checked first, so with maxValue at 1 or below the value becomes 1 and
     * plus stays enabled; a value above maxValue is pulled down to maxValue.
     */
    private void changeButtonBackGround() {
        // 判断是否有限制，没有不封底，有则判断是否超出
        if (currentValue <= 1) {
            currentValue = 1;
            btn_dec.setBackgroundResource(R.drawable.btn_minus_disable);
            btn_inc.setBackgroundResource(R.drawable.icon_add);


        } else if (currentValue >= maxValue) {
            currentValue = maxValue;
            btn_inc.setBackgroundResource(R.drawable.btn_add_disable_add);
            btn_dec.setBackgroundResource(R.drawable.icon_subtract_valid);

        } else {
            btn_inc.setBackgroundResource(R.drawable.icon_add);
            btn_dec.setBackgroundResource(R.drawable.icon_subtract_valid);
            // Full opacity is set only in this middle range.
            btn_dec.setAlpha(1);
            btn_inc.setAlpha(1);

        }

        tv_number.setText(currentValue + "");
        if (listener != null) {
            listener.onChanged(this, currentValue);
        }

    }

    /**
     * 设置当前值
     *
     * @param currentValue
     */
    public void setCurrentValue(int currentValue) {
        // Stored unchecked and then clamped by changeButtonBackGround; for example, 0 becomes 1,
        // and 8 with maxValue 5 becomes 5, and the listener gets the clamped value.
        this.currentValue = currentValue;
        changeButtonBackGround();
    }

    /**
     * 获取封顶的数量
     *
     * @return
     */
    public int getMaxValue() {
        return maxValue;
    }

    /**
     * 设置封顶的数量
     *
     * @param maxValue
     */
    public void setMaxValue(int maxValue) {
        // Changing the cap re-clamps currentValue at once and fires the listener even when the
        // value stays the same.
        this.maxValue = maxValue;
        changeButtonBackGround();
    }

    public int getCurrentValue() {
        return this.currentValue;
    }

}
