/*
 * Caches the IM unread message count as an int and the last unread message as a JSON string, each
 * under its own key in the BaseSP store, with save, read and remove for both.
 */
package com.wellatra.jx.frame.sp;

/**
 * IM未读消息相关
 */

public class IMUnreadCountSP extends BaseSP {

    private final String SP_KEY_IM_UNREADCOUNT      = "IMUnreadCount";
    private final String SP_KEY_IM_UNREAD_LAST_MSG  = "IMUnreadLastMsg";

    public IMUnreadCountSP() {

    }

    public static IMUnreadCountSP getInstance() {
        return Singleton.INSTANCE.getInstance();
    }


    public void saveIMUnreadCount(int IMUnreadCount) {
        store(SP_KEY_IM_UNREADCOUNT, IMUnreadCount);

    }

    public int getIMUnreadCount() {
        // Falls back to 0 when no count is stored, for example right after removeIMUnreadCount.
        return getInt(SP_KEY_IM_UNREADCOUNT, 0);
    }

    public void removeIMUnreadCount() {
        remove(SP_KEY_IM_UNREADCOUNT);
    }

    /**
     * The string is stored as given; nothing here checks or parses it as JSON.
     */
    public void saveIMUnreadLastMsg(String JsonStr) {
        store(SP_KEY_IM_UNREAD_LAST_MSG, JsonStr);
    }

    public String getIMUnreadLastMsg() {
        return getString(SP_KEY_IM_UNREAD_LAST_MSG);
    }

    public void removeIMUnreadLastMsg() {
        remove(SP_KEY_IM_UNREAD_LAST_MSG);
    }

    private enum Singleton {
        INSTANCE;
        private IMUnreadCountSP singleton = new IMUnreadCountSP();
        public IMUnreadCountSP getInstance(){
            return singleton;
        }
    }
}
