/*
 * Model of a server-sent dialog, filled by the JSON reader through its setters.
 */
package com.wellatra.library.groups.uikit.model.motion.segue.message;

import com.wellatra.library.groups.uikit.model.motion.action.Action;

import java.util.List;

/**
 * A message dialog sent by the server: title, content and its buttons.
 */
public class MessageDialog {

    private String title;
    private String content;
    /**
     * Stays null when the reply has no actions array, so check it before iterating.
     */
    private List<Action> actions;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<Action> getActions() {
        return actions;
    }

    public void setActions(List<Action> actions) {
        this.actions = actions;
    }
}
