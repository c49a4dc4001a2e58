package com.wellatra.jx.frame.pojo.maps;

/**
 * 按钮信息
 */
public class ButtonVO extends ComponentInfoVO {
}
