package com.wellatra.library.groups.pegasus.enity;

/**
 * Body of the Pegasus config check: which kind of resources is asked for.
 */
public class PegasusBaseObject {

    /**
     * The only field of the body. If it is never set, it stays null.
     */
    private String sourceType;

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }
}
