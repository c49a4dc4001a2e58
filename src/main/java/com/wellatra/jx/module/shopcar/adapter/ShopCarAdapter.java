/*
 * Drives a shopping-cart RecyclerView whose rows mix valid cart goods, invalid goods, bar rows
 * (empty cart, invalid-goods header), add-on goods and a grey spacer. getItemViewType picks a view
 * type from each element's class and, for BarItem, its bar type; onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder casts the holder to that class and fills it. Per-row
 * selection and edit state live in the shared TreeMap map of CarStatusMap entries, which the
 * holders and the bulk methods read and change. Taps are forwarded to OnItemClickListener. The
 * adapter reads mData but never adds to or removes from it; callers fill it through getData.
 */
package com.wellatra.jx.module.shopcar.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.wellatra.jx.R;
import com.wellatra.jx.frame.application.JXApplication;
import com.wellatra.jx.frame.common.Constants;
import com.wellatra.jx.frame.net.statistics.StatisticsClient;
import com.wellatra.jx.frame.pojo.car.BarItem;
import com.wellatra.jx.frame.pojo.car.CartInfo;
import com.wellatra.jx.frame.pojo.car.CartListInfo;
import com.wellatra.jx.frame.pojo.car.DisableCarInfo;
import com.wellatra.jx.frame.pojo.goods.detail.GoodsTagInfo;
import com.wellatra.jx.frame.pojo.maps.ExtraGoodsInfoVo;
import com.wellatra.jx.frame.router.RouterUtil;
import com.wellatra.jx.frame.sp.UserInfoSP;
import com.wellatra.jx.frame.util.ToastUtil;
import com.wellatra.jx.frame.util.Util;
import com.wellatra.jx.frame.util.fresco.FrescoUtil;
import com.wellatra.jx.frame.util.image.ImageUtil;
import com.wellatra.jx.frame.view.ExRecyclerView.BaseRecyclerViewAdapter;
import com.wellatra.jx.frame.view.ExRecyclerView.viewholder.BaseRecyclerViewHolder;
import com.wellatra.jx.frame.view.MoneyTextView;
import com.wellatra.jx.frame.view.NumberCreaseView;
import com.wellatra.jx.frame.view.TagCollectionView.TagCollectionView;
import com.wellatra.jx.module.login.LoginActivity;
import com.wellatra.jx.module.main.activity.MainActivity;
import com.wellatra.jx.module.shopcar.CarStatusMap;
import com.wellatra.jx.module.shopcar.viewholder.HookViewHolder;
import com.wellatra.library.groups.common.util.ViewUtils;
import com.wellatra.library.groups.imageloader.core.DisplayImageOptions;
import com.wellatra.library.groups.imageloader.core.ImageLoader;
import com.wellatra.library.groups.wjson.WJSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ShopCarAdapter<T> extends BaseRecyclerViewAdapter {
    /**
     * Bar type that selects the empty-cart row, view type 0 in getItemViewType.
     */
    public static String EMPTY_STATE="empty";
    /**
     * Backing list returned by getData. Row i shows mData.get(i), and the element's class decides
     * which holder binds it.
     */
    private List<T>    mData = new ArrayList<>();

    /**
     * Bar type that selects the invalid-goods header row, view type 2.
     */
    public static String LAPSE_TITLE_STATE = "lapse-title";
    public static String CART_VIEW_STATE = "view";

    private Context mContext;
    /**
     * Selection and edit state keyed by adapter position. Each CarStatusMap carries node.checked,
     * node.position and itemStatus. Being a TreeMap, every loop below visits entries in ascending
     * key order. setCheckMap swaps in a whole new map, so the caller keeps its keys in line with
     * mData.
     */
    public TreeMap<Integer, CarStatusMap> map = new TreeMap<>();
    public OnItemClickListener listener = null;

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public ShopCarAdapter(Context context) {
        this.mContext = context;
    }

    public List<T> getData() {
        return mData;
    }

    /**
     * Replaces the state map without refreshing any row; rows pick up the new state on their next
     * bind.
     */
    public void setCheckMap(TreeMap<Integer, CarStatusMap> map) {
        this.map = map;
    }

    public TreeMap<Integer, CarStatusMap> getCheckMap() {
        return map;
    }

    @Override
    public boolean isPinnedItem(int viewType) {
        return false;
    }

    /**
     * Maps a key built from tag JSON, goods name and goods id to the HTML title that
     * TagInfoRunnable builds. A later bind of the same goods reuses this HTML instead of rendering
     * the tag view to an image again.
     */
    private ArrayMap<String, String> cacheTagInfoMap = new ArrayMap<>();
    /**
     * Maps a tag object to its WJSON string, so each tag object is serialized only once. Lookups
     * go through the tag's equals and hashCode.
     */
    private ArrayMap<GoodsTagInfo, String> cacheTagInfoJsonMap = new ArrayMap<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view = null;

        switch (viewType) {
            case 0:
                view = LayoutInflater.from(mContext).inflate(R.layout.layout_car_empty, parent, false);
                viewHolder = new CarEmptyViewHolder(view, mContext);
                break;
            case 1:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_car_goods, parent, false);
                viewHolder = new CarGoodsViewHolder(view, mContext);
                break;
            case 2:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_car_goods_bar, parent, false);
                viewHolder = new LapseTitleViewHolder(view, mContext);
                break;
            case 3:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_car_lapse_goods, parent, false);
                viewHolder = new CarLapseViewHolder(view, mContext);
                break;
            case 4:
                view = LayoutInflater.from(mContext).inflate(R.layout.layout_car_hook, parent, false);
                viewHolder = new HookViewHolder(view, mContext);
                break;
            case 5:
                view = LayoutInflater.from(mContext).inflate(R.layout.grey_view, parent, false);
                viewHolder = new CarViewHolder(view, mContext);
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        T object = mData.get(i);

        if (object instanceof CartInfo) {
            ((CarGoodsViewHolder) viewHolder).initGoodsData(i, ((CartInfo) object).getCartInfo());

        } else if (object instanceof DisableCarInfo) {
            ((CarLapseViewHolder) viewHolder).initLapseData(i, ((DisableCarInfo) object).getDisCarInfo());

        } else if (object instanceof BarItem) {
            String bartype = ((BarItem) object).getBarType();
            if (bartype == LAPSE_TITLE_STATE) {
                ((LapseTitleViewHolder) viewHolder).initTitle((BarItem) object);

            } else if (bartype == EMPTY_STATE) {
                ((CarEmptyViewHolder) viewHolder).initEmptyData();

            }
        } else if (object instanceof ExtraGoodsInfoVo) {
            ((HookViewHolder) viewHolder).initHookGoods((ExtraGoodsInfoVo) object);

        }
    }

    /**
     * Sets every entry's checked flag and redraws all rows. Unlike setAllCheckStatus, it does not
     * report the selection to the listener.
     */
    public void initAllChecked(boolean status) {
        if (map != null) {
            int key;
            CarStatusMap carStatusMap;
            for (Iterator<Integer> iterator = map.keySet().iterator(); iterator.hasNext(); ) {
                key = iterator.next();
                carStatusMap = map.get(key);
                carStatusMap.node.checked = status;
            }

            notifyDataSetChanged();
        }
    }

    /**
     * Despite the name, computes no price. It gathers the cart item ids of checked entries and
     * calls onCheckboxClick, with true when at least one entry is checked. Each node.position is
     * used as an index into cars, the CartInfo elements of mData in order, so 0 means the first
     * cart goods, not mData[0]. Example: entries at positions 0, 1, 2 with only 1 checked report
     * true and the id of the second CartInfo.
     */
    public void getCheckedPrice() {
        int totalGoods = 0;
        int key;
        CarStatusMap carStatusMap;
        List<String> cartItemIds=new ArrayList<>();
        Iterator<Integer> iterator = map.keySet().iterator();
        List<CartInfo> cars=new ArrayList<>();
        cartItemIds.clear();
        for (int j = 0; j < mData.size(); j++) {
            T carObject = mData.get(j);
            if (carObject instanceof CartInfo) {
                cars.add((CartInfo) mData.get(j));
            }
        }
        while (iterator.hasNext()) {
            key = iterator.next();
            carStatusMap = map.get(key);
            // With no CartInfo in mData, no lookup is made, and the call reports false with an
            // empty list.
            if(cars.size()>0){
                CartInfo info = cars.get(carStatusMap.node.position);
                if (carStatusMap.node.checked) {
                    cartItemIds.add(info.getCartInfo().getCartItemId());
                    totalGoods++;
                }
            }
        }
        boolean checked;
        if (totalGoods == 0) {
            checked = false;
        } else {
            checked = true;
        }
        if (listener!=null){
            listener.onCheckboxClick(checked, cartItemIds);
        }
    }

    /**
     * Returns pos itself when it is a key of map, and -1 otherwise. Example: keys {0, 1, 3} give 3
     * for pos 3 and -1 for pos 2. Callers then pass the result to map.get.
     */
    private int getParentPos(int pos) {
        int i = -1;
        int key;
        for (Iterator<Integer> iterator = map.keySet().iterator(); iterator.hasNext(); ) {
            key = iterator.next();
            if (pos == key) {
                i = key;
                break;
            }
        }

        return i;
    }

    /**
     * Puts every entry into the given edit state. layoutStatus treats BtnState.NONE (0) and
     * CLEAR (2) as the finished layout and any other value as the edit layout.
     */
    public void editClick(int status) {
        int key;
        CarStatusMap carStatusMap;
        for (Iterator<Integer> iterator = map.keySet().iterator(); iterator.hasNext(); ) {
            key = iterator.next();
            carStatusMap = map.get(key);
            carStatusMap.itemStatus = status;
        }

        notifyDataSetChanged();
    }

    /**
     * Sets every entry's checked flag, reports the resulting selection through getCheckedPrice,
     * then redraws all rows.
     */
    public void setAllCheckStatus(boolean status) {
        if (map != null) {
            ArrayList<CarStatusMap> carStatusMapArrayList = new ArrayList<>();
            int key;
            CarStatusMap carStatusMap;
            for (Iterator<Integer> iterator = map.keySet().iterator(); iterator.hasNext(); ) {
                key = iterator.next();
                carStatusMap = map.get(key);
                carStatusMapArrayList.add(carStatusMap);
                carStatusMap.node.checked = status;
            }

            getCheckedPrice();
            notifyDataSetChanged();
        }
    }

    /**
     * Holder for the grey spacer row (type 5); it binds no data.
     */
    class CarViewHolder extends BaseRecyclerViewHolder {

        public CarViewHolder(View cellView, Context context) {
            super(cellView, context);

        }
    }

    /**
     * Header row above the invalid goods; initTitle shows the BarItem's title.
     */
    class LapseTitleViewHolder extends BaseRecyclerViewHolder {
        private TextView disableNumTxtView = null;
        private TextView clearLapseTxtView = null;

        public LapseTitleViewHolder(View cellView, Context context) {
            super(cellView, context);

            disableNumTxtView = (TextView) cellView.findViewById(R.id.disableNumTxtView);
            clearLapseTxtView = (TextView) cellView.findViewById(R.id.clearLapseTxtView);

            clearLapseTxtView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //清空失效商品
                    StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(), "empty", null);
                    // The clear request passes a null id list, position 0 and single=false. That
                    // sets it apart from per-row deletes, which send one id with single=true.
                    if(listener!=null){
                        listener.onDeleteItem(null,0,false);
                    }
                }
            });

        }

        public void initTitle(BarItem barItem) {
            disableNumTxtView.setText(barItem.getTitle());
        }
    }

    /**
     * Empty-cart row. A tap records a statistic and opens the main screen on its Home tab when the
     * user is signed in, or the login screen otherwise.
     */
    class CarEmptyViewHolder extends BaseRecyclerViewHolder {
        private TextView emptyBtnTxtView = null;
        private RelativeLayout emptyLinlay = null;

        public CarEmptyViewHolder(View cellView, final Context context) {
            super(cellView, context);

            emptyBtnTxtView = (TextView) cellView.findViewById(R.id.emptyBtnTxtView);
            emptyLinlay = (RelativeLayout) cellView.findViewById(R.id.emptyLinlay);

            emptyLinlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (UserInfoSP.getInstance().hasSignIn()) {
                        StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(), "home", null);
                        HashMap<String, Object> param = new HashMap<>();
                        param.put("tabContain", "Home");
                        // mContext is cast to Activity here, so this tap needs the adapter to be
                        // built with an Activity context.
                        RouterUtil.navigation((Activity) mContext, -1, MainActivity.class, param, null);
                    } else {
                        StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(), "login", null);
                        RouterUtil.navigation((Activity) mContext, -1, LoginActivity.class, null, null);
                    }
                }
            });

        }

        /**
         * The button label follows the same sign-in check as the click handler, so the text
         * matches where a tap leads.
         */
        public void initEmptyData() {
            if (UserInfoSP.getInstance().hasSignIn()) {
                emptyBtnTxtView.setText("去逛逛");
            } else {
                emptyBtnTxtView.setText("请登录");
            }
        }

    }

    class CarLapseViewHolder extends BaseRecyclerViewHolder {
        private LinearLayout lapseRootView = null;
        private SimpleDraweeView lapseDraweeView = null;
        private TextView lapseTitleTxtView = null;
        private LinearLayout lapseDeleteLayout = null;
        private TextView lapseSkuTxtView = null;
        private TextView lapseLabTxtView = null;
        private TextView lapseNumTxtView = null;

        public CarLapseViewHolder(View cellView, Context context) {
            super(cellView, context);

            lapseRootView = (LinearLayout) cellView.findViewById(R.id.lapseRootView);
            lapseDraweeView = (SimpleDraweeView) cellView.findViewById(R.id.lapseDraweeView);
            lapseTitleTxtView = (TextView) cellView.findViewById(R.id.lapseTitleTxtView);
            lapseDeleteLayout = (LinearLayout) cellView.findViewById(R.id.lapseDeleteLayout);
            lapseSkuTxtView = (TextView) cellView.findViewById(R.id.lapseSkuTxtView);
            lapseLabTxtView = (TextView) cellView.findViewById(R.id.lapseLabTxtView);
            lapseNumTxtView = (TextView) cellView.findViewById(R.id.lapseNumTxtView);

            lapseDeleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The delete view's tag holds the cart item id that initLapseData set for the
                    // row now bound to this holder.
                    if (listener!=null){
                        String s= (String) v.getTag();
                        List<String> cartItemIds=new ArrayList<>();
                        cartItemIds.add(s);
                        listener.onDeleteItem(cartItemIds,null,true);
                    }
                }
            });
        }

        /**
         * The id and the info object are stored as view tags, so the click handlers read whichever
         * row is currently bound instead of values captured when the holder was created.
         */
        private void initLapseData(int i, CartListInfo disableInfo) {
            //设置参数和图片，标签，desc
            lapseDeleteLayout.setTag(disableInfo.getCartItemId());
            lapseRootView.setTag(disableInfo);
            // Shows the first goods image with a corner radius of 12, only when the image list has
            // entries.
            if (!Util.isEmpty(disableInfo.getGoodsImages()) && disableInfo.getGoodsImages().size() > 0) {
                FrescoUtil.displayRadius(context, lapseDraweeView, disableInfo.getGoodsImages().get(0), 12);
            }
            if (!Util.isEmpty(disableInfo.getName())) {
                lapseTitleTxtView.setText(disableInfo.getName());
            }
            lapseSkuTxtView.setText(disableInfo.getSkuSummary());
            lapseLabTxtView.setText(disableInfo.getDisAbleInfo());
            lapseNumTxtView.setText("x" + disableInfo.getSkuQuantity());

            // Re-attached on every bind. The handler reads the bound CartListInfo from the tag and
            // navigates by its segue.
            lapseRootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CartListInfo d = (CartListInfo) v.getTag();
                    RouterUtil.navigation(mContext, d.getSegue());
                }
            });

        }
    }

    /**
     * Row for a valid cart goods item. It has two alternative layouts: finishRelay, the normal
     * view that opens the goods on tap, and editRelay, with a quantity stepper, SKU change and
     * delete. layoutStatus picks between them from itemStatus.
     */
    class CarGoodsViewHolder extends BaseRecyclerViewHolder {

        private SimpleDraweeView editDraweeView = null;
        private MoneyTextView epriceTxtView = null;
        private TextView eskuTxtView = null;
        private MoneyTextView marketPriceTxtView = null;
        private MoneyTextView priceTxtView = null;
        private TextView skuTxtView = null;
        private TextView goodsTitleTxtView = null;
        private SimpleDraweeView goodsDraweeView=null;
        private TextView goodsNumTxtView=null;
        private NumberCreaseView goodsNumberView = null;
        private LinearLayout deleteLayout = null;
        private TextView checkBtnTxtView = null;
        private LinearLayout checkLayout = null;
        private RelativeLayout editRelay = null;
        private RelativeLayout finishRelay=null;
        long[] nets = new long[2];
        /**
         * One runnable per holder, reused across binds. initGoodsData removes any pending post of
         * it before reconfiguring, so a recycled row cannot draw the previous goods' title.
         */
        private TagInfoRunnable richTxtSetRunnable = new TagInfoRunnable();
        private DisplayImageOptions options;

        private TextView bookingTimeTxtView;
        private final TagCollectionView tagLayout;

        public CarGoodsViewHolder(View cellView, Context context) {
            super(cellView, context);
            // Display options for the rich-text title: cached in memory and on disk, with no fade.
            this.options = new DisplayImageOptions.Builder(this.context).cacheInMemory(true)
                    .cacheOnDisk(true).fadeDuration(0).build();

            goodsDraweeView= (SimpleDraweeView) cellView.findViewById(R.id.goodsDraweeView);
            goodsTitleTxtView = (TextView) cellView.findViewById(R.id.goodsTitleTxtView);
            skuTxtView = (TextView) cellView.findViewById(R.id.skuTxtView);
            priceTxtView = (MoneyTextView) cellView.findViewById(R.id.priceTxtView);
            marketPriceTxtView = (MoneyTextView) cellView.findViewById(R.id.marketPriceTxtView);
            eskuTxtView = (TextView) cellView.findViewById(R.id.eskuTxtView);
            epriceTxtView = (MoneyTextView) cellView.findViewById(R.id.epriceTxtView);
            finishRelay= (RelativeLayout) cellView.findViewById(R.id.finishRelay);

            editRelay= (RelativeLayout) cellView.findViewById(R.id.editRelay);
            checkLayout = (LinearLayout) cellView.findViewById(R.id.checkLayout);
            checkBtnTxtView = (TextView) cellView.findViewById(R.id.checkBtnTxtView);
            goodsNumTxtView = (TextView) cellView.findViewById(R.id.goodsNumTxtView);
            goodsNumberView = (NumberCreaseView) cellView.findViewById(R.id.goodsNumberView);
            deleteLayout = (LinearLayout) cellView.findViewById(R.id.deleteLayout);

            editDraweeView= (SimpleDraweeView) cellView.findViewById(R.id.editDraweeView);

            bookingTimeTxtView = (TextView) cellView.findViewById(R.id.bookingTimeTxtView);
            tagLayout = (TagCollectionView) cellView.findViewById(R.id.tagLayout);

            checkLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Position comes from the tag of checkLayout's first child, which
                    // initGoodsData sets to the row position through checkBtnTxtView. The cast
                    // needs that child to carry an Integer tag.
                    int position= (int) ((ViewGroup)v).getChildAt(0).getTag();
                    CartInfo cli= (CartInfo) mData.get(position);
                    Map<String,String> paramMap=new HashMap<>();
                    paramMap.put("activityid",cli.getCartInfo().getActivityId());
                    paramMap.put("goodsid",cli.getCartInfo().getGoodsId());
                    paramMap.put("skuid",cli.getCartInfo().getSkuId());
                    StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(), "check", paramMap);
                    // Flips the entry's checked flag and updates the check box at once, without
                    // rebinding. It then reports the new set of checked ids.
                    CarStatusMap carStatusMap = map.get(getParentPos(position));
                    carStatusMap.node.checked = !carStatusMap.node.checked;
                    checkBtnTxtView.setSelected(carStatusMap.node.checked);
                    getCheckedPrice();
                }
            });
            deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener!=null){
                        String s= (String) v.getTag();
                        List<String> cartItemIds=new ArrayList<>();
                        cartItemIds.add(s);
                        listener.onDeleteItem(cartItemIds,null,true);
                    }
                }
            });
            // The tag holds the bound CartListInfo, which is passed to onGoodsSku.
            eskuTxtView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener!=null){
                        CartListInfo cinfo= (CartListInfo) v.getTag();
                        listener.onGoodsSku(cinfo);
                    }
                }
            });
        }

        /**
         * Syncs the check box with the entry for position i. When there is no entry, the box is
         * left as it was.
         */
        public void initChecked(int i) {
            if (map != null) {
                CarStatusMap carStatusMap = map.get(getParentPos(i));
                if (carStatusMap != null) {
                    checkBtnTxtView.setSelected(carStatusMap.node.checked);
                }
            }
        }

        /**
         * Order: choose the layout, store the position and info as view tags for the click
         * handlers, sync the check box, wire the stepper, then fill images, texts and the title.
         */
        private void initGoodsData(final int pos, final CartListInfo cartInfo) {
            layoutStatus(pos);
            //设参
            checkBtnTxtView.setTag(pos);
            finishRelay.setTag(cartInfo);
            deleteLayout.setTag(cartInfo.getCartItemId());
            eskuTxtView.setTag(cartInfo);
            initChecked(pos);
            //设值
            editNumberCrease(cartInfo, pos);
            if (!Util.isEmpty(cartInfo.getGoodsImages())&&cartInfo.getGoodsImages().size()>0) {
                FrescoUtil.displayRadius(context, goodsDraweeView, cartInfo.getGoodsImages().get(0), 12);
                FrescoUtil.displayRadius(context, editDraweeView, cartInfo.getGoodsImages().get(0), 12);
            }
            // The delivery description line is shown only when the text is non-empty.
            if(Util.isEmpty(cartInfo.getDeliverDesc())){
                bookingTimeTxtView.setVisibility(View.GONE);
            }else{
                bookingTimeTxtView.setVisibility(View.VISIBLE);
                bookingTimeTxtView.setText(cartInfo.getDeliverDesc());
            }
            skuTxtView.setText(cartInfo.getSkuSummary());
            priceTxtView.setShowMoney(cartInfo.getSalePrice());
            priceTxtView.setFormatW(false);
            marketPriceTxtView.setFormatW(false);
            // The market price is shown, struck through, only when one is present.
            if (Util.isEmpty(cartInfo.getMarketPrice())) {
                marketPriceTxtView.setVisibility(View.GONE);
            }else{
                marketPriceTxtView.setVisibility(View.VISIBLE);
                marketPriceTxtView.setShowMoney(cartInfo.getMarketPrice());
                marketPriceTxtView.setShowStrikeThru(true);
            }
            goodsNumTxtView.setText("x" + cartInfo.getSkuQuantity());
            eskuTxtView.setText(cartInfo.getSkuSummary());
            epriceTxtView.setShowMoney(cartInfo.getSalePrice());
            epriceTxtView.setFormatW(false);
            finishRelay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CartListInfo c= (CartListInfo) v.getTag();
                    RouterUtil.navigation(mContext,c.getSegue());
                }
            });

            // Clears the title and cancels any pending tag render, then takes one of three paths.
            // With no name, tags are hidden. With no PRE_NAME tag, the name is rendered as rich
            // text. With a PRE_NAME tag, cached HTML is used if present; otherwise the tag view is
            // rendered to an image.
            goodsTitleTxtView.setText("");
            tagLayout.removeCallbacks(richTxtSetRunnable);
            if(!Util.isEmpty(cartInfo.getName())){
                List<GoodsTagInfo> tagInfoList = cartInfo.getTagInfoList();
                GoodsTagInfo goodsTagInfo = null;
                String richTxt = cartInfo.getName();
                if(tagInfoList != null && tagInfoList.size() > 0){
                    for (GoodsTagInfo info : tagInfoList) {
                        // Only the first tag of type PRE_NAME (4) is rendered in front of the
                        // title; other tags are ignored here.
                        if (info != null && info.getType() == Constants.TAGINFO_TYPE.PRE_NAME) {
                            goodsTagInfo = info;
                            break;
                        }
                    }
                }
                if(goodsTagInfo != null){
                    // The tag's JSON is read from the cache, or built and cached, so it can form
                    // part of the title-cache key below.
                    String goodsTagInfoJson = cacheTagInfoJsonMap.get(goodsTagInfo);
                    if(TextUtils.isEmpty(goodsTagInfoJson)){
                        goodsTagInfoJson = WJSON.toJSONString(goodsTagInfo);
                        cacheTagInfoJsonMap.put(goodsTagInfo, goodsTagInfoJson);
                    }
                    // Key is tag JSON plus name plus goods id. Example: the same tag and name on
                    // two goods ids give two separate entries.
                    richTxt = cacheTagInfoMap.get(goodsTagInfoJson + cartInfo.getName() + cartInfo.getGoodsId());
                    // Cache miss: tagLayout is made visible so it can lay out, and the runnable
                    // gets everything run() reads. Once the tags finish loading, the runnable is
                    // posted with a 300 ms delay to snapshot the view.
                    if(TextUtils.isEmpty(richTxt)){
                        tagLayout.setVisibility(View.VISIBLE);
                        tagLayout.removeCallbacks(richTxtSetRunnable);
                        richTxtSetRunnable.setTagInfo(goodsTagInfo);
                        richTxtSetRunnable.setCartInfo(cartInfo);
                        richTxtSetRunnable.setGoodsTitleTxtView(goodsTitleTxtView);
                        richTxtSetRunnable.setTagLayout(tagLayout);
                        richTxtSetRunnable.setGoodsTagInfoJson(goodsTagInfoJson);

                        tagLayout.setOnLoadListener(new TagCollectionView.OnLoadListener() {
                            @Override
                            public void onLoadFinish() {
                                tagLayout.postDelayed(richTxtSetRunnable, 300L);
                            }
                        });
                        // The load listener is set before this call, so onLoadFinish is in place
                        // when loading ends.
                        tagLayout.setTagInfo(goodsTagInfo, 18, 12, R.color.white, R.drawable.button_bg_purple_pink);
                    } else {
                        // Cache hit: the tag view is hidden and the cached HTML, with its saved
                        // image path, is rendered straight into the title.
                        tagLayout.setVisibility(View.GONE);
                        ImageLoader.getInstance().displayRichText(richTxt, goodsTitleTxtView, options);
                    }
                } else {
                    tagLayout.setVisibility(View.GONE);
                    ImageLoader.getInstance().displayRichText(richTxt, goodsTitleTxtView, options);
                }
            } else {
                tagLayout.setVisibility(View.GONE);
            }

        }

        /**
         * Wires the stepper only when the passed info has the same cart item id as the CartInfo at
         * mData[pos]; the cast assumes that element is a CartInfo. The tag {pos, cartInfo} is read
         * by the listener, so a recycled holder reports the row it now shows. Example: quantity 2
         * stepped to 3 in the edit layout calls onEditItem with quantity 3. In the normal layout,
         * or when the value equals the current quantity, nothing is sent.
         */
        private void editNumberCrease(CartListInfo cartInfo, final int pos) {
            CartInfo cartInfos = (CartInfo) mData.get(pos);
            CartListInfo c = cartInfos.getCartInfo();
            //加减
            if (cartInfo.getCartItemId().equals(c.getCartItemId())) {
                goodsNumberView.setTag(new Object[]{pos, cartInfo});
                goodsNumberView.setCurrentValue(cartInfo.getSkuQuantity());
                // Stepper is capped at the item's current stock.
                goodsNumberView.setMaxValue(cartInfo.getCurrentStock());
                goodsNumberView.setOnChangedListener(new NumberCreaseView.OnChangedListener() {
                    @Override
                    public void onChanged(View v, int value) {
                        Object[] tagValues = (Object[]) v.getTag();
                        CartListInfo cart = (CartListInfo) tagValues[1];
                        int itemPosition = (int) tagValues[0];
                        CarStatusMap carStatusMap = map.get(getParentPos(itemPosition));
                        //编辑状态
                        if (!Util.isEmpty(carStatusMap) && carStatusMap.itemStatus != CarStatusMap.BtnState.NONE && carStatusMap.itemStatus != CarStatusMap.BtnState.CLEAR && cart.getSkuQuantity() != value) {
                            // A new CartListInfo carries only id, new quantity, goods id and sku
                            // id, leaving the bound item unchanged.
                            CartListInfo param = new CartListInfo();
                            param.setCartItemId(cart.getCartItemId());
                            param.setSkuQuantity(value);
                            param.setGoodsId(cart.getGoodsId());
                            param.setSkuId(cart.getSkuId());
                            if (listener!=null){
                                listener.onEditItem(param);
                            }
                        }
                    }
                });
            }
        }

        /**
         * When the position has no entry, both layouts keep their previous visibility.
         */
        private void layoutStatus(final int pos) {
            if (map != null) {
                CarStatusMap carStatusMap = map.get(getParentPos(pos));
                if (carStatusMap != null) {
                    //完成编辑
                    if (carStatusMap.itemStatus == CarStatusMap.BtnState.NONE || carStatusMap.itemStatus == CarStatusMap.BtnState.CLEAR) {
                        editRelay.setVisibility(View.GONE);
                        finishRelay.setVisibility(View.VISIBLE);

                    } else {
                        editRelay.setVisibility(View.VISIBLE);
                        finishRelay.setVisibility(View.GONE);
                    }
                }
            }
        }

        /**
         * Measures tagLayout, draws it into a bitmap and saves the image under the app's image
         * cache. It builds an HTML title: an img pointing at that file, sized to the measured
         * pixels, followed by the goods name. It renders this into the title, caches it and hides
         * tagLayout. All setters except setTagInfo supply fields run() reads, so they must be
         * called before posting.
         */
        class TagInfoRunnable implements Runnable {
            private TagCollectionView tagLayout;
            private TextView goodsTitleTxtView = null;
            private CartListInfo cartInfo;
            private String goodsTagInfoJson;
            private GoodsTagInfo tagInfo;

            @Override
            public void run () {
                ViewUtils.measureView(tagLayout);
                Bitmap bitmap = ImageUtil.convertViewToBitmap(tagLayout, tagLayout.getMeasuredWidth(), tagLayout.getMeasuredHeight());
                String path = ImageUtil.compressBlurryImageAndSave(bitmap, 100, Constants.APP_GLOBAL.CACHE_IMG);
                path = "file://" + path;
                String richTxt = "<img src='" + path + "' style='width:" + tagLayout.getMeasuredWidth() + "px; height:" + tagLayout.getMeasuredHeight() + "px'/>&nbsp<font>" + cartInfo.getName() + "</font>";
                ImageLoader.getInstance().displayRichText(richTxt, goodsTitleTxtView, options);
                // This key must be built the same way as the lookup in initGoodsData, or later
                // binds will miss the cache.
                cacheTagInfoMap.put(goodsTagInfoJson + cartInfo.getName() + cartInfo.getGoodsId(), richTxt);
                tagLayout.setVisibility(View.GONE);
            }

            public void setTagLayout (TagCollectionView tagLayout) {
                this.tagLayout = tagLayout;
            }

            public void setGoodsTitleTxtView (TextView goodsTitleTxtView) {
                this.goodsTitleTxtView = goodsTitleTxtView;
            }

            public void setCartInfo (CartListInfo cartInfo) {
                this.cartInfo = cartInfo;
            }

            public void setGoodsTagInfoJson (String goodsTagInfoJson) {
                this.goodsTagInfoJson = goodsTagInfoJson;
            }

            public void setTagInfo(GoodsTagInfo tagInfo) {
                this.tagInfo = tagInfo;
            }
        }
    }

    /**
     * Collects the ids of checked entries, indexing mData directly by node.position and casting to
     * CartInfo. With at least one id, it records a delete tap and calls onDeleteItem(ids, null,
     * false); with none, it shows a toast asking the user to choose goods.
     */
    public void deleteGoods() {
        //删除购物车商品
        if (map != null) {
            int key;
            CarStatusMap carStatusMap;
            List<String> cartItemIds=new ArrayList<>();
            Iterator<Integer> iterator = map.keySet().iterator();
            cartItemIds.clear();
            while (iterator.hasNext()) {
                key = iterator.next();
                carStatusMap = map.get(key);
                CartInfo info = (CartInfo) mData.get(carStatusMap.node.position);
                if (carStatusMap.node.checked) {
                    cartItemIds.add(info.getCartInfo().getCartItemId());
                }
            }

            if (cartItemIds.size() > 0) {
                StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(), "delete", null);
                if (listener!=null){
                    listener.onDeleteItem(cartItemIds,null,false);
                }
            } else {
                ToastUtil.show(mContext, "请选择商品");
            }
        }
    }

    /**
     * Unchecks every checked entry, then reports through getCheckedPrice, which then sends false
     * and an empty list. No redraw is requested here, so rows update on their next bind.
     */
    public void delectChangeMap() {
        //遍历
        if (map != null) {
            int key;
            CarStatusMap carStatusMap;
            Iterator<Integer> iterator = map.keySet().iterator();
            while (iterator.hasNext()) {
                key = iterator.next();
                carStatusMap = map.get(key);
                if (carStatusMap.node.checked) {
                    carStatusMap.node.checked = !carStatusMap.node.checked;
                }
            }
            getCheckedPrice();

        }
    }

    /**
     * Returns the CartListInfo of each checked entry in ascending key order, read from
     * mData[node.position]. The list is empty when map is null or nothing is checked.
     */
    public ArrayList<CartListInfo> getValidityGoods() {
        ArrayList<CartListInfo> cartLists = new ArrayList<>();
        if (map != null) {
            int key;
            CarStatusMap carStatusMap;
            Iterator<Integer> iterator = map.keySet().iterator();
            while (iterator.hasNext()) {
                key = iterator.next();
                carStatusMap = map.get(key);
                CartInfo info = (CartInfo) mData.get(carStatusMap.node.position);
                if (carStatusMap.node.checked) {
                    cartLists.add(info.getCartInfo());

                }
            }

        }

        return cartLists;
    }

    @Override
    public int getItemViewType(int position) {
        // Elements of any other class, and BarItems with an unknown bar type, fall back to 5, the
        // grey spacer.
        int viewType=5;
        T object = mData.get(position);

        if(object instanceof CartInfo){
            viewType=1;
        }else if(object instanceof DisableCarInfo){
            viewType=3;
        }else if(object instanceof BarItem){
            String bartype = ((BarItem) object).getBarType();
            if(bartype==EMPTY_STATE){
                viewType=0;
            }else if(bartype==LAPSE_TITLE_STATE){
                viewType=2;
            }else {
                viewType=5;
            }
        }else if(object instanceof ExtraGoodsInfoVo){
            viewType=4;
        }

        return viewType;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Callbacks from this adapter. onCheckboxClick comes from getCheckedPrice. onDeleteItem comes
     * with (ids, null, true) for a single-row delete, (ids, null, false) for the bulk delete, and
     * (null, 0, false) for clearing invalid goods. onGoodsSku comes from the SKU text, and
     * onEditItem from a stepper change in edit mode.
     */
    public interface OnItemClickListener {
        void onCheckboxClick(boolean checked, List<String> cartItemIds);
        void onDeleteItem(List<String> cartItemIds,Integer position,boolean single);
        void onGoodsSku(CartListInfo cartInfo);
        void onEditItem(CartListInfo cartInfo);

    }

}
