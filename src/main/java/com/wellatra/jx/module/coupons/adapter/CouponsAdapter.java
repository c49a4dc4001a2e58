/*
 * Drives a RecyclerView list of mixed items: coupons (UserCouponsInfo), hooked goods
 * (ExtraGoodsInfoVo) and anything else, which is shown as an empty placeholder. getItemViewType
 * picks one of four view types from each item's runtime class and from mType. onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder casts the holder to the same class, so those
 * three methods must stay in step. Coupons use one of two holders, usable or disabled, and each
 * binds the coupon's money, texts and styling. Each coupon holder also has a rule text that
 * expands and collapses, using the view tag as its toggle state. Tapping a usable coupon goes to
 * an optional CouponClick listener, and otherwise logs and opens the home tab of MainActivity.
 */
package com.wellatra.jx.module.coupons.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellatra.jx.R;
import com.wellatra.jx.frame.application.JXApplication;
import com.wellatra.jx.frame.net.statistics.StatisticsClient;
import com.wellatra.jx.frame.pojo.coupons.UserCouponsInfo;
import com.wellatra.jx.frame.pojo.maps.ExtraGoodsInfoVo;
import com.wellatra.jx.frame.router.RouterUtil;
import com.wellatra.jx.frame.util.Util;
import com.wellatra.jx.frame.view.ExRecyclerView.BaseRecyclerViewAdapter;
import com.wellatra.jx.frame.view.ExRecyclerView.viewholder.BaseRecyclerViewHolder;
import com.wellatra.jx.frame.view.ExpandTextView;
import com.wellatra.jx.frame.view.MoneyTextView;
import com.wellatra.jx.module.main.activity.MainActivity;
import com.wellatra.jx.module.shopcar.viewholder.HookViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CouponsAdapter<T> extends BaseRecyclerViewAdapter {
    /**
     * The live item list, returned as-is by getData. Callers fill or change it directly and must
     * then notify the adapter.
     */
    private List<T> list = new ArrayList<>();
    /**
     * "1" selects the usable-coupon layout. Any other value selects the disabled layout. It must
     * not be null, because getItemViewType and onBindViewHolder call mType.equals.
     */
    private String mType = "1";
    private Handler mHandler = null;
    /**
     * Used both to inflate layouts and, in the usable holder's click fallback, cast to Activity
     * for navigation. That fallback therefore needs an Activity context.
     */
    private Context activity;
    private CouponClick couponClick;

    public CouponsAdapter(Context context) {
        this.activity = context;
        mHandler = new Handler();
    }

    public List<T> getData() {
        return list;
    }

    /**
     * Changing the type while items are shown makes existing holders mismatch the new view type
     * until the adapter is notified, which would make the cast in onBindViewHolder fail.
     */
    public void setCouponsType(String type) {
        mType = type;
    }

    @Override
    public boolean isPinnedItem(int viewType) {
        return false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view;
        // Covers each value that getItemViewType can return, 0 to 3, so the holder is never left
        // null for this adapter's own types.
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(activity).inflate(R.layout.coupons_empty, parent, false);
                viewHolder = new EmptyHolder(view, activity);
                break;
            case 1:  //可用
                view = LayoutInflater.from(activity).inflate(R.layout.not_user_coupons_item, parent, false);
                viewHolder = new CouponsItemHolder(view, activity);
                break;
            case 2: //不可用
                view = LayoutInflater.from(activity).inflate(R.layout.disable_coupons_item, parent, false);
                viewHolder = new DisableItemHolder(view, activity);
                break;
            case 3: //挂车商品
                view = LayoutInflater.from(activity).inflate(R.layout.layout_car_hook, parent, false);
                viewHolder = new HookViewHolder(view, activity);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Repeats the class and mType test from getItemViewType to choose the cast. Type-0 items
        // bind nothing, because the empty layout has no data.
        T object = list.get(position);
        if (object instanceof UserCouponsInfo) {
            if (mType.equals("1")) {
                ((CouponsItemHolder) holder).initNomalCoupons((UserCouponsInfo) object);
            } else {
                ((DisableItemHolder) holder).initDisableCoupons((UserCouponsInfo) object);
            }
        } else if (object instanceof ExtraGoodsInfoVo) {
            ((HookViewHolder) holder).initHookGoods((ExtraGoodsInfoVo) object);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with mType "3", a UserCouponsInfo gives 2 (disabled), an ExtraGoodsInfoVo gives
        // 3, and a null or other object gives 0.
        int viewType = 0;
        T bean = list.get(position);
        if (bean instanceof UserCouponsInfo) {
            if (mType.equals("1")) {
                viewType = 1;//可用
            } else {
                viewType = 2;
            }
        } else if (bean instanceof ExtraGoodsInfoVo) {
            viewType = 3;//挂车商品
        } else {
            viewType = 0;
        }
        return viewType;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class EmptyHolder extends BaseRecyclerViewHolder {
        /**
         * Holder for the placeholder layout. It has no fields and no bind method.
         */
        public EmptyHolder(View itemView, Context context) {
            super(itemView, context);
        }
    }

    /**
     * 可用
     */
    class CouponsItemHolder extends BaseRecyclerViewHolder {
        private RelativeLayout userView = null;
        private ImageView couponTypeImg = null;
        private ImageView appTagImg = null;
        private TextView timeTxtView = null;
        private TextView userTxtView = null;
        private TextView couponNameTxtView = null;
        private TextView labellTxtView = null;
        private View dottedView = null;
        private TextView everyInfoTxtView = null;
        private MoneyTextView priceView = null;
        private ImageView upClickImgView = null;
        private ExpandTextView ruleTxtView = null;
        private boolean contextClick = true;
        private RelativeLayout couponBodyUpLayout;
        private RelativeLayout couponBodyDownLayout;

        /**
         * Holder for usable coupons (view type 1). Every child view is looked up once here, and
         * initNomalCoupons rebinds them each time the holder is reused for another coupon.
         */
        public CouponsItemHolder(View itemView, Context context) {
            super(itemView, context);
            couponBodyUpLayout = (RelativeLayout) itemView.findViewById(R.id.couponBodyUpLayout);
            couponBodyDownLayout = (RelativeLayout) itemView.findViewById(R.id.couponBodyDownLayout);
            priceView = (MoneyTextView) itemView.findViewById(R.id.priceView);
            everyInfoTxtView = (TextView) itemView.findViewById(R.id.everyInfoTxtView);
            userTxtView = (TextView) itemView.findViewById(R.id.userTxtView);
            upClickImgView = (ImageView) itemView.findViewById(R.id.upClickImgView);
            appTagImg = (ImageView) itemView.findViewById(R.id.appTagImg);
            couponTypeImg = (ImageView) itemView.findViewById(R.id.couponTypeImg);
            labellTxtView = (TextView) itemView.findViewById(R.id.labellTxtView);
            dottedView = (View) itemView.findViewById(R.id.dottedView);
            timeTxtView = (TextView) itemView.findViewById(R.id.timeTxtView);
            couponNameTxtView = (TextView) itemView.findViewById(R.id.couponNameTxtView);
            ruleTxtView = (ExpandTextView) itemView.findViewById(R.id.onLinesTxtView);
            userView = (RelativeLayout) itemView.findViewById(R.id.userView);
        }

        /**
         * Every view setting and listener is reassigned on each call, because a recycled holder
         * still carries the previous coupon's state. The rule text's tag is reset to false,
         * meaning collapsed, for the same reason.
         */
        public void initNomalCoupons(final UserCouponsInfo info) {
            //表示收缩
            ruleTxtView.setTag(false);

            // The coupon id is stored on the clickable view so that the click statistic below can
            // read it back from the view.
            userView.setTag(info.getUserCouponId());
            priceView.setShowMoney(info.getValueAmount());
            everyInfoTxtView.setText(info.getEveryInfo());
            couponTypeImg.setVisibility(View.VISIBLE);
            // Coupon type "2" gets the cash styling. Every other type, including null, gets the
            // reduce styling. All six backgrounds and images are set in both branches, so no
            // styling from a recycled row carries over.
            if ("2".equals(info.getCouponType())) {
                couponBodyUpLayout.setBackgroundResource(R.drawable.coupon_cash_top);
                couponBodyDownLayout.setBackgroundResource(R.drawable.coupon_cash_bottom);
                dottedView.setBackgroundResource(R.drawable.popup_line_gold);
                couponTypeImg.setImageResource(R.drawable.coupon_type_cash);
                userTxtView.setBackgroundResource(R.drawable.button_bg_purple_gold);
                appTagImg.setBackgroundResource(R.drawable.coupon_app_tag_cash);
            } else {
                couponBodyUpLayout.setBackgroundResource(R.drawable.coupon_top);
                couponBodyDownLayout.setBackgroundResource(R.drawable.coupon_bg_normal_bottom);
                dottedView.setBackgroundResource(R.drawable.popup_line_pink);
                couponTypeImg.setImageResource(R.drawable.coupon_type_reduce);
                userTxtView.setBackgroundResource(R.drawable.button_bg_purple_pink);
                appTagImg.setBackgroundResource(R.drawable.coupon_app_tag);
            }
            // An isApp value of "1" shows the app tag. Any other value hides it.
            if ("1".equals(info.getIsApp())) {  //是否为手机券
                appTagImg.setVisibility(View.VISIBLE);
            } else {
                appTagImg.setVisibility(View.GONE);
            }
            couponNameTxtView.setText(info.getCouponName());
            timeTxtView.setText(info.getUseTimeRange());
            // The arrow is made visible first. The ExpandTextView callback may later hide it
            // through onLoss, and the arrow icon otherwise flips between up and down on expand and
            // collapse.
            upClickImgView.setVisibility(View.VISIBLE);
            ruleTxtView.requestLayout();

            ruleTxtView.setText(info.getRule(), false, new ExpandTextView.Callback() {
                @Override
                public void onExpand() {
                    upClickImgView.setBackgroundResource(R.drawable.btn_up);
                }

                @Override
                public void onCollapse() {
                    upClickImgView.setBackgroundResource(R.drawable.btn_down);
                }

                @Override
                public void onLoss() {
                    upClickImgView.setVisibility(View.INVISIBLE);
                }
            });
            // Flips the Boolean tag and passes the new state to setChanged. Example: the tag is
            // false after binding, so the first tap stores true and calls setChanged(true). The
            // tag must hold a Boolean, which the bind step guarantees.
            ruleTxtView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    boolean yet = (boolean) ruleTxtView.getTag();
                    ruleTxtView.setTag(!yet);
                    ruleTxtView.setChanged(!yet);
                }
            });
            // Tapping the arrow reuses the rule text's click handler, so both share one toggle
            // state.
            if (upClickImgView.getVisibility() == View.VISIBLE) {
                upClickImgView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ruleTxtView.performClick();
                    }
                });
            }
            userView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A registered CouponClick replaces the default behaviour completely: no
                    // statistic is sent and no navigation happens.
                    if (couponClick != null) {
                        couponClick.couponClick(info);
                    } else {
                        // The coupon id is added to the statistic only when the stored tag's text
                        // is non-empty. The event is sent either way.
                        Map<String, String> paramMap = new HashMap<>();
                        if (!Util.isEmpty(view.getTag().toString())) {
                            paramMap.put("couponid", view.getTag().toString());
                        }
                        StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(), "coupon", paramMap);
                        HashMap<String,Object> param = new HashMap<>();
                        param.put("tabContain","Home");
                        // Opens MainActivity with tabContain set to "Home". The -1 and null
                        // arguments are passed as they are.
                        RouterUtil.navigation((Activity) activity, -1, MainActivity.class, param, null);
                    }
                }
            });
        }
    }

    /**
     * Setting this once applies to every usable-coupon row bound afterwards, because each row's
     * click handler reads the field when it is tapped. It has no effect on disabled rows.
     */
    public void setCouponClick(CouponClick couponClick) {
        this.couponClick = couponClick;
    }

    public interface CouponClick {
        void couponClick(UserCouponsInfo info);
    }

    /**
     * 不可用(已使用/失效)
     */
    class DisableItemHolder extends BaseRecyclerViewHolder {
        private ImageView couponTypeImg = null;
        private ImageView appTagImg = null;
        private ImageView disClickImgView = null;
        private ExpandTextView disRuleTxtView = null;
        private TextView dTimeTxtView = null;
        private TextView dcouponNameTxtView = null;
        private TextView deveryInfoTxtView = null;
        private MoneyTextView dpriceView = null;
        private int dislLinCount = 1;
        private boolean disClick = true;

        /**
         * Holder for used or expired coupons (view type 2). Its fields mirror the usable holder,
         * but it has no coupon click and no per-type backgrounds.
         */
        public DisableItemHolder(View itemView, Context context) {
            super(itemView, context);
            dpriceView = (MoneyTextView) itemView.findViewById(R.id.dpriceView);
            appTagImg = (ImageView) itemView.findViewById(R.id.appTagImg);
            deveryInfoTxtView = (TextView) itemView.findViewById(R.id.deveryInfoTxtView);
            dcouponNameTxtView = (TextView) itemView.findViewById(R.id.dcouponNameTxtView);
            couponTypeImg = (ImageView) itemView.findViewById(R.id.couponTypeImg);
            dTimeTxtView = (TextView) itemView.findViewById(R.id.dTimeTxtView);
            disRuleTxtView = (ExpandTextView) itemView.findViewById(R.id.disRuleTxtView);
            disClickImgView = (ImageView) itemView.findViewById(R.id.disClickImgView);
        }

        /**
         * Rebinds all of the row's content on each reuse. The tag is reset to false, meaning
         * collapsed, so a recycled row does not keep the previous coupon's expanded state.
         */
        public void initDisableCoupons(final UserCouponsInfo info) {
            disRuleTxtView.setTag(false);
            dpriceView.setShowMoney(info.getValueAmount());
            deveryInfoTxtView.setText(info.getEveryInfo());
            dcouponNameTxtView.setText(info.getCouponName());
            dTimeTxtView.setText(info.getUseTimeRange());
            if ("1".equals(info.getIsApp())) {
                appTagImg.setVisibility(View.VISIBLE);
            } else {
                appTagImg.setVisibility(View.GONE);
            }
            // Only the type image differs by coupon type: "2" gets the cash image, and anything
            // else gets the reduce image.
            if ("2".equals(info.getCouponType())) {
                couponTypeImg.setImageResource(R.drawable.dis_coupon_type_cash);
            } else {
                couponTypeImg.setImageResource(R.drawable.dis_coupon_type_reduce);
            }
            disClickImgView.setVisibility(View.VISIBLE);
            disRuleTxtView.requestLayout();

            // Same expand, collapse and loss handling as the usable holder, but applied to this
            // row's arrow.
            disRuleTxtView.setText(info.getRule(), false, new ExpandTextView.Callback() {
                @Override
                public void onExpand() {
                    disClickImgView.setBackgroundResource(R.drawable.btn_up);
                }

                @Override
                public void onCollapse() {
                    disClickImgView.setBackgroundResource(R.drawable.btn_down);
                }

                @Override
                public void onLoss() {
                    disClickImgView.setVisibility(View.INVISIBLE);
                }
            });

            // Same toggle as the usable holder. The Boolean tag is flipped, and the new state is
            // passed to setChanged.
            disRuleTxtView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    boolean yet = (boolean) disRuleTxtView.getTag();
                    disRuleTxtView.setTag(!yet);
                    disRuleTxtView.setChanged(!yet);
                }
            });

            // The arrow forwards its taps to the rule text, so both controls change one shared
            // state.
            if (disClickImgView.getVisibility() == View.VISIBLE) {
                disClickImgView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        disRuleTxtView.performClick();
                    }
                });
            }

        }
    }

}
