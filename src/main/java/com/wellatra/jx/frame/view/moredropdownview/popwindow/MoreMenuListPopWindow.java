/*
 * Builds a drop-down popup menu anchored to a view and lets callers edit its entries. Construction
 * inflates a left- or right-aligned layout depending on direction, fills the adapter with three
 * default entries (message, home, cart), and sets up a CustomPopupWindow whose before-dismiss hook
 * plays a shrink animation. showDrawDownMenu places the window and plays a grow animation. Tapping
 * an entry dismisses the window, notifies the optional listener and, depending on the entry name
 * and login state, opens the main screen, the message centre or the login screen. The add, replace
 * and delete methods change the adapter's data list and then refresh it.
 */
package com.wellatra.jx.frame.view.moredropdownview.popwindow;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.wellatra.jx.R;
import com.wellatra.jx.frame.application.JXApplication;
import com.wellatra.jx.frame.net.statistics.StatisticsClient;
import com.wellatra.jx.frame.pojo.popwindow.MenuInfo;
import com.wellatra.jx.frame.router.RouterUtil;
import com.wellatra.jx.frame.sp.UserInfoSP;
import com.wellatra.jx.frame.util.Util;
import com.wellatra.jx.frame.view.moredropdownview.adapter.MoreMenuListAdapter;
import com.wellatra.jx.module.login.LoginActivity;
import com.wellatra.jx.module.main.activity.MainActivity;
import com.wellatra.jx.module.messagecenter.activity.MessageCenterActivity;

import java.util.HashMap;

/**
 * @description 右上角下拉menu菜单
 */
public class MoreMenuListPopWindow {
    private Context context;
    private CustomPopupWindow menuPopupWindow;
    private View contentView;
    private MoreMenuListAdapter moreMenuListAdapter;
    /**
     * Milliseconds used by both animations and passed to the window's delayed-dismiss setting, so
     * changing it changes both together.
     */
    private final long ANIM_DURATION = 250;
    /**
     * These default names are matched by string equality in the click handler, delByMenuName and
     * showNewMsgTip, so renaming one changes which branch an entry takes.
     */
    private final String DEFAULT_MESSAGE_MENU_NAME = "消息";
    private final String DEFAULT_HOME_MENU_NAME = "首页";
    private final String DEFAULT_HOME_MENU_CART = "购物车";
    /**
     * True selects the left-aligned layout, a pivot 25dp from the left edge and a fixed 10px x
     * offset; false selects the right-aligned layout.
     */
    boolean direction;
    private OnItemClickListener onItemClickListener;
    private final int DEFAULT_WIDTH_DP = 170;
    /**
     * Only the three-argument constructor sets this; it is passed to the adapter and hides the
     * list dividers.
     */
    private boolean isFromMessageFragment;

    /**
     * Leaves direction and isFromMessageFragment false, so the right-aligned layout is used.
     */
    public MoreMenuListPopWindow(Context context) {
        this.context = context;
        init();
    }

    public MoreMenuListPopWindow(Context context, boolean direction) {
        this.context = context;
        this.direction = direction;
        init();
    }

    public MoreMenuListPopWindow(Context context, boolean direction, boolean isFromMessageFragment) {
        this.context = context;
        this.direction = direction;
        this.isFromMessageFragment = isFromMessageFragment;
        init();
    }

    /**
     * The context is cast to Activity here and in every navigation call, so a non-Activity context
     * throws ClassCastException. The adapter is created first because the click handler and
     * appendDefaultMenu both read it.
     */
    private void init() {
        moreMenuListAdapter = new MoreMenuListAdapter((Activity) context, isFromMessageFragment);
        if (direction) {
            contentView = LayoutInflater.from(context).inflate(R.layout.dialog_select_more_menu_left, null);
        } else {
            contentView = LayoutInflater.from(context).inflate(R.layout.dialog_select_more_menu, null);
        }
        ListView menuListView = (ListView) contentView.findViewById(R.id.menuListView);
        //消息页面隐藏分割线
        if (isFromMessageFragment) {
            menuListView.setDividerHeight(0);
        }
        menuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismissal starts before any routing, so the shrink animation runs while the next
                // screen opens.
                dismissPopWin();
                MenuInfo menuInfo = moreMenuListAdapter.getItem(position);
                if (menuInfo != null) {
                    // Home and cart are checked by name before the login check, so they call the
                    // listener and navigate whether or not the user is signed in.
                    if (DEFAULT_HOME_MENU_NAME.equals(menuInfo.getMenuName())) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(menuInfo.getMenuIconResId(), menuInfo.getMenuName(), position);
                        }

                        HashMap<String, Object> param = new HashMap<>();
                        param.put("tabContain", "Home");
                        RouterUtil.navigation((Activity) context, -1, MainActivity.class, param, null);
                        // Tap statistics use index 1 for home, 2 for cart and 0 for message, each
                        // under the "newsmenu" key.
                        StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(), "newsmenu", new HashMap<String, String>() {{
                            put("index", "1");
                        }});
                    } else if (DEFAULT_HOME_MENU_CART.equals(menuInfo.getMenuName())) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(menuInfo.getMenuIconResId(), menuInfo.getMenuName(), position);
                        }
                        HashMap<String, Object> param = new HashMap<>();
                        param.put("tabContain", "Cart");
                        RouterUtil.navigation((Activity) context, -1, MainActivity.class, param, null);
                        StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(), "newsmenu", new HashMap<String, String>() {{
                            put("index", "2");
                        }});
                    } else {
                        // Entries added with isNeedLoginClick false only notify the listener and
                        // trigger no navigation here.
                        if (!menuInfo.isNeedLoginClick()) {
                            if (onItemClickListener != null) {
                                onItemClickListener.onItemClick(menuInfo.getMenuIconResId(), menuInfo.getMenuName(), position);
                            }
                        } else {
                            if (UserInfoSP.getInstance().hasSignIn()) {//已经登录成功
                                // When signed in, only the message entry acts; any other
                                // login-required entry does nothing at all, not even calling the
                                // listener.
                                if (DEFAULT_MESSAGE_MENU_NAME.equals(menuInfo.getMenuName())) {
                                    if (onItemClickListener != null) {
                                        onItemClickListener.onItemClick(menuInfo.getMenuIconResId(), menuInfo.getMenuName(), position);
                                    }
                                    HashMap<String, Object> param = new HashMap<>();
                                    param.put("tabContain", "Home");
                                    RouterUtil.navigation((Activity) context, -1, MessageCenterActivity.class, param, null);
                                    StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(), "newsmenu", new HashMap<String, String>() {{
                                        put("index", "0");
                                    }});
                                }
                            } else {
                                // When not signed in, every login-required entry goes to the login
                                // screen without calling the listener.
                                RouterUtil.navigation((Activity) context, -1, LoginActivity.class, null, null);
                            }
                        }
                    }
                }
            }
        });
        // Clearing first makes the initial order exactly message, home, cart, at positions 0, 1
        // and 2.
        moreMenuListAdapter.getDataList().clear();
        appendDefaultMenu();
        menuListView.setAdapter(moreMenuListAdapter);
        // Width is 170dp converted to pixels; height wraps the list.
        menuPopupWindow = new CustomPopupWindow(contentView, Util.dp2px(context, DEFAULT_WIDTH_DP), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Style 0 turns off the window's own transition, leaving the view animators as the only
        // animation.
        menuPopupWindow.setAnimationStyle(0);
        // Gives the window a background drawable that holds no bitmap.
        menuPopupWindow.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
        menuPopupWindow.setOutsideTouchable(true);
        menuPopupWindow.setFocusable(true);
        menuPopupWindow.setDelayDismiss(ANIM_DURATION);
        // Runs the shrink animation when a dismiss begins.
        menuPopupWindow.setOnDismissBeforeListener(new CustomPopupWindow.OnDismissBeforeListener() {
            @Override
            public void onDismissBefore() {
                hiddenAnim();
            }
        });
    }

    /**
     * Scales the content from 0 to 1 and fades it from 0.2 to 1 around a top-edge pivot. For the
     * right layout the pivot is the window width minus 18dp; at density 2 that is 340 - 36 = 304px
     * from the left.
     */
    private void showAnim() {
        if (direction) {
            contentView.setPivotX(Util.dp2px(context, 25));
            contentView.setPivotY(0);
        } else {
            contentView.setPivotX(menuPopupWindow.getWidth() - Util.dp2px(context, 18));
            contentView.setPivotY(0);
        }
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(contentView, "scaleX", 0f, 1f),
                ObjectAnimator.ofFloat(contentView, "scaleY", 0f, 1f),
                ObjectAnimator.ofFloat(contentView, "alpha", 0.2f, 1f)
        );
        animatorSet.setDuration(ANIM_DURATION);
        // This listener's callbacks are empty and have no effect.
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
    }

    /**
     * Reverses showAnim's values. It leaves the view scaled to 0, so showAnim must set explicit
     * start values each time.
     */
    private void hiddenAnim() {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(contentView, "scaleX", 1f, 0f),
                ObjectAnimator.ofFloat(contentView, "scaleY", 1f, 0f),
                ObjectAnimator.ofFloat(contentView, "alpha", 1f, 0.2f));
        animatorSet.setDuration(ANIM_DURATION);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
    }

    /**
     * Uses a 94dp left shift, which only the right-aligned layout applies.
     */
    public void showDrawDownMenu(View anchorView) {
        showDrawDownMenu(anchorView, 94);
    }

    /**
     * The y offset pulls the window up over the anchor by a fraction of its measured height, so
     * the anchor must already be measured. For an anchor 156px tall: left gives -(156 / 3.9) =
     * -40; right gives -(43.33) truncated to -43.
     */
    public void showDrawDownMenu(View anchorView, int x) {
        if (direction) {
            menuPopupWindow.showAsDropDown(anchorView, 10, (int) -(anchorView.getMeasuredHeight() / 3.9f));
        } else {
            menuPopupWindow.showAsDropDown(anchorView, -Util.dp2px(context, x), (int) -(anchorView.getMeasuredHeight() / 3.6f));
        }
        showAnim();
    }

    /**
     * Null check kept; the window is always created in init.
     */
    public void dismissPopWin() {
        if (menuPopupWindow != null) {
            menuPopupWindow.dismiss();
        }
    }

    private void appendDefaultMenu() {
        if (moreMenuListAdapter != null) {
            // Home and cart pass false explicitly so they skip the login branch; message uses the
            // two-argument MenuInfo constructor.
            moreMenuListAdapter.getDataList().add(new MenuInfo(R.drawable.more_drop_message_image, DEFAULT_MESSAGE_MENU_NAME));
            moreMenuListAdapter.getDataList().add(new MenuInfo(R.drawable.more_drop_home_image, DEFAULT_HOME_MENU_NAME, false));
            moreMenuListAdapter.getDataList().add(new MenuInfo(R.drawable.more_drop_shop_image, DEFAULT_HOME_MENU_CART, false));
        }
    }

    /**
     * Out-of-range positions are clamped. With 3 entries, position 5 appends at index 3, -1
     * inserts at index 0 and 1 inserts at index 1, shifting later entries down.
     */
    public void addMenu(int position, int iconResId, String menuName, boolean isNeedLoginClick) {
        if (moreMenuListAdapter != null) {
            if (position >= moreMenuListAdapter.getCount()) {//位置超出范围时追加到末尾
                moreMenuListAdapter.getDataList().add(new MenuInfo(iconResId, menuName, isNeedLoginClick));
            } else if (position <= 0) {
                moreMenuListAdapter.getDataList().add(0, new MenuInfo(iconResId, menuName, isNeedLoginClick));
            } else {
                moreMenuListAdapter.getDataList().add(position, new MenuInfo(iconResId, menuName, isNeedLoginClick));
            }
            moreMenuListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Defaults to requiring login.
     */
    public void replaceMenu(int position, int iconResId, String menuName) {
        replaceMenu(position, iconResId, menuName, true);
    }

    /**
     * Only positions strictly between 0 and count overwrite an entry. Position 0 or less inserts a
     * new first entry, and a position of count or more appends, so in those cases the list grows
     * instead.
     */
    public void replaceMenu(int position, int iconResId, String menuName, boolean isNeedLoginClick) {
        if (moreMenuListAdapter != null) {
            if (position >= moreMenuListAdapter.getCount()) {//位置超出范围时追加到末尾
                moreMenuListAdapter.getDataList().add(new MenuInfo(iconResId, menuName, isNeedLoginClick));
            } else if (position <= 0) {
                moreMenuListAdapter.getDataList().add(0, new MenuInfo(iconResId, menuName, isNeedLoginClick));
            } else {
                moreMenuListAdapter.getDataList().set(position, new MenuInfo(iconResId, menuName, isNeedLoginClick));
            }
            moreMenuListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Always appends at the end; the adapter is refreshed after each call.
     */
    public void addMenu(int iconResId, String menuName, boolean isNeedLoginClick) {
        if (moreMenuListAdapter != null) {
            moreMenuListAdapter.getDataList().add(new MenuInfo(iconResId, menuName, isNeedLoginClick));
            moreMenuListAdapter.notifyDataSetChanged();
        }
    }

    private void delMessageMenu() {
        delByMenuName(DEFAULT_MESSAGE_MENU_NAME);
    }

    private void delHomeMenu() {
        delByMenuName(DEFAULT_HOME_MENU_NAME);
    }

    /**
     * Removes only the first entry whose name matches; a null or unmatched name removes nothing.
     * The list is refreshed in every case.
     */
    public void delByMenuName(String menuName) {
        if (moreMenuListAdapter != null) {
            int count = moreMenuListAdapter.getCount();
            for (int i = 0; i < count; i++) {
                MenuInfo menuInfo = moreMenuListAdapter.getItem(i);
                if (menuInfo != null) {
                    if (menuName != null && menuName.equals(menuInfo.getMenuName())) {
                        moreMenuListAdapter.getDataList().remove(menuInfo);
                        break;
                    }
                }
            }

            moreMenuListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Forwards a colour resource id to the adapter and redraws every row.
     */
    public void setMenuTxtColor(int txtColorResId) {
        if (moreMenuListAdapter != null) {
            moreMenuListAdapter.setTxtColorResId(txtColorResId);
            moreMenuListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Also removes the default entries, so afterwards showNewMsgTip finds no message entry to
     * update.
     */
    public void clearMenu() {
        if (moreMenuListAdapter != null) {
            moreMenuListAdapter.getDataList().clear();
            moreMenuListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sets the count on the first entry named as the message entry and refreshes only when one is
     * found; otherwise the call has no effect.
     */
    public void showNewMsgTip(String msgCount) {
        if (moreMenuListAdapter != null) {
            int count = moreMenuListAdapter.getCount();
            for (int i = 0; i < count; i++) {
                MenuInfo menuInfo = moreMenuListAdapter.getItem(i);
                if (menuInfo != null) {
                    if (DEFAULT_MESSAGE_MENU_NAME.equals(menuInfo.getMenuName())) {
                        menuInfo.setCount(msgCount);
                        moreMenuListAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Receives the tapped entry's icon, name and adapter position.
     */
    public interface OnItemClickListener {
        void onItemClick(int iconResId, String menuName, int position);
    }
}
