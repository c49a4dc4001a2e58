/*
 * Shows a product's comments as inner rows, one UserCommentItemViewHolder per Comments item. The
 * holder receives the comment, its position and the list size, and gets the click listener stored
 * on this adapter.
 */
package com.wellatra.jx.module.goodsdetail.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellatra.jx.R;
import com.wellatra.jx.frame.pojo.goods.comments.Comments;
import com.wellatra.jx.module.goodsdetail.adapter.viewholder.UserCommentItemViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品评论单个item适配
 */
public class UserCommentAdapter extends RecyclerView.Adapter {
    private List<Comments> dataList = new ArrayList<>();
    private Context context;

    public UserCommentAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<Comments> dataList) {
        this.dataList = dataList;
    }

    public List getDataList() {
        return dataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_user_comment_inner_item, viewGroup, false);
        RecyclerView.ViewHolder viewHolder = new UserCommentItemViewHolder(view, context);
        return viewHolder;
    }

    /**
     * setCommentData returns the holder, which lets the listener be chained onto it. The listener
     * is set on every bind so recycled holders get the current one, and it stays null until
     * setOnItemClickListener is called.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ((UserCommentItemViewHolder) viewHolder).setCommentData(dataList.get(position), position, dataList.size())
                .setOnItemClickListener(listener);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Declared after the bind method but shared by all rows; a listener set later only reaches
     * rows bound afterwards.
     */
    private UserCommentItemViewHolder.OnItemCLickListener listener;

    public void setOnItemClickListener(UserCommentItemViewHolder.OnItemCLickListener listener) {
        this.listener = listener;
    }
}
