/*
 * Adapter for an emoji grid. dataList holds drawable resource names, and getView resolves each
 * name to a drawable in the app's package and shows it in a recycled imsdk_row_expression row. In
 * the mode set by setXiongFace, each image is also sized to a 65 dp square with bottom padding.
 * Callers fill the list through getDataList.
 */
package com.wellatra.library.groups.im.ui.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.wellatra.library.groups.common.util.DensityUtil;
import com.wellatra.library.groups.im.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情GridView适配器
 */
public class FaceGridAdapter extends BaseAdapter {

	protected List<String> dataList;

	protected LayoutInflater inflater;

	private Activity context;

	//是否是小熊样式的表情
	private  boolean isXiongFace;

	private int widthHeight;

	public FaceGridAdapter(Activity context) {
		this.context = context;
		inflater = LayoutInflater.from(context);

		dataList = new ArrayList<>();

		// 65 dp is converted to pixels once, here, and reused for every styled cell.
		widthHeight = DensityUtil.dp2px(65);
	}

	/**
	 * Returns this for chaining. The flag is read only in getView, so it must be set before rows
	 * are built.
	 */
	public FaceGridAdapter setXiongFace(boolean xiongFace) {
		isXiongFace = xiongFace;

		return this;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	public List<String> getDataList() {
		return dataList;
	}

	@Override
	public Object getItem(int position) {
		// Positions outside the list give null instead of throwing.
		if (position < 0 || position >= dataList.size()) {
			return null;
		}
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {

		ViewHolder viewHolder = null;
		if (convertView == null) {

			viewHolder = new ViewHolder();
			// The row is inflated without a parent; the holder is stored in the tag so recycled
			// rows skip findViewById.
			convertView = inflater.inflate(R.layout.imsdk_row_expression, null);

			viewHolder.faceImgView = (ImageView) convertView.findViewById(R.id.imsdk_iv_expression);


			// 缓存viewHolder
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}


		String filename = (String) getItem(position);
		// getIdentifier returns 0 when no drawable has that name in this package.
		int resId = context.getResources().getIdentifier(filename, "drawable",
								context.getPackageName());

		// The cast assumes the image's parent in the row layout is a RelativeLayout. The padding
		// of 30 is in pixels, unlike the size, which comes from dp.
		if(isXiongFace){
			viewHolder.faceImgView.setPadding(0,0,0,30);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewHolder.faceImgView.getLayoutParams() ;
			lp.width = widthHeight;
			lp.height = widthHeight;

			viewHolder.faceImgView.setLayoutParams(lp);
		}

		viewHolder.faceImgView.setImageResource(resId);


		return convertView;
	}


	class ViewHolder {
		ImageView faceImgView;
	}


}
