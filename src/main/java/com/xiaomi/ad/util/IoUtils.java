/*
 * Stream helpers: closing without throwing, and reading a stream to its end into a byte array.
 * readAllBytes closes the stream it is given, so callers cannot read from it afterwards.
 */
package com.xiaomi.ad.util;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.InputStream;

public class IoUtils {
    public static void closeQuietly(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static byte[] readAllBytes(InputStream input) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int len;
        try {
            // Reading stops once read returns -1 at end of stream, or 0.
            while ((len = input.read(buf, 0, buf.length)) > 0) {
                output.write(buf, 0, len);
            }
            return output.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(input);
            closeQuietly(output);
        }
        // Reached only after an exception, so callers get null instead of the bytes read so far.
        return null;
    }
}
