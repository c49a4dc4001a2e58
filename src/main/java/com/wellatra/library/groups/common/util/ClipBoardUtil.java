/*
 * Copies a string to the system clipboard using the application context from ApplicationWrapper,
 * so callers need no Context of their own.
 */
package com.wellatra.library.groups.common.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.wellatra.library.groups.common.ApplicationWrapper;

public final class ClipBoardUtil {

    private ClipBoardUtil() {
    }

    /**
     * Puts {@code text} on the system clipboard as plain text.
     */
    public static void copy(String text) {
        ClipboardManager clipboardManager = (ClipboardManager) ApplicationWrapper.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip is labelled with the fixed string text; the label is not the pasted content.
        clipboardManager.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
