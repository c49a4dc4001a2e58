/*
 * Shows the first message of a notice component in a marquee text view. On each bind it clears the
 * ellipsize and sets MARQUEE again 500 ms later.
 */
package com.wellatra.jx.module.home.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.wellatra.jx.R;
import com.wellatra.jx.frame.pojo.maps.ComponentInfoVO;
import com.wellatra.jx.frame.view.ExRecyclerView.viewholder.SingleLineRecyclerViewHolder;
import com.wellatra.jx.frame.view.MarqueeTextView;

//公告信息
public class NoticeViewHolder extends SingleLineRecyclerViewHolder {
    private MarqueeTextView mNoticeContent;
    private Context mContext;

    public NoticeViewHolder(View itemView, Context context) {
        super(itemView, context);
        this.mContext = context;

        mNoticeContent = (MarqueeTextView) itemView.findViewById(R.id.tv_notice_content);
        init();

    }

    private void init() {
    }

    public void setData(ComponentInfoVO componentInfoVO) {
        // A null component or a null or empty message list leaves the view's text as it was; only
        // the first message's title is ever shown.
        if (componentInfoVO != null && componentInfoVO.getMessages() != null && componentInfoVO.getMessages().size() > 0) {
            mNoticeContent.setText(componentInfoVO.getMessages().get(0).getTitle());

            // 先取消跑马灯，延时后再开启
            mNoticeContent.setEllipsize(null);
            Runnable runnable=new Runnable() {
                @Override
                public void run() {
                    mNoticeContent.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    mNoticeContent.isFocused();
                }
            };
            // The runnable is posted to the view's message queue about 500 ms later, so the switch
            // back to MARQUEE happens after the new text has been applied rather than in the same
            // pass.
            mNoticeContent.postDelayed(runnable,500);
        }
    }
}
