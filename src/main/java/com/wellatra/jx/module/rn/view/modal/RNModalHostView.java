/*
 * A modal host view that, before each show or update, passes itself to correctContext on a
 * ReactDelegate built from the current activity, and then runs the stock logic.
 */
package com.wellatra.jx.module.rn.view.modal;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.views.modal.ReactModalHostView;
import com.wellatra.library.groups.rn.base.ReactDelegate;

public class RNModalHostView extends ReactModalHostView {
    public RNModalHostView(Context context) {
        super(context);
    }

    @Override
    protected void showOrUpdate() {
        ThemedReactContext context = (ThemedReactContext) getContext();
        // The cast requires the current activity to be a FragmentActivity, otherwise it throws
        // ClassCastException. A null activity passes through the cast.
        FragmentActivity currentActivity = (FragmentActivity) context.getCurrentActivity();
        new ReactDelegate(currentActivity, "", null).correctContext(RNModalHostView.this);
        super.showOrUpdate();
    }
}
