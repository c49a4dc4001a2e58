/*
 * Drives the speedy sign-up pop-up that the queue starts over Home for a guest, in a fresh process
 * for each test. popUp() launches the app and keeps the dialog in a field. sendCode() enters a new
 * phone and checks that the code row opened. enterAndTap() types into a field and presses the
 * single action button, which serves both the phone step and the code step. Results are read from
 * the dialog's views, the latest toast, the saved user, and the test server's recorded codes,
 * users and push statistics.
 */
package com.wellatra.jx.module.home.popmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.token.verifysdk.VerifyCoder;
import com.wellatra.jx.JXTestServer;
import com.wellatra.jx.R;
import com.wellatra.jx.frame.sp.UserInfoSP;
import com.wellatra.jx.module.BrowseTestHelper;
import com.wellatra.jx.module.home.popmanager.speedyregister.SpeedyRegisterDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The quick sign-in pop-up a guest gets on Home: a phone, the code the server sends to it, signed in;
 * and that sign-in attributed to the phone at the push-statistics URL.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeedyRegisterDialogTest {

    /**
     * Set by popUp() and read by enterAndTap() and sendCode(), so every test must call popUp()
     * before either of them.
     */
    private SpeedyRegisterDialog dialog;

    /**
     * PopUps.popUp() returns null when the queue started no pop-up, so a launch that starts none
     * fails here on get(). The cast assumes the first pop-up a guest gets is this dialog.
     */
    private SpeedyRegisterDialog popUp() throws Exception {
        dialog = PopUps.<SpeedyRegisterDialog>popUp(PopUps.launch()).get();
        return dialog;
    }

    /** Types text into the field and taps the button (after the pop-up's 300 ms double-tap guard). */
    private void enterAndTap(int field, String text) throws InterruptedException {
        ((EditText) dialog.findViewById(field)).setText(text);
        // 310 ms is past the 300 ms guard, so this tap is not dropped as a repeat of the previous
        // one.
        Thread.sleep(310);
        dialog.findViewById(R.id.btn_get_now).performClick();
        BrowseTestHelper.idle();
    }

    /**
     * Leaves the dialog on the code step. The tap asks the server for a code, then the code row
     * shows and echoes the phone. The phone is returned so callers can fetch its code with
     * lastCode().
     */
    private String sendCode() throws Exception {
        String phone = BrowseTestHelper.newPhone();
        enterAndTap(R.id.et_input_phone, phone);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_input_num).getVisibility());
        assertEquals(phone, ((TextView) dialog.findViewById(R.id.tv_phone_num)).getText().toString());
        return phone;
    }

    @Test
    public void aGuestSignsUpWithTheCodeSentToThePhone() throws Exception {
        popUp();
        String phone = sendCode();
        enterAndTap(R.id.et_input_num, JXTestServer.server().lastCode(phone));

        assertTrue(dialog.isFinishing());
        assertTrue(UserInfoSP.getInstance().hasSignIn());
        assertEquals(phone, UserInfoSP.getInstance().getOnlineUser().getPhone());
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // the sign-up is attributed to the phone just signed in
        List<JSONObject> pushed = JXTestServer.server().pushStatistics();
        // The newest statistics record is taken as the one this sign-up posted.
        JSONObject attribution = pushed.get(pushed.size() - 1);
        assertEquals(phone, attribution.getString("tele"));
        assertEquals("register", attribution.getJSONArray("action").getString(0));
        assertEquals("Android", attribution.getJSONObject("appinfo").getString("deviceType"));
    }

    @Test
    public void askingAgainForTheSamePhoneWithinAMinuteNeedsTheCaptcha() throws Exception {
        popUp();
        String phone = sendCode();
        String first = JXTestServer.server().lastCode(phone);
        // tv_change is tapped only after the same guard wait, so that the phone can be entered
        // again.
        Thread.sleep(310);
        dialog.findViewById(R.id.tv_change).performClick();
        enterAndTap(R.id.et_input_phone, phone);
        // no new code yet: the captcha is shown first
        assertEquals(first, JXTestServer.server().lastCode(phone));
        assertEquals(View.GONE, dialog.findViewById(R.id.ll_input_num).getVisibility());

        // Reports captcha success through the VerifyCoder singleton as the SDK would. The ticket
        // and rand values are arbitrary, and idle() then runs the dialog's follow-up so the code
        // row shows.
        VerifyCoder.getVerifyCoder().verifySucc("ticket-1", "rand-1");
        BrowseTestHelper.idle();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_input_num).getVisibility());
        // This is whatever code the server issued last for the phone; the test does not require it
        // to differ from first.
        String second = JXTestServer.server().lastCode(phone);
        enterAndTap(R.id.et_input_num, second);
        assertTrue(UserInfoSP.getInstance().hasSignIn());
        assertEquals(phone, UserInfoSP.getInstance().getOnlineUser().getPhone());
    }

    @Test
    public void aWrongCodeOrPhoneIsRefusedWithItsMessage() throws Exception {
        popUp();
        // An empty phone is refused with only a toast, and the code row stays hidden.
        enterAndTap(R.id.et_input_phone, "");
        assertEquals("请填写正确手机号", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, dialog.findViewById(R.id.ll_input_num).getVisibility());

        String phone = sendCode();
        // an empty code is not sent; a wrong one is refused by the server
        enterAndTap(R.id.et_input_num, "");
        // Picks a code sure to differ from the real one: if the server's code is 000000 the test
        // sends 111111, otherwise it sends 000000.
        String wrong = JXTestServer.server().lastCode(phone).equals("000000") ? "111111" : "000000";
        enterAndTap(R.id.et_input_num, wrong);
        // tv_info_text carries the server's refusal inside the dialog, which stays open with
        // nobody signed in.
        TextView info = (TextView) dialog.findViewById(R.id.tv_info_text);
        assertEquals(View.VISIBLE, info.getVisibility());
        assertEquals("验证码错误", info.getText().toString());
        assertFalse(dialog.isFinishing());
        assertFalse(UserInfoSP.getInstance().hasSignIn());
        // usersByPhone has no entry for the phone, so the refused code created no account on the
        // server.
        assertNull(JXTestServer.server().state().usersByPhone.get(phone));
    }
}
