/*
 * Binds one review card in the horizontal review strip. setCommentData sets the card's margins
 * from its position in the list and fills the avatar, nickname, text and first image. It then
 * installs a click listener that reports the position and review to the OnItemCLickListener set by
 * the adapter, and it returns the holder for chaining.
 */
package com.wellatra.jx.module.goodsdetail.adapter.viewholder;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.wellatra.jx.R;
import com.wellatra.jx.frame.pojo.goods.comments.Comments;
import com.wellatra.jx.frame.util.Util;
import com.wellatra.jx.frame.util.fresco.FrescoUtil;

import java.util.List;

public class UserCommentItemViewHolder extends RecyclerView.ViewHolder {
    public interface OnItemCLickListener {
        void onItemClick(int position, Comments comment);
    }

    private Context context;
    private View itemView;
    private final CardView cardView;
    private final SimpleDraweeView headImg;
    private final TextView nickName, content, imgCount;
    private final SimpleDraweeView comentImg;
    private final RelativeLayout comentImgLayout;
    private OnItemCLickListener listener;

    public UserCommentItemViewHolder(View itemView, Context context) {
        super(itemView);
        this.itemView = itemView;
        this.context = context;
        cardView = itemView.findViewById(R.id.cardView);
        headImg = itemView.findViewById(R.id.headImg);
        nickName = itemView.findViewById(R.id.nickName);
        content = itemView.findViewById(R.id.content);
        comentImgLayout = itemView.findViewById(R.id.comentImgLayout);
        comentImg = itemView.findViewById(R.id.comentImg);
        imgCount = itemView.findViewById(R.id.imgCount);
    }

    public UserCommentItemViewHolder setCommentData(final Comments comment, final int position, int totalSize) {
        // The cast needs the card's parent to be a LinearLayout; when the card has no params yet,
        // a 310 by 140 dp set is made.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cardView.getLayoutParams();
        if (params == null) {
            params = new LinearLayout.LayoutParams(Util.dp2px(context, 310), Util.dp2px(context, 140));
        }
        cardView.setCardElevation(Util.dp2px(context, 5));
        // Below API 21, CardView pads its content away from the rounded corners; turning that off
        // lets the content reach the card edges.
        if (Build.VERSION.SDK_INT < 21) {
            cardView.setPreventCornerOverlap(false);
        }

        // Outer cards get 15 dp on their outer side and 8 dp between cards. With totalSize 3,
        // position 0 gets left 15 and right 8, and position 2 gets left 8 and right 15. A single
        // card gets 15 on both sides.
        if (position == 0) {
            params.leftMargin = Util.dp2px(context, 15);
        } else {
            params.leftMargin = Util.dp2px(context, 8);
        }

        if (position == totalSize - 1) {
            params.rightMargin = Util.dp2px(context, 15);
        } else {
            params.rightMargin = Util.dp2px(context, 8);
        }

        params.topMargin = Util.dp2px(context, 5);
        params.bottomMargin = Util.dp2px(context, 15);

        cardView.setLayoutParams(params);

        FrescoUtil.displayCircle(context, headImg, comment.getHeadImg());
        nickName.setText(comment.getNickName());
        content.setText(comment.getContent());

        List<String> urls = comment.getImages();
        // The image block shows only when the first URL is non-empty; it displays that first image
        // with the total count, so 3 URLs read "3张".
        if (urls != null && urls.size() > 0 && !Util.isEmpty(urls.get(0))) {
            comentImgLayout.setVisibility(View.VISIBLE);
            imgCount.setText(urls.size() + "张");
            FrescoUtil.display(context, comentImg, urls.get(0), ScalingUtils.ScaleType.CENTER_CROP);
        } else {
            comentImgLayout.setVisibility(View.GONE);
        }

        // A new listener is made on each bind so it captures this bind's position and review; the
        // listener field is read only when the card is clicked.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position, comment);
                }
            }
        });

        return this;
    }

    public void setOnItemClickListener(OnItemCLickListener listener) {
        this.listener = listener;
    }
}
