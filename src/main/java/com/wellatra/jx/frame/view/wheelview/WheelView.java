/*
 * Draws a vertical wheel of adapter strings centred on currentItem, with two lines framing the
 * middle slot, and turns vertical drags into selection changes. A drag moves scrollOffset. Each
 * time the offset passes half a row, the selection steps by one item and the offset is pulled back
 * by a full row, so the drawn text moves continuously. Every change of currentItem, whether from
 * dragging or from setCurrentItem, is reported to the listeners with the old and new index. The
 * row height follows the text size, and so does the measured height.
 */
package com.wellatra.jx.frame.view.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.wellatra.jx.frame.view.wheelview.adapter.WheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器: shows VISIBLE_ITEMS items of its adapter around the current one, which sits in the
 * middle between two lines. Dragging turns the wheel; on release it settles on the nearest item.
 */
public class WheelView extends View {

    /**
     * Rows that fit in the measured height; onDraw paints one extra row on each side.
     */
    private static final int VISIBLE_ITEMS = 5;

    private WheelAdapter adapter;
    private int currentItem;
    private float textSize;
    /**
     * Pixel shift of all rows from their rest position during a drag. It stays within half a row
     * of zero, except at the first or last item, and is set back to 0 on release.
     */
    private float scrollOffset;
    /**
     * Y of the previous touch event, used for the move delta.
     */
    private float lastY;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.parseColor("#DDDDDD"));
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    /**
     * A new adapter starts at its first item (listeners are not told).
     */
    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        currentItem = 0;
        // The offset is cleared as well, so the first item rests in the middle slot.
        scrollOffset = 0;
        invalidateTxt();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * Selects index (within the adapter) and tells the listeners when it changed.
     */
    public void setCurrentItem(int index, boolean animated) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        // Clamped into range, e.g. index 9 with 5 items becomes 4 and -2 becomes 0.
        index = Math.max(0, Math.min(adapter.getItemsCount() - 1, index));
        // Any drag offset is dropped, so the chosen item sits exactly in the middle.
        scrollOffset = 0;
        // Listeners hear only real changes; re-selecting the current index just redraws.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            notifyChangingListeners(old, currentItem);
        }
        invalidate();
    }

    /**
     * Text size in sp.
     */
    public void setTextSize(int size) {
        // Converted with the current display metrics, e.g. 16sp at scale 3 is 48px.
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
        invalidateTxt();
    }

    /**
     * Redraws the texts, e.g. after the adapter's data changed.
     */
    public void invalidateTxt() {
        textPaint.setTextSize(textSize);
        // Layout is requested because the measured height depends on the text size.
        requestLayout();
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    /**
     * Tells the listeners that newValue is selected.
     */
    public void notifyChangingListeners(int newValue) {
        // Reports currentItem as the old value; currentItem itself is left unchanged.
        notifyChangingListeners(currentItem, newValue);
    }

    private void notifyChangingListeners(int oldValue, int newValue) {
        // Iterates over a copy, so a listener can add listeners while it is being called without
        // breaking the loop.
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    private float getItemHeight() {
        // Row height is 2.2 text sizes, e.g. 48px text gives 105.6px rows.
        return textSize * 2.2f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Five rows plus padding, e.g. 528px for 105.6px rows with no padding. resolveSize lets an
        // exact parent size, or a smaller maximum, take precedence.
        int height = (int) (getItemHeight() * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = getItemHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        // The two lines lie half a row above and below the centre, framing the middle slot.
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);
        if (adapter == null) {
            return;
        }
        // Three rows on each side (5/2+1), one more than fits, so rows sliding in during a drag
        // are drawn.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            // Positions past either end of the data are left blank.
            if (index < 0 || index >= adapter.getItemsCount()) {
                continue;
            }
            String text = adapter.getItem(index);
            if (text == null) {
                continue;
            }
            // Row i sits i rows from the centre, shifted by the drag offset.
            float y = centerY + i * itemHeight + scrollOffset;
            // The middle row is black only while the drag has moved it less than half a row;
            // otherwise every row is grey.
            textPaint.setColor(i == 0 && Math.abs(scrollOffset) < itemHeight / 2 ? Color.BLACK : Color.GRAY);
            // Subtracting half of descent plus ascent centres the glyphs vertically on y, since
            // ascent is negative.
            canvas.drawText(text, centerX, y - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return false;
        }
        float itemHeight = getItemHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Stops parents from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger down gives a positive offset, which moves toward earlier
                // items.
                scrollOffset += event.getY() - lastY;
                lastY = event.getY();
                // each whole item dragged past moves the selection by one
                while (scrollOffset > itemHeight / 2 && currentItem > 0) {
                    // With 100px rows, an offset of 180 steps up twice: 180 becomes 80 and then
                    // -20.
                    scrollOffset -= itemHeight;
                    setSelection(currentItem - 1);
                }
                // The same for dragging up. At the first or last item the loops stop, and the
                // offset can grow past half a row.
                while (scrollOffset < -itemHeight / 2 && currentItem < adapter.getItemsCount() - 1) {
                    scrollOffset += itemHeight;
                    setSelection(currentItem + 1);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release snaps back by dropping the offset. The selection already changed during
                // the move, so no listener is called here.
                scrollOffset = 0;
                invalidate();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Unlike setCurrentItem, this neither clamps the index nor checks for a change; the touch
     * loops keep the index in range and always different.
     */
    private void setSelection(int index) {
        int old = currentItem;
        currentItem = index;
        notifyChangingListeners(old, currentItem);
    }

    public interface OnWheelChangedListener {
        void onChanged(WheelView wheel, int oldValue, int newValue);
    }
}
