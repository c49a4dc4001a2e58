/*
 * Robolectric tests of SettingActivity. Logging out goes through a confirmation DialogFragment and
 * is checked on both sides: UserInfoSP no longer reports a sign-in, and the server's usersByToken
 * has dropped the old token. MainActivity is then started with Home as the tab. The about-us test
 * captures the intent settings starts, builds AboutUsActivity from that same intent, and checks
 * the version text and the agreement link, which opens WebViewActivity.
 */
package com.wellatra.jx.module.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.wellatra.jx.JXTestServer;
import com.wellatra.jx.R;
import com.wellatra.jx.SignedInUser;
import com.wellatra.jx.frame.sp.UserInfoSP;
import com.wellatra.jx.module.main.activity.MainActivity;
import com.wellatra.jx.module.mine.setting.AboutUsActivity;
import com.wellatra.jx.module.mine.setting.SettingActivity;
import com.wellatra.jx.module.webview.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Settings with logging out, and about us.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void loggingOutClearsTheUserAndGoesHome() {
        SignedInUser.signIn("13800000431");
        // The token is read before logging out because it is the key to look for on the server
        // afterwards.
        String token = UserInfoSP.getInstance().getOnlineUser().getToken();
        SettingActivity setting = Robolectric.setupActivity(SettingActivity.class);

        setting.findViewById(R.id.logout).performClick();
        // Lets the confirmation dialog fragment be added before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // Uses the framework FragmentManager, not the support one, and expects the confirmation
        // dialog to be its first fragment.
        DialogFragment confirm = (DialogFragment) setting.getFragmentManager().getFragments().get(0);
        confirm.getDialog().findViewById(R.id.btConfirm).performClick();
        // Lets the logout request and the navigation that follows it run.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(UserInfoSP.getInstance().hasSignIn());
        // The server no longer maps the old token to a user.
        assertNull(JXTestServer.server().state().usersByToken.get(token));
        Intent home = shadowOf(setting).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getStringExtra("data").contains("\"tabContain\":\"Home\""));
    }

    @Test
    public void aboutUsShowsTheVersionAndTheAgreement() {
        SignedInUser.signIn("13800000441");
        SettingActivity setting = Robolectric.setupActivity(SettingActivity.class);
        setting.findViewById(R.id.aboutUs).performClick();
        Intent about = shadowOf(setting).getNextStartedActivity();
        assertEquals(AboutUsActivity.class.getName(), about.getComponent().getClassName());

        // Building from the captured intent gives AboutUsActivity whatever extras settings put on
        // it.
        AboutUsActivity aboutUs = Robolectric.buildActivity(AboutUsActivity.class, about).setup().get();
        assertEquals("V1.1.0", ((TextView) aboutUs.findViewById(R.id.versionTxtView)).getText().toString());
        aboutUs.findViewById(R.id.serviceTxtView).performClick();
        Intent agreement = shadowOf(aboutUs).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), agreement.getComponent().getClassName());
        // The data extra carries a URL whose path contains the agreement page.
        assertTrue(agreement.getStringExtra("data").contains("/app/agreement1_1"));
    }
}
