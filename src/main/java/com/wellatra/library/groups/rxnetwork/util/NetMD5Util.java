/*
 * Computes a hex MD5 digest of a string through static calls only; the private constructor keeps
 * it from being instantiated.
 */
package com.wellatra.library.groups.rxnetwork.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class NetMD5Util {

    private NetMD5Util() {
    }

    /**
     * MD5 of the UTF-8 bytes of {@code text}, as 32 lower-case hex characters.
     */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder(32);
            for (byte b : digest) {
                // Two hex digits per byte, high nibble first; the 0xf masks drop the sign
                // extension of negative bytes, so the byte 0xAB gives "ab".
                hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 is required on every Java platform, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }
}
