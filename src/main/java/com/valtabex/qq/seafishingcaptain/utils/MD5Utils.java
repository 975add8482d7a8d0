/*
 * Hashes a string's UTF-8 bytes with MD5 and writes the 16-byte digest as hex.
 */
package com.valtabex.qq.seafishingcaptain.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5加密，返回32位小写十六进制
 */
public class MD5Utils {

    public static String md5(String string) {
        try {
            byte[] bytes = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
            StringBuilder result = new StringBuilder();
            for (byte b : bytes) {
                // The mask turns the signed byte into 0–255 so it prints as two digits: byte -1
                // gives "ff", 10 gives "0a".
                result.append(String.format("%02x", b & 0xff));
            }
            return result.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            // Unchecked, so callers need no try block. Java platforms must support both MD5 and
            // UTF-8.
            throw new IllegalStateException(e);
        }
    }
}
