/*
 * Drives a horizontally scrolling row of goods with an optional trailing link-more image.
 * setComponentInfo rebuilds the shared list as the goods followed by the link-more entry, then
 * refreshes. getItemViewType maps each entry's class to a row type. Create and bind switch on that
 * type, using SingleGoodsViewHolder for goods and the inner LinkMoreViewHolder for the link-more
 * card. That card sizes itself from the screen width and column count and opens the link's segue
 * when tapped. Binding reads mComponentInfo, so setComponentInfo must come first.
 */
package com.wellatra.jx.module.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellatra.jx.R;
import com.wellatra.jx.frame.application.JXApplication;
import com.wellatra.jx.frame.net.statistics.StatisticsClient;
import com.wellatra.jx.frame.pojo.maps.ComponentInfoVO;
import com.wellatra.jx.frame.pojo.maps.GoodsInfoVO;
import com.wellatra.jx.frame.pojo.maps.LinkMoreVO;
import com.wellatra.jx.frame.router.RouterUtil;
import com.wellatra.jx.frame.util.Util;
import com.wellatra.jx.module.home.viewholder.SingleGoodsViewHolder;
import com.wellatra.library.groups.imageloader.assist.ImageScaleType;
import com.wellatra.library.groups.imageloader.core.DisplayImageOptions;
import com.wellatra.library.groups.imageloader.core.ImageLoader;
import com.wellatra.library.groups.imageloader.drawee.ImageDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向滚动商品建议组件适配器
 */
public class ScrollGoodAdapter extends RecyclerView.Adapter {
    private static final int PRODUCT = 1;
    private static final int LINK_MORE = 2;

    /**
     * Goods entries followed by at most one LinkMoreVO; getDataInfo exposes this same list object.
     */
    private ArrayList<Object> mData = new ArrayList<>();
    private ComponentInfoVO mComponentInfo;
    private final Context context;
    private int height;
    private String channelId;
    private String pageName;
    private int mPageId;

    public void setPageName(String pageName){
        this.pageName = pageName;
    }

    public ScrollGoodAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns the live list rather than a copy, so any change made through it shows only after a
     * notify call.
     */
    public ArrayList<Object> getDataInfo() {
        return mData;
    }

    /**
     * 根据不同的viewType，创建不同的ViewHolder
     *
     * @param parent
     * @param viewType
     * @return
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;
        switch (viewType) {
            case PRODUCT:
                view = LayoutInflater.from(context).inflate(R.layout.layout_single_good, parent, false);
                holder = new SingleGoodsViewHolder(view, context);
                break;
            case LINK_MORE:
                view = LayoutInflater.from(context).inflate(R.layout.uicomponent_single_linkmore, parent, false);
                // The link-more card uses the inner holder below, which keeps its own image
                // options.
                holder = new LinkMoreViewHolder(parent, view, context);
                break;
        }
        return holder;
    }

    /**
     * 根据返回的viewType,更新View
     *
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object object = mData.get(position);
        int type = getItemViewType(position);
        switch (type) {
            case PRODUCT:
                SingleGoodsViewHolder singleGoodsViewHolder = (SingleGoodsViewHolder) holder;
                // Here the position comes before the item count and the page id comes last.
                singleGoodsViewHolder.setGoodsInfo((GoodsInfoVO) object,
                        mComponentInfo.getColumn(), mComponentInfo.getRatio(), position, getItemCount(), mPageId);
                break;
            case LINK_MORE:
                LinkMoreViewHolder linkMoreViewHolder = (LinkMoreViewHolder) holder;
                // The link-more holder gets only the link and the column count; its size is
                // derived from these.
                linkMoreViewHolder.setData((LinkMoreVO) object, mComponentInfo.getColumn());
                break;
        }
    }

    /**
     * item数量
     *
     * @return
     */
    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * item数据类型
     *
     * @param position
     * @return
     */
    @Override
    public int getItemViewType(int position) {
        Object object = mData.get(position);
        // Entries of any other class keep type 0.
        int type = 0;
        if (object instanceof GoodsInfoVO) {
            type = PRODUCT;
        } else if (object instanceof LinkMoreVO) {
            type = LINK_MORE;
        }
        return type;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setComponentInfo(ComponentInfoVO componentInfo, int pageId) {
        mComponentInfo = componentInfo;
        mPageId = pageId;

        // Clearing first makes a repeated call replace the rows. For example, 6 goods plus a
        // link-more always give 7 rows.
        mData.clear();
        // 加载商品
        if (componentInfo.getGoodsList().size() > 0) {
            List<GoodsInfoVO> goodsInfos = componentInfo.getGoodsList();
            for (GoodsInfoVO goodsInfo : goodsInfos) {
                // Writes the component's id and type into the caller's own goods objects.
                goodsInfo.setComponentId(componentInfo.getComponentId());
                goodsInfo.setComponentType(componentInfo.getComponentType());
            }

            mData.addAll(goodsInfos);
        }
        // linkMore
        if (componentInfo.getLinkMore() != null) {
            mData.add(componentInfo.getLinkMore());
        }
        notifyDataSetChanged();
    }

    /**
     * Renders the link-more card. Its width is one column's share of the screen, the image height
     * follows the link's ratio, and a tap navigates to the link's segue.
     */
    private class LinkMoreViewHolder extends RecyclerView.ViewHolder {
        private DisplayImageOptions mBuilder;
        private ImageDraweeView linkImage;
        private final Context mContext;

        public LinkMoreViewHolder(ViewGroup parent, View view, Context context) {
            super(view);
            linkImage = (ImageDraweeView) view.findViewById(R.id.link_more);
            // FIT_XY stretches the picture to exactly the box that setData computes.
            mBuilder = new DisplayImageOptions.Builder(context)
                    .actualImageScaleType(ImageScaleType.FIT_XY)
                    .build();
            mContext = context;
        }

        /**
         * 绑定LinkMore数据
         *
         * @param linkMoreVO
         * @param column     一行显示图片数量
         */
        public void setData(final LinkMoreVO linkMoreVO, float column) {
            // A zero column would divide by zero in the width formula. In that case binding stops
            // and the view keeps its inflated size and any earlier listener.
            if (linkMoreVO == null || column == 0.0F) {
                return;
            }
            // 设置宽度，高度自适应
            ViewGroup.LayoutParams layoutParams1 = itemView.getLayoutParams();
            // Screen width minus a fixed 35dp margin, divided by the column count, then rounded by
            // adding 0.5 before truncating. For example, a 1080 px screen with a 105 px margin and
            // column 2.5 gives 975 / 2.5 + 0.5 = 390.5, so 390 px.
            layoutParams1.width = (int) ((Util.getScreenWidth(mContext) - Util.dp2px(mContext, 35.0F)) / column + 0.5);
            itemView.setLayoutParams(layoutParams1);

            // 设置图片大小
            ViewGroup.LayoutParams layoutParams = linkImage.getLayoutParams();

            // The image fills the card inside its horizontal padding. The height scales by the
            // ratio, so width 360 and ratio 1.5 give 540.5, truncated to 540.
            layoutParams.width = layoutParams1.width - itemView.getPaddingLeft() - itemView.getPaddingRight();
            layoutParams.height = (int) (layoutParams.width * linkMoreVO.getRatio() + 0.5);
            linkImage.setLayoutParams(layoutParams);

            // 设置图片
            ImageLoader.getInstance().displayImage(linkMoreVO.getPictureUrl(), linkImage, mBuilder);

            // The listener is replaced on every bind, so it always refers to the link that is
            // bound now.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on a link without a segue does nothing: it neither logs nor navigates.
                    if (!Util.isEmpty(linkMoreVO.getSegue())) {
                        StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(),"more",null);
                        // Logs the tap as "more" under the application's current page name, then
                        // navigates using the adapter's context.
                        RouterUtil.navigation(context,linkMoreVO.getSegue());
                    }
                }
            });
        }
    }
}
