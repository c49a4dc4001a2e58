/*
 * Builds the home page feed. formatData flattens a list of server components into one mixed list
 * of rows. Goods components and double-image components are split into a title row, an optional
 * head image, one row per item, padding and an optional foot image; every other component stays a
 * single row. getItemViewType reads the row type back from each entry, onCreateViewHolder inflates
 * the matching layout, and onBindViewHolder casts the entry for that holder. Rows live in the list
 * returned by getInfoList. Call setPageId before binding, because every holder receives the page
 * id.
 */
package com.wellatra.jx.module.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellatra.jx.R;
import com.wellatra.jx.frame.common.Constants;
import com.wellatra.jx.frame.pojo.maps.ComponentInfoVO;
import com.wellatra.jx.frame.pojo.maps.GoodsInfoVO;
import com.wellatra.jx.frame.pojo.maps.HeadImgInfoVO;
import com.wellatra.jx.frame.pojo.maps.ImageInfoVO;
import com.wellatra.jx.frame.pojo.maps.LinkMoreVO;
import com.wellatra.jx.frame.pojo.maps.TitleInfoVO;
import com.wellatra.jx.frame.view.ExRecyclerView.BaseRecyclerViewAdapter;
import com.wellatra.jx.module.home.viewholder.BannerSingleHolder;
import com.wellatra.jx.module.home.viewholder.CyclerViewHolder;
import com.wellatra.jx.module.home.viewholder.DoubleImageViewHolder;
import com.wellatra.jx.module.home.viewholder.DoubleProductViewHolder;
import com.wellatra.jx.module.home.viewholder.EmptyViewHolder;
import com.wellatra.jx.module.home.viewholder.HomePageTitleViewHolder;
import com.wellatra.jx.module.home.viewholder.HorizontalGoodsViewHolder;
import com.wellatra.jx.module.home.viewholder.HorizontalGoodsWithBgViewHolder;
import com.wellatra.jx.module.home.viewholder.LeftPicRightTextViewHolder;
import com.wellatra.jx.module.home.viewholder.NoticeViewHolder;
import com.wellatra.jx.module.home.viewholder.SingleImageViewHolder;
import com.wellatra.jx.module.home.viewholder.SingleProductViewHolder;
import com.wellatra.jx.module.more.viewHolder.TitleViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
public class MapsAdapter extends BaseRecyclerViewAdapter {
    /**
     * Mixed rows of ComponentInfoVO, GoodsInfoVO or ImageInfoVO, in the shapes formatData
     * produces.
     */
    private List<Object> mData = new ArrayList<>();
    private Context mContext;
    private int mPageId;

    public MapsAdapter(Context context) {
        mContext = context;
        // The stable ids are the positions themselves (see getItemId), so an item's id changes
        // whenever rows are inserted or removed ahead of it.
        setHasStableIds(true);
    }

    /**
     * Returns the backing list itself, so callers that fill or change it must notify the adapter
     * before the change shows.
     */
    public List<Object> getInfoList() {
        return mData;
    }

    public void setPageId(int pageId) {
        mPageId = pageId;
    }

    @Override
    public boolean isPinnedItem(int viewType) {
        return false;
    }


    /**
     * 根据不同的viewType，创建不同的viewholder
     *
     * @param parent
     * @param viewType
     * @return
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case Constants.COMPONENT_CONSTANT.IMAGES_LIST:
                view = LayoutInflater.from(mContext).inflate(R.layout.uicomponent_image_view, parent, false);
                holder = new SingleImageViewHolder(view, mContext);
                break;
            case Constants.COMPONENT_CONSTANT.PIC_CYCLE:
                view = LayoutInflater.from(mContext).inflate(R.layout.uicomponent_cycler_view, parent, false);
                holder = new CyclerViewHolder(view, mContext);
                break;
            case Constants.COMPONENT_CONSTANT.PIC_DOUBLE_ONE_LINE:
                view = LayoutInflater.from(mContext).inflate(R.layout.uicomponent_image_view_new, parent, false);
                holder = new DoubleImageViewHolder(view, mContext);
                break;
            case Constants.COMPONENT_CONSTANT.PIC_CYCLE_SINGLE_ONE_LINE:
                view = LayoutInflater.from(mContext).inflate(R.layout.uicomponent_banner_single_view, parent, false);
                holder = new BannerSingleHolder(view, mContext);
                break;

            case Constants.COMPONENT_CONSTANT.GOOD_SINGLE:
                view = LayoutInflater.from(mContext).inflate(R.layout.uicomponent_single_product_view, parent, false);
                holder = new SingleProductViewHolder(view, mContext);
                break;
            case Constants.COMPONENT_CONSTANT.GOOD_LIST:
                view = LayoutInflater.from(mContext).inflate(R.layout.uicomponent_horizontal_scroll_view, parent, false);
                holder = new HorizontalGoodsViewHolder(view, mContext);
                break;
            case Constants.COMPONENT_CONSTANT.GOOD_LIST_WITH_BG:
                view = LayoutInflater.from(mContext).inflate(R.layout.uicomponent_bg_horizontal_scroll_view, parent, false);
                holder = new HorizontalGoodsWithBgViewHolder(view, mContext);
                break;
            case Constants.COMPONENT_CONSTANT.GOOD_DOUBLE_ONE_LINE:
                view = LayoutInflater.from(mContext).inflate(R.layout.uicomponent_double_product_item, parent, false);
                holder = new DoubleProductViewHolder(view, mContext);
                break;
            case Constants.COMPONENT_CONSTANT.GOOD_RIGHT_PIC_LEFT_TEXT:
                view = LayoutInflater.from(mContext).inflate(R.layout.uicomponent_left_pic_right_text_product_item, parent, false);
                holder = new LeftPicRightTextViewHolder(view, mContext);
                break;

            case Constants.COMPONENT_CONSTANT.NOTICE:
                view = LayoutInflater.from(mContext).inflate(R.layout.uicomponent_notice_view, parent, false);
                holder = new NoticeViewHolder(view, mContext);
                break;
            case Constants.COMPONENT_CONSTANT.TITLE_VIEW:
                view = LayoutInflater.from(mContext).inflate(R.layout.uicomponent_title_view, parent, false);
                holder = new TitleViewHolder(view, mContext);
                break;
            case Constants.COMPONENT_CONSTANT.HOME_PAGE_TITLE_VIEW:
                view = LayoutInflater.from(mContext).inflate(R.layout.uicomponent_home_page_title_view, parent, false);
                holder = new HomePageTitleViewHolder(view, mContext);
                break;
            // Any type without a case gets an empty placeholder view. This includes the 0 that
            // getItemViewType returns for an out-of-range position.
            default:
                view = LayoutInflater.from(mContext).inflate(R.layout.uicomponent_empty_view, parent, false);
                holder = new EmptyViewHolder(view, mContext);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each cast below relies on getItemViewType having derived the type from this same entry's
        // class.
        Object object = mData.get(position);
        int type = getItemViewType(position);
        switch (type) {
            case Constants.COMPONENT_CONSTANT.IMAGES_LIST:
                SingleImageViewHolder singleImageViewHolder = (SingleImageViewHolder) holder;
                singleImageViewHolder.setData((ComponentInfoVO) object, mPageId);
                break;
            case Constants.COMPONENT_CONSTANT.PIC_CYCLE:
                CyclerViewHolder cyclerViewHolder = (CyclerViewHolder) holder;
                cyclerViewHolder.setData((ComponentInfoVO) object, mPageId);
                break;
            case Constants.COMPONENT_CONSTANT.PIC_DOUBLE_ONE_LINE:
                DoubleImageViewHolder doubleImageViewHolder = (DoubleImageViewHolder) holder;
                // Double-image rows hold one ImageInfoVO each, because formatData splits the
                // component into separate image entries.
                doubleImageViewHolder.setData((ImageInfoVO) object, mPageId);
                break;
            case Constants.COMPONENT_CONSTANT.PIC_CYCLE_SINGLE_ONE_LINE:
                BannerSingleHolder bannerSingleHolder = (BannerSingleHolder) holder;
                bannerSingleHolder.setData((ComponentInfoVO) object, mPageId);
                break;
            case Constants.COMPONENT_CONSTANT.GOOD_SINGLE:
                SingleProductViewHolder singleProductViewHolder = (SingleProductViewHolder) holder;
                // Single-goods rows are the only ones that also receive their adapter position.
                singleProductViewHolder.setData((GoodsInfoVO) object, mPageId, position);
                break;
            case Constants.COMPONENT_CONSTANT.GOOD_LIST:
                HorizontalGoodsViewHolder horizontalGoodsViewHolder = (HorizontalGoodsViewHolder) holder;
                horizontalGoodsViewHolder.setData((ComponentInfoVO) object, mPageId);
                break;
            case Constants.COMPONENT_CONSTANT.GOOD_LIST_WITH_BG:
                HorizontalGoodsWithBgViewHolder horizontalGoodsWithBgViewHolder = (HorizontalGoodsWithBgViewHolder) holder;
                horizontalGoodsWithBgViewHolder.setData((ComponentInfoVO) object, mPageId);
                break;
            case Constants.COMPONENT_CONSTANT.GOOD_DOUBLE_ONE_LINE:
                DoubleProductViewHolder doubleProductViewHolder = (DoubleProductViewHolder) holder;
                // Double-goods rows, including the blank padding entry, arrive here as individual
                // GoodsInfoVO items.
                doubleProductViewHolder.setData((GoodsInfoVO) object, mPageId);
                break;
            case Constants.COMPONENT_CONSTANT.GOOD_RIGHT_PIC_LEFT_TEXT:
                LeftPicRightTextViewHolder leftPicRightTextViewHolder = (LeftPicRightTextViewHolder) holder;
                // Head and foot images of this component also arrive here, as GoodsInfoVO entries
                // with index -1 and -2.
                leftPicRightTextViewHolder.setData((GoodsInfoVO) object, mPageId);
                break;
            case Constants.COMPONENT_CONSTANT.TITLE_VIEW:
                TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
                // Title rows are synthetic ComponentInfoVO entries made by formatData. They carry
                // the original component's TitleInfoVO and a fixed 2 as the second argument.
                titleViewHolder.setData((ComponentInfoVO) object, 2, mPageId);
                break;
            case Constants.COMPONENT_CONSTANT.NOTICE:
                NoticeViewHolder noticeViewHolder = (NoticeViewHolder) holder;
                noticeViewHolder.setData((ComponentInfoVO) object);
                break;
            case Constants.COMPONENT_CONSTANT.HOME_PAGE_TITLE_VIEW:
                HomePageTitleViewHolder homePageTitleViewHolder = (HomePageTitleViewHolder) holder;
                homePageTitleViewHolder.setData((ComponentInfoVO) object);
                break;
            // Types without a case, such as the empty placeholder, are left unbound.
            default:
                break;
        }
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id. With setHasStableIds(true), this ties identity to a
        // row's place in the list rather than to its content.
        return position;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * 获取不同组件的数据类型
     *
     * @param position
     * @return
     */
    @Override
    public int getItemViewType(int position) {
        int type = 0;
        // Positions outside the list yield 0 instead of throwing.
        if (position >= 0 && position < getItemCount()) {
            Object object = mData.get(position);
            if (object instanceof GoodsInfoVO) {
                // Goods rows report the component type stamped on them in formatData. That is
                // their parent's type, so head, foot and padding rows all resolve to the same
                // holder as real goods.
                type = ((GoodsInfoVO) object).getComponentType();
            } else if (object instanceof ImageInfoVO) {
                // Image entries carry no type lookup; they always map to the double-image holder.
                type = Constants.COMPONENT_CONSTANT.PIC_DOUBLE_ONE_LINE;
            } else {
                // Every other entry must be a ComponentInfoVO, including synthetic title rows
                // typed TITLE_VIEW; an entry of any other class would fail this cast.
                type = ((ComponentInfoVO) object).getComponentType();
            }
        }
        return type;
    }

    /**
     * 数据转换
     *
     * @return
     */
    public List<Object> formatData(List<ComponentInfoVO> componentInfos) {
        // 构建集合
        List<Object> mDatas = new ArrayList<>();

        // Builds and returns a new list and leaves mData untouched, so the caller decides how to
        // put it into the adapter. The goods, image and title objects inside it are the caller's
        // own, changed in place.
        for (ComponentInfoVO componentInfo : componentInfos) {
            // Only these three goods types are split into rows. The other goods types, such as
            // GOOD_LIST, stay one row and are bound as whole components.
            if (Constants.COMPONENT_CONSTANT.GOOD_SINGLE == componentInfo.getComponentType()
                    || Constants.COMPONENT_CONSTANT.GOOD_DOUBLE_ONE_LINE == componentInfo.getComponentType()
                    || Constants.COMPONENT_CONSTANT.GOOD_RIGHT_PIC_LEFT_TEXT == componentInfo.getComponentType()) {
                // 取出所有商品
                List<GoodsInfoVO> goodsList = componentInfo.getGoodsList();
                //title
                if (componentInfo.getTitleInfo() != null) {
                    // The title row is a new ComponentInfoVO typed TITLE_VIEW that carries the
                    // original TitleInfoVO. The parent component's id, type and name are written
                    // into that TitleInfoVO first.
                    ComponentInfoVO componentTitle = new ComponentInfoVO();
                    TitleInfoVO titleInfo = componentInfo.getTitleInfo();
                    titleInfo.setComponentId(componentInfo.getComponentId());
                    titleInfo.setComponentType(componentInfo.getComponentType());
                    titleInfo.setComponentName(componentInfo.getComponentName());
                    componentTitle.setTitleInfo(titleInfo);
                    componentTitle.setComponentType(Constants.COMPONENT_CONSTANT.TITLE_VIEW);
                    mDatas.add(componentTitle);
                }

                // 头部图
                if (Constants.COMPONENT_CONSTANT.GOOD_RIGHT_PIC_LEFT_TEXT == componentInfo.getComponentType()) {
                    // Only the right-pic-left-text type gets a head image. It is turned into a
                    // GoodsInfoVO so that it binds through the same holder as the goods.
                    HeadImgInfoVO headImgInfo = componentInfo.getHeadImgInfo();
                    if (headImgInfo != null) {
                        GoodsInfoVO headImgItem = new GoodsInfoVO();
                        headImgItem.setPictureUrl(headImgInfo.getPictureUrl());
                        headImgItem.setRatio(headImgInfo.getRatio());
                        headImgItem.setSegue(headImgInfo.getSegue());
                        // Index -1 marks the head image; goods use 0 upward and the foot image
                        // uses -2.
                        headImgItem.setIndex(-1);
                        headImgItem.setComponentId(componentInfo.getComponentId());
                        headImgItem.setComponentType(componentInfo.getComponentType());
                        headImgItem.setComponentName(componentInfo.getComponentName());

                        mDatas.add(headImgItem);
                    }
                }

                // 取出商品
                boolean isDoubleGoods = goodsList.size() % 2 == 0;
                // isDoubleGoods is true for even counts, including an empty list, which adds no
                // goods rows and no padding.
                for (int j = 0; j < goodsList.size(); j++) {
                    GoodsInfoVO goodsInfo = goodsList.get(j);
                    // The component's ratio replaces whatever ratio the item carried.
                    goodsInfo.setRatio(componentInfo.getRatio());
                    goodsInfo.setIndex(j);
                    goodsInfo.setComponentId(componentInfo.getComponentId());
                    goodsInfo.setComponentType(componentInfo.getComponentType());
                    goodsInfo.setComponentName(componentInfo.getComponentName());

                    // The last item is flagged only when the component has no linkMore. For
                    // right-pic-left-text, a foot image built from that linkMore then follows it.
                    if (j == goodsList.size() - 1 && componentInfo.getLinkMore() == null) {
                        goodsInfo.setIsLastItem(true);
                    }
                    // The first item is flagged only when headImgInfo is null, so a component with
                    // a head image leaves its first goods item unflagged.
                    if (j == 0 && componentInfo.getHeadImgInfo() == null) {
                        goodsInfo.setFristItem(true);
                    }
                    mDatas.add(goodsInfo);
                    // 对于双列商品建议且商品个数不是2的整数倍的做特殊处理
                    if (j == goodsList.size() - 1 && Constants.COMPONENT_CONSTANT.GOOD_DOUBLE_ONE_LINE == componentInfo.getComponentType() && !isDoubleGoods) {
                        // A double-column component with an odd count gets one blank goods entry
                        // after its last item. For example, 3 goods give items with index 0, 1 and
                        // 2 plus a blank with index 1, four rows in all.
                        GoodsInfoVO emptyGoodsInfo = new GoodsInfoVO();
                        emptyGoodsInfo.setRatio(componentInfo.getRatio());
                        // The blank gets index 1 and has no picture, segue or first/last flag set.
                        emptyGoodsInfo.setIndex(1);
                        emptyGoodsInfo.setComponentId(componentInfo.getComponentId());
                        emptyGoodsInfo.setComponentType(componentInfo.getComponentType());
                        emptyGoodsInfo.setComponentName(componentInfo.getComponentName());

                        mDatas.add(emptyGoodsInfo);
                    }
                }

                // 底部图
                if (Constants.COMPONENT_CONSTANT.GOOD_RIGHT_PIC_LEFT_TEXT == componentInfo.getComponentType()) {
                    // The foot image reuses the link-more picture, ratio and segue, again wrapped
                    // as a GoodsInfoVO.
                    LinkMoreVO linkMore = componentInfo.getLinkMore();
                    if (linkMore != null) {
                        GoodsInfoVO footImgItem = new GoodsInfoVO();
                        footImgItem.setPictureUrl(linkMore.getPictureUrl());
                        footImgItem.setRatio(linkMore.getRatio());
                        footImgItem.setSegue(linkMore.getSegue());
                        // Index -2 tells the holder this entry is the foot image.
                        footImgItem.setIndex(-2);
                        footImgItem.setComponentId(componentInfo.getComponentId());
                        footImgItem.setComponentType(componentInfo.getComponentType());
                        footImgItem.setComponentName(componentInfo.getComponentName());

                        mDatas.add(footImgItem);
                    }
                }

            } else if (Constants.COMPONENT_CONSTANT.PIC_DOUBLE_ONE_LINE == componentInfo.getComponentType()) {
                // 取出所有图片
                List<ImageInfoVO> images = componentInfo.getImages();

                // title
                if (componentInfo.getTitleInfo() != null) {
                    // The title row is built the same way as for goods components.
                    ComponentInfoVO componentTitle = new ComponentInfoVO();
                    TitleInfoVO titleInfo = componentInfo.getTitleInfo();
                    titleInfo.setComponentId(componentInfo.getComponentId());
                    titleInfo.setComponentType(componentInfo.getComponentType());
                    titleInfo.setComponentName(componentInfo.getComponentName());
                    componentTitle.setTitleInfo(titleInfo);
                    componentTitle.setComponentType(Constants.COMPONENT_CONSTANT.TITLE_VIEW);
                    mDatas.add(componentTitle);
                }

                // Computed once before the loop; true for even counts, including zero.
                boolean isDoubleImage = images.size() % 2 == 0;
                // 取出图片
                for (int j = 0; j < images.size(); j++) {
                    ImageInfoVO imageInfo = images.get(j);
                    // The image objects are changed in place, taking the component's ratio and
                    // their position within it.
                    imageInfo.setRatio(componentInfo.getRatio());
                    imageInfo.setIndex(j);
                    imageInfo.setComponentId(componentInfo.getComponentId());
                    imageInfo.setComponentType(componentInfo.getComponentType());

                    mDatas.add(imageInfo);
                    // 图片个数为奇数时补一个空图片
                    if (j == images.size() - 1 && Constants.COMPONENT_CONSTANT.PIC_DOUBLE_ONE_LINE == componentInfo.getComponentType() && !isDoubleImage) {
                        // An odd number of images gets one blank ImageInfoVO with index 1 after
                        // the last one. For example, 5 images become 6 rows.
                        ImageInfoVO emptyImageInfo = new ImageInfoVO();
                        emptyImageInfo.setRatio(componentInfo.getRatio());
                        emptyImageInfo.setIndex(1);
                        emptyImageInfo.setComponentId(componentInfo.getComponentId());
                        emptyImageInfo.setComponentType(componentInfo.getComponentType());
                        emptyImageInfo.setComponentName(componentInfo.getComponentName());

                        mDatas.add(emptyImageInfo);
                    }
                }

            } else {
                // 其他组件
                mDatas.add(componentInfo);
            }
        }
        return mDatas;
    }
}
