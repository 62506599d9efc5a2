/*
 * String helpers: turning null into "", turning a stack trace into text, making uppercase MD5 hex
 * digests, and checking the sys.miui.ad.debug property. md5(String) maps null to "" and then
 * hashes the string's bytes.
 */
package com.xiaomi.ad.util;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.math.BigInteger;
import java.security.MessageDigest;

public class StringUtils {
    /**
     * This function converts null input to blank output.
     *
     * @param str the input string
     * @return a normal string
     */
    public static String nullToEmpty(String str) {
        return str == null ? "" : str;
    }

    public static String stackTraceToString(Throwable tr) {
        if (tr == null) {
            return "";
        }
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        tr.printStackTrace(printWriter);
        return stringWriter.toString();
    }

    public static String md5(String data) {
        data = nullToEmpty(data);
        // getBytes uses the platform default charset, so the digest of non-ASCII text depends on
        // that charset.
        return md5(data.getBytes());
    }

    public static String md5(byte[] data) {
        String md5 = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(data);
            byte[] md5sum = md.digest();
            // Signum 1 keeps the value non-negative, and %032X pads it with leading zeros to 32
            // uppercase hex digits, so a digest starting with byte 0x0A still begins with "0A".
            BigInteger bigInt = new BigInteger(1, md5sum);
            md5 = String.format("%1$032X", bigInt);
        } catch (Exception e) {
            // nothing
        }
        // If any step throws, the empty string is returned, and AssetCopier treats that as a
        // mismatch.
        return md5;
    }

    public static boolean isAdDebugEnabled() {
        String adDebug = SystemProperties.get("sys.miui.ad.debug", "");
        // Only the exact lowercase value "true" turns this on.
        return "true".equals(adDebug);
    }
}
