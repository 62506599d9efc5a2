/*
 * Lets the user lay a frame over the cropped photo and save the result. onCreate shows the bitmap
 * left in BitmapHolder and fills the list with the normal icons; tapping position i loads
 * lockedIcons[i] as the overlay. The compose button runs this activity's run method on a new
 * thread. That thread merges the overlay onto the photo, writes the file, hides the progress layer
 * through the Handler, puts the result into BitmapHolder and starts CutSudokuImageActivity.
 */
package com.tallavel.gridphoto;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lafonapps.common.ad.adapter.splashad.Yej;
import com.lafonapps.common.base.BaseActivity;
import com.qietdsas.yk.R;
import com.tallavel.gridphoto.util.BitmapUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import tech.gaolinfeng.imagecrop.lib.IoUtils;

public class SudokuImageActivity extends BaseActivity implements Runnable {

	private ImageView showImageView,templateImageView;
	private ImageView composeButton;
	/**
	 * sourceBitmap comes from BitmapHolder. overlayBitmap stays null until an icon is tapped, and
	 * while it is null run saves the photo alone.
	 */
	private Bitmap sourceBitmap,overlayBitmap;
	private ViewGroup bannerContainer;
	private View cropLayer;
	private Thread saveThread;


	/**
	 * Index i here pairs with lockedIcons[i]. Both arrays hold 20 entries, so every list position
	 * has an overlay.
	 */
	private int[] normalIcons = {
			R.drawable.sl_moren, R.drawable.sl_aixin, R.drawable.sl_biye, R.drawable.sl_hua, R.drawable.sl_huawen, R.drawable.sl_maimaimai,
			R.drawable.sl_meigui, R.drawable.sl_meinvjianying, R.drawable.sl_niao,R.drawable.sl_qinglv, R.drawable.sl_qiubite,
			R.drawable.sl_shuye, R.drawable.sl_wujiaoxing, R.drawable.sl_yanhuo,R.drawable.sl_yaorao,R.drawable.sl_yuan,
			R.drawable.sl_yueliang, R.drawable.sl_yujia,R.drawable.sl_zuanshi,R.drawable.sl_zuicheng
	};

	private int[] lockedIcons={
			R.drawable.lk_tongming, R.drawable.lk_aixin_lk, R.drawable.lk_biye_lk, R.drawable.lk_hua_lk, R.drawable.lk_huawen_lk, R.drawable.lk_maimaimai_lk,
			R.drawable.lk_meigui_lk, R.drawable.lk_meinvjianying_lk, R.drawable.lk_niao_lk, R.drawable.lk_qinglv_lk, R.drawable.lk_qiubite_lk,
			R.drawable.lk_shuye_lk, R.drawable.lk_wujiaoxing, R.drawable.lk_yanhuo_lk,R.drawable.lk_yaorao_lk, R.drawable.lk_yuan_lk,
			R.drawable.lk_yueliang_lk, R.drawable.lk_yujia_lk,R.drawable.lk_zuanshi_lk,R.drawable.lk_zuicheng_lk
	};

	private List<FruitItem> items = new ArrayList<>();

	/**
	 * Created on the main thread, so message 0 from the save thread hides the progress layer on
	 * the main thread.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					cropLayer.setVisibility(View.GONE);
					break;
			}
			return false;
		}
	});

	/**
	 * Copies bitmap1 into a mutable ARGB_8888 bitmap and draws the whole of bitmap2 stretched over
	 * its full area; a 500x500 frame on a 1080x1080 photo is scaled by 2.16. Returns null if
	 * either input is null or recycled, and neither input is changed.
	 */
	private Bitmap mergeBitmaps(Bitmap bitmap1, Bitmap bitmap2) {
		if (bitmap1 == null || bitmap1.isRecycled() || bitmap2 == null || bitmap2.isRecycled()) {
			return null;
		}
		Bitmap result = bitmap1.copy(Bitmap.Config.ARGB_8888, true);
		Canvas canvas = new Canvas(result);
		Rect rect1=new Rect(0, 0, bitmap1.getWidth(), bitmap1.getHeight());
		Rect rect2=new Rect(0, 0, bitmap2.getWidth(), bitmap2.getHeight());
		canvas.drawBitmap(bitmap2,rect2,rect1,null);
		return result;
	}

	private void initItems() {
		for (int i=0; i < normalIcons.length; i++) {
			FruitItem item = new FruitItem();
			item.setImageResId(normalIcons[i]);
			items.add(item);
		}
	}

	public void setupComposeButton(ImageView composeButton) {
		composeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The save runs off the main thread; the progress layer shown here is hidden again
				// when run sends message 0.
				saveThread = new Thread(SudokuImageActivity.this);
				saveThread.start();
				cropLayer.setVisibility(View.VISIBLE);
			}
		});
	}

	@Override
	protected ViewGroup getBannerViewContainer() {
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR2)
			return null;
		if(bannerContainer==null){
			bannerContainer=(ViewGroup)this.findViewById(R.id.banner_view_container);
		}
		return bannerContainer;
	}

	@Override
	public void onBackPressed() {
		Yej.handleBackPressed(this, 1);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sudoku_image);

		android.support.v7.app.ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.hide();
		}
		cropLayer = findViewById(R.id.crop_image_cropping_layer);

		composeButton = (ImageView)findViewById(R.id.imagesComposeButton);
		setupComposeButton(composeButton);

		showImageView = (ImageView)findViewById(R.id.showImageView);
		// EntryActivity fills BitmapHolder before starting this screen, and this bitmap is the
		// base of every save.
		sourceBitmap = BitmapHolder.getCachedBitmap();
		showImageView.setImageBitmap(sourceBitmap);

		templateImageView=(ImageView)findViewById(R.id.selectTemplateImageView);
		initItems();
		RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		recyclerView.setLayoutManager(layoutManager);
		FruitAdapter adapter = new FruitAdapter(items);
		adapter.setOnItemClickListener(new FruitAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// The list shows normalIcons, but the overlay is the lockedIcons entry at the same
				// position, passed through BitmapUtil.scaleBitmap with 1.01.
				overlayBitmap = BitmapUtil.loadBitmap(SudokuImageActivity.this, lockedIcons[position]);
				overlayBitmap=BitmapUtil.scaleBitmap(overlayBitmap, 1.01f);
				templateImageView.setImageBitmap(overlayBitmap);
			}
		});
		recyclerView.setAdapter(adapter);

		ImageView returnButton = (ImageView) findViewById(R.id.return_btn);
		returnButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// While the save thread still runs it reads the bitmaps, so they are left to the garbage
		// collector then.
		if (saveThread != null && saveThread.isAlive()) {
			return;
		}
		// Once no save is running, both bitmaps are recycled and their fields cleared.
		if(sourceBitmap!=null&&!sourceBitmap.isRecycled()){
			sourceBitmap.recycle();
			sourceBitmap=null;
		}
		if(overlayBitmap!=null&&!overlayBitmap.isRecycled()){
			overlayBitmap.recycle();
			overlayBitmap=null;
		}
		System.gc();
	}

	@Override
	public void run() {
		// The file goes into an image3 folder on external storage and is named by the current time
		// in milliseconds; mkdir creates only that last folder.
		String savePath = Environment
				.getExternalStorageDirectory() + "/image3";
		File saveDir = new File(savePath);
		if (!saveDir.exists()) {
			saveDir.mkdir();
		}
		File saveFile = new File(saveDir, System.currentTimeMillis() + ".jpg");
		if (saveFile.exists()) {
			saveFile.delete();
		}
		try {
			saveFile.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(saveFile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// Nothing can be saved: the progress layer is hidden and the screen stays.
			handler.sendEmptyMessage(0);
			return;
		}
		Bitmap imageBitmap;

		// Without a chosen overlay the photo itself is saved.
		if (overlayBitmap==null) {
			imageBitmap = sourceBitmap;
		}else{
			imageBitmap = mergeBitmaps(sourceBitmap, overlayBitmap);
		}
		Log.v("imagebitmap", "imagebitmap==" + imageBitmap);
		// Quality 100 has no effect for PNG, which is lossless.
		imageBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		IoUtils.closeQuietly(out);
		// Once the file is written the progress layer is hidden. The saved bitmap (the merged one,
		// or the source when there is no overlay) is then left in BitmapHolder for
		// CutSudokuImageActivity.
		handler.sendEmptyMessage(0);
		BitmapHolder.getOrCreate(imageBitmap);
		Intent intent=new Intent(SudokuImageActivity.this, CutSudokuImageActivity.class);
		startActivity(intent);
	}
}
