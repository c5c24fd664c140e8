/*
 * Runs the app against the stub DesignServer so a person can look at the result, rather than to
 * check anything: it asserts nothing, prints the thumbnail URL of every grid item, and renders the
 * activity's window into target/screen.png.
 */
package com.garriro.nailart;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.GridView;

import java.io.FileOutputStream;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubs.DesignServer;

/** Starts the app against the stand-in server, prints the grid's designs and writes target/screen.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    @Test
    public void start() throws Exception {
        // The returned server handle is dropped, so the server keeps serving until the JVM exits.
        DesignServer.start(8080, Paths.get("stubs/ImageDir"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.gvimages);
        MainActivityTest.waitFor(() -> grid.getAdapter() != null);
        // The condition is never true, so this always runs all 100 rounds, a fixed pause that lets
        // pending background work finish before the printout and the screenshot.
        MainActivityTest.waitFor(() -> false);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            System.out.println(MainActivityTest.url(grid, i));
        }
        View window = activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        screen.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("target/screen.png"));
    }
}
