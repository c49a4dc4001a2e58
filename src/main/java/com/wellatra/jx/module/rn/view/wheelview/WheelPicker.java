/*
 * Draws a vertical list of text items around a centre band and scrolls it with one shared offset,
 * scrollY. Item i sits at the centre when scrollY equals i times itemHeight. Drags move scrollY
 * directly through moveTo. Release starts a Scroller fling or a zero-length scroll, and run(),
 * posted on a main-thread handler every 16 ms, steps the scroller, snaps to the nearest item and
 * commits currentItemPosition as selectedItemPosition. OnWheelChangeListener hears offset,
 * centre-item and state changes; OnItemSelectedListener hears only when an animation comes to
 * rest. setData and a non-animated setSelectedItemPosition jump without any callbacks.
 */
package com.wellatra.jx.module.rn.view.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel of text items, used by RN's AndroidWheelView. The item in the centre band is the
 * selected one; dragging and flinging scroll the wheel, which always comes to rest on an item.
 */
public class WheelPicker extends View implements IDebug, Runnable {

    /**
     * States reported to OnWheelChangeListener. DRAGGING begins once a move passes the touch slop.
     * SCROLLING covers flings, snaps and animated moves.
     */
    public static final int SCROLL_STATE_IDLE = 0, SCROLL_STATE_DRAGGING = 1, SCROLL_STATE_SCROLLING = 2;
    /**
     * Used by setItemAlign and onDraw. Any other value is treated as centre.
     */
    public static final int ALIGN_CENTER = 0, ALIGN_LEFT = 1, ALIGN_RIGHT = 2;

    /**
     * The measured height is this many items tall. onDraw reaches 7 / 2 + 1 = 4 items to each
     * side, so items cut off at the edges are still drawn.
     */
    private static final int VISIBLE_ITEM_COUNT = 7;
    private static final int CURTAIN_COLOR = 0x88EEEEEE;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
    /**
     * Drives flings, snaps and animated moves. Only run() reads its position.
     */
    private final Scroller scroller;
    /**
     * Main looper, so run() changes the same state as onTouchEvent, on the same thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Obtained on the first touch event, then recycled and nulled on up or cancel.
     */
    private VelocityTracker tracker;
    private final int minFlingVelocity, maxFlingVelocity, touchSlop;

    /**
     * Items can be of any type, since they are drawn and measured through String.valueOf.
     */
    private List data = new ArrayList();
    private int itemTextColor = 0xFF888888, selectedItemTextColor = 0xFF000000, indicatorColor = 0xFFEE3333;
    /**
     * Sizes in pixels.
     */
    private int itemTextSize, itemSpace, indicatorSize, itemAlign = ALIGN_CENTER;
    private boolean indicator, curtain, atmospheric, curved, debug;

    /**
     * One text line plus itemSpace, and never below 1, so the divisions in moveTo and run cannot
     * divide by zero.
     */
    private int itemHeight;
    private int scrollY;
    /**
     * currentItemPosition follows the centre during any scroll. selectedItemPosition changes only
     * when a scroll comes to rest or on a direct set.
     */
    private int selectedItemPosition, currentItemPosition;
    private int scrollState = SCROLL_STATE_IDLE;
    /**
     * lastTouchY gives the change since the previous move; downTouchY is used for the slop test.
     */
    private float lastTouchY, downTouchY;

    private OnItemSelectedListener onItemSelectedListener;
    private OnWheelChangeListener onWheelChangeListener;

    public WheelPicker(Context context) {
        super(context);
        scroller = new Scroller(context);
        ViewConfiguration conf = ViewConfiguration.get(context);
        minFlingVelocity = conf.getScaledMinimumFlingVelocity();
        maxFlingVelocity = conf.getScaledMaximumFlingVelocity();
        touchSlop = conf.getScaledTouchSlop();
        float density = context.getResources().getDisplayMetrics().density;
        // The int cast truncates. At density 2.75, 18 dp gives 49 px text and 12 dp gives 33 px
        // spacing.
        itemTextSize = (int) (18 * density);
        itemSpace = (int) (12 * density);
        indicatorSize = (int) density;
        paint.setTextAlign(Paint.Align.CENTER);
        // Runs here so itemHeight is set before the first measure or touch.
        computeItemHeight();
    }

    public void setData(List data) {
        this.data = data == null ? new ArrayList() : data;
        // Keeps the selection when it still exists, otherwise goes back to the first item.
        int position = selectedItemPosition < this.data.size() ? selectedItemPosition : 0;
        setSelectedItemPosition(position, false);
        // Width depends on the widest item, so new data needs a new measure.
        requestLayout();
    }

    public List getData() {
        return data;
    }

    /**
     * Moves to the item without callbacks, or scrolls there when animated; an animated move ends
     * like a fling, with the item selected callbacks.
     */
    public void setSelectedItemPosition(int position, boolean animated) {
        // Clamps into the data range. With empty data, min gives -1 and max lifts it to 0.
        position = Math.max(Math.min(position, data.size() - 1), 0);
        if (animated && data.size() > 0) {
            scroller.abortAnimation();
            // Scrolls from the current offset to the item's offset. With itemHeight 60, scrollY 30
            // and position 3, that is a move of 150 px.
            scroller.startScroll(0, scrollY, 0, position * itemHeight - scrollY);
            setScrollState(SCROLL_STATE_SCROLLING);
            handler.post(this);
        } else {
            scroller.abortAnimation();
            // Both positions are set at once and no listener is called.
            selectedItemPosition = currentItemPosition = position;
            scrollY = position * itemHeight;
            invalidate();
        }
    }

    public int getCurrentItemPosition() {
        return currentItemPosition;
    }

    public void setItemTextColor(int color) {
        itemTextColor = color;
        invalidate();
    }

    public int getItemTextColor() {
        return itemTextColor;
    }

    public void setSelectedItemTextColor(int color) {
        selectedItemTextColor = color;
        invalidate();
    }

    public void setItemTextSize(int size) {
        itemTextSize = size;
        // Recomputing the height keeps the current item centred.
        computeItemHeight();
    }

    public void setItemSpace(int space) {
        itemSpace = space;
        computeItemHeight();
    }

    public int getItemSpace() {
        return itemSpace;
    }

    public void setItemAlign(int align) {
        itemAlign = align;
        // The paint alignment has to match the x that onDraw chooses for the same value.
        paint.setTextAlign(align == ALIGN_LEFT ? Paint.Align.LEFT : align == ALIGN_RIGHT ? Paint.Align.RIGHT : Paint.Align.CENTER);
        invalidate();
    }

    public void setIndicator(boolean indicator) {
        this.indicator = indicator;
        invalidate();
    }

    public void setIndicatorColor(int color) {
        indicatorColor = color;
        invalidate();
    }

    public void setIndicatorSize(int size) {
        indicatorSize = size;
        invalidate();
    }

    public void setCurtain(boolean curtain) {
        this.curtain = curtain;
        invalidate();
    }

    public void setAtmospheric(boolean atmospheric) {
        this.atmospheric = atmospheric;
        invalidate();
    }

    public void setCurved(boolean curved) {
        this.curved = curved;
        requestLayout();
        invalidate();
    }


    @Override
    public void setDebug(boolean debug) {
        // Only enables the log line in setScrollState.
        this.debug = debug;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    public void setOnWheelChangeListener(OnWheelChangeListener listener) {
        onWheelChangeListener = listener;
    }

    private void computeItemHeight() {
        paint.setTextSize(itemTextSize);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // For example, metrics top -17 and bottom 5 give 22, plus itemSpace 12, so itemHeight is
        // 34.
        itemHeight = Math.max(1, (int) (fm.bottom - fm.top) + itemSpace);
        // Keeps the current item centred after a height change. A scroll in progress jumps to a
        // whole item.
        scrollY = currentItemPosition * itemHeight;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // measureText depends on the text size of the shared paint.
        paint.setTextSize(itemTextSize);
        int maxWidth = 0;
        for (Object item : data) {
            maxWidth = Math.max(maxWidth, (int) paint.measureText(String.valueOf(item)));
        }
        int width = maxWidth + getPaddingLeft() + getPaddingRight();
        // For example, 7 × 34 = 238 px plus padding. resolveSize then fits this to the parent's
        // constraint.
        int height = VISIBLE_ITEM_COUNT * itemHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int centerY = getHeight() / 2;
        int halfItem = itemHeight / 2;
        if (curtain) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(CURTAIN_COLOR);
            canvas.drawRect(0, centerY - halfItem, getWidth(), centerY + halfItem, paint);
        }
        float x = itemAlign == ALIGN_LEFT ? getPaddingLeft()
                : itemAlign == ALIGN_RIGHT ? getWidth() - getPaddingRight() : getWidth() / 2f;
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Moves the baseline so the glyphs are centred on y. Ascent -16 and descent 4 give a shift
        // of 6.
        float baselineShift = -(fm.ascent + fm.descent) / 2;
        int range = VISIBLE_ITEM_COUNT / 2 + 1;
        float maxOffset = range * itemHeight;
        // Iterates around currentItemPosition, the live centre item, not the committed selection.
        for (int i = currentItemPosition - range; i <= currentItemPosition + range; i++) {
            if (i < 0 || i >= data.size()) continue;
            // With itemHeight 34 and scrollY 136, item 5 has offset 170 - 136 = 34, one item below
            // centre.
            float offset = i * itemHeight - scrollY;
            float y = centerY + offset;
            canvas.save();
            if (curved) {
                // Items sit on a drum: their distance from the centre shrinks with the sine and
                // their height with the cosine of their angle.
                double angle = Math.max(-Math.PI / 2, Math.min(Math.PI / 2, offset / maxOffset * Math.PI / 2));
                // With maxOffset 136 and offset 68, the angle is π/4, so the item is drawn about
                // 61 px from centre and scaled to 0.71 of its height.
                y = centerY + (float) (Math.sin(angle) * maxOffset * 2 / Math.PI);
                canvas.scale(1f, (float) Math.cos(angle), x, y);
            }
            // The highlight follows whichever item is within half an item of the centre, even
            // mid-scroll.
            boolean selected = Math.abs(offset) < halfItem;
            paint.setColor(selected ? selectedItemTextColor : itemTextColor);
            if (atmospheric) {
                // Fades linearly with distance. Offset 68 of 136 gives alpha 127. The next
                // setColor resets the alpha.
                paint.setAlpha(Math.max(0, (int) (255 * (1 - Math.abs(offset) / maxOffset))));
            }
            canvas.drawText(String.valueOf(data.get(i)), x, y + baselineShift, paint);
            // Undoes the per-item scale, so it does not build up over the loop.
            canvas.restore();
        }
        if (indicator) {
            paint.setColor(indicatorColor);
            // Two lines, each indicatorSize thick, just inside the top and bottom of the centre
            // band.
            canvas.drawRect(0, centerY - halfItem, getWidth(), centerY - halfItem + indicatorSize, paint);
            canvas.drawRect(0, centerY + halfItem - indicatorSize, getWidth(), centerY + halfItem, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Disabled or empty wheels do not consume the touch, so it stays available to other views.
        if (!isEnabled() || data.isEmpty()) return false;
        if (tracker == null) tracker = VelocityTracker.obtain();
        tracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking over vertical drags on the wheel.
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                scroller.abortAnimation();
                // A touch halts any running fling and its pending frame. Nothing is committed
                // until release.
                handler.removeCallbacks(this);
                lastTouchY = downTouchY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves inside the slop are ignored until dragging starts. After that, every move
                // counts.
                if (scrollState != SCROLL_STATE_DRAGGING && Math.abs(event.getY() - downTouchY) < touchSlop) break;
                setScrollState(SCROLL_STATE_DRAGGING);
                // Dragging the finger down lowers scrollY: from 100 to 120 takes 20 px off. The
                // first drag move also includes the slop distance.
                moveTo((int) (scrollY - (event.getY() - lastTouchY)));
                lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(false);
                // Velocity is in pixels per second, capped at the maximum fling speed.
                tracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocity = (int) tracker.getYVelocity();
                if (Math.abs(velocity) > minFlingVelocity) {
                    // The sign is flipped because an upward swipe (negative velocity) must raise
                    // scrollY toward later items. The fling stays within 0 and maxScrollY.
                    scroller.fling(0, scrollY, 0, -velocity, 0, 0, 0, maxScrollY());
                } else {
                    // A zero-length, zero-duration scroll, so run() goes straight to snapping.
                    // Even a tap ends in a selection callback.
                    scroller.startScroll(0, scrollY, 0, 0, 0);
                }
                setScrollState(SCROLL_STATE_SCROLLING);
                handler.post(this);
                tracker.recycle();
                tracker = null;
                break;
        }
        return true;
    }

    private int maxScrollY() {
        // The offset that centres the last item. It is 0 for one item or none.
        return Math.max(0, (data.size() - 1) * itemHeight);
    }

    /**
     * Moves the wheel to an absolute offset, clamped to the first and last items, and reports the
     * scroll and any change of the centre item.
     */
    private void moveTo(int y) {
        scrollY = Math.max(0, Math.min(y, maxScrollY()));
        if (onWheelChangeListener != null) onWheelChangeListener.onWheelScrolled(scrollY);
        // Rounds to the nearer item. With itemHeight 34, scrollY 50 gives 1.47, which rounds to 1,
        // and 51 gives 1.5, which rounds to 2.
        int position = Math.round((float) scrollY / itemHeight);
        if (position != currentItemPosition) {
            currentItemPosition = position;
            if (onWheelChangeListener != null) onWheelChangeListener.onWheelSelected(position);
        }
        invalidate();
    }

    private void setScrollState(int state) {
        // Repeated states are ignored, so listeners only see changes.
        if (scrollState == state) return;
        scrollState = state;
        if (debug) Log.d("WheelPicker", "scroll state " + state + " at " + scrollY);
        if (onWheelChangeListener != null) onWheelChangeListener.onWheelScrollStateChanged(state);
    }

    /**
     * One animation frame of a fling or scroll. When the scroller stops between two items it
     * snaps to the nearer one; at rest the centre item becomes the selection.
     */
    @Override
    public void run() {
        // Stops the frame loop if the data was emptied mid-scroll.
        if (data.isEmpty()) return;
        if (scroller.computeScrollOffset()) {
            moveTo(scroller.getCurrY());
            // About 60 frames a second, re-posted until the scroller finishes.
            handler.postDelayed(this, 16);
            return;
        }
        // For example, scrollY 150 with itemHeight 34 rounds to item 4, target 136, so a 14 px
        // snap back starts.
        int target = Math.round((float) scrollY / itemHeight) * itemHeight;
        if (target != scrollY) {
            scroller.startScroll(0, scrollY, 0, target - scrollY);
            handler.postDelayed(this, 16);
            return;
        }
        // Commits at every rest, even when the item is unchanged, so the listener fires each time
        // the wheel settles.
        selectedItemPosition = currentItemPosition;
        setScrollState(SCROLL_STATE_IDLE);
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(this, data.get(selectedItemPosition), selectedItemPosition);
        }
    }

    public interface OnItemSelectedListener {
        /**
         * Called from run() on the main thread, with the item object itself, not its text.
         */
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    public interface OnWheelChangeListener {
        /**
         * Called from moveTo with the clamped offset, on every move.
         */
        void onWheelScrolled(int offset);

        /**
         * Called when the centre item changes during a move.
         */
        void onWheelSelected(int position);

        void onWheelScrollStateChanged(int state);
    }
}
