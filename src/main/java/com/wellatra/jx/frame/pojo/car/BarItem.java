/*
 * Pairs a bar type code with its display title as two plain strings; it extends no base class, and
 * nothing checks that the two agree.
 */
package com.wellatra.jx.frame.pojo.car;

/**导航条类型*/
public  class BarItem{
	
	/**x跨境购0 x全球购 */
    private String barType;
    /**x跨境购 /x全球购*/
    private String title;
	public String getBarType() {
		return barType;
	}
	public void setBarType(String barType) {
		this.barType = barType;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
}
