/*
 * Encrypts and decrypts strings with Triple DES in CBC mode with PKCS5 padding, using one fixed
 * key and IV that both methods share, and carries the ciphertext as Base64 text. encode turns
 * UTF-8 text into single-line Base64 and decode reverses it; each returns an empty string when any
 * exception occurs.
 */
package com.util;

import android.util.Base64;
import android.util.Log;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class Des3Util {

    private static final String secretKey = "YOUR_24_BYTE_SECRET_KEY_";
    /**
     * Used as the CBC IV in both directions, so it must be 8 bytes (the DESede block size) and
     * must match on both sides.
     */
    private static final String iv = "59610504";
    private static final String encoding = "utf-8";

    /**
     * 加密数据
     */
    public static String encode(String data) {
        try {
            DESedeKeySpec spec = new DESedeKeySpec(secretKey.getBytes());
            SecretKey deskey = SecretKeyFactory.getInstance("desede").generateSecret(spec);
            Cipher c1 = Cipher.getInstance("desede/CBC/PKCS5Padding");
            c1.init(Cipher.ENCRYPT_MODE, deskey, new IvParameterSpec(iv.getBytes()));
            // PKCS5 padding always adds 1 to 8 bytes, so 5 input bytes give 8 cipher bytes (12
            // Base64 chars), and 8 input bytes give 16.
            byte[] encryptData = c1.doFinal(data.getBytes(encoding));
            return Base64.encodeToString(encryptData, Base64.NO_WRAP);
        } catch (Exception e) {
            Log.e("mqtt", "encode error:" + e.getMessage(), e);
            return "";
        }
    }

    /**
     * 解密数据
     */
    public static String decode(String data) {
        try {
            DESedeKeySpec spec = new DESedeKeySpec(secretKey.getBytes());
            SecretKey deskey = SecretKeyFactory.getInstance("desede").generateSecret(spec);
            Cipher c1 = Cipher.getInstance("desede/CBC/PKCS5Padding");
            c1.init(Cipher.DECRYPT_MODE, deskey, new IvParameterSpec(iv.getBytes()));
            byte[] cipherByte = c1.doFinal(Base64.decode(data, Base64.DEFAULT));
            return new String(cipherByte, encoding);
        } catch (Exception e) {
            Log.e("mqtt", "encode error:" + e.getMessage(), e);
            return "";
        }
    }

}
