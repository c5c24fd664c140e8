package com.garriro.nailart;

import android.content.Context;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * GETs the first URL in the background and hands the response body, or null when the request
 * failed, to receiveData on the main thread.
 */
public abstract class JsonDataCallBacks extends AsyncTask<String, Void, String> implements CallbackReciever {
    Context context;

    public JsonDataCallBacks(Context context) {
        this.context = context;
    }

    @Override
    protected String doInBackground(String... params) {
        try (InputStream in = new URL(params[0]).openStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            return body.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        receiveData(result);
    }
}
