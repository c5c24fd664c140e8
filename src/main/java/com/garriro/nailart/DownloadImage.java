/*
 * Saves one image off the main thread. doInBackground streams the first URL into the public
 * pictures folder, and onPostExecute, back on the main thread, reports the outcome in a long
 * toast.
 */
package com.garriro.nailart;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads one image into the device's pictures storage, then tells the user where it was saved
 * or that the download failed.
 */
public class DownloadImage extends AsyncTask<String, Void, File> {
    private Context context;

    public DownloadImage(Context context) {
        this.context = context;
    }

    @Override
    protected File doInBackground(String... urls) {
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        folder.mkdirs();
        // The file takes the URL's last path segment, so .../ImageDir/Nails/pink.png becomes
        // pink.png, and an existing file with that name is overwritten.
        File file = new File(folder, urls[0].substring(urls[0].lastIndexOf('/') + 1));
        try (InputStream in = new URL(urls[0]).openStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(File file) {
        Toast.makeText(context, file != null ? "Saved to " + file : "Download failed", Toast.LENGTH_LONG).show();
    }
}
