package com.wellatra.library.groups.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class PhoneUtil {

    private PhoneUtil() {
    }

    /**
     * Opens the dialer with {@code phone} filled in (the user places the call).
     */
    public static void callPhoneDial(Context context, String phone) {
        // ACTION_DIAL needs no call permission.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // Starting an activity from a context that is not an activity needs a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
