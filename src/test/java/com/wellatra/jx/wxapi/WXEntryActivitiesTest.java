/*
 * Plays the WeChat side of two flows. fromWeChat packs an SDK response into a bundle, sends it
 * with the SDK's MMessageActV2, takes the intent Robolectric records on the application and
 * asserts it targets the given entry class. The test then builds that entry activity from the
 * intent. The payment test first walks the cart to the pay dialog, then checks that a failed
 * payment leaves the order unpaid and the dialog open. The login test fakes an installed WeChat
 * and checks that an unbound account goes to the phone-binding page without signing in. tearDown
 * empties PayManager's listener list so listeners added in one test do not stay for the next.
 */
package com.wellatra.jx.wxapi;

import static com.wellatra.jx.module.shopcar.Shopper.idle;
import static com.wellatra.jx.module.shopcar.Shopper.next;
import static com.wellatra.jx.module.shopcar.Shopper.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.wellatra.jx.R;
import com.wellatra.jx.frame.sp.UserInfoSP;
import com.wellatra.jx.frame.thirdsdk.paylistener.PayManager;
import com.wellatra.jx.module.login.LoginActivity;
import com.wellatra.jx.module.ordermanager.activity.ConfirmOrderActivity;
import com.wellatra.jx.module.ordermanager.activity.ConfirmOrderTransferActivity;
import com.wellatra.jx.module.ordermanager.activity.PayDialog;
import com.wellatra.jx.module.shopcar.Shopper;
import com.wellatra.jx.module.rn.RNTrans;
import com.wellatra.jx.module.shopcar.fragment.CartFragment;
import com.wellatra.stub.server.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/**
 * The activities WeChat starts with its answers, handed on to the cashier and the login. The test plays WeChat: it sends the answer
 * the way the WeChat app does (the SDK's own MMessageActV2, checksum and token included).
 */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivitiesTest {

    @After
    public void tearDown() {
        PayManager.getInstance().getPayListenerList().clear();
    }

    /** The intent WeChat sends to the app's entry class with resp. */
    private static Intent fromWeChat(String entryClass, BaseResp resp) {
        // MMessageActV2.send starts the activity through this context, so the started intent is
        // recorded on the application's shadow.
        Application app = RuntimeEnvironment.getApplication();
        Bundle bundle = new Bundle();
        // The response writes its own fields into the bundle, the same form the entry activity
        // reads back.
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = entryClass;
        // The token in the args and the token key in the bundle carry the same value.
        args.token = "com.tencent.mm.openapi.token";
        args.bundle = bundle;
        MMessageActV2.send(app, args);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The recorded intent must name the entry class, or the response reached the wrong
        // activity.
        assertEquals(entryClass, intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void aFailedWeChatPaymentReachesTheCashier() {
        // An address is set so the confirm page has somewhere to deliver, and a single cart line
        // gives checkout something selected.
        Shopper shopper = new Shopper("13900022001").address().line("g5", "g5s1", 1);
        CartFragment cart = Shopper.openCartTab();
        cart.getView().findViewById(R.id.carBtnTxtView).performClick();
        idle();
        // Checkout goes through ConfirmOrderTransferActivity before ConfirmOrderActivity, so
        // next() is chained once for each hop.
        ConfirmOrderActivity confirm = next(next(cart.getActivity(), ConfirmOrderTransferActivity.class), ConfirmOrderActivity.class);
        confirm.findViewById(R.id.okBtn).performClick();
        idle();
        PayDialog pay = next(confirm, PayDialog.class);
        // Runs a second of the main looper's delayed posts so the pay dialog finishes its start-up
        // before WeChat answers.
        settle(1000);

        PayResp resp = new PayResp();
        // ERR_COMM is the SDK's general failure code, -1, which is the number the toast ends with.
        resp.errCode = BaseResp.ErrCode.ERR_COMM;
        Activity entry = Robolectric.buildActivity(WXPayEntryActivity.class,
                fromWeChat(WXPayEntryActivity.class.getName(), resp)).setup().get();
        idle();
        assertTrue(entry.isFinishing());
        assertEquals("请确认是否安装微信或微信是否正常运行 -1", ShadowToast.getTextOfLatestToast());
        // The failure changes nothing on the server: the last order is still unpaid and the
        // cashier stays open for another try.
        assertEquals(User.Order.UNPAID, shopper.lastOrder().status);
        assertTrue(!pay.isFinishing());
    }

    /** A WeChat app is present, signed as the SDK checks (the signature it holds for WeChat). */
    private static void installWeChat() throws Exception {
        // Reads the SDK's private signature constant by reflection so the fake WeChat package
        // carries exactly the signature the SDK compares against.
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature((String) signature.get(null))};
        // Registering the package with the shadow package manager makes it look installed to the
        // SDK's checks.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    @Test
    public void aWeChatLoginOfAnUnboundAccountGoesOnToBindAPhone() throws Exception {
        installWeChat();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.weChatLoginBtn).performClick();
        // The login button's request to WeChat is recorded on the application, and its package
        // shows it was addressed to WeChat.
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", request.getComponent().getPackageName());

        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        // System.nanoTime makes the auth code differ on each run.
        resp.code = "wx-code-" + System.nanoTime();
        resp.state = "jx_wechat_login";
        Activity entry = Robolectric.buildActivity(WXEntryActivity.class,
                fromWeChat(WXEntryActivity.class.getName(), resp)).setup().get();
        // The entry activity finishes at once; idle() then lets the login screen's posted handling
        // of the answer run.
        assertTrue(entry.isFinishing());
        idle();
        // the server knows no account for this WeChat user: the phone page opens to bind one
        Intent bind = shadowOf(login).getNextStartedActivity();
        assertEquals(RNTrans.class.getName(), bind.getComponent().getClassName());
        // The binding page gets a JSON data extra whose thirdType tells it the account came from
        // WeChat.
        assertEquals("wechat", JSON.parseObject(bind.getStringExtra("data")).getString("thirdType"));
        assertFalse(UserInfoSP.getInstance().hasSignIn());
    }
}
