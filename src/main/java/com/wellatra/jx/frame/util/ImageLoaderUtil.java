/*
 * Starts Fresco with the application instance from ApplicationWrapper and the default image
 * pipeline configuration from ImagePipelineConfigUtils.
 */
package com.wellatra.jx.frame.util;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.wellatra.jx.frame.util.fresco.ImagePipelineConfigUtils;
import com.wellatra.library.groups.common.ApplicationWrapper;

/**
 * 图片加载初始化: ImageLoader 基于 Fresco, 须在 CommonLibrary.init 之后、显示图片之前调用
 */
public final class ImageLoaderUtil {

    private ImageLoaderUtil() {
    }

    /**
     * ApplicationWrapper must already hold the application, because Fresco is initialized with it
     * here.
     */
    public static void init() {
        Fresco.initialize(ApplicationWrapper.getInstance(),
                ImagePipelineConfigUtils.getDefaultImagePipelineConfig(ApplicationWrapper.getInstance()));
    }
}
