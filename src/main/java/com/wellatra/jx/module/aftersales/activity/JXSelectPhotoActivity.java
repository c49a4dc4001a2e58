/*
 * Lets the user pick photos from the device's albums, up to a limit, and returns their paths to
 * the caller. startActivityForResult passes how many photos the caller already has and the
 * maximum. initUI binds the grid and counters, then goes through the permission helper, which
 * calls loadSystemPhotos once storage permission is held. The album images are flattened into one
 * list for SelectPhotoAdapter, whose count listener updates the counter and the confirm button.
 * Confirming, or a RESULT_OK from the album preview, returns the selected paths under
 * EXTRA_SELECTED_PATH_LIST_KEY. The ImageProcess loader is disposed in onDestroy.
 */
package com.wellatra.jx.module.aftersales.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.wellatra.jx.R;
import com.wellatra.jx.frame.base.BaseActivity;
import com.wellatra.jx.frame.pojo.image.Albums;
import com.wellatra.jx.frame.pojo.image.ImageInfo;
import com.wellatra.jx.frame.util.image.ImageProcess;
import com.wellatra.jx.module.aftersales.adapter.SelectPhotoAdapter;
import com.wellatra.library.groups.permission.NeedsPermission;
import com.wellatra.library.groups.permission.RuntimePermissions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@RuntimePermissions
public class JXSelectPhotoActivity extends BaseActivity implements View.OnClickListener {

    public static final String EXTRA_SELECTED_PATH_LIST_KEY = "selectedPathList";
    private static final String EXTRA_MAX_COUNT_KEY = "maxCount";
    /**
     * Number of photos the caller already holds. It is added to the new selection for display and
     * passed to the adapter together with maxCount.
     */
    private static final String EXTRA_HAS_COUNT_KEY = "hasCount";
    public static final int MY_PHOTO = 1001;
    /**
     * Request code matched in onActivityResult for results coming back from the album preview
     * screen.
     */
    public static final int ALBUMS_SHOW_PHOTO_REQUEST_CODE = 101;


    private GridView grid_view;
    private SelectPhotoAdapter photoAdapter;
    private TextView tv_selected_number;
    private TextView tv_max_number;
    private Button btn_confirm;

    private ImageProcess imageProcess;
    private int maxCount;
    private int hasCount;
    private List<ImageInfo> imageInfos;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_jxselectphoto;
    }

    public static void startActivityForResult(Activity context, int requestCode, int hasCount, int maxCount) {
        context.startActivityForResult(
                new Intent(context, JXSelectPhotoActivity.class)
                        .putExtra(EXTRA_HAS_COUNT_KEY, hasCount)
                        .putExtra(EXTRA_MAX_COUNT_KEY, maxCount)
                , requestCode);
    }

    @Override
    public void initUI() {
        Intent intent = getIntent();
        if (intent != null) {
            // Both counts default to 0 when the extras are absent, which gives the adapter a limit
            // of 0.
            maxCount = intent.getIntExtra(EXTRA_MAX_COUNT_KEY, 0);
            hasCount = intent.getIntExtra(EXTRA_HAS_COUNT_KEY, 0);
        }
        photoAdapter = new SelectPhotoAdapter(this);
        photoAdapter.setMaxNumber(maxCount);
        photoAdapter.setHasCount(hasCount);
        photoAdapter.setOnNumberChangeListener(new SelectPhotoAdapter.OnNumberChangeListener() {
            @Override
            public void onNumberChange(int num) {
                // Shows the caller's existing count plus the new selection, so hasCount 2 and num
                // 3 show "5". The button state uses num alone, so the button stays disabled until
                // at least one new photo is picked.
                tv_selected_number.setText(hasCount + num + "");
                statusConfirmBtn(num);
            }
        });

        grid_view = (GridView) findViewById(R.id.grid_view);
        grid_view.setAdapter(photoAdapter);

        tv_selected_number = (TextView) findViewById(R.id.tv_selected_number);
        tv_max_number = (TextView) findViewById(R.id.tv_max_number);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(this);
        // The counter starts at hasCount alone, and statusConfirmBtn(0) below starts the button
        // disabled.
        tv_selected_number.setText("" + hasCount);
        tv_max_number.setText("" + maxCount);
        //初始化btn_confirm的状态
        statusConfirmBtn(0);

        imageProcess = new ImageProcess();

        // Goes through the permission helper rather than calling loadSystemPhotos directly, so
        // loading starts only once the storage permission is held.
        JXSelectPhotoActivity$$Permission.loadSystemPhotos(this);

    }

    /**
     * 加载图片
     */
    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    protected void loadSystemPhotos() {
        ImageProcess.SimpleImageProcessListener processListener = new ImageProcess.SimpleImageProcessListener() {
            @Override
            public void onAlbumImagesResult(List<Albums> albumsList) {
                // Each result builds a fresh list holding the images of every album in album
                // order. Albums with null or empty lists add nothing, and a null albumsList still
                // yields an empty list for the adapter.
                imageInfos = new ArrayList<>();
                if (albumsList != null && albumsList.size() > 0) {
                    for (int i = 0; i < albumsList.size(); i++) {
                        Albums albums = albumsList.get(i);
                        if (albums.getImageInfoList() != null && albums.getImageInfoList().size() > 0) {
                            imageInfos.addAll(albums.getImageInfoList());
                        }
                    }
                }
                // The flattened list is passed to the adapter through addData, and the grid is
                // then told to redraw.
                photoAdapter.addData(imageInfos);
                photoAdapter.notifyDataSetChanged();
            }
        };

        imageProcess.loadAlbumImages(processListener);
    }

    /**
     * A count of zero or less sets the disabled color and makes the button unclickable. Any
     * positive count sets the other color and enables it.
     */
    private void statusConfirmBtn(int number) {
        if (number <= 0) {
            btn_confirm.setBackgroundColor(Color.parseColor("#767676"));
            btn_confirm.setClickable(false);
        } else {
            btn_confirm.setBackgroundColor(Color.parseColor("#38D0DA"));
            btn_confirm.setClickable(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                //返回至上一界面
                setResult(RESULT_OK, new Intent()
                        .putExtra(EXTRA_SELECTED_PATH_LIST_KEY, (Serializable) photoAdapter.getSelectedList()));
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // RESULT_OK from the album preview finishes with its list. Result code
            // JXShowSelectPhotoActivity.RESULT_CODE (10086) instead syncs the preview's selection
            // back into this grid.
            case ALBUMS_SHOW_PHOTO_REQUEST_CODE: {
                if (resultCode == RESULT_OK && data != null) {
                    // Reads the preview's "selectedList" and forwards it unchanged as this
                    // screen's result.
                    List<String> selectedList = (List<String>) data.getSerializableExtra("selectedList");
                    setResult(RESULT_OK, new Intent()
                            .putExtra(EXTRA_SELECTED_PATH_LIST_KEY, (Serializable) selectedList));
                    finish();
                } else if (resultCode == JXShowSelectPhotoActivity.RESULT_CODE && data != null) {
                    List<String> selectedList = (List<String>) data.getSerializableExtra("selectedList");
                    photoAdapter.setSelectedList(selectedList);
                    photoAdapter.notifyDataSetChanged();
                    // The counter is rebuilt from hasCount plus the synced list size, so 1
                    // existing photo and 4 synced ones show "5". The confirm button state is not
                    // updated here.
                    tv_selected_number.setText("" + (hasCount + selectedList.size()));
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ImageProcess created in initUI. The call has no null check, so it relies on
        // initUI having run.
        imageProcess.dispose();
    }
}
