/*
 * Binds the user review section of a goods detail page: a total count, a horizontal strip of
 * review cards and a header that leads to the full review list. checkData shows the row when the
 * model has reviews and records the goods id when the goods info chain is present. It then passes
 * the reviews to setCommentData, which fills the adapter and registers this holder as both the
 * header click listener and the item click listener. Either click logs a tap and opens the review
 * list for the stored goods id.
 */
package com.wellatra.jx.module.goodsdetail.adapter.viewholder;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellatra.jx.R;
import com.wellatra.jx.frame.application.JXApplication;
import com.wellatra.jx.frame.net.statistics.StatisticsClient;
import com.wellatra.jx.frame.pojo.goods.basic.BaseGoodsDetailModel;
import com.wellatra.jx.frame.pojo.goods.comments.Comments;
import com.wellatra.jx.frame.pojo.goods.comments.GoodsComments;
import com.wellatra.jx.frame.router.RouterUtil;
import com.wellatra.jx.module.comments.CommentsListActivity;
import com.wellatra.jx.module.goodsdetail.adapter.UserCommentAdapter;
import com.wellatra.jx.module.goodsdetail.adapter.viewholder.base.BaseGoodsViewHolder;

import java.util.HashMap;

/**
 * 商品详情：(用户评价)
 */

public class UserComentsViewHolder extends BaseGoodsViewHolder implements View.OnClickListener, UserCommentItemViewHolder.OnItemCLickListener {
    private RecyclerView commentRecyclerView = null;
    private final UserCommentAdapter userCommentAdapter;
    private final TextView comentCount;
    private RelativeLayout topLayout;
    /**
     * Set only when the goods info chain is present; otherwise it keeps the value from an earlier
     * bind, or stays null on the first bind.
     */
    private String goodsId;

    public UserComentsViewHolder(View itemView, Context context) {
        super(itemView, context);
        commentRecyclerView = itemView.findViewById(R.id.commentRecyclerView);
        topLayout = itemView.findViewById(R.id.topLayout);
        comentCount = itemView.findViewById(R.id.comentCount);
        commentRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        userCommentAdapter = new UserCommentAdapter(context);
        commentRecyclerView.setAdapter(userCommentAdapter);
    }


    @Override
    protected void checkData(BaseGoodsDetailModel model) {
        if(model != null && model.getGoodsComments() != null){
            initViewVisibleState(true);
            if(model.getBuzGoodsDetailInfo() != null && model.getBuzGoodsDetailInfo().getGoods() != null && model.getBuzGoodsDetailInfo().getGoods().getCommon() != null){
                goodsId = model.getBuzGoodsDetailInfo().getGoods().getCommon().getGoodsId();
            }
            setCommentData(model.getGoodsComments());
        }else{
            initViewVisibleState(false);
        }
    }

    private void setCommentData(GoodsComments goodsComments){
        // A null or empty review list collapses the row, even though checkData has just shown it.
        if( goodsComments != null && goodsComments.getComments() != null && goodsComments.getComments().size() > 0){
            initViewVisibleState(true);
            if(goodsComments.getSummary() != null){
                // Shows the summary total with a 条 suffix, so a total of 23 reads "23条"; without a
                // summary the previous text stays.
                comentCount.setText(goodsComments.getSummary().getTotal() + "条");
            }
            userCommentAdapter.getDataList().clear();
            userCommentAdapter.getDataList().addAll(goodsComments.getComments());
            userCommentAdapter.notifyDataSetChanged();
            // Listeners are set only here, so the header and cards react to clicks only after a
            // bind that had reviews.
            topLayout.setOnClickListener(this);
            userCommentAdapter.setOnItemClickListener(this);
        }else{
            initViewVisibleState(false);
        }
    }

    private void initViewVisibleState(boolean visible){
        ViewGroup.LayoutParams params = layout.getLayoutParams();
        if(params == null){
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (visible){
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }else{
            params.height = 0;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topLayout:
                jumpToCommentList();
                break;
        }
    }

    @Override
    public void onItemClick(int position, Comments comments) {
        jumpToCommentList();
    }

    private void jumpToCommentList() {
        StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(), "comment_code", null);
        HashMap<String, Object> params = new HashMap<>();
        params.put("goodsId", goodsId);
        // context must be an Activity for this cast; the goods id goes in under the "goodsId" key.
        RouterUtil.navigation((Activity) context,-1, CommentsListActivity.class, params, null);
    }


}
