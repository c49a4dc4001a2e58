/*
 * Callback for the two buttons of CommonDialogFragment.
 */
package com.wellatra.jx.module.ordermanager.fragment;

import android.view.View;

public interface DialogClickListener {

    void onEnterClick(View view);

    void onCancelClick(View view);
}
