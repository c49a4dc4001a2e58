/*
 * Declares the permission name constants used by this application package: one for MI push
 * receiving and one for the Getui service.
 */
package com.wellatra.jx;

public final class Manifest {
  public static final class permission {
    public static final String MIPUSH_RECEIVE="com.wellatra.jx.permission.MIPUSH_RECEIVE";
    public static final String jx="getui.permission.GetuiService.com.wellatra.jx";
  }
}
