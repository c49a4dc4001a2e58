/*
 * Quantity picker made of a minus image, a plus image and an editable number. Every change goes
 * through the text: the buttons and setDefaultCount write new text. afterTextChanged then parses
 * that text, clamps it into minCount..maxCount, stores curCount, tells the listener and refreshes
 * the button states. The setters return this, so they can be chained.
 */
package com.wellatra.jx.frame.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.wellatra.jx.R;
import com.wellatra.jx.frame.util.L;
import com.wellatra.jx.frame.util.Util;

/**
 * Implements the text watcher and the click and focus listeners itself, and init registers it on
 * its own children.
 */
public class CountSelectView extends RelativeLayout implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener {
    private OnSelectCountChangeListener listener;
    private ImageView reduceCount, addCount;
    private EditText count;
    private Context context;
    private int minCount = 1;
    private int maxCount = Integer.MAX_VALUE;
    /**
     * Starts at 1, so the button update in init disables minus against the default minCount of 1.
     */
    private int curCount = 1;// 最少购买一件

    public CountSelectView(Context context) {
        this(context, null);
    }

    public CountSelectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        init();
    }

    private void init() {
        View contentView = inflate(context, R.layout.layout_count_select, this);
        reduceCount = (ImageView) contentView.findViewById(R.id.reduceCount);
        addCount = (ImageView) contentView.findViewById(R.id.addCount);
        count = (EditText) contentView.findViewById(R.id.count);
        reduceCount.setOnClickListener(this);
        addCount.setOnClickListener(this);

        count.setOnFocusChangeListener(this);
        count.addTextChangedListener(this);

        updateBtnState();
    }

    private void updateBtnState() {
        // Buttons are made unclickable and swap icons at the bounds; typed values are clamped
        // to minCount and maxCount when the text changes.
        if (curCount <= minCount) {
            reduceCount.setClickable(false);
            reduceCount.setImageResource(R.drawable.reduce_enable);
        } else {
            reduceCount.setClickable(true);
            reduceCount.setImageResource(R.drawable.reduce_able);
        }

        if (curCount >= maxCount) {
            addCount.setClickable(false);
            addCount.setImageResource(R.drawable.add_enable);
        } else {
            addCount.setClickable(true);
            addCount.setImageResource(R.drawable.add_able);
        }
    }

    /**
     * Setting the text runs afterTextChanged at once, so an out-of-range count is clamped and the
     * listener is told before this returns.
     */
    public CountSelectView setDefaultCount(int count) {
        curCount = count;
        this.count.setText(String.valueOf(count));
        return this;
    }

    /**
     * Changing a bound only refreshes the buttons; curCount is not clamped again until the text
     * next changes.
     */
    public CountSelectView setMinCount(int minCount) {
        this.minCount = minCount;
        updateBtnState();
        return this;
    }

    public CountSelectView setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        updateBtnState();
        return this;
    }

    public void setOnCountChangeListener(OnSelectCountChangeListener listener) {
        this.listener = listener;
    }

    public int getCurCount() {
        return curCount;
    }

    public int getMaxCount() {
        return maxCount;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.reduceCount:
                // curCount changes first, then setText runs afterTextChanged, which clamps the
                // value and notifies the listener.
                curCount--;
                count.setText(String.valueOf(curCount));
                break;
            case R.id.addCount:
                curCount++;
                count.setText(String.valueOf(curCount));
                break;
            default:
                break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Focus changes are only logged.
        L.d("hasFocus === >" + hasFocus);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (Util.isEmpty(s)) {
            // Empty text resets to 1 whatever minCount is; the nested afterTextChanged then clamps
            // it, so a minCount of 2 turns the 1 into 2.
            setDefaultCount(1);
        } else {
            try {
                // A parsed value outside minCount..maxCount is replaced by the nearest bound;
                // maxCount wins when it is below minCount, as with a stock of 0.
                int parsed = Integer.parseInt(s.toString());
                int clamped = Math.min(Math.max(parsed, minCount), maxCount);
                if (clamped != parsed) {
                    setDefaultCount(clamped);
                } else {
                    curCount = parsed;
                }
            } catch (Exception e) {
                setDefaultCount(1);
                e.printStackTrace();
            }
        }
        if (listener != null) {
            listener.onSelectCountChange(curCount);
        }
        updateBtnState();
    }

    public interface OnSelectCountChangeListener {
        public void onSelectCountChange(int count);
    }
}
