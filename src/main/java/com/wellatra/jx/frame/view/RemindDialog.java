/*
 * Dialog subclass adding no behavior; its protected constructor passes cancelable and the cancel
 * listener through.
 */
package com.wellatra.jx.frame.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class RemindDialog extends Dialog {
    protected RemindDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
}
