/*
 * Keeps one bitmap in a static field so one screen can hand it to the next: getOrCreate stores the
 * given bitmap and creates the single instance the first time, and getCachedBitmap returns it.
 */
package com.tallavel.gridphoto;

import android.graphics.Bitmap;

public class BitmapHolder {

    private BitmapHolder(Bitmap bitmap) {
        cachedBitmap = bitmap;
    }

    private static BitmapHolder instance;
    public static Bitmap cachedBitmap = null;

    public static Bitmap getCachedBitmap() {
        return cachedBitmap;
    }

    public static BitmapHolder getOrCreate(Bitmap bitmap) {
        if (instance == null) {
            instance = new BitmapHolder(bitmap);
        } else {
            updateBitmap(bitmap);
        }
        return instance;
    }

    private static void updateBitmap(Bitmap bitmap) {
        if (instance != null) {
            cachedBitmap = bitmap;
        }
    }
}
