/*
 * Drives MainActivity under Robolectric against the stub DesignServer and checks what the user
 * sees: the offline toast, which designs reach the grid, the error for an empty list, the design
 * dialog and the download result. Each test serves a folder through open, then uses waitFor so
 * background requests can finish and their results reach the main looper. goOffline removes the
 * shadow network, and tapFirstDesign opens the dialog that the download tests use.
 */
package com.garriro.nailart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.DesignServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    /**
     * Resolved against the working directory, and the tests need it to hold Nails/pink.png.
     */
    static final Path SHIPPED = Paths.get("stubs/ImageDir");
    @Rule public TemporaryFolder temp = new TemporaryFolder();
    HttpServer server;

    @After
    public void stopServer() {
        // Every test binds port 8080 again, so the server must be stopped here or the next start
        // fails to bind; null means open was never reached.
        if (server != null) server.stop(0);
    }

    GridView open(Path folder) throws Exception {
        server = DesignServer.start(8080, folder);
        GridView grid = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.gvimages);
        // Stops waiting on either outcome: the adapter appears on success and a toast appears on
        // failure.
        waitFor(() -> grid.getAdapter() != null || ShadowToast.getLatestToast() != null);
        return grid;
    }

    /**
     * Runs up to 100 rounds. Each round sleeps 50 ms of real time so background threads can run,
     * then advances the main looper by 300 ms so their posted results are handled. On timeout it
     * returns quietly, so callers assert afterwards.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
    }

    static void goOffline() {
        Context app = RuntimeEnvironment.getApplication();
        // With no active network, ConnectionDetector.isConnectingToInternet returns false.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /**
     * Needs an adapter with at least one item. The dialog is the latest one shown, and the method
     * fails if its image never gets a drawable.
     */
    static Dialog tapFirstDesign(GridView grid) throws InterruptedException {
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ImageView image = dialog.findViewById(R.id.gvDisplay);
        waitFor(() -> image.getDrawable() != null);
        assertNotNull(image.getDrawable());
        return dialog;
    }

    static String url(GridView grid, int position) {
        return ((PhotoGetter) grid.getAdapter().getItem(position)).getStrimgtumb();
    }

    @Test
    public void offlineStartShowsToastAndNoGrid() throws Exception {
        goOffline();
        GridView grid = open(SHIPPED);
        assertEquals("Please Connect Internet...", ShadowToast.getTextOfLatestToast());
        assertNull(grid.getAdapter());
    }

    @Test
    public void gridHoldsOnlyNailsDesignsInAnyCase() throws Exception {
        // Puts three copies of one image under Nails, nails and Toes; only the two whose category
        // is nails, in either case, must reach the grid.
        for (String design : new String[] {"Nails/a.png", "nails/b.png", "Toes/c.png"}) {
            Files.createDirectories(temp.getRoot().toPath().resolve(design).getParent());
            Files.copy(SHIPPED.resolve("Nails/pink.png"), temp.getRoot().toPath().resolve(design));
        }
        GridView grid = open(temp.getRoot().toPath());
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("http://images-host.example/ImageDir/Nails/a.png", url(grid, 0));
        assertEquals("http://images-host.example/ImageDir/nails/b.png", url(grid, 1));
    }

    @Test
    public void noDesignsShowsNetworkError() throws Exception {
        // An empty folder makes the stub answer with an empty body.
        GridView grid = open(temp.newFolder().toPath());
        assertEquals("Network error..", ShadowToast.getTextOfLatestToast());
        assertNull(grid.getAdapter());
    }

    @Test
    public void tappingDesignOpensDialogWithImageAndDownload() throws Exception {
        Dialog dialog = tapFirstDesign(open(SHIPPED));
        assertEquals(true, dialog.isShowing());
        assertEquals("Download", ((Button) dialog.findViewById(R.id.bnDownload)).getText().toString());
    }

    @Test
    public void downloadSavesImageOrAsksForInternet() throws Exception {
        Button download = tapFirstDesign(open(SHIPPED)).findViewById(R.id.bnDownload);
        download.performClick();
        // String.valueOf lets a missing toast read as "null" instead of throwing.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Saved to "));
        String saved = ShadowToast.getTextOfLatestToast().substring("Saved to ".length());
        assertArrayEquals(Files.readAllBytes(SHIPPED.resolve("Nails/pink.png")), Files.readAllBytes(Paths.get(saved)));
        goOffline();
        download.performClick();
        // Checked at once, with no waitFor after the click.
        assertEquals("Please Connect Internet..", ShadowToast.getTextOfLatestToast());
    }
}
