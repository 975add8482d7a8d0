/*
 * Holds the request code used when asking for the call-phone permission.
 */
package com.valtabex.qq.seafishingcaptain.utils;

public interface RequestPermissionType {

  int REQUEST_CODE_ASK_CALL_PHONE = 100;

}
