/*
 * Hashes text with MD5 over its UTF-8 bytes and hex-encodes the 16 digest bytes into 32
 * characters.
 */
package com.zalnolix.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要：字符串按 UTF-8 编码，结果是 32 位小写十六进制。
 */
public class MD5Util {

    public static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder(32);
            for (byte b : bytes) {
                // Masking each nibble keeps sign extension of negative bytes out: byte 0xAB gives
                // 'a' then 'b', and 0x0F gives '0' then 'f', so leading zeros stay.
                builder.append(Character.forDigit((b >> 4) & 0xF, 16));
                builder.append(Character.forDigit(b & 0xF, 16));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
