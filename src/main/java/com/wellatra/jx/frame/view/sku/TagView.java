/*
 * A CheckBox used as a selectable label whose check state is gated by an enabled flag: while
 * disabled it is forced unchecked, greyed and unclickable, and setChecked is ignored. Text color
 * follows the state: purple when checked, black6 when enabled but unchecked, themeGrey when
 * disabled.
 */
package com.wellatra.jx.frame.view.sku;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.wellatra.jx.R;

/**
 * 基本的带標記的选择项
 */
@SuppressLint("AppCompatCustomView")
public class TagView extends CheckBox
{
	/**
	 * Read by setChecked; while false, any request to check or uncheck is dropped.
	 */
	private boolean mCheckEnable = true; //是否可以点击
	private int bgResId = R.drawable.tag_comment_bg;
	private String parentName;   //父级属性的名字
	public TagView(Context paramContext)
	{
		super(paramContext);
		init();
	}

	public TagView(Context paramContext, AttributeSet paramAttributeSet)
	{
		super(paramContext, paramAttributeSet);
		init();
	}

	public TagView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
	{
		super(paramContext, paramAttributeSet, 0);
		init();
	}
	private void init()
	{
		setText("");
		setBackgroundResource(bgResId);
	}

	public void setCheckEnable(boolean checkEnable)
	{
		mCheckEnable = checkEnable;
		if (!mCheckEnable){
			// Calls super directly because the override below would drop the uncheck now that the
			// flag is false.
			super.setChecked(false);
			setTextColor(getResources().getColor(R.color.themeGrey));
		}else {
			if (isChecked()){
				setTextColor(getResources().getColor(R.color.purple));
			}else {
				setTextColor(getResources().getColor(R.color.black6));
			}
		}
		setClickable(mCheckEnable);
	}

	public void setBackgroundRes(int resId)
	{
		bgResId = resId;
		setBackgroundResource(resId);
	}

	@Override
	public void setChecked(boolean checked)
	{
		if (mCheckEnable){
			super.setChecked(checked);
			if (isChecked()){
				//选中文字色
				setTextColor(getResources().getColor(R.color.purple));
			}else {
				setTextColor(getResources().getColor(R.color.black6));
			}
		}
	}

	public String getParentName()
	{
		return parentName;
	}

	public void setParentName(String parentName)
	{
		this.parentName = parentName;
	}

    public boolean ismCheckEnable() {
        return mCheckEnable;
    }
}
