package com.wellatra.jx.frame.pojo.maps;

/**
 * 广告组件信息
 */
public class ImageInfoVO extends ComponentBaseVO {
}
