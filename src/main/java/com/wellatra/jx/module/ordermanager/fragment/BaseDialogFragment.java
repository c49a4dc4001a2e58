/*
 * Base dialog fragment that stores a title, content, confirm label and cancel label in its
 * arguments under shared keys, for subclasses to read back when building their dialog.
 */
package com.wellatra.jx.module.ordermanager.fragment;

import android.app.DialogFragment;
import android.os.Bundle;

public class BaseDialogFragment extends DialogFragment {

    protected static final String TITLE = "title";
    protected static final String CONTENT = "content";
    protected static final String CONFIRM = "confirm";
    protected static final String CANCEL = "cancel";

    /**
     * Replaces any earlier arguments with a fresh Bundle holding all four keys, even those passed
     * as null.
     */
    public void setArg(String title, String content, String confirm, String cancel) {
        Bundle mArg = new Bundle();
        mArg.putString(TITLE, title);
        mArg.putString(CONTENT, content);
        mArg.putString(CONFIRM, confirm);
        mArg.putString(CANCEL, cancel);
        setArguments(mArg);
    }
}
