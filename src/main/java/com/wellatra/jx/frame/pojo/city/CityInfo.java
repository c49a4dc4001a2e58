/*
 * Entity read from the city table, with code, name and parent code all as text.
 */
package com.wellatra.jx.frame.pojo.city;

/**
 * 城市数据库表 CITY_INFO 的一行(parent_id, code, name)
 */
public class CityInfo {
    //编码
    private String code;
    //名称
    private String name;
    //上级编码, 省为 "0"
    private String parent_id;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The parent_id spelling matches the column name, which reaches this setter as setParent_id
     * during row mapping.
     */
    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }
}
