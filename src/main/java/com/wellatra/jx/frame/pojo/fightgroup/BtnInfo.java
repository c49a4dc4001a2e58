/*
 * Describes one button by a numeric type, its text, a segue string and three colour strings, with
 * accessors that store values unchanged. btnType is a primitive int that defaults to 0, which lies
 * outside the listed codes 1 to 5, so an unset button reads as an unknown type. The colours are
 * plain strings with no format check.
 */
package com.wellatra.jx.frame.pojo.fightgroup;

import com.wellatra.jx.frame.pojo.BaseObj;

/**按钮信息*/
public class BtnInfo extends BaseObj {

	/**按钮类型 1:临近结束 2:截团/拼团/开团 3:分享 4:我参与的 5:我发起的*/
    private int btnType;
    /**按钮文案*/
    private String btnText;
    private String segue;
    /**按钮背景色*/
    private String btnBgColor;
    /**按钮字体颜色*/
    private String btnTextColor;
    /**按钮边框颜色*/
    private String btnBorderColor;
	public int getBtnType() {
		return btnType;
	}
	public void setBtnType(int btnType) {
		this.btnType = btnType;
	}
	public String getBtnText() {
		return btnText;
	}
	public void setBtnText(String btnText) {
		this.btnText = btnText;
	}
	public String getSegue() {
		return segue;
	}
	public void setSegue(String segue) {
		this.segue = segue;
	}
	public String getBtnBgColor() {
		return btnBgColor;
	}
	public void setBtnBgColor(String btnBgColor) {
		this.btnBgColor = btnBgColor;
	}
	public String getBtnTextColor() {
		return btnTextColor;
	}
	public void setBtnTextColor(String btnTextColor) {
		this.btnTextColor = btnTextColor;
	}
	public String getBtnBorderColor() {
		return btnBorderColor;
	}
	public void setBtnBorderColor(String btnBorderColor) {
		this.btnBorderColor = btnBorderColor;
	}
}
