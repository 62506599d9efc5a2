package com.tallavel.gridphoto;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.lafonapps.common.base.BaseActivity;
import com.qietdsas.yk.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import tech.gaolinfeng.imagecrop.lib.IoUtils;

/**
 * Cuts the bitmap that SudokuImageActivity published through BitmapHolder into a 3x3 grid, shows
 * the nine tiles and saves them as files into <external storage>/image3/.
 */
public class CutSudokuImageActivity extends BaseActivity implements Runnable {

	/**
	 * Filled in onCreate; the save thread reads the same array later.
	 */
	private Bitmap[] tiles;
	private String savePath;

	/**
	 * Message 0 comes from the save thread once the nine files are written.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					Toast.makeText(CutSudokuImageActivity.this, getString(R.string.tiles_saved_to, savePath), Toast.LENGTH_LONG).show();
					break;
			}
			return false;
		}
	});

	/**
	 * Returns nine tiles of equal size, row by row. A width or height that isn't a multiple of 3
	 * loses its last pixels.
	 */
	public static Bitmap[] cutImage(Bitmap bitmap) {
		// Integer division: a 100x50 source gives 33x16 tiles, so the last column and the last two
		// rows are dropped. A side under 3 gives a tile size of 0, which createBitmap rejects.
		int tileWidth = bitmap.getWidth() / 3;
		int tileHeight = bitmap.getHeight() / 3;
		Bitmap[] result = new Bitmap[9];
		for (int i = 0; i < 9; i++) {
			// Tile i sits in column i % 3 and row i / 3, so the tiles run row by row.
			result[i] = Bitmap.createBitmap(bitmap, (i % 3) * tileWidth, (i / 3) * tileHeight, tileWidth, tileHeight);
		}
		return result;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cut_sudoku_image);

		android.support.v7.app.ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.hide();
		}
		// Expects SudokuImageActivity to have published a bitmap already, since cutImage reads its
		// size at once.
		tiles = cutImage(BitmapHolder.getCachedBitmap());
		GridLayout grid = (GridLayout) findViewById(R.id.cut_grid);
		// Each tile is a square a third of the screen width, so three tiles span the width.
		int side = getResources().getDisplayMetrics().widthPixels / 3;
		for (Bitmap tile : tiles) {
			ImageView tileView = new ImageView(this);
			tileView.setPadding(2, 2, 2, 2);
			tileView.setScaleType(ImageView.ScaleType.FIT_XY);
			tileView.setImageBitmap(tile);
			grid.addView(tileView, side, side);
		}
		findViewById(R.id.cut_save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The nine PNGs are written off the main thread. Each tap starts another thread
				// and writes another set of files.
				new Thread(CutSudokuImageActivity.this).start();
			}
		});
	}

	@Override
	public void run() {
		File dir = new File(Environment.getExternalStorageDirectory() + "/image3");
		if (!dir.exists()) {
			dir.mkdir();
		}
		// One timestamp for the whole batch, so a save's files share a prefix and sort as _1 to
		// _9.
		long time = System.currentTimeMillis();
		for (int i = 0; i < tiles.length; i++) {
			FileOutputStream out = null;
			try {
				out = new FileOutputStream(new File(dir, time + "_" + (i + 1) + ".png"));
				tiles[i].compress(Bitmap.CompressFormat.PNG, 100, out);
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				IoUtils.closeQuietly(out);
			}
		}
		// Assigned before the message is sent, so the toast on the main thread shows this path.
		savePath = dir.getAbsolutePath();
		handler.sendEmptyMessage(0);
	}
}
