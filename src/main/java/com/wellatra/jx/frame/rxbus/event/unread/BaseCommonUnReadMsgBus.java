package com.wellatra.jx.frame.rxbus.event.unread;

import com.wellatra.jx.frame.sp.UserInfoSP;
import com.wellatra.jx.frame.view.BadgeView;
import com.wellatra.library.groups.common.rxbus.unread.BaseUnReadMsgBus;
import com.wellatra.library.groups.common.rxbus.unread.BaseUnReadMsgEvent;

/**
 * 未读数徽标的公共部分: 登录用户在创建和 onResume 时请求未读数; 有徽标时按数量显示
 * (isOnlyTip 时只显示圆点), 0 时隐藏
 */
public abstract class BaseCommonUnReadMsgBus<E extends BaseUnReadMsgEvent> extends BaseUnReadMsgBus<E> {

    private BadgeView badgeView;
    private boolean isOnlyTip;
    // 没有初始值: 注册时(父类构造中)就收到的黏性数量要保留到徽标设置之后
    private int lastCount;

    public BaseCommonUnReadMsgBus() {
        this(null, false, null);
    }

    public BaseCommonUnReadMsgBus(BadgeView badgeView, boolean isOnlyTip, SimpleUnReadMsgCountListener onUnReadMsgCountListener) {
        super(onUnReadMsgCountListener);
        this.badgeView = badgeView;
        this.isOnlyTip = isOnlyTip;
        showBadge(lastCount);
        onResume();
    }

    @Override
    public void onResume() {
        if (UserInfoSP.getInstance().hasSignIn()) {
            super.onResume();
        }
    }

    @Override
    protected void onUnReadMsgCount(int count) {
        lastCount = count;
        showBadge(count);
        super.onUnReadMsgCount(count);
    }

    private void showBadge(int count) {
        if (badgeView != null) {
            if (count > 0) {
                badgeView.setText(isOnlyTip ? "" : getCountStr(count));
                badgeView.show();
            } else {
                badgeView.hide();
            }
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        badgeView = null;
    }
}
