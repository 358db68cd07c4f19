/*
 * Decrypts hex-encoded DES ciphertext into a string, and decodes Base64 text. decrypt turns the
 * hex into bytes with hexToBytes, builds an 8-byte DES key from the key string through
 * keyFromString and toDesKey, and runs the cipher in decryptBytes.
 */
package com.elrivik.pro.photo.wallpagerdate;

import java.io.UnsupportedEncodingException;
import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

public class CryptoUtil {

    public static String decrypt(String key, String code){
        String result = "";
        try {
            // Any failure yields "": decryptBytes returns null on a cipher error, new String(null)
            // then throws, and the catch leaves result empty.
            result = new String(decryptBytes(key, hexToBytes(code)));
        } catch (Exception e) {
        }
        return result;
    }

    public static byte[] hexToBytes(String str) {
        byte[] bytes = str.getBytes();
        byte[] ret;
        // Each pair of hex characters becomes one byte, so "0aff" gives two bytes; with an odd
        // length the last two-character read runs past the end and throws.
        ret = new byte[bytes.length / 2];
        for (int i = 0; i < bytes.length; i += 2) {
            String tmp = new String(bytes, i, 2);
            ret[i / 2] = (byte) (Integer.parseInt(tmp, 16));
        }
        return ret;
    }

    public static byte[] decryptBytes(String key, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keyFromString(key));
            return cipher.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Key keyFromString(String str) {
        byte[] bytes = str.getBytes();
        return toDesKey(bytes);
    }

    public static Key toDesKey(byte[] buffer) {
        // Key bytes past the eighth are dropped and shorter keys are padded with zero bytes, so
        // "abc" fills only slots 0 to 2.
        byte[] keyValue = new byte[8];
        for (int i = 0; i < buffer.length && i < keyValue.length; i++) {
            keyValue[i] = buffer[i];
        }
        return new SecretKeySpec(keyValue, "DES");
    }

    public static String base64Decode(String str) {
        try {
            // Null or empty input returns null.
            if (str != null && str.length() > 0) {
                byte[] decode = Base64.decodeBase64(str.getBytes("UTF-8"));
                return new String(decode);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

}
