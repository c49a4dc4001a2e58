/*
 * Contract for a list source that reports its item count, the text at an index, and the maximum
 * item length.
 */
package com.wellatra.jx.frame.view.wheelview.adapter;

public interface  WheelAdapter{

    int getItemsCount();

    String getItem(int index);

    int getMaximumLength();
}
