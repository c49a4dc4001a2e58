/*
 * Binds the designer section of the goods detail page. From the row's model it reaches the
 * designer and fills in the round avatar, name and description. Each award then becomes a small
 * icon-and-title chip built in code and added to a wrapping container.
 */
package com.wellatra.jx.module.goodsdetail.adapter.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.wellatra.jx.R;
import com.wellatra.jx.frame.pojo.goods.basic.BaseGoodsDetailModel;
import com.wellatra.jx.frame.pojo.goods.detail.AwardInfo;
import com.wellatra.jx.frame.pojo.goods.detail.DesignerInfo;
import com.wellatra.jx.frame.util.Util;
import com.wellatra.jx.frame.util.fresco.FrescoUtil;
import com.wellatra.jx.frame.view.AutoWrapView;
import com.wellatra.jx.module.goodsdetail.adapter.viewholder.base.BaseGoodsViewHolder;

import java.util.List;

public class DesignerViewHolder extends BaseGoodsViewHolder {
    private final SimpleDraweeView avator;
    private final TextView name;
    private final TextView desc;
    private final AutoWrapView awardLayout;

    public DesignerViewHolder(View itemView, Context context) {
        super(itemView, context);
        avator = (SimpleDraweeView) itemView.findViewById(R.id.avator);
        name = (TextView) itemView.findViewById(R.id.name);
        desc = (TextView) itemView.findViewById(R.id.desc);
        awardLayout = (AutoWrapView) itemView.findViewById(R.id.awardLayout);
    }

    /**
     * Binds nothing when the model or its detail info is null, so in that case the row keeps its
     * earlier content.
     */
    @Override
    protected void checkData(BaseGoodsDetailModel model) {
        if (model != null && model.getBuzGoodsDetailInfo() != null) {
            setDesignerData(model.getBuzGoodsDetailInfo().getDesigner());
        }
    }

    //设置设计师数据
    private void setDesignerData(DesignerInfo designer) {
        // A null designer leaves the avatar, name and description unchanged.
        if (designer != null) {
            //头像、名字、描述
            FrescoUtil.displayCircle(context, avator, designer.getHeadImg());
            name.setText(designer.getName());
            desc.setText(designer.getDesc());

            //荣誉
            List<AwardInfo> awards = designer.getAwards();
            // Clearing happens only inside this branch. When there are awards, the old award views
            // are removed first so rebinding does not duplicate them; a null or empty list leaves
            // the container as it was.
            if (awards != null && awards.size() > 0) {
                awardLayout.removeAllViews();
                for (AwardInfo awardInfo : awards) {
                    awardLayout.addView(createAwardView(awardInfo));
                }
            }
        }
    }

    /**
     * Each chip is a horizontal LinearLayout with 15dp of padding on each side. It holds a 17dp
     * square icon and a title 6dp to its right; dp2px converts these values for the screen
     * density.
     */
    private View createAwardView(AwardInfo awardInfo) {
        //父部局
        LinearLayout linearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setPadding(Util.dp2px(context, 15), 0, Util.dp2px(context, 15), 0);

        //图标
        SimpleDraweeView icon = new SimpleDraweeView(context);
        LinearLayout.LayoutParams iconpParams = new LinearLayout.LayoutParams(
                Util.dp2px(context, 17), Util.dp2px(context, 17));
        icon.setLayoutParams(iconpParams);
        FrescoUtil.display(context, icon, awardInfo.getTitleIconUrl());
        linearLayout.addView(icon);

        //标题
        TextView title = new TextView(context);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleParams.leftMargin = Util.dp2px(context, 6);
        title.setLayoutParams(titleParams);
        // With a single argument, setTextSize uses sp units, so the 12 follows the user's font
        // scale. The title stays on one line and ends with an ellipsis when it is too long.
        title.setTextSize(12);
        title.setSingleLine();
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setTextColor(context.getResources().getColor(R.color.black6));
        title.setText(awardInfo.getTitle());
        linearLayout.addView(title);

        return linearLayout;
    }
}
