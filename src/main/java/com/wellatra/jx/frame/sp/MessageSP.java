/*
 * Keeps push-message data under a caller-supplied wid key: a set of message IDs through
 * saveMessageID and getMessageID, and a timestamp through setMessageTime and getMessageTime, all
 * via BaseSP.
 */
package com.wellatra.jx.frame.sp;

import java.util.Set;

/**
 * Push Message
 */

public class MessageSP extends BaseSP {

    public static MessageSP getInstance() {
        return Singleton.INSTANCE.getInstance();
    }

    public void saveMessageID(String wid, Set<String> set){
        store(wid, set);
    }

    public Set<String> getMessageID(String wid){
        return getSetString(wid);
    }

    public void setMessageTime(String wid, long time){
        store(wid, Long.valueOf(time));
    }

    public Long getMessageTime(String wid){
        return getLong(wid);
    }

    private enum Singleton {
        INSTANCE;
        private MessageSP singleton = new MessageSP();
        public MessageSP getInstance(){
            return singleton;
        }
    }
}
