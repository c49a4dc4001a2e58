/*
 * Walks the address screens with a signed-in stub user whose server-side address list the test
 * reads directly. The list activity is built in mode "0" to manage or "1" to select. newAddress
 * and saveAndReturn pass a form through the list's start-for-result path by hand, so the list gets
 * the form's result as if the system had returned it. One test adds two addresses, one by location
 * and one by the wheel, then selects and deletes; the other checks the form's refusals in order.
 */
package com.wellatra.jx.module.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.wellatra.jx.R;
import com.wellatra.jx.SignedInUser;
import com.wellatra.jx.frame.pojo.order.AddressAdaptorVo;
import com.wellatra.jx.module.address.activity.AddressListActivity;
import com.wellatra.jx.module.address.activity.AddressModifyActivity;
import com.wellatra.stub.server.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The address list (manage and select) and the add / edit form with the region wheel and
 * the current location.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    /**
     * Collects the text of every TextView with this id under view, depth first, so rows come out
     * in child order.
     */
    private static List<String> texts(View view, int id) {
        List<String> texts = new ArrayList<>();
        if (view.getId() == id && view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i), id));
            }
        }
        return texts;
    }

    private static List<String> names(Activity activity) {
        // Idles the main looper first so posted work, such as a list refresh, runs before the
        // names are read.
        shadowOf(Looper.getMainLooper()).idle();
        return texts(activity.getWindow().getDecorView(), R.id.tv_name);
    }

    private static AddressListActivity list(String mode) {
        return Robolectric.buildActivity(AddressListActivity.class, new Intent().putExtra("data", mode)).setup().get();
    }

    /** Opens the form from the list's "new" button and types the fields. */
    private static AddressModifyActivity newAddress(AddressListActivity list, String name, String phone, String street) {
        list.findViewById(R.id.btn_new).performClick();
        // The form must have been started for a result with the new-address request code; its
        // intent is then used to build the form.
        ShadowActivity.IntentForResult form = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(AddressListActivity.REQ_CODE_NEW_ADDRESS, form.requestCode);
        AddressModifyActivity modify = Robolectric.buildActivity(AddressModifyActivity.class, form.intent).setup().get();
        ((EditText) modify.findViewById(R.id.et_reciver_name)).setText(name);
        ((EditText) modify.findViewById(R.id.et_reciver_mobile)).setText(phone);
        ((EditText) modify.findViewById(R.id.et_reciver_address_detail)).setText(street);
        return modify;
    }

    private static void saveAndReturn(AddressListActivity list, AddressModifyActivity modify) {
        // Save must finish the form; its result code and intent are then fed to the list as if the
        // system had returned them.
        modify.findViewById(R.id.btn_save).performClick();
        assertTrue(modify.isFinishing());
        shadowOf(list).receiveResult(modify.getIntent(), shadowOf(modify).getResultCode(), shadowOf(modify).getResultIntent());
    }

    @Test
    public void addsByLocationAndByTheWheelThenSelectsAndDeletes() {
        // The returned server-side user is read directly to check which saves reached the server.
        User user = SignedInUser.signIn("13800000451");
        Application app = RuntimeEnvironment.getApplication();
        // Permission, an enabled GPS provider and a simulated fix are all set before the form
        // opens, so the locating button has a position to use.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.231);
        here.setLongitude(121.475);
        shadowOf(locationManager).simulateLocation(here);

        AddressListActivity list = list("0");
        // The empty view shows because the new user has no addresses yet.
        assertEquals(View.VISIBLE, list.findViewById(R.id.rl_empty).getVisibility());

        // the first address takes its region from the device's position
        AddressModifyActivity modify = newAddress(list, "张三", "13800000451", "南京东路100号");
        modify.findViewById(R.id.rl_locating).performClick();
        assertEquals("上海 上海市 黄浦区", ((TextView) modify.findViewById(R.id.tx_street)).getText().toString());
        saveAndReturn(list, modify);

        // the second from the province / city / zone wheel, and made the default
        modify = newAddress(list, "李四", "13800000452", "建国路88号");
        modify.findViewById(R.id.rl_btn_wheel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming the wheel without moving it takes the region it opens on.
        ShadowDialog.getLatestDialog().findViewById(R.id.bottomOkBtn).performClick();
        assertEquals("北京 北京市 东城区", ((TextView) modify.findViewById(R.id.tx_street)).getText().toString());
        modify.findViewById(R.id.rl_is_default_address).performClick();
        saveAndReturn(list, modify);

        assertEquals(2, user.addresses.size());
        List<String> names = names(list);
        // The address added second and made default is listed first.
        assertEquals("李四", names.get(0));
        assertEquals("张三", names.get(1));

        // select mode hands the tapped address back
        AddressListActivity select = list("1");
        // names idles so the select list's rows exist before the first row's info area is tapped.
        names(select);
        select.findViewById(R.id.rl_address_info).performClick();
        assertTrue(select.isFinishing());
        // In select mode the tap finishes the list with the chosen address as a serializable
        // result extra.
        AddressAdaptorVo chosen = (AddressAdaptorVo) shadowOf(select).getResultIntent().getSerializableExtra(AddressListActivity.EXTRA_GET_ADDRESS);
        assertEquals("李四", chosen.getReceiver());

        // deleting the default moves the default to the other address
        list.findViewById(R.id.layout_delete).performClick();
        // findViewById takes the first row's delete button, which is the default's; the server
        // keeps the remaining address and makes it the default.
        assertEquals(1, user.addresses.size());
        JSONObject left = user.addresses.get(0);
        assertEquals("张三", left.getString("receiver"));
        assertEquals(1, left.getIntValue("isDefault"));
    }

    @Test
    public void anAddressWithoutANamePhoneOrAreaIsRefused() {
        User user = SignedInUser.signIn("13800000453");
        AddressListActivity list = list("0");

        AddressModifyActivity modify = newAddress(list, "", "13800000453", "南京东路100号");
        modify.findViewById(R.id.btn_save).performClick();
        // The name is checked first, so the empty name is reported while the phone is still filled
        // in.
        assertEquals("收货人姓名：2-15字符", ShadowToast.getTextOfLatestToast());

        ((EditText) modify.findViewById(R.id.et_reciver_name)).setText("王五");
        ((EditText) modify.findViewById(R.id.et_reciver_mobile)).setText("");
        // With the name filled in, the empty phone is now the first refusal reported.
        modify.findViewById(R.id.btn_save).performClick();
        assertEquals("请填写联系电话！", ShadowToast.getTextOfLatestToast());

        // no region chosen: the server refuses it
        ((EditText) modify.findViewById(R.id.et_reciver_mobile)).setText("13800000453");
        modify.findViewById(R.id.btn_save).performClick();
        assertEquals("请选择所在地区", ShadowToast.getTextOfLatestToast());
        // After the server's refusal the form stays open and nothing reaches the user's address
        // list.
        assertFalse(modify.isFinishing());
        assertTrue(user.addresses.isEmpty());
    }
}
