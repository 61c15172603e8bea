/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, using Base64 with NO_WRAP
 * for the ciphertext. decrypt and the one-argument encrypt use the class constants key and iv,
 * while the three-argument encrypt takes the caller's key and IV. None of the methods throw:
 * decrypt prints the exception text and returns null, and both encrypt methods pass the exception
 * to handleException and return null.
 */
package com.quaralia.workarea.project.utils;

import android.util.Base64;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class QHAESUtil {
    public static final String TAG = "QHAESUtil";

    /**
     * 加解密算法/模式/填充方式
     */
    public static final String KEY_ALGORITHM = "AES";
    /**
     * PKCS5 padding fills to 16-byte blocks, so a 5-byte plaintext becomes 16 ciphertext bytes,
     * which is 24 Base64 characters.
     */
    public static final String CIPHER_ALGORITHM = "AES/CBC/PKCS5Padding";
    /**
     * 密钥
     */
    public static final String key = "AES_KEY_ONE_16CH";
    /**
     * CBC needs an IV of exactly 16 bytes; decrypt must use the same IV as the encrypt call that
     * produced the text.
     */
    public static final String iv = "2ci5crnda6ojzgtr";
    public static final Charset CHARSET_UTF8 = StandardCharsets.UTF_8;

    /**
     * 解密
     *
     * @param encryptText Base64 编码的密文
     * @return 明文，失败时返回 null
     */
    public static String decrypt(String encryptText) {
        try {
            byte[] raw = key.getBytes("utf-8");
            SecretKeySpec skeySpec = new SecretKeySpec(raw, KEY_ALGORITHM);
            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
            // The local iv shadows the field, so the field is reached through the class name.
            IvParameterSpec iv = new IvParameterSpec(QHAESUtil.iv.getBytes());
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);// 使用CBC模式，需要一个向量iv，可增加加密算法的强度
            // Malformed Base64 throws IllegalArgumentException, which the outer catch turns into
            // null.
            byte[] encrypted1 = base64Decode(encryptText);
            try {
                // doFinal fails when the key or IV doesn't match or the data isn't a whole number
                // of blocks; the inner catch then returns null.
                byte[] original = cipher.doFinal(encrypted1);
                // Uses the platform default charset, which is UTF-8 on Android.
                String originalString = new String(original);
                return originalString;
            } catch (Exception e) {
                System.out.println(e.toString());
                return null;
            }
        } catch (Exception ex) {
            System.out.println(ex.toString());
            return null;
        }
    }

    /**
     * 加密
     *
     * @param key     密钥
     * @param content 明文
     * @param iv_     加密向量
     * @return 密文
     */
    public static String encrypt(String key, String content, String iv_) {
        try {
            // The caller's key and iv_ must meet the same length rules as the constants; a null
            // argument throws, and the method then returns null.
            SecretKeySpec keyspec = new SecretKeySpec(key.getBytes(CHARSET_UTF8), KEY_ALGORITHM);
            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
            IvParameterSpec ivspec = new IvParameterSpec(iv_.getBytes());
            cipher.init(Cipher.ENCRYPT_MODE, keyspec, ivspec);
            byte[] encrypted = cipher.doFinal(content.getBytes(CHARSET_UTF8));
            return base64Encode(encrypted);
        } catch (Exception e) {
            handleException("encrypt", e);
            return null;
        }
    }

    /**
     * Prints the stack trace to standard error; the calling encrypt then returns null.
     */
    public static void handleException(String tag, Exception e) {
        e.printStackTrace();
        StringBuffer errInfo = new StringBuffer();
        errInfo.append(tag).append("---->").append(e);
    }

    /**
     * 加密
     *
     * @param encryptText 明文
     * @return 密文
     */
    public static String encrypt(final String encryptText) {
        try {
            // Same steps as the three-argument encrypt, but with the class key and IV.
            SecretKeySpec keyspec = new SecretKeySpec(key.getBytes(CHARSET_UTF8), KEY_ALGORITHM);
            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
            IvParameterSpec ivspec = new IvParameterSpec(iv.getBytes());
            cipher.init(Cipher.ENCRYPT_MODE, keyspec, ivspec);
            byte[] encrypted = cipher.doFinal(encryptText.getBytes(CHARSET_UTF8));
            return base64Encode(encrypted);
        } catch (Exception e) {
            handleException("encrypt", e);
            return null;
        }
    }

    public static String base64Encode(final byte[] bytes) {
        // NO_WRAP produces one line without line breaks; base64Decode uses the same flag.
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public static byte[] base64Decode(final String base64) {
        return Base64.decode(base64, Base64.NO_WRAP);
    }
}
