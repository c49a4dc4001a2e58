/*
 * Serializable bean holding only the type and sender name shared by all custom messages; BaseMsg
 * extends it with the typed payload.
 */
package com.wellatra.library.groups.im.pojo;

import java.io.Serializable;

/**
 * 自定义消息的公共部分，先读出type再按type解析完整消息
 */
public class IMBaseMsg implements Serializable {
    /**
     * 消息类型：text、image、goods、order
     */
    private String type;
    /**
     * 发送者名称
     */
    private String name;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
