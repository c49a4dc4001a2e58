/*
 * Drives the refund form's photo flow and the photo preview under Robolectric. refundForm opens
 * the edit screen for a buyer's order awaiting receipt, and album taps through the add-photo
 * dialog into the picker. The tests then follow the screens with next and returnTo and check their
 * views and results. The device images come from DeviceImages, which has to be installed before
 * the picker opens, because the picker reads the media store when it loads. Whether the storage
 * permission is granted decides whether the picker shows those images.
 */
package com.wellatra.jx.module.aftersales;

import static com.wellatra.jx.module.aftersales.Buyer.byText;
import static com.wellatra.jx.module.aftersales.Buyer.tap;
import static com.wellatra.jx.module.aftersales.Buyer.text;
import static com.wellatra.jx.module.shopcar.Shopper.idle;
import static com.wellatra.jx.module.shopcar.Shopper.next;
import static com.wellatra.jx.module.shopcar.Shopper.returnTo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import com.wellatra.jx.R;
import com.wellatra.jx.frame.pojo.refund.RefundInfo;
import com.wellatra.jx.frame.router.RouterUtil;
import com.wellatra.jx.frame.view.DragLinearView;
import com.wellatra.jx.frame.view.maskbanner.MaskBannerView;
import com.wellatra.jx.module.aftersales.activity.JXEditRefundActivity;
import com.wellatra.jx.module.aftersales.activity.JXSelectPhotoActivity;
import com.wellatra.jx.module.aftersales.activity.JXShowSelectPhotoActivity;
import com.wellatra.jx.module.photo.PreviewPhotoActivity;
import com.wellatra.jx.module.photo.vo.PreviewPhotoVo;
import com.wellatra.stub.server.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/**
 * Choosing photos from the device's images for a refund application, and previewing
 * photos; then the storage permission the album rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotosTest {

    /** A new refund application for the first line of a received order, as the after-sales type screen opens it. */
    private static JXEditRefundActivity refundForm(String phone) {
        Buyer buyer = new Buyer(phone);
        User.Order order = buyer.order(User.Order.TO_RECEIVE);
        RefundInfo info = new RefundInfo();
        info.setOrderNo(order.orderNo);
        // Refunds the order's first line, identified by its detail number.
        info.setOrderDetailNo(buyer.line(order, 0).getString("orderDetailNo"));
        info.setRefundType("2");
        // A bare activity plays the screen that launches the form.
        Activity category = Robolectric.buildActivity(Activity.class).setup().get();
        RouterUtil.navigation(category, -1, JXEditRefundActivity.class, info, null);
        return next(category, JXEditRefundActivity.class);
    }

    private static JXSelectPhotoActivity album(JXEditRefundActivity edit) {
        // The dialog exists only after "+添加" is tapped, so the two taps must run in this order.
        tap(byText(edit.findViewById(R.id.voucherDragLinearView), "+添加"));
        tap(byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择"));
        return next(edit, JXSelectPhotoActivity.class);
    }

    private static View cell(GridView grid, int position) {
        // With no view to reuse, the adapter builds the cell for that position along with its
        // listeners.
        return grid.getAdapter().getView(position, null, grid);
    }

    @Test
    public void chooseTwoOfTheDevicesPhotos() throws Exception {
        // Installed before the picker opens, so the picker's query finds these three rows.
        DeviceImages images = DeviceImages.install();
        String older = images.add("Camera", "IMG_1", 1000);
        String newer = images.add("Camera", "IMG_2", 2000);
        // A different album, yet the count of 3 below shows the picker lists every album at first.
        images.add("Screenshots", "SCR_1", 500);
        // Granting the permission up front lets the picker load without asking, unlike the denied
        // test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        JXEditRefundActivity edit = refundForm("13900380101");

        JXSelectPhotoActivity album = album(edit);
        GridView grid = album.findViewById(R.id.grid_view);
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals("0", text(album, R.id.tv_selected_number));
        assertEquals("3", text(album, R.id.tv_max_number));

        // tick the newest photo in the grid, then look at the older one full size and take it too
        tap(cell(grid, 0).findViewById(R.id.iv_select_photo));
        assertEquals("1", text(album, R.id.tv_selected_number));
        // Tapping the cell body rather than its tick opens the full-size viewer at that position,
        // which is checked as pager item 1.
        tap(cell(grid, 1));
        JXShowSelectPhotoActivity show = next(album, JXShowSelectPhotoActivity.class);
        assertEquals(1, ((ViewPager) show.findViewById(R.id.viewpager)).getCurrentItem());
        // The viewer carries over the one photo already ticked in the grid.
        assertEquals("1", text(show, R.id.tv_selected_number));
        tap(show.findViewById(R.id.iv_select_photo));
        assertEquals("2", text(show, R.id.tv_selected_number));
        tap(show.findViewById(R.id.tv_confirm));
        assertTrue(show.isFinishing());

        // Confirming in the viewer also closes the picker with RESULT_OK once the viewer's result
        // comes back.
        returnTo(album, show);
        assertTrue(album.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());
        List<?> chosen = (List<?>) shadowOf(album).getResultIntent().getSerializableExtra(JXSelectPhotoActivity.EXTRA_SELECTED_PATH_LIST_KEY);
        // Tick order and grid order both put the newer photo first here.
        assertEquals(Arrays.asList(newer, older), chosen);

        returnTo(edit, album);
        DragLinearView vouchers = edit.findViewById(R.id.voucherDragLinearView);
        // The form shows one voucher per chosen path and tags each view with its path.
        assertEquals(2, vouchers.getItemCount());
        assertEquals(newer, vouchers.getItemViewList().get(0).getTag());
    }

    @Test
    public void previewPhotos() {
        Activity comments = Robolectric.buildActivity(Activity.class).setup().get();
        PreviewPhotoVo vo = new PreviewPhotoVo();
        vo.setImageList(Arrays.asList("http://127.0.0.1/img/a.png", "http://127.0.0.1/img/b.png"));
        vo.setPosition(1);
        PreviewPhotoActivity.show(comments, vo);
        // Peeking leaves the started intent in place for next to take.
        assertEquals(PreviewPhotoActivity.REQ_CODE_PRE_IMG, shadowOf(comments).peekNextStartedActivityForResult().requestCode);
        PreviewPhotoActivity preview = next(comments, PreviewPhotoActivity.class);

        // The banner's first child is its pager.
        ViewPager pages = (ViewPager) ((MaskBannerView) preview.findViewById(R.id.photoView)).getChildAt(0);
        // Comparing modulo the two images still passes if the pager repeats the list, as long as
        // it shows the second image.
        assertEquals(1, pages.getCurrentItem() % 2);
        tap(pages.getChildAt(0));
        assertTrue(preview.isFinishing());
        assertEquals(PreviewPhotoActivity.CLOSE_CODE, shadowOf(preview).getResultCode());
    }

    // ---- rules ----

    @Test
    public void deniedStoragePermissionLoadsNoPhotos() throws Exception {
        // No grant this time, so opening the picker makes it ask for the permission.
        DeviceImages images = DeviceImages.install();
        images.add("Camera", "IMG_1", 1000);
        images.add("Camera", "IMG_2", 2000);
        JXSelectPhotoActivity album = album(refundForm("13900380102"));
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(album).getLastRequestedPermission().requestedPermissions[0]);
        // The same request code is used for both answers below.
        int code = shadowOf(album).getLastRequestedPermission().requestCode;

        // The user's answer is delivered directly; idle runs the work it triggers.
        album.onRequestPermissionsResult(code, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        GridView grid = album.findViewById(R.id.grid_view);
        // Refusal leaves the grid empty even though two images exist.
        assertEquals(0, grid.getAdapter().getCount());

        // granted when asked again, the album loads
        album.onRequestPermissionsResult(code, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        // Both rows appear once the permission is granted.
        assertEquals(2, grid.getAdapter().getCount());
    }
}
