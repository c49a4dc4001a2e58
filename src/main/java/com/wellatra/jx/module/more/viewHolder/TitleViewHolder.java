/*
 * Holds a shared ComponentTitleView and forwards a component's title info to it, together with the
 * caller's type and pageId; all of the title rendering happens inside that view.
 */
package com.wellatra.jx.module.more.viewHolder;

import android.content.Context;
import android.view.View;

import com.wellatra.jx.R;
import com.wellatra.jx.frame.pojo.maps.ComponentInfoVO;
import com.wellatra.jx.frame.view.ComponentTitleView;
import com.wellatra.jx.frame.view.ExRecyclerView.viewholder.SingleLineRecyclerViewHolder;

/**
 * 描述：通用标题头部ViewHolder
 */

public class TitleViewHolder extends SingleLineRecyclerViewHolder {
    private Context mContext;

    private ComponentTitleView mTitleView;

    public TitleViewHolder(View itemView, Context context) {
        super(itemView, context);
        this.mContext = context;
        mTitleView = itemView.findViewById(R.id.ctv_title);
    }

    /**
     * A null component skips the call and leaves the view as it was last bound, while a component
     * with null title info is still passed through.
     */
    public void setData(ComponentInfoVO componentInfoVO, int type, int pageId) {
        if (componentInfoVO != null) {
            mTitleView.setData(componentInfoVO.getTitleInfo(), type, pageId);
        }
    }
}
