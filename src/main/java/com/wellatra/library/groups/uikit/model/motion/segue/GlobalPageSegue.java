package com.wellatra.library.groups.uikit.model.motion.segue;

/**
 * A jump to a page: dest is a router URL (scheme://host/PageName?data={...}).
 */
public class GlobalPageSegue {

    private String dest;

    public String getDest() {
        return dest;
    }

    public void setDest(String dest) {
        this.dest = dest;
    }
}
