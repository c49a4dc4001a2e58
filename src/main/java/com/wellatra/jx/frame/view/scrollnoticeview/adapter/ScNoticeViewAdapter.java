/*
 * Binds a list of Comments to notice item views, each showing a round avatar loaded by ImageLoader
 * and the comment content as its title. getView reuses convertView through a ViewHolder in its tag
 * and a per-view ItemClick stored as a keyed tag on the holder's itemView. Each bind updates that
 * listener's position, so a click passes the bound position to the registered OnItemClickLitener.
 * A null list counts as empty in both setDatas and getCount.
 */
package com.wellatra.jx.frame.view.scrollnoticeview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.wellatra.jx.R;
import com.wellatra.jx.frame.pojo.goods.comments.Comments;
import com.wellatra.jx.frame.util.Util;
import com.wellatra.library.groups.imageloader.core.DisplayImageOptions;
import com.wellatra.library.groups.imageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ScNoticeViewAdapter extends BaseAdapter {

    private Context context;
    private List<Comments> mDatas;

    public ScNoticeViewAdapter(Context context) {
        this.context = context;
        // Built once and shared by every bind: zero fade time and circle cropping for the avatar.
        options = new DisplayImageOptions.Builder(context)
                .fadeDuration(0).circle(true).build();
    }

    private DisplayImageOptions options; // 显示圆形头像

    public List<Comments> getDatas() {
        return mDatas;
    }

    public void setDatas(List<Comments> mDatas) {
        // A null list is replaced with an empty one, so getCount returns 0 and the scrolling views
        // build nothing.
        this.mDatas = mDatas == null ? new ArrayList<Comments>() : mDatas;
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Comments getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id, so ids are not stable across data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemClick itemClick = null;
        ViewHolder viewHolder = null;
        if (convertView == null) {
            itemClick = new ItemClick();
            // 如果将parent传进去了，会将该View加到parent里面直接显示，如果是ListView话，就会重复显示
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_notice_layout, parent, false);
            viewHolder = new ViewHolder(convertView);
            // Keyed by the itemView's own id resource, so this tag does not clash with the
            // ViewHolder stored in convertView's plain tag.
            viewHolder.itemView.setTag(viewHolder.itemView.getId(), itemClick);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            // Reads the listener back with the same key it was stored under when the view was
            // first inflated.
            itemClick = (ItemClick) viewHolder.itemView.getTag(viewHolder.itemView.getId());
        }

        Comments notice = mDatas.get(position);
        if (notice != null && !Util.isEmpty(notice.getHeadImg())) {
            // 图片地址
            ImageLoader.getInstance().displayImage(notice.getHeadImg(), viewHolder.icon, options);
        } else {
            // An item without a head image still goes through displayImage, with a null address.
            ImageLoader.getInstance().displayImage(null, viewHolder.icon, options);
        }
        if (notice != null && !Util.isEmpty(notice.getContent())) {
            viewHolder.title.setText(notice.getContent()); // 内容
        } else {
            // Cleared explicitly so a reused view does not keep the previous item's text.
            viewHolder.title.setText("");
        }

        // The scrolling views rebind the same view for new positions, so the listener's position
        // must be updated on every bind and not only at inflation.
        itemClick.setPosition(position);
        viewHolder.itemView.setOnClickListener(itemClick);

        return convertView;
    }

    class ItemClick implements View.OnClickListener {

        private int position;

        public ItemClick() {

        }

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Clicks are dropped while no listener is set.
            if (listener != null) {
                listener.onItemClick(position);
            }
        }
    }

    class ViewHolder {

        RelativeLayout itemView;
        SimpleDraweeView icon;
        TextView title;
        TextView time;

        public ViewHolder(View view) {
            // The casts assume item_notice_layout provides these ids with these widget types.
            itemView = (RelativeLayout) view.findViewById(R.id.itemView);
            icon = (SimpleDraweeView) view.findViewById(R.id.icon);
            title = (TextView) view.findViewById(R.id.title);
            time = (TextView) view.findViewById(R.id.time);
        }

    }

    private OnItemClickLitener listener;

    public void setOnItemClickListener(OnItemClickLitener listener) {
        this.listener = listener;
    }

    public interface OnItemClickLitener {
        void onItemClick(int position);
    }
}
