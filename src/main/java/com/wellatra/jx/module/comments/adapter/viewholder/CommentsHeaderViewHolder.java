/*
 * Renders the comment summary header: a round score icon, the ratio number with its percent sign
 * in a separate view, a tips line, and a wrapping area of category tags. initComentInfoTag builds
 * one TagView per CommentInfo, stores that info as the view's tag, and records the selected
 * entry's type in curType. onClick uses curType and tagViewList to act like a single-choice group.
 * Clicking a tag of a new type unchecks tags of other types and notifies the listener, while
 * clicking the current type only re-checks the tag.
 */
package com.wellatra.jx.module.comments.adapter.viewholder;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.wellatra.jx.R;
import com.wellatra.jx.frame.pojo.goods.comments.CommentInfo;
import com.wellatra.jx.frame.pojo.goods.comments.CommentSummary;
import com.wellatra.jx.frame.util.Util;
import com.wellatra.jx.frame.util.fresco.FrescoUtil;
import com.wellatra.jx.frame.view.AutoWrapView;
import com.wellatra.jx.frame.view.ExRecyclerView.viewholder.SingleLineRecyclerViewHolder;
import com.wellatra.jx.frame.view.sku.TagView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CommentsHeaderViewHolder extends SingleLineRecyclerViewHolder implements View.OnClickListener {

    /**
     * Type of the currently selected category. It stays 0 until a CommentInfo with isSelect is
     * seen, and onClick updates it.
     */
    private int curType = 0;
    private SimpleDraweeView scoreIcon;
    private TextView radio;
    private TextView chars;
    private TextView tips;
    private AutoWrapView tagLayout;
    /**
     * Rebuilt on each non-empty initComentInfoTag; onClick walks it to uncheck the other tags.
     */
    private List<TagView> tagViewList;

    public CommentsHeaderViewHolder(View itemView, Context context) {
        super(itemView,context);
        scoreIcon = (SimpleDraweeView) itemView.findViewById(R.id.scoreIcon);
        radio = (TextView) itemView.findViewById(R.id.radio);
        chars = (TextView) itemView.findViewById(R.id.chars);
        tips = (TextView) itemView.findViewById(R.id.tips);
        tagLayout = (AutoWrapView) itemView.findViewById(R.id.tagLayout);
    }

    public void setData(CommentSummary info){
        if(info != null){
            FrescoUtil.displayCircle(context,scoreIcon,info.getIconUrl());
            // The percent sign is stripped because chars shows it separately. For example, "95%"
            // becomes "95", and a ratio that Util.isEmpty rejects shows "0".
            String radioStr = "0";
            if(!Util.isEmpty(info.getRatio())){
                radioStr = info.getRatio().replace("%","");
            }
            radio.setText(radioStr);
            tips.setText(info.getTips());
            chars.setText("%");
            initComentInfoTag(info.getInfoList());
        }
    }

    private void initComentInfoTag(List<CommentInfo> infoList) {
        // Old tags are removed first so that rebinding does not stack duplicates. With a null or
        // empty list the area stays empty, and tagViewList is not rebuilt.
        tagLayout.removeAllViews();
        if(infoList == null || infoList.size() <= 0){
            return;
        }
        tagViewList = new ArrayList<>();
        for(int i = 0; i < infoList.size(); i++){
            TagView tagView = new TagView(context);
            tagView.setText(infoList.get(i).getTitle());
            tagView.setTextSize(14);
            tagView.setTag(infoList.get(i));
            // If several entries are marked selected, all of them are checked and the last one's
            // type ends up in curType.
            if(infoList.get(i).isSelect()){
                tagView.setChecked(true);
                curType = infoList.get(i).getType();
            }
            // Both branches clear the compound-button indicator. On KitKat and earlier this is
            // done by writing null into the mButtonDrawable field declared two superclasses above
            // the tag's class. Any reflection failure is only printed, leaving the default
            // indicator in place.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                try {
                    Field field = tagView.getClass().getSuperclass().getSuperclass().getDeclaredField("mButtonDrawable");
                    field.setAccessible(true);
                    field.set(tagView, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                tagView.setButtonDrawable(null);
            }
            tagView.setBackgroundRes(R.drawable.tag_comment_bg);
            tagLayout.addView(tagView);
            // These margins are set again on every iteration with the same 10dp values.
            tagLayout.setVerticalSpaceMargin(Util.dp2px(context, 10));
            tagLayout.setHorizontalSpaceMargin(Util.dp2px(context, 10));
            tagViewList.add(tagView);
            tagView.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if(v instanceof  TagView){
            CommentInfo tag = (CommentInfo) v.getTag();
            int clickType = tag.getType();
            TagView tagView = (TagView)v;
            // Tags are compared by type, not by view identity. Tags sharing the clicked type are
            // left as they are, and a click on the already current type skips the listener.
            if(curType != clickType){
                curType = clickType;
                for (Iterator<TagView> it = tagViewList.iterator(); it.hasNext();) {
                    TagView nextView = it.next();
                    CommentInfo nextTag = (CommentInfo) nextView.getTag();
                    int type = nextTag.getType();
                    if(type != clickType){
                        nextView.setChecked(false);
                    }
                }
                if(onCatTypeChangeListener != null){
                    onCatTypeChangeListener.onCatTypeChange(tag);
                }
            }
            // Whatever state the click left the tag in, it ends up checked, so a selected tag
            // cannot be unchecked by tapping it.
            tagView.setChecked(true);
        }
    }

    /**
     * Set by the adapter during bind. While it is null, a tag click changes only the checked
     * states and curType.
     */
    private OnCatTypeChangeListener onCatTypeChangeListener;

    public void setOnCatTypeChangeListener(OnCatTypeChangeListener onCatTypeChangeListener) {
        this.onCatTypeChangeListener = onCatTypeChangeListener;
    }


    public interface OnCatTypeChangeListener {
        void onCatTypeChange(CommentInfo commentInfo);
    }
}
