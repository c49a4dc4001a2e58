/*
 * Reaches into a TabLayout's private tab strip by reflection. Every tab view gets equal weight,
 * cleared padding and the requested left and right margins, so each tab's view, and with it the
 * indicator under it, becomes narrower.
 */
package com.wellatra.jx.frame.util;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.LinearLayout;

import java.lang.reflect.Field;

/**
 * TabLayout 指示器宽度: 给每个tab左右留出边距, 指示器随之变短
 */
public final class TabLayoutUtil {

    private TabLayoutUtil() {
    }

    public static void setIndicator(Context context, TabLayout tabs, int leftDip, int rightDip) {
        if (context == null || tabs == null) {
            return;
        }
        LinearLayout tabStrip;
        try {
            // Looks up the private field "mTabStrip"; if it is not found or cannot be read, the
            // exception is printed and the tabs are left as they were.
            Field field = TabLayout.class.getDeclaredField("mTabStrip");
            field.setAccessible(true);
            tabStrip = (LinearLayout) field.get(tabs);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // Margins are given in dp and converted to pixels once for all tabs.
        int left = DisplayUtil.dip2px(context, leftDip);
        int right = DisplayUtil.dip2px(context, rightDip);
        // Only tabs that already exist are changed, so this must run after the tabs are added.
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            View child = tabStrip.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            // A width of 0 with weight 1 makes the tabs share the strip's width equally, replacing
            // any layout params the tab had.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }
}
