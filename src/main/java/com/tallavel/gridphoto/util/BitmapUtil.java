/*
 * Decodes a drawable resource into a bitmap, and makes a copy of a bitmap scaled by the same
 * factor on both sides.
 */
package com.tallavel.gridphoto.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

/**
 * Loads the template bitmaps and scales them.
 */
public class BitmapUtil {

    public static Bitmap loadBitmap(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, float scale) {
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // The whole source is scaled, so a 200-pixel-wide bitmap at 1.01 comes out 202 wide; true
        // turns on filtering.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
