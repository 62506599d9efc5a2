// Stand-in for the image-crop library's ImageCropActivity: a non-interactive centre crop to the crop rectangle's shape.
package tech.gaolinfeng.imagecrop.lib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crops without any UI: takes the largest centred region of the image that has the crop
 * rectangle's aspect ratio (what shows in the frame when the image is scaled to cover it), writes
 * it as a PNG to the target path and finishes with RESULT_OK. An unreadable image, a malformed
 * rectangle or a failed write finishes with RESULT_CANCELED. cropInCircle is accepted but ignored:
 * the output is always the rectangle.
 */
public class ImageCropActivity extends Activity {

    private static final String TAG = "ImageCropActivity";
    private static final String EXTRA_IMAGE_PATH = "imagePath";
    private static final String EXTRA_TARGET_PATH = "targetPath";
    private static final String EXTRA_CROP_RECT = "cropRect";
    private static final String EXTRA_CROP_IN_CIRCLE = "cropInCircle";

    /**
     * cropRect is "left, top, right, bottom" in screen pixels; only its width and height count.
     */
    public static Intent createIntent(Activity activity, String imagePath, String targetPath, String cropRect, boolean cropInCircle) {
        Intent intent = new Intent(activity, ImageCropActivity.class);
        intent.putExtra(EXTRA_IMAGE_PATH, imagePath);
        intent.putExtra(EXTRA_TARGET_PATH, targetPath);
        intent.putExtra(EXTRA_CROP_RECT, cropRect);
        intent.putExtra(EXTRA_CROP_IN_CIRCLE, cropInCircle);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        boolean done = crop(intent.getStringExtra(EXTRA_IMAGE_PATH),
                intent.getStringExtra(EXTRA_TARGET_PATH),
                intent.getStringExtra(EXTRA_CROP_RECT));
        setResult(done ? RESULT_OK : RESULT_CANCELED);
        finish();
    }

    private boolean crop(String imagePath, String targetPath, String cropRect) {
        if (imagePath == null || targetPath == null || cropRect == null) {
            return false;
        }
        Bitmap source = BitmapFactory.decodeFile(imagePath);
        if (source == null) {
            return false;
        }
        int frameWidth, frameHeight;
        try {
            String[] parts = cropRect.split(",");
            frameWidth = Integer.parseInt(parts[2].trim()) - Integer.parseInt(parts[0].trim());
            frameHeight = Integer.parseInt(parts[3].trim()) - Integer.parseInt(parts[1].trim());
        } catch (RuntimeException e) {
            Log.e(TAG, "bad crop rect " + cropRect, e);
            return false;
        }
        if (frameWidth <= 0 || frameHeight <= 0) {
            return false;
        }

        int width = source.getWidth();
        int height = source.getHeight();
        int cropWidth, cropHeight;
        if ((long) width * frameHeight > (long) height * frameWidth) {
            // The image is wider than the frame: keep its full height, trim both sides.
            cropHeight = height;
            cropWidth = Math.max(1, Math.round((float) height * frameWidth / frameHeight));
        } else {
            cropWidth = width;
            cropHeight = Math.max(1, Math.round((float) width * frameHeight / frameWidth));
        }
        Bitmap cropped = Bitmap.createBitmap(source, (width - cropWidth) / 2, (height - cropHeight) / 2, cropWidth, cropHeight);

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(targetPath);
            return cropped.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Log.e(TAG, "write " + targetPath, e);
            return false;
        } finally {
            IoUtils.closeQuietly(out);
        }
    }
}
