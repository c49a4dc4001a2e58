/*
 * A recycler adapter that shows category goods as cards with an image, name, subtitle, sale price,
 * optional market price and tags, and opens a goods page on tap. Callers fill the list returned by
 * getData and then notify the adapter. Every position uses view type 0 and the single
 * GoodsItemViewHolder. Each bound row stores its position and item in the view tag, which the
 * click handler reads to navigate by the item's segue and send a tap statistic.
 */
package com.wellatra.jx.module.category.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.wellatra.jx.R;
import com.wellatra.jx.frame.application.JXApplication;
import com.wellatra.jx.frame.net.statistics.StatisticsClient;
import com.wellatra.jx.frame.pojo.category.CategoryGoodsList;
import com.wellatra.jx.frame.pojo.goods.detail.GoodsTagInfo;
import com.wellatra.jx.frame.router.RouterUtil;
import com.wellatra.jx.frame.util.Util;
import com.wellatra.jx.frame.util.fresco.FrescoUtil;
import com.wellatra.jx.frame.view.ExRecyclerView.BaseRecyclerViewAdapter;
import com.wellatra.jx.frame.view.ExRecyclerView.viewholder.DynamicRecyclerViewHolder;
import com.wellatra.jx.frame.view.MoneyTextView;
import com.wellatra.jx.frame.view.TagCollectionView.TagCollectionView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategoryGoodsAdapter extends BaseRecyclerViewAdapter {
    private Context mContext = null;

    /**
     * The adapter owns this list and getData hands it out. Callers change it in place and must
     * notify the adapter afterwards.
     */
    private List<CategoryGoodsList> list = new ArrayList<>();

    public CategoryGoodsAdapter(Context context) {
        this.mContext = context;
    }

    public List<CategoryGoodsList> getData() {
        return list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view = null;

        // Only view type 0 is handled; any other type would return a null holder, but
        // getItemViewType never yields one.
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(mContext).inflate(R.layout.category_goods_item, parent, false);
                holder = new GoodsItemViewHolder(view, mContext);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 0) {
            ((GoodsItemViewHolder) holder).initGoods(position, list.get(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public boolean isPinnedItem(int viewType) {
        // No row is treated as pinned.
        return false;
    }

    class GoodsItemViewHolder extends DynamicRecyclerViewHolder {
        private TagCollectionView tagCollView = null;

        private MoneyTextView marketPriceView = null;
        private MoneyTextView priceView = null;
        private TextView subNameTxtView = null;
        private SimpleDraweeView pictureView = null;
        private TextView cnameTxtView = null;
        private int mImgWidth;

        public GoodsItemViewHolder(View itemView, Context context) {
            super(itemView, context);
            pictureView = (SimpleDraweeView) itemView.findViewById(R.id.pictureView);
            cnameTxtView = (TextView) itemView.findViewById(R.id.cnameTxtView);
            subNameTxtView = (TextView) itemView.findViewById(R.id.subNameTxtView);
            priceView = (MoneyTextView) itemView.findViewById(R.id.priceView);
            marketPriceView = (MoneyTextView) itemView.findViewById(R.id.marketPriceView);
            tagCollView = (TagCollectionView) itemView.findViewById(R.id.tagCollView);

            // Computed once per holder from the inherited width field as half of it minus 30 px.
            // Example: a width of 1080 gives 1080 / 2 - 30 = 510 px for both sides of the square
            // image.
            mImgWidth = width / 2 - 30 ;
        }

        public void initGoods(int position, CategoryGoodsList info) {
            cnameTxtView.setText(info.getName());
            // The tag carries the position and the bound item, so the click handler uses this
            // recycled view's current binding.
            itemView.setTag(new Object[]{position, info});

            ViewGroup.LayoutParams layoutParams = pictureView.getLayoutParams();
            layoutParams.width = mImgWidth ;
            layoutParams.height = mImgWidth ;

            // Even positions get 20 px of padding on the left and 10 px on the right, odd
            // positions the reverse, and all get 30 px on top.
            if (position % 2 == 0) {
                itemView.setPadding(20, 30, 10, 0);
            } else {
                itemView.setPadding(10, 30, 20, 0);
            }

            pictureView.setLayoutParams(layoutParams);

            // An image with an address is drawn with a corner radius of 12; a missing address
            // falls back to the local default drawable.
            if (!Util.isEmpty(info.getPictureUrl())) {
                FrescoUtil.displayRadius(mContext, pictureView, info.getPictureUrl(), 12.0F);
            } else {
                FrescoUtil.dispalyLocalImage(mContext, pictureView, R.drawable.category_disable);
            }

            subNameTxtView.setText(info.getSubName());

            // 显示的价格
            priceView.setShowMoney(info.getSalePrice());

            // The market price is shown only when it is present; otherwise GONE collapses its
            // space.
            if (!Util.isEmpty(info.getMarketPrice())) {
                marketPriceView.setVisibility(View.VISIBLE);
                marketPriceView.setShowMoney(info.getMarketPrice());
            } else {
                marketPriceView.setVisibility(View.GONE);
            }

            // 显示标签
            tagCollView.removeAllViews();

            if (info.getTagInfoList() != null && info.getTagInfoList().size() > 0) {
                List<GoodsTagInfo> tag = info.getTagInfoList();

                for (int i = 0; i < tag.size(); i++) {
                    // Each tag is added with white text and the purple-pink button background,
                    // using the same numeric arguments for every tag.
                    tagCollView.setTagInfo(tag.get(i), 0, 11, R.color.white, R.drawable.button_bg_purple_pink);
                }
            }

            // 进入详情
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Reads the tag set in initGoods, where element 0 is the position and element
                    // 1 the item. Navigation happens before the statistic is sent.
                    Object[] oj = (Object[]) view.getTag();
                    CategoryGoodsList obj = (CategoryGoodsList) oj[1];
                    RouterUtil.navigation(mContext, obj.getSegue());
                    //商品-统计
                    Map<String,String> paramMap = new HashMap<String,String>();
                    paramMap.put("activityid",obj.getActivityId());
                    paramMap.put("goodsid",obj.getGoodsId());
                    // The position is sent as text, so the third row gives "2".
                    paramMap.put("index",""+oj[0]);
                    paramMap.put("segue",obj.getSegue());
                    StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(), "goods",paramMap);
                }

            });
        }
    }
}
