package com.tallavel.gridphoto;

import android.os.Environment;

/**
 * 图片缓存路径
 */
public abstract class CachePaths {
    // 相册拾取的图片缓存路径
    public static final String pickCachePath = App.getInstance().getFilesDir().getAbsolutePath() + "/img_cache1";
    //  图片裁剪后的缓存路径
    public static final String cropCachePath = App.getInstance().getFilesDir().getAbsolutePath() + "/img_cache2";
    // 相机缓存图片路径
    public static final String cameraCachePath = App.getInstance().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/zyb_cache";
}
