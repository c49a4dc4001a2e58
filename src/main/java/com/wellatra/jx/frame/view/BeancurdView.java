/*
 * Shows group members as a grid of round avatar cells, at most two rows high. setData pads the
 * given list with placeholder members up to needMember, then works out the column count, row
 * count, cell spacing and cell size. refreshItemViews then builds one horizontal LinearLayout per
 * row and fills it with cells from createGridRow. The cell at index 0 gets a purple border and a
 * label. When needMember exceeds two full rows, the last cell of the second row shows an add-more
 * image with an "x" count instead of a member. Every created image is kept in imgViewList so
 * detachImgView can release it, and cell clicks report the index and member to the listener.
 */
package com.wellatra.jx.frame.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellatra.jx.R;
import com.wellatra.jx.frame.pojo.fightgroup.MemberInfo;
import com.wellatra.jx.frame.util.Util;
import com.wellatra.jx.frame.util.fresco.FrescoUtil;
import com.wellatra.library.groups.common.util.ViewUtils;
import com.wellatra.library.groups.imageloader.drawee.ImageDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 拼团头像显示试图
 */
public class BeancurdView extends LinearLayout {

	private static final float DEFAULT_RATIO = 1.0F;
	private static final int DEFAULT_COLUMN_COUNT = 5;
	/**
	 * rowCount and columnCount are recomputed on each setData call; needMember is also read later,
	 * when each cell is built.
	 */
	private int rowCount, columnCount, needMember = 1;
	private float ratio = DEFAULT_RATIO;// 默认 1：1
	private int itemPaddingRL = 0, itemPaddingTB = 0, itemInnerPadding = 0;// 内边距 外边距
	private OnItemClickListener listener;
	private int itemWidth;
	private int itemHeight;
	private List<MemberInfo> mDatas;
	private List<TextView> titleView;
	private String defaultHeadImg;
	private final Context context;
	/**
	 * Passed to each new image through setAutoDetach.
	 */
	private boolean isImgAotuDetach = true;
	private List<ImageDraweeView> imgViewList = new ArrayList<>();

	public BeancurdView(Context context) {
		this(context, null);
	}

	public BeancurdView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BeancurdView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		init();
	}


	private void init() {
		this.setOrientation(LinearLayout.VERTICAL);
		this.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		itemPaddingRL = Util.dp2px(context,0f);
		itemPaddingTB = Util.dp2px(context, 0f);
		// Resource URI of the placeholder avatar, given to each padding member that setData
		// creates.
		defaultHeadImg = "res://"+ context.getPackageName()+"/"+R.drawable.beancurd_default_head;
	}

	/**
	 * Overload that turns on auto-detach for every created image.
	 */
	public void setData(List<MemberInfo> mDatas, int columnCount, float ratio, int needMember) {
		setData(mDatas, columnCount, ratio, needMember, true);
	}
	public void setData(List<MemberInfo> mDatas, int columnCount, float ratio, int needMember, boolean isImgAotuDetach) {
		// Old cells and their images are released before the new data is laid out, so repeated
		// calls do not stack rows.
		this.removeAllViews();
		detachImgView();
		imgViewList.clear();
		this.mDatas = mDatas;
		this.needMember = needMember;
		this.isImgAotuDetach = isImgAotuDetach;
		if (mDatas != null) {
			this.columnCount = columnCount==0 ? DEFAULT_COLUMN_COUNT : columnCount;

			// Placeholders are appended to the passed list itself, so the caller's list grows; for
			// example 2 members with needMember 5 add 3 members with the default head and an empty
			// wid.
			int subSize = needMember > mDatas.size() ? (needMember-mDatas.size()) : 0;
			for (int i= 0;i< subSize;i++) {
				MemberInfo memberInfo = new MemberInfo();
				memberInfo.setHeadImg(defaultHeadImg);
				memberInfo.setWid("");
				mDatas.add(memberInfo);
			}

			// Fewer members than columns shrinks the column count to the member count and uses the
			// wider 25dp spacing; for example 3 members with 5 columns give 3 columns.
			if (mDatas.size() <= this.columnCount) {
				this.columnCount = mDatas.size();
				itemInnerPadding = Util.dp2px(context,25f);
			} else {
				itemInnerPadding = Util.dp2px(context,15f);
			}
	        // Row count is taken from the requested column count (5 when 0), not the shrunk one;
	        // for example 12 members at 5 columns give (12+4)/5 = 3, capped to 2, so only the
	        // first 10 are shown. An empty list gives 0 rows and no cells.
	        rowCount = getRowCount(columnCount == 0 ? DEFAULT_COLUMN_COUNT : columnCount, mDatas.size());
			// A ratio of 0 keeps the previously stored ratio.
			if (ratio != 0F) {
				this.ratio = ratio;
			}

	        // Cells are a fixed 50dp square whatever the column count.
	        itemWidth = Util.dp2px(context,50f);
			itemHeight = itemWidth;
			refreshItemViews();
		}
	}
	/**
	 * Ceiling division of size by column, capped at 2; column must not be 0.
	 */
	private int getRowCount(int column, int size) {
        // 按列数分行，最多两行
        int rowCount = (size + column -1) / column;
        return  rowCount > 2 ? 2:rowCount;
    }

	private void refreshItemViews() {
		if (mDatas == null) {
			setVisibility(View.GONE);
			return;
		}
		// 行
		for (int i = 0; i < rowCount; i++) {
			// 行 :横向
			LinearLayout mRowLinear = new LinearLayout(context);
			LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);

			mRowLinear.setLayoutParams(mParams);
			mRowLinear.setOrientation(LinearLayout.HORIZONTAL);
			if (i != 0) {
				mRowLinear.setPadding(0,Util.dp2px(context,15f),0,0);
			}
			// 列
			for (int j = 0; j < columnCount; j++) {
				// Rows times columns can exceed the list size; for example 7 members at 5 columns
				// fill indices 7 to 9 with empty cells that get a null member.
				if (columnCount * i + j >= mDatas.size()) {
					mRowLinear.addView(createGridRow(columnCount * i + j, null, j));
				} else {
					mRowLinear.addView(createGridRow(columnCount * i + j, mDatas.get(columnCount * i + j), j));
				}
			}
			addView(mRowLinear);
		}
	}

	/**
	 * 始化一个布局行
	 */
	private RelativeLayout createGridRow(int index, final MemberInfo memberInfo, int curColumn) {
		RelativeLayout imgLayout = new RelativeLayout(context);
		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The tag holds the flat index that the click handler reads back.
		imgLayout.setTag(index);
		imgLayout.setGravity(Gravity.CENTER);
		// Spacing goes on the right of every cell except the row's last.
		if (curColumn != columnCount -1) {
			mParams.setMargins(0, 0, itemInnerPadding, 0);// 不是最後一列
		}
		imgLayout.setLayoutParams(mParams);

		ImageDraweeView iv = new ImageDraweeView(context);
		iv.setAutoDetach(isImgAotuDetach);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemWidth, itemHeight);
		iv.setId(ViewUtils.generateViewId());
		iv.setLayoutParams(lp);
		iv.setScaleType(ImageView.ScaleType.CENTER_CROP);

		// A null member or an empty head image leaves the cell's image unloaded, though the labels
		// below are still added.
		if (memberInfo!= null &&!Util.isEmpty(memberInfo.getHeadImg())) {
			if (index==0) {// 团长
				FrescoUtil.displayCircleWithBorder(context, iv, memberInfo.getHeadImg(), context.getResources().getColor(R.color.purple), Util.dp2px(context,1f));
			} else if (index == columnCount * 2 -1 && needMember > columnCount * 2) {// addMore
				String defaultImgBg = "res://"+context.getPackageName()+"/"+R.drawable.beancurd_add_more;
				FrescoUtil.displayCircleWithBorder(context, iv, defaultImgBg, Color.parseColor("#D6BC93"), Util.dp2px(context,1f));
			} else {
				FrescoUtil.displayCircleWithBorder(context, iv, memberInfo.getHeadImg(), Color.parseColor("#D6BC93"), Util.dp2px(context,1f));
			}
		}

		// Every created image is kept so detachImgView can release them all; the list is
		// released and cleared on each setData call.
		imgViewList.add(iv);
		imgLayout.addView(iv);

		// The label sits below the image, and its 6dp negative top margin pulls it up over the
		// image's bottom edge.
		if (index ==0) {// 团长
			final TextView textView = new TextView(context);
			textView.setText("团长");
			textView.setTextColor(context.getResources().getColor(R.color.white));
			textView.setTextSize(10);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(Util.dp2px(context,33f), Util.dp2px(context,15f));
			layoutParams.alignWithParent=true;
			layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);//水平居中
			layoutParams.addRule(RelativeLayout.BELOW, iv.getId());
			layoutParams.setMargins(0, Util.dp2px(context,-6f),0,0);
			textView.setLayoutParams(layoutParams);
			textView.setGravity(Gravity.CENTER);
			textView.setBackground(context.getResources().getDrawable(R.drawable.button_bg_purple_ratiu));
			imgLayout.addView(textView);
		}else if (index == columnCount * 2 -1 && needMember> columnCount*2) {
			final TextView textView = new TextView(context);
			textView.setText("x"+needMember);
			textView.setTextColor(Color.parseColor("#C4A26D"));
			textView.setTextSize(14);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.alignWithParent=true;
			layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			textView.setLayoutParams(layoutParams);
			textView.setGravity(Gravity.CENTER);
			imgLayout.addView(textView);
		}

		imgLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					// The bounds check makes taps on the empty cells past the list's end do
					// nothing.
					int curIndex = (int) v.getTag();
					if (curIndex < mDatas.size()) {
						listener.setOnItemClickListener(curIndex, mDatas.get(curIndex));
					}
				}
			}
		});

		return imgLayout;
	}

	//主动释放
	public void detachImgView() {
		// Only releases the images; the views stay in the layout until setData removes them.
		for (ImageDraweeView view : imgViewList) {
			view.detach();
		}
	}

	/***
	 * 点击事件
	 */
	public interface OnItemClickListener {
		public void setOnItemClickListener(int position, Object object);
	}

	/**
	 * The listener is read at click time, so it can be set before or after setData.
	 */
	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	private void setTextSize(float textSize) {
		if (titleView != null) {
			for (TextView view : titleView) {
				view.setTextSize(textSize);
			}
		}
	}
}
