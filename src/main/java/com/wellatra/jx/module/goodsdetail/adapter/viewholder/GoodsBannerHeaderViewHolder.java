/*
 * Binds the header row of the goods detail page. It reads the product images and goods id from the
 * row's model, fills a square image banner, and starts a vertically scrolling strip of comments.
 * Tapping a comment logs a tap statistic and opens the comment list for the stored goods id. The
 * goods id is saved while binding and read later inside the click handler, so the two share that
 * field.
 */
package com.wellatra.jx.module.goodsdetail.adapter.viewholder;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.wellatra.jx.R;
import com.wellatra.jx.frame.application.JXApplication;
import com.wellatra.jx.frame.net.statistics.StatisticsClient;
import com.wellatra.jx.frame.pojo.goods.basic.BaseGoodsDetailModel;
import com.wellatra.jx.frame.pojo.goods.comments.GoodsComments;
import com.wellatra.jx.frame.router.RouterUtil;
import com.wellatra.jx.frame.util.Util;
import com.wellatra.jx.frame.view.maskbanner.MaskBannerView;
import com.wellatra.jx.frame.view.scrollnoticeview.VerticalScrollNoticeView;
import com.wellatra.jx.frame.view.scrollnoticeview.adapter.ScNoticeViewAdapter;
import com.wellatra.jx.module.comments.CommentsListActivity;
import com.wellatra.jx.module.goodsdetail.adapter.viewholder.base.BaseGoodsViewHolder;

import java.util.HashMap;
import java.util.List;

public class GoodsBannerHeaderViewHolder extends BaseGoodsViewHolder {
    private final MaskBannerView bannerView;
    private final VerticalScrollNoticeView noticeView;
    /**
     * Read when a comment is tapped, so the tap opens the comments of the goods last bound. It
     * keeps its earlier value, or null, when a bind lacks the goods common data.
     */
    private String goodsId;


    public GoodsBannerHeaderViewHolder(View itemView, Context context) {
        super(itemView, context);
        bannerView = (MaskBannerView) itemView.findViewById(R.id.bannerView);
        noticeView = (VerticalScrollNoticeView) itemView.findViewById(R.id.noticeView);
    }

    @Override
    protected void checkData(BaseGoodsDetailModel model) {
        // The model itself must be non-null. The id and images are read only when the detail info,
        // goods and common are all present.
        if (model.getBuzGoodsDetailInfo() != null && model.getBuzGoodsDetailInfo().getGoods() != null && model.getBuzGoodsDetailInfo().getGoods().getCommon() != null) {
            goodsId = model.getBuzGoodsDetailInfo().getGoods().getCommon().getGoodsId();
            setBannerData(model.getBuzGoodsDetailInfo().getGoods().getCommon().getGoodsImages());
        }
        // Comments are bound independently of the banner, so a model with comments but no goods
        // data still starts the notice strip.
        if (model.getBuzGoodsDetailInfo() != null && model.getBuzGoodsDetailInfo().getComments() != null) {
            setCommentData(model.getBuzGoodsDetailInfo().getComments());
        }
    }

    //设置图片轮播
    private GoodsBannerHeaderViewHolder setBannerData(List<String> images) {
        if (images != null && images.size() > 0) {
            // Using the screen width as the height makes the banner square; on a 1080-pixel screen
            // it is 1080 high and matches the parent's width. The RelativeLayout params must match
            // the banner's parent in the header layout.
            bannerView.setLayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, Util.getScreenWidth(context)));
            bannerView.setDefaultAdapter(images);
            bannerView.setOnViewItemClickListener(new MaskBannerView.OnViewItemClickListener() {
                @Override
                public void onViewItemClick(int position, Object viewItemClick) {
                    //不做处理
                }
            });
        }
        return this;
    }

    //设置评论数据
    private GoodsBannerHeaderViewHolder setCommentData(GoodsComments comments) {
        if (comments != null && comments.getComments() != null && comments.getComments().size() > 0) {
            // A new notice adapter is built on every bind that has comments, so the strip never
            // reuses an earlier row's adapter.
            ScNoticeViewAdapter scNotice1ViewAdapter = new ScNoticeViewAdapter(context);
            // Clears any list the new adapter starts with before setDatas; the null check covers
            // an adapter that starts without one.
            if (scNotice1ViewAdapter.getDatas() != null) {
                scNotice1ViewAdapter.getDatas().clear();
            }
            scNotice1ViewAdapter.setDatas(comments.getComments());
            scNotice1ViewAdapter.notifyDataSetChanged();
            noticeView.setAdapter(scNotice1ViewAdapter, true);
            scNotice1ViewAdapter.setOnItemClickListener(new ScNoticeViewAdapter.OnItemClickLitener() {
                @Override
                public void onItemClick(int position) {
                    // Each tap logs a "comment" tap under the current page name before navigating.
                    StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(), "comment", null);
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("goodsId", goodsId);
                    // Casting context to Activity means the holder must be built with an Activity
                    // context. The goods id is passed in the map under the key goodsId.
                    RouterUtil.navigation((Activity) context, 0, CommentsListActivity.class, map, null);
                }
            });
            // Scrolling starts only after the adapter and click listener are in place, and it is
            // started again on every bind that has comments.
            noticeView.start();
        }
        return this;
    }
}
