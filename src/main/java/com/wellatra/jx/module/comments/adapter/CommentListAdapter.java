/*
 * Feeds a RecyclerView with one summary header at position 0, followed by one row per comment.
 * setData stores the summary and, when present, the comment list. getItemCount adds one for the
 * header, and getItemViewType and onBindViewHolder both map position 0 to the header holder and
 * any position n to comment n-1. The category-change listener is handed to the header holder on
 * each bind, and only when it is non-null at that moment.
 */
package com.wellatra.jx.module.comments.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellatra.jx.R;
import com.wellatra.jx.frame.pojo.goods.comments.CommentSummary;
import com.wellatra.jx.frame.pojo.goods.comments.Comments;
import com.wellatra.jx.frame.pojo.goods.comments.GoodsComments;
import com.wellatra.jx.frame.view.ExRecyclerView.BaseRecyclerViewAdapter;
import com.wellatra.jx.module.comments.adapter.viewholder.CommentsHeaderViewHolder;
import com.wellatra.jx.module.comments.adapter.viewholder.CommentsListViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CommentListAdapter extends BaseRecyclerViewAdapter {

    private Context context;
    private final int HEADER = 1001;
    private final int COMMENTS_LIST = 1002;

    private List<Comments> dataList = new ArrayList<>();
    private CommentSummary headerInfo = null;
    private CommentsHeaderViewHolder.OnCatTypeChangeListener onCatTypeChangeListener;

    public CommentListAdapter(Context context) {
        this.context = context;
    }

    /**
     * If the new data has no comment list, the previous list is kept alongside the new summary.
     * Nothing here notifies the RecyclerView, so the caller has to refresh it.
     */
    public void setData(GoodsComments data){
        headerInfo = data.getSummary();
        if(data.getComments() != null){
            dataList = data.getComments();
        }
    }

    public List getData(){
        return dataList;
    }

    public boolean isPinnedItem(int position) {
        return false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View itemView;
        // A view type other than HEADER or COMMENTS_LIST leaves the holder null. getItemViewType
        // only ever returns those two values.
        switch (viewType) {
            case HEADER:
                itemView = LayoutInflater.from(context).inflate(R.layout.layout_comment_header, parent,false);
                viewHolder = new CommentsHeaderViewHolder(itemView,context);
                break;
            case COMMENTS_LIST:
                itemView = LayoutInflater.from(context).inflate(R.layout.layout_comment_list_item, parent, false);
                viewHolder = new CommentsListViewHolder(itemView,context);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The casts rely on getItemViewType giving position 0 the header type, so position 0
        // always holds a CommentsHeaderViewHolder and every other position holds a list holder.
        if(position == 0){
            ((CommentsHeaderViewHolder)viewHolder).setData(headerInfo);
            if(onCatTypeChangeListener != null){
                ((CommentsHeaderViewHolder)viewHolder).setOnCatTypeChangeListener(onCatTypeChangeListener);
            }
        }else{
            ((CommentsListViewHolder)viewHolder).setData(dataList.get(position - 1));
        }
    }

    @Override
    public int getItemCount() {
        // The header is always counted, so an empty list still yields 1 item. For example, 3
        // comments give 4 items, and positions 1 to 3 bind comments 0 to 2.
        return dataList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? HEADER : COMMENTS_LIST;
    }

    public void setOnCatTypeChangeListener(CommentsHeaderViewHolder.OnCatTypeChangeListener onCatTypeChangeListener) {
        this.onCatTypeChangeListener = onCatTypeChangeListener;
    }
}
