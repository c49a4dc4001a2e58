/*
 * Models one specification dimension: a name plus the list of SkuAttributeValInfo values a buyer
 * can pick from it.
 */
package com.wellatra.jx.frame.pojo.goods.sku;

import com.wellatra.jx.frame.pojo.BaseObj;

import java.util.List;

/**
 * 规格
 */
public class SkuAttributeInfo extends BaseObj {
    //规格名称
    private String name;
    //规格值
    private List<SkuAttributeValInfo> values;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the stored list itself, not a copy; it is null if never set.
     */
    public List<SkuAttributeValInfo> getValues() {
        return values;
    }

    public void setValues(List<SkuAttributeValInfo> values) {
        this.values = values;
    }
}
