/*
 * Starts the photo flow: the user picks an image from the gallery or takes one with the camera,
 * and the image is copied into or found in the cache paths. It may then be rotated on a worker
 * thread before being handed to ImageCropActivity for a square crop as wide as the screen. Request
 * codes tie the steps together: 1 is the gallery pick, 2 the camera and 3 the crop. When the crop
 * returns, the cropped file is decoded into BitmapHolder before SudokuImageActivity is started, so
 * that screen finds the bitmap. currentImagePath and rotateChecked are shared by the result
 * handling, the rotation threads and the Handler that resumes work on the main thread.
 */
package com.tallavel.gridphoto;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lafonapps.common.ad.adapter.splashad.Yej;
import com.lafonapps.common.base.BaseActivity;
import com.qietdsas.yk.R;
import com.tallavel.gridphoto.util.ClickGuard;
import com.tallavel.gridphoto.util.DialogHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;
import tech.gaolinfeng.imagecrop.lib.ImageCropActivity;
import tech.gaolinfeng.imagecrop.lib.IoUtils;
import tech.gaolinfeng.imagecrop.lib.RotateUtils;

public class EntryActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    private RelativeLayout mainLayout;
    private ViewGroup bannerContainer;


    /**
     * Path of the image the next crop starts from. It is set to the gallery copy or the camera
     * file, then replaced by the rotated file's path when a rotation runs on a worker thread.
     */
    private String currentImagePath;
    /**
     * Passed as the last argument to every crop intent; only checkListener changes it.
     */
    private boolean rotateChecked = false;
    /**
     * Loading dialog shown while a rotation runs; the Handler dismisses it once the worker posts
     * its message.
     */
    private Dialog loadingDialog;
    /**
     * Created while the activity is constructed, so the Handler is bound to the main looper and
     * its callback runs on the main thread. Worker threads post 1 (gallery) or 2 (camera) after
     * rotating, and both cases do the same thing: close the dialog and start the crop with request
     * code 3 from the updated currentImagePath.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    DialogHelper.dismissDialog(loadingDialog);
                    Intent i = ImageCropActivity.createIntent(EntryActivity.this,
                            currentImagePath, CachePaths.cropCachePath,
                            getCropRegion(), rotateChecked);
                    startActivityForResult(i, 3);
                    break;
                case 2:
                    DialogHelper.dismissDialog(loadingDialog);
                    Intent j = ImageCropActivity.createIntent(EntryActivity.this,
                            currentImagePath, CachePaths.cropCachePath,
                            getCropRegion(), rotateChecked);
                    startActivityForResult(j, 3);
                    break;
            }
            // Returning false lets the Handler's own handleMessage run after this callback as
            // well.
            return false;
        }
    });
    /**
     * rotateChecked follows the checked state reported to this listener.
     */
    private CompoundButton.OnCheckedChangeListener checkListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            rotateChecked = isChecked;
        }
    };

    /**
     * 检测图像旋转角度
     */
    public static int getExifRotation(String imgPath) {
        // Maps the EXIF orientation tag to degrees: rotate-90 gives 90, rotate-180 gives 180 and
        // rotate-270 gives 270. A missing tag defaults to normal and, like mirrored or any other
        // value, yields 0; an unreadable file is logged and also yields 0.
        try {
            ExifInterface exif = new ExifInterface(imgPath);
            // 读取图片中相机方向信息
            int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            int degree = 0;
            switch (ori) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }

            return degree;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 打开系统相册
     */
    @AfterPermissionGranted(1)
    private void gotoPickPhotoActivity() {
        // Both storage permissions must be held before the picker opens. Without them
        // EasyPermissions asks with request code 1, and @AfterPermissionGranted(1) runs this
        // method again once they are granted.
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_PICK);
            intent.setType("image/*");
            // The pick comes back to onActivityResult with request code 1.
            startActivityForResult(intent, 1);
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this,
                    getString(R.string.image_selection_requires_the_following_permissions) + "\n\n"
                            + getString(R.string.access_album_permissions),
                    1, perms);
        }
    }

    /**
     * 打开系统相机
     */
    @AfterPermissionGranted(2)
    private void gotoCameraActivity() {
        // The camera also needs both storage permissions; a refusal is requested with code 2, and
        // @AfterPermissionGranted(2) reruns this method after a grant.
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File outFile = new File(CachePaths.cameraCachePath);
            // An old capture is deleted first so the camera writes a fresh file at the fixed
            // cameraCachePath, which onActivityResult later reads back.
            if (outFile.exists()) outFile.delete();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri cameraImageUri = FileProvider.getUriForFile(this,
                        "com.tallavel.gridphoto.fileprovider",
                        outFile);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        cameraImageUri);
            } else {
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(outFile));
            }
            startActivityForResult(cameraIntent, 2);
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this,
                    getString(R.string.image_selection_requires_the_following_permissions) + "\n\n"
                            + getString(R.string.access_camera_permissions),
                    2, perms);
        }
    }

    /**
     * Builds the crop rectangle as the string "left, top, right, bottom": a square as wide as the
     * screen, centred vertically. On a 1080x1920 screen left is 0, right is 1080, top is 960-540 =
     * 420 and bottom is 960+540 = 1500, giving "0, 420, 1080, 1500". Integer division loses a
     * pixel on odd widths: a width of 1081 gives a right edge of 1080.
     */
    private String getCropRegion() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        int width, height;
        width = screenWidth;
        height = screenWidth;

        int left, top, right, bottom;
        left = screenWidth / 2 - width / 2;
        right = screenWidth / 2 + width / 2;
        top = screenHeight / 2 - height / 2;
        bottom = screenHeight / 2 + height / 2;
        return left + ", " + top + ", " + right + ", " + bottom;

    }


    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // The request code tells which action was refused: 2 is the camera and 1 is the gallery.
        if (requestCode == 2) {
            Toast.makeText(this, getString(R.string.you_have_denied_permission_to_open_the_camera), Toast.LENGTH_SHORT).show();
        } else if (requestCode == 1) {
            Toast.makeText(this, getString(R.string.you_have_denied_permission_to_open_the_album), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected ViewGroup getBannerViewContainer() {
        // On API 18 no banner container is returned; otherwise the view is looked up once and
        // kept.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR2)
            return null;
        if (bannerContainer == null) {
            bannerContainer = (ViewGroup) this.findViewById(R.id.banner_view_container);
        }
        return bannerContainer;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        boolean success;
        // Each step of the flow returns here: 1 copies the gallery image and 2 takes the camera
        // file, both go on to the crop (3), and the crop's result opens the grid screen.
        switch (requestCode) {
            case 1:// 从相册中选择
                // A cancelled pick does nothing.
                if (resultCode == RESULT_OK) {
                    // The pick arrives as a URI, so it is copied through the ContentResolver into
                    // pickCachePath, overwriting the previous pick; this gives a real file that
                    // EXIF reading and cropping can use.
                    Uri uri = data.getData();
                    FileOutputStream out = null;
                    InputStream in = null;
                    ContentResolver cr = getContentResolver();
                    try {
                        Log.d("uri--->", uri + "");
                        Log.d("cr--->", cr + "");
                        // Success only when the copy happened. A null URI or resolver copies
                        // nothing, so the "can not open" toast shows instead of a stale crop.
                        success = false;
                        if (cr != null && uri != null) {
                            in = cr.openInputStream(uri);
                            out = new FileOutputStream(CachePaths.pickCachePath);
                            byte[] buffer = new byte[4096];
                            int len;
                            // Copies in 4 KB chunks until read reports the end of the stream.
                            while ((len = in.read(buffer)) > 0) {
                                out.write(buffer, 0, len);
                            }
                            success = true;
                        }
                    } catch (Exception e) {
                        Log.d("error--->", e.toString());
                        e.printStackTrace();
                        success = false;
                    } finally {
                        // Both streams are closed here whether the copy finished or threw.
                        IoUtils.closeQuietly(in);
                        IoUtils.closeQuietly(out);
                    }
                    if (success) {
                        currentImagePath = CachePaths.pickCachePath;
                        // Orientation is read from the copied file. Only an angle of exactly 90
                        // goes through RotateUtils on a worker thread behind a loading dialog; 0,
                        // 180 and 270 go straight to the crop with the copy.
                        int degree = getExifRotation(CachePaths.pickCachePath);
                        // 图片可能会有旋转，需要旋转处理
                        if (degree == 90) {
                            loadingDialog = DialogHelper.showLoading(this, getString(R.string.picture_rotation));
                            // The worker stores the rotated path in currentImagePath and posts
                            // message 1, so the crop is started by the Handler on the main thread.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    currentImagePath = RotateUtils.rotateImage(CachePaths.pickCachePath, EntryActivity.this);
                                    handler.sendEmptyMessage(1);
                                }
                            }).start();
                        } else {
                            Intent i = ImageCropActivity.createIntent(this, currentImagePath,
                                    CachePaths.cropCachePath, getCropRegion(), rotateChecked);
                            startActivityForResult(i, 3);
                        }
                    } else {
                        // Shown when the resolver or the URI was null, or when the copy threw.
                        Toast.makeText(this, getString(R.string.can_not_open_image_file_sd), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case 2:// 调用相机返回
                // This is set before the result is checked, so after a cancelled capture
                // currentImagePath still points at the camera file.
                currentImagePath = CachePaths.cameraCachePath;
                if (resultCode == RESULT_OK) {
                    // 需要考虑图片是否旋转了的问题
                    int degree = getExifRotation(CachePaths.cameraCachePath);
                    // 相机的图片，可能会有旋转的需要旋转处理
                    if (degree == 90) {
                        // As with the gallery, only 90 degrees triggers the background rotation;
                        // here it finishes with message 2.
                        loadingDialog = DialogHelper.showLoading(this, getString(R.string.picture_rotation));
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                currentImagePath = RotateUtils.rotateImage(CachePaths.cameraCachePath, EntryActivity.this);
                                handler.sendEmptyMessage(2);
                            }
                        }).start();
                    } else {
                        Intent i = ImageCropActivity.createIntent(this, currentImagePath,
                                CachePaths.cropCachePath, getCropRegion(), rotateChecked);
                        startActivityForResult(i, 3);
                    }
                }

                break;
            case 3:
                // 裁剪结束后打开切割数独界面
                if (resultCode == RESULT_OK) {
                    // The cropped file is decoded into BitmapHolder before SudokuImageActivity
                    // starts, because that screen reads the bitmap from there in onCreate.
                    BitmapHolder.getOrCreate(BitmapFactory.decodeFile(CachePaths.cropCachePath));
                    Intent i = new Intent(EntryActivity.this, SudokuImageActivity.class);
                    startActivity(i);
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entry);

        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        mainLayout = (RelativeLayout) findViewById(R.id.mainActivity);
        // Hides the status bar on this screen.
        mainLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);

        // 从相册选择图片
        findViewById(R.id.entry_select_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When ClickGuard.isFastClick returns true for this button's ID, the tap is
                // ignored and the picker is not opened.
                if (ClickGuard.isFastClick(R.id.entry_select_image)) return;
                gotoPickPhotoActivity();
            }
        });
        // 打开相机拍照切图
        findViewById(R.id.entry_take_picture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same guard for the camera button, keyed by its own ID.
                if (ClickGuard.isFastClick(R.id.entry_take_picture)) return;
                gotoCameraActivity();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so that EasyPermissions can call onPermissionsGranted or
        // onPermissionsDenied and rerun the annotated method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called; the press goes to Yej.handleBackPressed with 1
        // instead.
        Yej.handleBackPressed(this,1);
    }

}
