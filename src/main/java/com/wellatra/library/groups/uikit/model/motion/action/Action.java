package com.wellatra.library.groups.uikit.model.motion.action;

import com.wellatra.library.groups.uikit.model.motion.segue.GlobalPageSegue;

/**
 * A button of a message dialog: its title and the page it leads to (no segue: it only closes).
 */
public class Action {

    private String title;
    /**
     * Null when the button only closes the dialog, so check it before reading dest.
     */
    private GlobalPageSegue segue;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public GlobalPageSegue getSegue() {
        return segue;
    }

    public void setSegue(GlobalPageSegue segue) {
        this.segue = segue;
    }
}
