/*
 * Runs one launch of the app, then reads the resulting window twice: once as pixels for the PNG
 * and once as a view tree for the printout. Native graphics mode is what gives draw real pixels.
 * The qualifiers fix the screen size and the density.
 */
package com.tallavel.gridphoto;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android does (App, then EntryActivity through create, start and resume),
 * renders its window to target/screens/entry.png and prints each visible control.
 * Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        // A launcher intent, so the activity starts with the same action and category a home
        // screen tap gives it.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        EntryActivity activity = Robolectric.buildActivity(EntryActivity.class, launch)
                .create().start().resume().visible().get();
        // Runs whatever the activity posted during start-up, so the drawing and the printout see
        // the settled screen.
        shadowOf(activity.getMainLooper()).idle();
        System.out.println("application: " + activity.getApplication().getClass().getName());

        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; a window that was never laid out has
        // size zero, and createBitmap rejects that.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        File out = new File("target/screens/entry.png");
        // Creates target/screens when it is missing, since the stream can't open a file in a
        // folder that doesn't exist.
        out.getParentFile().mkdirs();
        FileOutputStream stream = new FileOutputStream(out);
        screen.compress(Bitmap.CompressFormat.PNG, 100, stream);
        stream.close();
        System.out.println("rendered " + screen.getWidth() + "x" + screen.getHeight() + " to " + out.getAbsolutePath());
        printControls(root);
    }

    private static void printControls(View view) {
        // A hidden or gone view hides its whole subtree, so the walk stops there and prints no
        // text the user can't see.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons extend TextView, so their labels print here as well.
        if (view instanceof TextView) {
            System.out.println("control: " + ((TextView) view).getText());
        }
        // Children are visited depth first in child order, which makes the printout follow the
        // layout from top to bottom of the tree.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printControls(group.getChildAt(i));
            }
        }
    }
}
