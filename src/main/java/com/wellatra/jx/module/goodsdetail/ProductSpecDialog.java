/*
 * Activity shown as a product spec popup that displays one image. show() passes a ProductSpec in
 * the Intent, and onCreate closes at once when it is missing. Otherwise it builds image options
 * and sizes dialogBgImg to the screen width before loading the image from the spec's URL. Both the
 * cancel view and back close without the exit animation.
 */
package com.wellatra.jx.module.goodsdetail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.wellatra.jx.R;
import com.wellatra.jx.frame.application.JXApplication;
import com.wellatra.jx.frame.base.BaseActivity;
import com.wellatra.jx.frame.net.statistics.StatisticsClient;
import com.wellatra.jx.frame.pojo.goods.detail.ProductSpec;
import com.wellatra.jx.frame.util.AnalysisURLUtil;
import com.wellatra.jx.frame.util.Util;
import com.wellatra.library.groups.imageloader.core.DisplayImageOptions;
import com.wellatra.library.groups.imageloader.core.ImageLoader;
import com.wellatra.library.groups.imageloader.drawee.ImageDraweeView;

/**
 * 商品规格弹窗
 */
public class ProductSpecDialog extends BaseActivity implements View.OnClickListener{

    private final static String EXTRA_SPEC = "EXTRA_SPEC";
    private LinearLayout cancel;
    private ImageDraweeView dialogBgImg;

    private ProductSpec productSpec;
    private DisplayImageOptions options;
    
    public static void show(Activity instance, ProductSpec productSpec) {
        Intent intent = new Intent(instance, ProductSpecDialog.class);
        intent.putExtra(EXTRA_SPEC,productSpec);
        instance.startActivity(intent);
    }


    @Override
    protected int getLayoutResID() {
        return R.layout.layout_spec_dialog;
    }

    @Override
    public void initUI() {
        super.initUI();
        cancel = (LinearLayout) findViewById(R.id.cancel);
        dialogBgImg = (ImageDraweeView) findViewById(R.id.dialogBgImg);

        cancel.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (!(intent == null || intent.getSerializableExtra(EXTRA_SPEC)==null)) {
            // The options are built before initData because createSpecView passes them to the
            // image loader; they cache in memory and on disk with no fade.
            options = new DisplayImageOptions.Builder(this)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .fadeDuration(0)
                    .build();
            productSpec = (ProductSpec) intent.getSerializableExtra(EXTRA_SPEC);
            initData();
        } else {
            backNoAnim();
        }

    }

    private void initData() {
        if(productSpec!=null){
            createSpecView(productSpec);
        }
    }

    private void createSpecView(ProductSpec spec) {
        // Without an image URL there is nothing to size or load, and the image view keeps its
        // layout size.
        if(spec==null || Util.isEmpty(spec.getDialogImgUrl())){
            return;
        }

        String imgUrl=spec.getDialogImgUrl();
        RelativeLayout.LayoutParams realParams = (RelativeLayout.LayoutParams)dialogBgImg.getLayoutParams();

        // This ratio is read from the URL and multiplied by the width to give the height.
        float bitmapStaio =  AnalysisURLUtil.getBitmapStaio(imgUrl);

        // The width is the screen width less 15 dp on each side. For example, a 1080 px screen
        // where dp2px returns 45 gives 990, and a ratio of 1.5 then gives a height of 1485.
        int realWidth = Util.getScreenWidth(this)
                - Util.dp2px(this, 15)
                * 2;
        int realHeight =  (int) (realWidth * bitmapStaio);

        // If either side comes out zero or negative, as with a ratio of 0, the layout's own size
        // is kept, but the image is still loaded.
        if (realWidth > 0 && realHeight > 0) {
            realParams.width = realWidth;
            realParams.height =realHeight;
        }
        ImageLoader.getInstance().displayImage(imgUrl,dialogBgImg,options);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cancel:
                // Records a close tap against the application's current page name before leaving.
                StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(),"close",null);

                backNoAnim();
                break;
        }
    }


    /**
     * Back closes the same way as cancel, without animation, but records no tap statistic.
     */
    @Override
    public void onBackPressed() {
        backNoAnim();
    }
    
}
