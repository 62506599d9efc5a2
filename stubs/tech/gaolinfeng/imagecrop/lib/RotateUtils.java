// Stand-in for the image-crop library's RotateUtils: turns an image upright by its EXIF orientation.
package tech.gaolinfeng.imagecrop.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class RotateUtils {

    private static final String TAG = "RotateUtils";

    /**
     * Rotates the image at path by its EXIF rotation (90, 180 or 270) and writes the result as a
     * JPEG to a fresh file in the context's cache dir, returning that file's path. Returns path
     * itself when there is nothing to rotate or the image can't be read or written.
     */
    public static String rotateImage(String path, Context context) {
        FileOutputStream out = null;
        try {
            int degree = readDegree(path);
            if (degree == 0) {
                return path;
            }
            Bitmap source = BitmapFactory.decodeFile(path);
            if (source == null) {
                return path;
            }
            Matrix matrix = new Matrix();
            matrix.postRotate(degree);
            Bitmap rotated = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
            File target = File.createTempFile("rotate_", ".jpg", context.getCacheDir());
            out = new FileOutputStream(target);
            if (!rotated.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                target.delete();
                return path;
            }
            return target.getAbsolutePath();
        } catch (IOException e) {
            Log.e(TAG, "rotate " + path, e);
            return path;
        } finally {
            IoUtils.closeQuietly(out);
        }
    }

    private static int readDegree(String path) throws IOException {
        ExifInterface exif = new ExifInterface(path);
        switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }
}
