package com.wellatra.jx.frame.pojo.maps;

/**
 * 染入更多的组件信息
 */
public class LinkMoreVO extends ComponentBaseVO {
}
