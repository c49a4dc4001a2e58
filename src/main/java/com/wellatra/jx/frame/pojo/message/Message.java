/*
 * Models one message: an id, a creation time in milliseconds, an optional display time and a
 * MsgBody. The body holds a title, images, a footer, an order number and a Router, whose action is
 * the segue followed on tap. Both nested classes are static, so either can be built without a
 * Message, and neither extends BaseObj as the outer class does.
 */
package com.wellatra.jx.frame.pojo.message;

import com.wellatra.jx.frame.pojo.BaseObj;

import java.util.List;

/**
 * 消息
 */
public class Message extends BaseObj {
    //消息id
    private String msgId;
    //创建时间(毫秒)
    private long ctime;
    //显示的时间, 为空时按 ctime 计算
    private String showTime;
    //消息内容
    private MsgBody msgBody;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    /**
     * In milliseconds, so dividing by 1000 gives seconds; for example, 90000 gives 90.
     */
    public long getCtime() {
        return ctime;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public String getShowTime() {
        return showTime;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    public MsgBody getMsgBody() {
        return msgBody;
    }

    public void setMsgBody(MsgBody msgBody) {
        this.msgBody = msgBody;
    }

    /**
     * 消息内容
     */
    public static class MsgBody {
        //标题
        private String title;
        //图片
        private List<ImageBody> img;
        //底部文字
        private String footer;
        //订单编号
        private String orderNO;
        //点击跳转
        private Router router;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Returns the stored image list itself; it is null when no images were set.
         */
        public List<ImageBody> getImg() {
            return img;
        }

        public void setImg(List<ImageBody> img) {
            this.img = img;
        }

        public String getFooter() {
            return footer;
        }

        public void setFooter(String footer) {
            this.footer = footer;
        }

        /**
         * The order number is kept as a String exactly as given.
         */
        public String getOrderNO() {
            return orderNO;
        }

        public void setOrderNO(String orderNO) {
            this.orderNO = orderNO;
        }

        /**
         * Null when never set, so tap handling must check it before reading its action.
         */
        public Router getRouter() {
            return router;
        }

        public void setRouter(Router router) {
            this.router = router;
        }
    }

    /**
     * 消息的点击跳转
     */
    public static class Router {
        //按钮文字
        private String title;
        //跳转 segue
        private String action;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * The segue string to follow when the message's button is tapped.
         */
        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }
    }
}
