/*
 * Binds the header row of the more-goods page from a component's title info. The whole row is
 * hidden when the component or its title info is null. Otherwise the picture and the text are each
 * shown only when non-empty, and a tap on the row routes to the title's segue.
 */
package com.wellatra.jx.module.more.viewHolder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.wellatra.jx.R;
import com.wellatra.jx.frame.pojo.maps.ComponentInfoVO;
import com.wellatra.jx.frame.pojo.maps.TitleInfoVO;
import com.wellatra.jx.frame.router.RouterUtil;
import com.wellatra.jx.frame.util.Util;
import com.wellatra.jx.frame.util.fresco.FrescoUtil;
import com.wellatra.jx.frame.view.ExRecyclerView.viewholder.SingleLineRecyclerViewHolder;

/**
 * 描述：更多商品页-标题头部ViewHolder
 */

public class MoreTitleViewHolder extends SingleLineRecyclerViewHolder {
    private SimpleDraweeView mTitlePic;
    private TextView mTitle;

    private int mWidth;

    public MoreTitleViewHolder(View itemView, Context context) {
        super(itemView, context);
        mTitlePic = itemView.findViewById(R.id.sdv_title_pic);
        mTitle = itemView.findViewById(R.id.tv_title);
        mWidth = Util.getScreenWidth(context);
    }

    public void setData(final ComponentInfoVO componentInfo) {
        // Hiding the row itself keeps a recycled holder from showing an earlier header when the
        // new component has no title.
        if (componentInfo == null || componentInfo.getTitleInfo() == null) {
            itemView.setVisibility(View.GONE);
        } else {
            final TitleInfoVO titleInfoVO = componentInfo.getTitleInfo();
            itemView.setVisibility(View.VISIBLE);

            // The picture is loaded through the inherited context with a corner radius of 6,
            // matching the goods cards.
            if (!Util.isEmpty(titleInfoVO.getPictureUrl())) {
                mTitlePic.setVisibility(View.VISIBLE);
                FrescoUtil.displayRadius(context, mTitlePic, titleInfoVO.getPictureUrl(), 6);
            } else {
                mTitlePic.setVisibility(View.GONE);
            }

            if (!Util.isEmpty(titleInfoVO.getTitle())) {
                mTitle.setVisibility(View.VISIBLE);
                mTitle.setText(titleInfoVO.getTitle());
            } else {
                mTitle.setVisibility(View.GONE);
            }

            // The listener is replaced on each bind; unlike the goods card, a tap here records no
            // statistic, and an empty segue makes it a no-op.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!Util.isEmpty(titleInfoVO.getSegue())) {
                        RouterUtil.navigation(context, titleInfoVO.getSegue());
                    }
                }
            });
        }
    }
}
