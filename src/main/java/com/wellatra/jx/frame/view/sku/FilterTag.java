package com.wellatra.jx.frame.view.sku;

/**
 * One SKU attribute value shown as a tag: valId/name of the value, parentIndex/parentName of its
 * attribute, index among the attribute's values, and whether it is selected.
 */
public class FilterTag {

    private int parentIndex;
    private int index;
    /**
     * Strings stay null until set, so the getters return null for a tag that was never filled.
     */
    private String valId;
    private String name;
    private String parentName;
    /**
     * Starts false, so a new tag is unselected until setChecked(true).
     */
    private boolean checked;

    public int getParentIndex() {
        return parentIndex;
    }

    public void setParentIndex(int parentIndex) {
        this.parentIndex = parentIndex;
    }

    public void setIndex(int index) {
        this.index = index;
    }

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

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
