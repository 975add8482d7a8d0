/*
 * Exposes the app's push-message permission name as a compile-time string constant.
 */
package com.valtabex.qq.seafishingcaptain;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.valtabex.qq.seafishingcaptain.permission.JPUSH_MESSAGE";
  }
}
