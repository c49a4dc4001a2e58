package com.wellatra.jx.frame.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 图片拖拽列表: square image cells in rows of maxRowsItemCount, at most maxRows rows, each with a
 * delete button on its top-right corner, followed by an add button while there is room. A long
 * press drags a cell to another place (unless setDisableDrag(true)). Each cell's tag is its
 * element's tag (the image path).
 */
public class DragLinearView extends ViewGroup {

    private final List<View> itemViewList = new ArrayList<>();
    private final FrameLayout addView;
    private final TextView addImgView;
    private final int delSize;
    private int maxRows = 1;
    private int maxRowsItemCount = 4;
    private boolean showAddImg = true;
    private boolean disableDrag;
    private View dragView;
    private float downX;
    private float downY;

    private OnAddClickListener onAddClickListener;
    private OnItemChangeListener onItemChangeListener;
    private OnItemViewListener onItemViewListener;

    public DragLinearView(Context context) {
        this(context, null);
    }

    public DragLinearView(Context context, AttributeSet attrs) {
        super(context, attrs);
        delSize = (int) (20 * getResources().getDisplayMetrics().density);
        addView = new FrameLayout(context);
        addImgView = new TextView(context);
        addImgView.setText("+添加");
        addImgView.setGravity(Gravity.CENTER);
        addImgView.setTextColor(Color.parseColor("#999999"));
        GradientDrawable border = new GradientDrawable();
        border.setStroke(Math.max(1, delSize / 20), Color.parseColor("#CCCCCC"));
        addImgView.setBackgroundDrawable(border);
        addImgView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onAddClickListener != null) {
                    onAddClickListener.onAddClick();
                }
            }
        });
        addView.addView(addImgView, new FrameLayout.LayoutParams(0, 0, Gravity.LEFT | Gravity.BOTTOM));
        addView(addView);
    }

    public void setMaxRows(int maxRows) {
        this.maxRows = maxRows;
        updateAddView();
    }

    public void setMaxRowsItemCount(int maxRowsItemCount) {
        this.maxRowsItemCount = maxRowsItemCount;
        updateAddView();
    }

    public void setShowAddImg(boolean showAddImg) {
        this.showAddImg = showAddImg;
        updateAddView();
    }

    public void setDisableDrag(boolean disableDrag) {
        this.disableDrag = disableDrag;
    }

    public void setOnAddClickListener(OnAddClickListener onAddClickListener) {
        this.onAddClickListener = onAddClickListener;
    }

    public void setOnItemChangeListener(OnItemChangeListener onItemChangeListener) {
        this.onItemChangeListener = onItemChangeListener;
    }

    public void setOnItemViewListener(OnItemViewListener onItemViewListener) {
        this.onItemViewListener = onItemViewListener;
    }

    public int getItemCount() {
        return itemViewList.size();
    }

    /**
     * The image cells in their shown order.
     */
    public List<View> getItemViewList() {
        return new ArrayList<>(itemViewList);
    }

    /**
     * Side of a cell, in px; the image takes it less half the delete button.
     */
    public int getItemWidth() {
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        return (width - getPaddingLeft() - getPaddingRight()) / Math.max(1, maxRowsItemCount);
    }

    public int getDelBitmapWidth() {
        return delSize;
    }

    public void addMutilItemView(LinkedList<ImageTagElement> elements) {
        addMutilItemView(elements, false);
    }

    /**
     * Adds a cell per element while there is room (maxRows x maxRowsItemCount), after removing
     * the present ones when clearOld.
     */
    public void addMutilItemView(LinkedList<ImageTagElement> elements, boolean clearOld) {
        if (clearOld) {
            for (View itemView : itemViewList) {
                removeView(itemView);
            }
            itemViewList.clear();
        }
        if (elements != null) {
            for (ImageTagElement element : elements) {
                if (itemViewList.size() >= maxRows * maxRowsItemCount) {
                    break;
                }
                addItemView(element);
            }
        }
        updateAddView();
        notifyChange();
    }

    private void addItemView(ImageTagElement element) {
        final FrameLayout itemView = new FrameLayout(getContext());
        itemView.setTag(element.tag);
        int imageSize = getItemWidth() - delSize / 2;
        SimpleDraweeView imageView = new SimpleDraweeView(getContext());
        itemView.addView(imageView, new FrameLayout.LayoutParams(imageSize, imageSize, Gravity.LEFT | Gravity.BOTTOM));
        TextView delView = new TextView(getContext());
        delView.setText("×");
        delView.setGravity(Gravity.CENTER);
        delView.setTextColor(Color.WHITE);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(Color.parseColor("#99000000"));
        delView.setBackgroundDrawable(circle);
        itemView.addView(delView, new FrameLayout.LayoutParams(delSize, delSize, Gravity.RIGHT | Gravity.TOP));
        delView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                itemViewList.remove(itemView);
                removeView(itemView);
                updateAddView();
                notifyChange();
            }
        });
        itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemViewListener != null) {
                    onItemViewListener.onItemClick(itemView, itemView.getTag());
                }
            }
        });
        itemView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (disableDrag) {
                    return false;
                }
                dragView = itemView;
                bringChildToFront(itemView);
                return true;
            }
        });
        itemViewList.add(itemView);
        addView(itemView);
        if (element.bitmap != null) {
            imageView.setImageBitmap(element.bitmap);
        } else if (onItemViewListener != null) {
            onItemViewListener.onAddItem(imageView, element.tag);
        }
    }

    private void updateAddView() {
        boolean show = showAddImg && itemViewList.size() < maxRows * maxRowsItemCount;
        addView.setVisibility(show ? VISIBLE : GONE);
        requestLayout();
    }

    private void notifyChange() {
        if (onItemChangeListener != null) {
            onItemChangeListener.onChange(itemViewList.size());
        }
    }

    private List<View> getCells() {
        List<View> cells = new ArrayList<>(itemViewList);
        if (addView.getVisibility() != GONE) {
            cells.add(addView);
        }
        return cells;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int itemWidth = (width - getPaddingLeft() - getPaddingRight()) / Math.max(1, maxRowsItemCount);
        int imageSize = Math.max(0, itemWidth - delSize / 2);
        int cellSpec = MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY);
        List<View> cells = getCells();
        for (View cell : cells) {
            View image = ((ViewGroup) cell).getChildAt(0);
            ViewGroup.LayoutParams params = image.getLayoutParams();
            if (params.width != imageSize) {
                params.width = imageSize;
                params.height = imageSize;
                image.setLayoutParams(params);
            }
            cell.measure(cellSpec, cellSpec);
        }
        int rows = (cells.size() + maxRowsItemCount - 1) / Math.max(1, maxRowsItemCount);
        setMeasuredDimension(width, resolveSize(rows * itemWidth + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        List<View> cells = getCells();
        int itemWidth = (r - l - getPaddingLeft() - getPaddingRight()) / Math.max(1, maxRowsItemCount);
        for (int i = 0; i < cells.size(); i++) {
            int x = getPaddingLeft() + (i % maxRowsItemCount) * itemWidth;
            int y = getPaddingTop() + (i / maxRowsItemCount) * itemWidth;
            cells.get(i).layout(x, y, x + itemWidth, y + itemWidth);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            dragView = null;
        }
        return dragView != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dragView == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                dragView.setTranslationX(event.getX() - downX);
                dragView.setTranslationY(event.getY() - downY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int itemWidth = Math.max(1, getItemWidth());
                float centerX = dragView.getLeft() + dragView.getTranslationX() + itemWidth / 2f - getPaddingLeft();
                float centerY = dragView.getTop() + dragView.getTranslationY() + itemWidth / 2f - getPaddingTop();
                int col = Math.max(0, Math.min(maxRowsItemCount - 1, (int) (centerX / itemWidth)));
                int row = Math.max(0, (int) (centerY / itemWidth));
                int target = Math.min(itemViewList.size() - 1, row * maxRowsItemCount + col);
                itemViewList.remove(dragView);
                itemViewList.add(target, dragView);
                dragView.setTranslationX(0);
                dragView.setTranslationY(0);
                dragView = null;
                requestLayout();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * One image to add: a bitmap to show as is, or null to have OnItemViewListener.onAddItem
     * load tag (the image path) into the cell.
     */
    public static class ImageTagElement {
        public Bitmap bitmap;
        public Object tag;

        public ImageTagElement(Bitmap bitmap, Object tag) {
            this.bitmap = bitmap;
            this.tag = tag;
        }
    }

    public interface OnAddClickListener {
        void onAddClick();
    }

    public interface OnItemChangeListener {
        void onChange(int itemCount);
    }

    public interface OnItemViewListener {
        void onAddItem(SimpleDraweeView imageView, Object data);

        void onItemClick(View itemView, Object data);
    }
}
