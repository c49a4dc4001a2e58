/*
 * Full-screen pager for browsing album images and toggling which ones are selected, with the
 * selection handed back to the caller. A caller launches it through the static helper, which packs
 * the start index, the count already used elsewhere, the limit, the image list and the current
 * selection into the intent. initUI unpacks these, fills the pager adapter, and syncs the select
 * icon and counter. Page changes update currentPosition, which onClick uses to toggle the shown
 * image's path in selectedList. Back and confirm both finish with the selected paths, under
 * different result codes.
 */
package com.wellatra.jx.module.aftersales.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellatra.jx.R;
import com.wellatra.jx.frame.base.BaseActivity;
import com.wellatra.jx.frame.pojo.image.ImageInfo;
import com.wellatra.jx.frame.util.ToastUtil;
import com.wellatra.jx.module.aftersales.adapter.AlbumsPhotoPagerAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class JXShowSelectPhotoActivity extends BaseActivity implements View.OnClickListener {

    public static final String MAXNUMBER = "maxNumber";
    public static final String HASCOUNT = "hasCount";
    public static final String POSITION = "position";
    public static final String ALBUMSLIST = "ALBUMSLIST";
    public static final String SELECTEDLIST = "selectedList";
    public static final int RESULT_CODE = 10086;

    private ViewPager viewpager;
    private ImageView iv_select_photo;
    private int position;
    private int currentPosition;
    private TextView tv_confirm;
    private TextView tv_selected_number;
    private int maxNumber;
    private int hasCount;
    private ArrayList<String> selectedList;
    private ArrayList<ImageInfo> albumsList;

    /**
     * Both lists are cast to Serializable, so the caller must pass Serializable implementations;
     * initUI reads them back as ArrayList.
     */
    public static void startActivityForResult(Activity context, int requestcode, int position, int hasCount, int maxNumber, List<ImageInfo> albumsList, List<String> selectedList) {
        context.startActivityForResult(new Intent(context, JXShowSelectPhotoActivity.class).putExtra(POSITION, position).putExtra(HASCOUNT, hasCount)
                .putExtra(MAXNUMBER, maxNumber).putExtra(ALBUMSLIST, (Serializable) albumsList).putExtra(SELECTEDLIST, (Serializable) selectedList), requestcode);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_showselectphotoactivity;
    }

    @Override
    public void initUI() {
        Intent intent = getIntent();
        if (intent != null) {
            position = intent.getIntExtra(POSITION, 0);
            // The page listener is added only after setCurrentItem, so it never sees the first
            // page; seeding currentPosition here lets onClick toggle the right image before any
            // swipe.
            currentPosition = position;
            hasCount = intent.getIntExtra(HASCOUNT, 0);
            maxNumber = intent.getIntExtra(MAXNUMBER, 0);
            albumsList = (ArrayList<ImageInfo>) intent.getSerializableExtra(ALBUMSLIST);
            selectedList = (ArrayList<String>) intent.getSerializableExtra(SELECTEDLIST);

        }

        iv_select_photo = (ImageView) findViewById(R.id.iv_select_photo);
        iv_select_photo.setOnClickListener(this);

        AlbumsPhotoPagerAdapter pagerAdapter = new AlbumsPhotoPagerAdapter(this);
        pagerAdapter.getDataList().addAll(albumsList);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        viewpager.setAdapter(pagerAdapter);
        // Passing false jumps straight to the start page instead of animating through the pages
        // before it.
        viewpager.setCurrentItem(position, false);

        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Stored for onClick, which has no page index of its own.
                currentPosition = position;
                // Selection is matched by path string, so the icon shows the selected drawable
                // only when this page's path is in selectedList.
                if (selectedList.contains(albumsList.get(position).getPath())) {
                    iv_select_photo.setImageResource(R.drawable.btn_choose);
                } else {
                    iv_select_photo.setImageResource(R.drawable.dpzs_icon8);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(this);
        tv_selected_number = (TextView) findViewById(R.id.tv_selected_number);

        if (selectedList != null) {
            tv_selected_number.setText("" + selectedList.size());
            // Confirm starts disabled when the incoming selection is empty.
            changeStatus(selectedList.size());
            if (selectedList.contains(albumsList.get(position).getPath())) {
                iv_select_photo.setImageResource(R.drawable.btn_choose);
            } else {
                iv_select_photo.setImageResource(R.drawable.dpzs_icon8);
            }
        }
    }

    /**
     * Enables confirm and switches its text colour when at least one image is selected; zero or
     * fewer disables it.
     */
    private void changeStatus(int number) {
        if (number <= 0) {
            tv_confirm.setClickable(false);
            tv_confirm.setTextColor(Color.parseColor("#767676"));
        } else {
            tv_confirm.setClickable(true);
            tv_confirm.setTextColor(Color.parseColor("#38D0DA"));
        }
    }

    @Override
    public void backClick(View v) {
        // RESULT_CODE rather than RESULT_OK lets the caller tell a back exit from a confirm;
        // either way the list carries every toggle made on this screen.
        setResult(RESULT_CODE, new Intent().putExtra(SELECTEDLIST, selectedList));
        finish();
    }

    /**
     * Called when a view has been clicked.
     *
     * @param view The view that was clicked.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_select_photo:
                String path = albumsList.get(currentPosition).getPath();
                if (selectedList.contains(path)) {
                    selectedList.remove(path);
                    iv_select_photo.setImageResource(R.drawable.dpzs_icon8);
                    tv_selected_number.setText("" + selectedList.size());
                    changeStatus(selectedList.size());
                } else {
                    // The limit counts images already used elsewhere: with maxNumber 9 and
                    // hasCount 3, adding is refused once 6 paths are selected. Removal has no such
                    // check.
                    if (selectedList.size() >= (maxNumber - hasCount)) {
                        // The message shows the overall maxNumber, not the remaining slots.
                        ToastUtil.showCenterForBusiness(this, "最多只能选" + maxNumber);
                    } else {
                        selectedList.add(path);
                        iv_select_photo.setImageResource(R.drawable.btn_choose);
                        tv_selected_number.setText("" + selectedList.size());
                        changeStatus(selectedList.size());
                    }
                }
                break;
            case R.id.tv_confirm:
                setResult(RESULT_OK, new Intent().putExtra(SELECTEDLIST, selectedList));
                finish();
                break;
        }

    }

}
