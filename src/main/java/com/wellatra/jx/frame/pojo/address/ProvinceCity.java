/*
 * Plain data holder for one province, city or district choice, with a String code and a display
 * name and no logic.
 */
package com.wellatra.jx.frame.pojo.address;

/**
 * 省市区选择项: key 为编码, name 为显示名称
 */
public class ProvinceCity {
    //编码
    private String key;
    //名称
    private String name;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
