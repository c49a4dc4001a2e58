package com.wellatra.library.groups.rxnetwork.pojo;

/**
 * The {@code message} object of a response; {@code toast} is the text shown to the user.
 */
public class Message {
    /**
     * Null when the reply's message has no toast key.
     */
    private String toast;

    public String getToast() {
        return toast;
    }

    public void setToast(String toast) {
        this.toast = toast;
    }
}
