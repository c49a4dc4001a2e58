/*
 * Holds the title row of a home page component. The constructor finds the row's title text view
 * and title icon view once and keeps them in fields, and setData accepts a ComponentInfoVO.
 */
package com.wellatra.jx.module.home.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellatra.jx.R;
import com.wellatra.jx.frame.pojo.maps.ComponentInfoVO;
import com.wellatra.jx.frame.view.ExRecyclerView.viewholder.SingleLineRecyclerViewHolder;

public class HomePageTitleViewHolder extends SingleLineRecyclerViewHolder {
    private TextView mTitle;
    private ImageView mTitleIcon;
    public HomePageTitleViewHolder(View itemView, Context context) {
        super(itemView, context);
        mTitle = (TextView) itemView.findViewById(R.id.tv_title);
        mTitleIcon = (ImageView) itemView.findViewById(R.id.iv_title_icon);
    }

    public void setData(ComponentInfoVO componentInfoVO) {
    }
}
