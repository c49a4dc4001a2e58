/*
 * Holds one selectable specification value, pairing an id string with its display name;
 * SkuAttributeInfo groups these in its values list.
 */
package com.wellatra.jx.frame.pojo.goods.sku;

import com.wellatra.jx.frame.pojo.BaseObj;

/**
 * 规格值
 */
public class SkuAttributeValInfo extends BaseObj {
    //规格值id
    private String valId;
    //规格值名称
    private String name;

    public String getValId() {
        return valId;
    }

    public void setValId(String valId) {
        this.valId = valId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
