/*
 * Copies an asset to a file path only when the file is missing or its MD5 differs from the
 * asset's, and returns true only when bytes were written. The asset and any existing file are read
 * fully into memory through IoUtils.readAllBytes and compared as StringUtils.md5 hex strings. Any
 * exception is printed and reported as false, and all streams are closed in finally.
 */
package com.xiaomi.ad.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

public class AssetCopier {
    public static boolean copyAssetIfChanged(Context context, String assetFile, String outputFile) {
        InputStream input = null;
        FileInputStream output = null;
        FileOutputStream stream = null;
        try {
            input = context.getAssets().open(assetFile);
            byte[] assetBytes = IoUtils.readAllBytes(input);

            // Check whether file with same name exists and has the same content.
            File file = new File(outputFile);
            if (file.exists()) {
                output = new FileInputStream(file);
                byte[] outputBytes = IoUtils.readAllBytes(output);
                String md5Asset = StringUtils.md5(assetBytes);
                String md5Output = StringUtils.md5(outputBytes);
                // An empty digest for the existing file counts as different, so the file is
                // rewritten rather than skipped.
                if (!TextUtils.isEmpty(md5Output) && md5Output.equals(md5Asset)) {
                    return false;
                }
            }

            // Missing or different: overwrite it with the asset's bytes.
            stream = new FileOutputStream(file);
            stream.write(assetBytes);
            stream.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on the unchanged early return and on exceptions as well, so no stream is left
            // open on any path.
            IoUtils.closeQuietly(input);
            IoUtils.closeQuietly(output);
            IoUtils.closeQuietly(stream);
        }
        return false;
    }
}
