package com.wellatra.jx.frame.pojo.maps;

/**
 * 标题组件信息
 */
public class TitleInfoVO extends ComponentBaseVO {
}
