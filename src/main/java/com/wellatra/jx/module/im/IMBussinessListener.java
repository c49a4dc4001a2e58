/*
 * Callbacks the IM library calls into the app. Incoming messages update the stored unread count
 * and last message, and bubble listeners are told through ReceiveMsgBubbleBus. Picture and album
 * requests open the app's own photo pages, goods and order messages are routed by address, and the
 * current user's login data is returned as a map.
 */
package com.wellatra.jx.module.im;

import android.app.Activity;

import com.wellatra.jx.frame.pojo.UserInfo;
import com.wellatra.jx.frame.router.RouterUtil;
import com.wellatra.jx.frame.sp.IMUnreadCountSP;
import com.wellatra.jx.frame.sp.UserInfoSP;
import com.wellatra.jx.module.aftersales.activity.JXSelectPhotoActivity;
import com.wellatra.jx.module.im.rxbus.ReceiveMsgBubbleBus;
import com.wellatra.jx.module.photo.PreviewPhotoActivity;
import com.wellatra.jx.module.photo.vo.PreviewPhotoVo;
import com.wellatra.library.groups.im.listener.IBusinessListener;

import java.util.HashMap;
import java.util.List;

/**
 * IM库的业务回调：未读气泡、相册、图片预览、商品和订单跳转
 */
public class IMBussinessListener implements IBusinessListener {

    /**
     * IM一次最多选择的图片数
     */
    private final int MAX_ALBUM_COUNT = 9;

    /**
     * msgType 1 为收到客服的新消息：未读数加一并发出气泡；0 为自己发出的消息，只记下最后一条
     */
    @Override
    public void receiveNewMsg(int msgType, String msgBody) {
        // The last message is stored for every message type, before the type check.
        IMUnreadCountSP.getInstance().saveIMUnreadLastMsg(msgBody);
        if (msgType == 1) {
            // The stored count is read and written back, e.g. 4 becomes 5; false tells bubble
            // listeners that a message arrived rather than a clear.
            IMUnreadCountSP.getInstance().saveIMUnreadCount(IMUnreadCountSP.getInstance().getIMUnreadCount() + 1);
            ReceiveMsgBubbleBus.post(false);
        }
    }

    @Override
    public void toPreviewSinglePhoto(Activity activity, List<String> indexPathUrl, int clickMsgBodyIndex) {
        PreviewPhotoVo vo = new PreviewPhotoVo();
        vo.setImageList(indexPathUrl);
        vo.setPosition(clickMsgBodyIndex);
        PreviewPhotoActivity.show(activity, vo);
    }

    @Override
    public void toSystemAlbum(Activity activity, int requestCode) {
        // The selection result returns to the IM page under the request code it passed in.
        JXSelectPhotoActivity.startActivityForResult(activity, requestCode, 0, MAX_ALBUM_COUNT);
    }

    /**
     * @param goodsId 客服发来的商品消息的路由地址
     */
    @Override
    public void goodsTurnOut(Activity activity, String goodsId) {
        RouterUtil.navigation(activity, goodsId);
    }

    /**
     * @param orderId 订单消息的路由地址
     */
    @Override
    public void orderTurnOut(Activity activity, String orderId, String orderNo) {
        // Only the route address is used; orderNo is ignored.
        RouterUtil.navigation(activity, orderId);
    }

    @Override
    public void clearNewMsgBubble() {
        IMUnreadCountSP.getInstance().removeIMUnreadCount();
        // true tells bubble listeners to hide the bubble once the stored count has been removed.
        ReceiveMsgBubbleBus.post(true);
    }

    @Override
    public HashMap<String, String> getUserInfo() {
        HashMap<String, String> map = new HashMap<>();
        UserInfo user = UserInfoSP.getInstance().getOnlineUser();
        // With no online user the map is empty, never null.
        if (user != null) {
            map.put("wid", user.getWid());
            map.put("token", user.getToken());
            map.put("phone", user.getPhone());
        }
        return map;
    }
}
