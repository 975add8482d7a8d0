package com.valtabex.qq.seafishingcaptain.utils;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES encryption of the passwords sent on register and reset: AES/ECB/PKCS5Padding (no IV), the
 * key is the UTF-8 bytes of the 16-character key string (AES-128), and the cipher text goes out
 * as standard Base64 without line breaks.
 */
public class CXAESUtil {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    // 加密
    public static String Encrypt(String sSrc, String sKey) throws Exception {
        SecretKeySpec keySpec = new SecretKeySpec(sKey.getBytes(UTF_8), "AES");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, keySpec);
        byte[] encrypted = cipher.doFinal(sSrc.getBytes(UTF_8));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }
}
