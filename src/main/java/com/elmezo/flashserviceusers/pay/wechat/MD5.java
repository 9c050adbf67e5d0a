/*
 * Turns a byte array into its MD5 digest as a 32-character lowercase hex string.
 */
package com.elmezo.flashserviceusers.pay.wechat;

import java.security.MessageDigest;

public class MD5 {

    /**
     * @return 小写十六进制的 MD5, 出错时为 null
     */
    public static String getMessageDigest(byte[] buffer) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(buffer);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff keeps a negative byte positive, so -1 becomes 255 and prints
                // as "ff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
