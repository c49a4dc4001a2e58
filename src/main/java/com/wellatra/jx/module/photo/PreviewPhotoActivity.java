/*
 * Shows a full-screen, swipeable preview of a list of images, opened for a result by show.
 * onCreate reads a JSON PreviewPhotoVo from the "data" extra and keeps its image list and start
 * position. initData then fills the banner and page indicator and keeps them in step as pages
 * change. Tapping an image closes the screen with CLOSE_CODE, and image URLs are trimmed of one
 * query parameter before display.
 */
package com.wellatra.jx.module.photo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.facebook.drawee.drawable.ScalingUtils;
import com.wellatra.jx.R;
import com.wellatra.jx.frame.base.BaseActivity;
import com.wellatra.jx.frame.router.RouterUtil;
import com.wellatra.jx.frame.util.Util;
import com.wellatra.jx.frame.view.maskbanner.MaskBannerView;
import com.wellatra.jx.frame.view.maskbanner.UIPageIndicator;
import com.wellatra.jx.module.photo.vo.PreviewPhotoVo;
import com.wellatra.library.groups.wjson.WJSON;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片预览
 */

public class PreviewPhotoActivity extends BaseActivity {
    private MaskBannerView photoView;
    private UIPageIndicator indicator;
    private List<String> imageList;
    public static final int REQ_CODE_PRE_IMG = 10010;//图片预览req
    public static final int CLOSE_CODE = 1000;//关闭页面code
    private int curPosition;

    public static void show(Activity activity, PreviewPhotoVo vo) {
        // Starts this screen with request code REQ_CODE_PRE_IMG, so the caller's onActivityResult
        // can match the CLOSE_CODE result set on tap.
        RouterUtil.navigation(activity, REQ_CODE_PRE_IMG, PreviewPhotoActivity.class, vo, null);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_preview_photo;
    }

    @Override
    public void initUI() {
        super.initUI();
        photoView = (MaskBannerView) findViewById(R.id.photoView);
        indicator = (UIPageIndicator) findViewById(R.id.indicator);
        ViewGroup.LayoutParams params = photoView.getLayoutParams();
        if (params==null)
            params= new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Sizes the banner to the full screen width and height.
        params.width = Util.getScreenWidth(this);
        params.height = Util.getScreenHeight(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent mIntent = getIntent();
        if (mIntent != null) {
            String default_String = mIntent.getStringExtra("data");
            PreviewPhotoVo vo = WJSON.parseObject(default_String, PreviewPhotoVo.class);
            // With no parsable data or an empty list, the method returns before initData, leaving
            // the banner unfilled.
            if (vo == null || vo.getImageList() == null || vo.getImageList().size() <= 0)
                return;
            imageList = vo.getImageList();
            curPosition = vo.getPosition();
            // initData dereferences photoView and indicator, so both must already have been found
            // by initUI.
            initData();
        }
    }

    private void initData() {
        // getImageList builds a fresh filtered list on each call, so the page count and the
        // adapter both come from the same filtering of imageList.
        indicator.sePagetNumber(getImageList().size());
        photoView.setDefaultAdapter(getImageList(), ScalingUtils.ScaleType.FIT_CENTER).
                setIndicatorVisble(false).
                setMaskViewVisble(false).setCurrentPage(curPosition);
        indicator.setPageIndex(curPosition);
        photoView.setOnPageSelectListener(new MaskBannerView.OnPageSelectListener() {
            @Override
            public void onPageSelected(int curPageIndex) {
                indicator.setPageIndex(curPageIndex);
            }
        });
        photoView.setOnViewItemClickListener(new MaskBannerView.OnViewItemClickListener() {
            @Override
            public void onViewItemClick(int currentPosition, Object o) {
                setResult(CLOSE_CODE);
                backNoAnim();
            }
        });
    }

    /**
     * 去掉 http(s) 图片地址中非 mdw/mdh 开头查询串的第一个参数
     */
    private List<String> getImageList() {
        List<String> list = new ArrayList<>();
        if (imageList != null && imageList.size() > 0) {
            for (String url : imageList) {
                if (url.startsWith("http") || url.startsWith("https")) {
                    // urlOut[1] is the text after the first "?" up to any following "?"; the split
                    // limit is at least three for any URL starting with http.
                    String[] urlOut = url.split("\\?", url.length() - 1);
                    if (urlOut != null && urlOut.length > 1 && !urlOut[1].startsWith("mdw") && !urlOut[1].startsWith("mdh")) {
                        String[] urlN1 = (urlOut[1]).split("&");
                        if (urlN1 != null && urlN1.length > 0) {
                            url = url.replace((urlN1[0]) + "&", "");
                            list.add(url.startsWith("") ? ("") + url : url);
                            continue;
                        }
                    }
                }
                list.add(url);
            }
        }
        return list;
    }
}
