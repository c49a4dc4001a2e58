/*
 * Handles login-state changes. Logging out signs out of IM, deletes stored user info, posts zero
 * to both unread badges and then broadcasts LOG_OUT. Logging in only broadcasts LOG_IN.
 */
package com.wellatra.jx.frame.util;

import com.wellatra.jx.frame.rxbus.event.login.LoginStateBus;
import com.wellatra.jx.frame.rxbus.event.login.LoginStateEvent;
import com.wellatra.jx.frame.rxbus.event.unread.message.UnReadMsgBus;
import com.wellatra.jx.frame.rxbus.event.unread.shoppingcart.ShoppingCartUnReadMsgBus;
import com.wellatra.jx.frame.sp.UserInfoSP;
import com.wellatra.library.groups.im.core.IMSDK;

public class AppUtil {

    /**
     * 登出
     */
    public static void logOut() {
        //退出当前im
        IMSDK.getInstance().logout(null);

        UserInfoSP.getInstance().deleteUserInfo();

        UnReadMsgBus.postSticky(0);

        ShoppingCartUnReadMsgBus.postSticky(0);

        // The broadcast comes last, so subscribers see the cleared user info and zeroed counts
        // when they react.
        LoginStateBus.post(LoginStateEvent.LOG_OUT);
    }

    /**
     * 登入
     */
    public static void logIn() {

        LoginStateBus.post(LoginStateEvent.LOG_IN);

    }


}
