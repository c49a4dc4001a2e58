package com.wellatra.jx.frame.pojo.maps;

/**
 * 首页轮播图信息
 */
public class HeadImgInfoVO extends ComponentBaseVO {

}
