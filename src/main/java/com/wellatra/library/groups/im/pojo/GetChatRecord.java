/*
 * Holds one page of chat history together with its paging totals. The totals are Strings, so they
 * must be parsed before any arithmetic such as comparing a page index with the page count.
 */
package com.wellatra.library.groups.im.pojo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 获取聊天记录实体类
 */
public class GetChatRecord implements Serializable {
    /**
     * 总页数
     */
    private String totalPages;
    /**
     * 总条目数
     */
    private String totalNumber;
    /**
     * 该页聊天记录
     */
    private ArrayList<IMMessageBody> messages;

    /**
     * Returns the stored list itself, so changes made through it affect this record; it is null
     * until setMessages is called.
     */
    public ArrayList<IMMessageBody> getMessages() {
        return messages;
    }

    public void setMessages(ArrayList<IMMessageBody> messages) {
        this.messages = messages;
    }

    public String getTotalNumber() {
        return totalNumber;
    }

    public void setTotalNumber(String totalNumber) {
        this.totalNumber = totalNumber;
    }

    public String getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(String totalPages) {
        this.totalPages = totalPages;
    }
}
