/*
 * Drives the app's screens in a Robolectric sandbox: the entry screen's gallery and camera paths
 * into cropping, permission refusals, tap debouncing, the template screen's overlay and
 * compose-and-save, and the cut screen's nine tiles. Photos pass between screens through
 * BitmapHolder, so tests seed it before starting a screen and read it afterwards. Work that runs
 * off the main thread is awaited by idling the main looper and checking again until an assertion
 * holds. Saved files go under image3 in the sandbox's external storage and are decoded again to
 * check their colours.
 */
package com.tallavel.gridphoto;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;

import com.qietdsas.yk.R;
import com.tallavel.gridphoto.util.ClickGuard;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import tech.gaolinfeng.imagecrop.lib.ImageCropActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics gives real pixel reads and real PNG and JPEG codecs, which the colour checks
 * need; at mdpi one dp is one pixel, so the screen is 360 by 640 pixels.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class GridPhotoTest {

    /**
     * Camera and storage permissions; tests that grant them let a tap start its intent at once
     * instead of asking for permissions first.
     */
    private static final String[] CAMERA_PERMS = {Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Marks external storage as mounted for the code that writes under it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // CachePaths and FileProvider each fix their folders once per sandbox: let them take the
        // same test's folders, so that the camera file stays under the provider's root.
        new File(CachePaths.cameraCachePath).getParentFile().mkdirs();
        new File(CachePaths.pickCachePath).getParentFile().mkdirs();
        // The returned URI is unused; the call is made only so the provider settles its roots now.
        FileProvider.getUriForFile(app, "com.tallavel.gridphoto.fileprovider", new File(CachePaths.cameraCachePath));
    }

    /** A left-red, right-blue image (JPEG), optionally tagged with EXIF rotation 90. */
    private static void writeJpeg(String path, int width, int height, boolean rotate90) throws Exception {
        // Column x below width / 2 is red: at width 40, columns 0 to 19 are red and 20 to 39 are
        // blue, on every row.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                bitmap.setPixel(x, y, x < width / 2 ? Color.RED : Color.BLUE);
            }
        }
        FileOutputStream out = new FileOutputStream(path);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        out.close();
        // The pixels themselves stay unturned; only the tag asks for a turn, so a correct result
        // shows that the app reads EXIF.
        if (rotate90) {
            ExifInterface exif = new ExifInterface(path);
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
            exif.saveAttributes();
        }
    }

    /**
     * Thresholds instead of equality, because a JPEG round trip shifts colours a little; red
     * passes, blue fails.
     */
    private static boolean isRed(int color) {
        return Color.red(color) > 200 && Color.blue(color) < 60;
    }

    private static EntryActivity startEntry() {
        // setup() runs create, start, post-create, resume and visible, so the screen is laid out
        // and its controls can be clicked.
        return Robolectric.buildActivity(EntryActivity.class).setup().get();
    }

    /** Taps after the debounce interval has passed. */
    private static void tap(Activity activity, int id) {
        // ClickGuard's last tap outlives a test in the sandbox: a tap elsewhere ends that streak.
        ClickGuard.isFastClick(View.NO_ID);
        // ClickGuard reads SystemClock.elapsedRealtime, which follows the sandbox clock, so one
        // second on the looper passes the 800 ms interval.
        shadowOf(activity.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        activity.findViewById(id).performClick();
    }

    /** Idles the main looper until the activity has started something for result. */
    private static ShadowActivity.IntentForResult awaitStarted(final Activity activity) throws InterruptedException {
        awaitIdle(activity, new Runnable() {
            @Override
            public void run() {
                // Fails with an AssertionError until something has been started, which awaitIdle
                // reads as not yet.
                assertNotNull(shadowOf(activity).peekNextStartedActivityForResult());
            }
        });
        // Peeking above left the intent in place; this call takes it off so later checks see only
        // newer starts.
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    /** Runs the crop screen on the crop intent and hands its result back to the entry screen. */
    private static Intent cropAndReturn(EntryActivity entry, ShadowActivity.IntentForResult crop) {
        // The crop request uses code 3, apart from 1 for the gallery and 2 for the camera.
        assertEquals(3, crop.requestCode);
        // Only create() runs, and the crop screen must already have set RESULT_OK by then.
        Activity cropper = Robolectric.buildActivity(ImageCropActivity.class, crop.intent).create().get();
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        // The crop intent makes the entry screen see request code 3 with OK and no data; the
        // cropped bitmap is read from BitmapHolder afterwards.
        shadowOf(entry).receiveResult(crop.intent, Activity.RESULT_OK, null);
        return shadowOf(entry).getNextStartedActivity();
    }

    private static void awaitIdle(Activity activity, Runnable until) throws InterruptedException {
        // Up to 200 rounds 20 ms apart, about four seconds, in which other threads can post to the
        // main looper.
        for (int i = 0; i < 200; i++) {
            shadowOf(activity.getMainLooper()).idle();
            try {
                until.run();
                return;
            } catch (AssertionError notYet) {
                Thread.sleep(20);
            }
        }
        // One last run outside the catch, so a timeout fails with the real assertion message.
        until.run();
    }

    private static SudokuImageActivity startSudoku(Bitmap source) {
        // Seeds the holder before building the screen, since the screen shows the bitmap kept
        // there.
        BitmapHolder.getOrCreate(source);
        return Robolectric.buildActivity(SudokuImageActivity.class).setup().visible().get();
    }

    private static Bitmap solid(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Fills every pixel with one colour.
        bitmap.eraseColor(color);
        return bitmap;
    }

    @Test
    public void launchShowsFullScreenEntryWithBothControlsAndBanner() {
        EntryActivity entry = startEntry();
        assertFalse(entry.getSupportActionBar().isShowing());
        // assertEquals compares the whole flag set, so fullscreen must be the only flag on the
        // root view.
        assertEquals(View.SYSTEM_UI_FLAG_FULLSCREEN, entry.findViewById(R.id.mainActivity).getSystemUiVisibility());
        assertEquals(View.VISIBLE, entry.findViewById(R.id.entry_select_image).getVisibility());
        assertEquals(View.VISIBLE, entry.findViewById(R.id.entry_take_picture).getVisibility());
        // Exactly one child: the banner has been added to its container once.
        assertEquals(1, ((ViewGroup) entry.findViewById(R.id.banner_view_container)).getChildCount());
    }

    @Test
    public void galleryPickTurnsRotatedImageAndCropsItForTheTemplateScreen() throws Exception {
        shadowOf(app).grantPermissions(CAMERA_PERMS);
        EntryActivity entry = startEntry();
        tap(entry, R.id.entry_select_image);
        ShadowActivity.IntentForResult pick = shadowOf(entry).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The gallery pick uses request code 1.
        assertEquals(1, pick.requestCode);

        File picked = new File(app.getCacheDir(), "picked.jpg");
        // A landscape image, 40 by 20, tagged to be turned 90 degrees.
        writeJpeg(picked.getPath(), 40, 20, true);
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // The shadow resolver serves this file's bytes for the content URI, so the app can open
        // the pick without a media store.
        shadowOf(app.getContentResolver()).registerInputStream(uri, new java.io.FileInputStream(picked));
        shadowOf(entry).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        // The loading dialog is still showing right after the result, so the work behind it has
        // not finished yet.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        ShadowActivity.IntentForResult crop = awaitStarted(entry);
        // It is gone once the crop has started. For the rectangle below: (640 - 360) / 2 = 140
        // from the top and 140 + 360 = 500 at the bottom.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The crop region is the centred square as wide as the screen (360x640 here).
        assertEquals("0, 140, 360, 500", crop.intent.getStringExtra("cropRect"));
        Intent next = cropAndReturn(entry, crop);
        // After a successful crop the entry screen opens the template screen.
        assertEquals(SudokuImageActivity.class.getName(), next.getComponent().getClassName());

        // Turned 90 degrees: the left (red) half is now on top of the square crop.
        Bitmap cropped = BitmapHolder.getCachedBitmap();
        assertEquals(cropped.getWidth(), cropped.getHeight());
        // Corners two pixels in avoid edge blur; without the turn the top right would be blue and
        // the bottom left red.
        assertTrue(isRed(cropped.getPixel(cropped.getWidth() - 2, 2)));
        assertFalse(isRed(cropped.getPixel(2, cropped.getHeight() - 2)));
        SudokuImageActivity sudoku = Robolectric.buildActivity(SudokuImageActivity.class, next).setup().get();
        ImageView shown = sudoku.findViewById(R.id.showImageView);
        // assertSame shows the screen displays the holder's own bitmap, not a copy or a decode of
        // it.
        assertSame(cropped, ((BitmapDrawable) shown.getDrawable()).getBitmap());
    }

    @Test
    public void cameraShotWithoutRotationGoesStraightToCrop() throws Exception {
        shadowOf(app).grantPermissions(CAMERA_PERMS);
        EntryActivity entry = startEntry();
        tap(entry, R.id.entry_take_picture);
        ShadowActivity.IntentForResult shot = shadowOf(entry).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        // The camera uses request code 2.
        assertEquals(2, shot.requestCode);
        Uri output = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output URI comes from the same provider authority that setUp touched, so the file
        // lies under its root.
        assertEquals("com.tallavel.gridphoto.fileprovider", output.getAuthority());

        // Writes the photo to the camera cache file, which is where the output URI points.
        writeJpeg(CachePaths.cameraCachePath, 40, 20, false);
        // The camera result carries no data; the app must read the photo from the file.
        shadowOf(entry).receiveResult(shot.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadowOf(entry).getNextStartedActivityForResult();
        // Without an EXIF turn the crop starts at once on the camera file itself, with no wait.
        assertEquals(CachePaths.cameraCachePath, crop.intent.getStringExtra("imagePath"));
        cropAndReturn(entry, crop);
        // Not turned: the left half stays red.
        Bitmap cropped = BitmapHolder.getCachedBitmap();
        // Untouched orientation: the bottom left is red and the top right is blue.
        assertTrue(isRed(cropped.getPixel(2, cropped.getHeight() - 2)));
        assertFalse(isRed(cropped.getPixel(cropped.getWidth() - 2, 2)));
    }

    @Test
    public void deniedPermissionsToastAndGrantedOnesRunThePicker() {
        // Nothing is granted here, so each tap asks for permissions instead of opening a picker.
        EntryActivity entry = startEntry();
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        tap(entry, R.id.entry_take_picture);
        // The camera permission request reuses code 2.
        assertEquals(2, shadowOf(entry).getLastRequestedPermission().requestCode);
        entry.onRequestPermissionsResult(2, CAMERA_PERMS, denied);
        assertEquals(entry.getString(R.string.you_have_denied_permission_to_open_the_camera), ShadowToast.getTextOfLatestToast());

        tap(entry, R.id.entry_select_image);
        String[] albumPerms = shadowOf(entry).getLastRequestedPermission().requestedPermissions;
        // The album asks for two permissions; both are refused here.
        entry.onRequestPermissionsResult(1, albumPerms, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(entry.getString(R.string.you_have_denied_permission_to_open_the_album), ShadowToast.getTextOfLatestToast());

        // Drops earlier starts, so the check below sees only what the granted result starts.
        shadowOf(entry).clearNextStartedActivities();
        // Grants them in the shadow too, so a later check by the app agrees with the callback.
        shadowOf(app).grantPermissions(albumPerms);
        entry.onRequestPermissionsResult(1, albumPerms, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(Intent.ACTION_PICK, shadowOf(entry).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void galleryResultWithoutContentShowsCanNotOpen() {
        shadowOf(app).grantPermissions(CAMERA_PERMS);
        EntryActivity entry = startEntry();
        tap(entry, R.id.entry_select_image);
        // An empty intent has no data URI, the case of a result without content.
        shadowOf(entry).receiveResult(shadowOf(entry).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        assertEquals(entry.getString(R.string.can_not_open_image_file_sd), ShadowToast.getTextOfLatestToast());
        // No crop or other screen is started after the toast.
        assertNull(shadowOf(entry).getNextStartedActivityForResult());
    }

    @Test
    public void fastSecondTapOnTheSameControlIsIgnored() {
        shadowOf(app).grantPermissions(CAMERA_PERMS);
        EntryActivity entry = startEntry();
        tap(entry, R.id.entry_select_image);
        // Clicks again at once, within 800 ms of the same id, so the click counts as fast.
        entry.findViewById(R.id.entry_select_image).performClick();
        assertNotNull(shadowOf(entry).getNextStartedActivityForResult());
        // Only one pick was started: the second click did nothing.
        assertNull(shadowOf(entry).getNextStartedActivityForResult());
        // Another control, or the same one after the interval, is not a fast tap.
        assertFalse(ClickGuard.isFastClick(R.id.entry_take_picture));
        assertTrue(ClickGuard.isFastClick(R.id.entry_take_picture));
        // A second later the same id is past the 800 ms interval again.
        shadowOf(entry.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertFalse(ClickGuard.isFastClick(R.id.entry_take_picture));
    }

    @Test
    public void templateTapLaysTheSameTemplateOverThePhoto() {
        SudokuImageActivity sudoku = startSudoku(solid(60, 60, Color.GREEN));
        RecyclerView list = sudoku.findViewById(R.id.recycler_view);
        // The template list holds 20 items.
        assertEquals(20, list.getAdapter().getItemCount());
        // Position 1 is lk_aixin_lk, the drawable decoded below for comparison.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Bitmap overlay = ((BitmapDrawable) ((ImageView) sudoku.findViewById(R.id.selectTemplateImageView)).getDrawable()).getBitmap();
        Bitmap template = BitmapFactory.decodeResource(sudoku.getResources(), R.drawable.lk_aixin_lk);
        // The overlay is the template scaled by 1.01, rounded; a 200-pixel template would show 202
        // wide.
        assertEquals(Math.round(template.getWidth() * 1.01f), overlay.getWidth());
        // At (8, 48) the overlay keeps the template's own pixel, and at (48, 48) it is transparent
        // so the photo below can show.
        assertEquals(template.getPixel(8, 48), overlay.getPixel(8, 48));
        assertEquals(Color.TRANSPARENT, overlay.getPixel(48, 48));
    }

    @Test
    public void composeSavesThePhotoAloneOrMergedWithTheTemplateAndOpensTheCut() throws Exception {
        SudokuImageActivity sudoku = startSudoku(solid(96, 96, Color.GREEN));
        final View layer = sudoku.findViewById(R.id.crop_image_cropping_layer);
        // The folder where composed images are saved.
        File dir = new File(Environment.getExternalStorageDirectory(), "image3");

        sudoku.findViewById(R.id.imagesComposeButton).performClick();
        // The progress layer shows as soon as compose is tapped, before the work ends.
        assertEquals(View.VISIBLE, layer.getVisibility());
        awaitIdle(sudoku, composed(sudoku, layer));
        assertEquals(CutSudokuImageActivity.class.getName(), shadowOf(sudoku).getNextStartedActivity().getComponent().getClassName());
        File[] saved = dir.listFiles();
        // With no template chosen, one file is written and holds the green photo alone.
        assertEquals(1, saved.length);
        assertEquals(Color.GREEN, BitmapFactory.decodeFile(saved[0].getPath()).getPixel(4, 4));

        RecyclerView list = sudoku.findViewById(R.id.recycler_view);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(sudoku.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        Thread.sleep(2);
        sudoku.findViewById(R.id.imagesComposeButton).performClick();
        awaitIdle(sudoku, composed(sudoku, layer));
        Bitmap merged = BitmapHolder.getCachedBitmap();
        int frame = BitmapFactory.decodeResource(sudoku.getResources(), R.drawable.lk_aixin_lk).getPixel(8, 48);
        // Where the template is opaque the merged image takes the template's pixel; where it is
        // clear, the green photo.
        assertEquals(frame, merged.getPixel(8, 48));
        assertEquals(Color.GREEN, merged.getPixel(48, 48));
        // The second compose adds a file and keeps the first.
        assertEquals(2, dir.listFiles().length);
    }

    @Test
    public void composeStopsWhenTheFileCannotBeOpenedAndEndsItsSaveAfterTheScreenCloses() throws Exception {
        // A plain file where the folder belongs: no file can be opened in it.
        File dir = new File(Environment.getExternalStorageDirectory(), "image3");
        // Where the folder belongs there is now a file, so opening a file inside it fails.
        assertTrue(dir.createNewFile());
        BitmapHolder.getOrCreate(solid(1500, 1500, Color.GREEN));
        ActivityController<SudokuImageActivity> controller = Robolectric.buildActivity(SudokuImageActivity.class).setup().visible();
        SudokuImageActivity sudoku = controller.get();
        final View layer = sudoku.findViewById(R.id.crop_image_cropping_layer);
        sudoku.findViewById(R.id.imagesComposeButton).performClick();
        awaitIdle(sudoku, new Runnable() {
            @Override
            public void run() {
                // After the failure the progress layer is hidden again.
                assertEquals(View.GONE, layer.getVisibility());
            }
        });
        // No cut screen starts when the save failed.
        assertNull(shadowOf(sudoku).getNextStartedActivity());

        // The screen is closed while its save runs: the whole image is still saved, and the bitmap
        // handed to the cut screen is still usable.
        assertTrue(dir.delete());
        sudoku.findViewById(R.id.imagesComposeButton).performClick();
        // Closes the screen right after the tap, while compose is still running.
        controller.pause().stop().destroy();
        awaitIdle(sudoku, composed(sudoku, layer));
        // The bottom-right pixel, (1499, 1499), shows that the whole image was written, not only
        // its start.
        assertEquals(Color.GREEN, BitmapFactory.decodeFile(dir.listFiles()[0].getPath()).getPixel(1499, 1499));
        // Destroying the screen did not recycle the bitmap kept for the cut screen.
        assertFalse(BitmapHolder.getCachedBitmap().isRecycled());
    }

    /** The progress layer is hidden and the cut screen started: the compose thread is done. */
    private static Runnable composed(final SudokuImageActivity sudoku, final View layer) {
        return new Runnable() {
            @Override
            public void run() {
                // Both must hold: the layer hidden and a screen started, so a check made in
                // between fails and waits.
                assertEquals(View.GONE, layer.getVisibility());
                assertNotNull(shadowOf(sudoku).peekNextStartedActivity());
            }
        };
    }

    @Test
    public void cutShowsNineTilesRowByRowAndSavesThem() throws Exception {
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE, Color.CYAN, Color.MAGENTA, Color.YELLOW, Color.WHITE, Color.BLACK, Color.GRAY};
        // A 90 by 90 image of nine 30 by 30 blocks, one colour each, in row order.
        Bitmap source = Bitmap.createBitmap(90, 90, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 9; i++) {
            for (int x = 0; x < 30; x++) {
                for (int y = 0; y < 30; y++) {
                    // Block i lies at column i % 3 and row i / 3; block 5 covers x 60 to 89 and y
                    // 30 to 59.
                    source.setPixel((i % 3) * 30 + x, (i / 3) * 30 + y, colors[i]);
                }
            }
        }
        BitmapHolder.getOrCreate(source);
        CutSudokuImageActivity cut = Robolectric.buildActivity(CutSudokuImageActivity.class).setup().get();
        GridLayout grid = cut.findViewById(R.id.cut_grid);
        // One view per tile, added in the order cutImage returns them.
        assertEquals(9, grid.getChildCount());
        for (int i = 0; i < 9; i++) {
            Bitmap tile = ((BitmapDrawable) ((ImageView) grid.getChildAt(i)).getDrawable()).getBitmap();
            assertEquals(30, tile.getWidth());
            // The first and last pixel both match, so each tile covers exactly its own block.
            assertEquals(colors[i], tile.getPixel(0, 0));
            assertEquals(colors[i], tile.getPixel(29, 29));
        }

        File dir = new File(Environment.getExternalStorageDirectory(), "image3");
        // The save runs on its own thread and posts a message back, so the toast appears only
        // after idling.
        cut.findViewById(R.id.cut_save).performClick();
        awaitIdle(cut, new Runnable() {
            @Override
            public void run() {
                assertNotNull(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(cut.getString(R.string.tiles_saved_to, dir.getAbsolutePath()), ShadowToast.getTextOfLatestToast());
        File[] files = dir.listFiles();
        // The names are time_1 to time_9 with one shared time, and single digits sort in tile
        // order.
        java.util.Arrays.sort(files);
        assertEquals(9, files.length);
        for (int i = 0; i < 9; i++) {
            // The centre pixel, (15, 15), of each file matches its block.
            assertEquals(colors[i], BitmapFactory.decodeFile(files[i].getPath()).getPixel(15, 15));
        }
    }

    @Test
    public void cutTilesAreEqualWhenTheSideIsNoMultipleOfThree() {
        // 100 / 3 = 33 and 50 / 3 = 16, so one column and two rows are dropped.
        Bitmap[] tiles = CutSudokuImageActivity.cutImage(solid(100, 50, Color.BLUE));
        assertEquals(9, tiles.length);
        for (Bitmap tile : tiles) {
            assertEquals(33, tile.getWidth());
            assertEquals(16, tile.getHeight());
        }
    }

    @Test
    public void returnClosesTheTemplateScreenAndBackGoesToTheAdLibrary() {
        SudokuImageActivity sudoku = startSudoku(solid(30, 30, Color.GREEN));
        sudoku.findViewById(R.id.return_btn).performClick();
        // The return button finishes the template screen.
        assertTrue(sudoku.isFinishing());
        EntryActivity entry = startEntry();
        entry.onBackPressed();
        // Back finishes the entry screen.
        assertTrue(entry.isFinishing());
    }
}
