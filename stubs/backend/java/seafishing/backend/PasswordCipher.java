/*
 * Part of the backend stand-in (see BackendServer): undoes the app's password encryption on register and
 * password reset: AES/ECB/PKCS5Padding with the UTF-8 bytes of the app's 16-character key, standard Base64.
 */
package seafishing.backend;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

class PasswordCipher {
    private static final String KEY = "AES_KEY_16_CHARS";

    static String decrypt(String base64) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            return new String(cipher.doFinal(Base64.getDecoder().decode(base64.trim())), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new Call.Refused(500, "密码格式不正确");
        }
    }
}
