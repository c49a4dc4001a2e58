/*
 * Payload published on the RxBus for received IM messages, holding one message body and a list of
 * messages. Both fields stay null until their setters run, and ReceiveMsgBus hands only the list
 * to its listener.
 */
package com.wellatra.library.groups.im.rxbus;

import com.wellatra.library.groups.common.rxbus.IRxBusEvent;
import com.wellatra.library.groups.im.pojo.IMMessageBody;

import java.util.ArrayList;

public class ReceiveMsgEvent implements IRxBusEvent{
    private IMMessageBody msg;
    private ArrayList<Object> msgList;

    public ArrayList<Object> getMsgList() {
        return msgList;
    }

    public void setMsgList(ArrayList<Object> msgList) {
        this.msgList = msgList;
    }

    public IMMessageBody getMsg() {
        return msg;
    }

    public void setMsg(IMMessageBody msg) {
        this.msg = msg;
    }
}
